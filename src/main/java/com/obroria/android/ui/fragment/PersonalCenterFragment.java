/*
 * Shows the personal center page for the current user. initView binds the layout's widgets and
 * attaches one click listener per entry. Each resume, profile update or post change posts a
 * ProfileRequest on the default EventBus. A ProfileLoaded event supplies the profile, which is
 * stored in user; showUserInfo then fills the avatar, name, age, constellation, job, gender icon
 * and activity entry. Drawing needs both a profile and bound widgets, and viewsReady records the
 * second, so an early event never touches unbound views.
 */
package com.obroria.android.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.business.callback.UserController;
import com.obroria.android.business.model.PublishEvents;
import com.obroria.android.business.model.RentModels;
import com.obroria.android.common.config.ConstellationMap;
import com.obroria.android.common.config.LocalOptions;
import com.obroria.android.common.util.AgeCalculator;
import com.obroria.android.common.util.StringUtils;
import com.obroria.android.model.UserProfile;
import com.obroria.android.ui.util.DensityUtil;
import com.obroria.android.ui.view.CircleImageView;
import com.obroria.core.image.ImageManager;
import com.obroria.core.image.ImageRequest;

public class PersonalCenterFragment extends BaseFragment {

    ImageView editButton;
    CircleImageView avatarView;
    TextView nameText;
    TextView ageText;
    TextView constellationText;
    TextView jobText;

    View myPublishView;
    View myCollectionView;

    View feedbackView;
    View settingsView;
    View activityView;

    ImageView activityImage;
    ImageView genderImage;
    ImageView activityIndicator;

    UserProfile user;
    /**
     * Set only at the end of initView; before that every widget field is still null, so
     * showUserInfo must not run.
     */
    private boolean viewsReady;
    SharedPreferences preferences;

    /**
     * Each listener is built once with this fragment so it can reach getActivity() when clicked;
     * initView attaches them to their views.
     */
    View.OnClickListener editListener = new ProfileClickListener(this);
    View.OnClickListener feedbackListener = new FeedbackClickListener(this);
    View.OnClickListener settingsListener = new SettingsClickListener(this);
    View.OnClickListener activityListener = new HtmlActivityClickListener(this);
    View.OnClickListener publishListener = new MyPostClickListener(this);
    View.OnClickListener collectionListener = new MyCollectionClickListener(this);

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment is shown again and no user is logged in, DensityUtil.openLogin is
        // called with the host activity; hiding the fragment does nothing.
        if(!hidden) {
            if (!UserController.isLoggedIn()) {
                DensityUtil.openLogin(getActivity());
            }
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_personal_center;
    }

    @Override
    public void initView() {
        findViewById(R.id.v_pc_profile).setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        editButton = (ImageView) findViewById(R.id.img_pc_edit);
        editButton.setOnClickListener(editListener);

        avatarView = (CircleImageView) findViewById(R.id.img_pc_avatar);
        nameText = (TextView) findViewById(R.id.txt_pc_name);
        ageText = (TextView) findViewById(R.id.txt_pc_age);
        constellationText = (TextView) findViewById(R.id.txt_pc_constellation);
        jobText = (TextView) findViewById(R.id.txt_pc_job);

        myPublishView = findViewById(R.id.v_pc_my_publish);
        myPublishView.setOnClickListener(publishListener);
        myCollectionView = findViewById(R.id.v_pc_my_collection);
        myCollectionView.setOnClickListener(collectionListener);

        feedbackView = findViewById(R.id.v_pc_feedback);
        feedbackView.setOnClickListener(feedbackListener);

        settingsView = findViewById(R.id.v_pc_settings);
        settingsView.setOnClickListener(settingsListener);

        activityView = findViewById(R.id.v_pc_activity);
        activityView.setOnClickListener(activityListener);
        activityImage = (ImageView) findViewById(R.id.img_pc_activity);

        genderImage = (ImageView) findViewById(R.id.img_pc_gender);
        activityIndicator = (ImageView) findViewById(R.id.img_pc_activity_indicator);

        // Private preferences file, read in showUserInfo to compare the stored activity URL with
        // the profile's current one.
        preferences = getActivity().getSharedPreferences("personal_center", Context.MODE_PRIVATE);


        viewsReady = true;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume asks for the profile again; the page itself only changes when a
        // ProfileLoaded event is delivered.
        requestRefresh();
    }

    /**
     * EventBus 2 delivers onEventMainThread subscribers on the main thread, so the widgets can be
     * updated directly here.
     */
    public void onEventMainThread(RentModels.ProfileLoaded point) {
        user = point.profile;
        showUserInfo();
    }


    private void showUserInfo() {
        // Returns without drawing when no profile has arrived or initView has not run yet; user is
        // still kept, and the next ProfileLoaded draws the page.
        if (user == null || !viewsReady) return;
        ImageRequest request = new ImageRequest();
        request.imageUrl = user.getAvatar();
        // The default avatar image is passed for both fallback arguments of display.
        ImageManager.getInstance().display(
                request,
                avatarView,
                R.mipmap.avatar_default,
                R.mipmap.avatar_default);
        avatarView.setOnClickListener(new BigImageClickListener(this));
        nameText.setText(user.getNickname());

        String birthday = user.getBirthdate();
        // Age is written only for a non-empty birthdate, e.g. a calculated age of 25 is shown as
        // "25岁".
        if(!StringUtils.isEmpty(birthday)) {
            ageText.setText(AgeCalculator.calculate(birthday) + "岁");
        }
        // The profile's constellation value is used as the lookup key into
        // ConstellationMap.constellationNames.
        String constellationName = ConstellationMap.constellationNames.get(user.getConstellation());
        constellationText.setText(constellationName);
        String industry = user.getIndustry();
        if(!StringUtils.isEmpty(industry)) {
            // LocalOptions turns the stored industry value into a display name; an empty value
            // leaves the job text untouched.
            jobText.setText(LocalOptions.getIndustryName(industry));
        }
        // Only the exact string "1" selects the boy icon; any other value, including an empty one,
        // shows the girl icon.
        if(user.getSex().equals("1")) {
            genderImage.setImageResource(R.mipmap.icon_boy);
        }else{
            genderImage.setImageResource(R.mipmap.icon_girl);
        }

        // Without an activity the whole entry is set to GONE, so it takes no space at all.
        if(user.hasActivity()){
            activityView.setVisibility(View.VISIBLE);
            // The indicator stays hidden while the stored activity URL matches the current one
            String activity = preferences.getString("activity_url", null);
            // Example: nothing stored, or stored URL A while the profile now has B, shows the
            // indicator and loads and shows the activity image; stored B with current B only hides
            // the indicator and leaves the image as it was.
            if(StringUtils.isEmpty(activity) || !activity.equals(user.getActivityUrl())){
                activityIndicator.setVisibility(View.VISIBLE);
                ImageRequest imageRequest = new ImageRequest();
                imageRequest.imageUrl = user.getActivityImage();
                ImageManager.getInstance().display(imageRequest, activityImage, null, null);
                activityImage.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE, not GONE, so the indicator keeps its space in the layout.
                activityIndicator.setVisibility(View.INVISIBLE);
            }
        }else{
            activityView.setVisibility(View.GONE);
        }
    }

    /**
     * A profile update only triggers a new ProfileRequest; the page is redrawn when the following
     * ProfileLoaded arrives.
     */
    public void onEventMainThread(RentModels.ProfileUpdated info) {
        requestRefresh();
    }

    /**
     * Posts a ProfileRequest with visible set to true on the default EventBus; nothing in this
     * fragment handles it.
     */
    private void requestRefresh() {
        RentModels.ProfileRequest visibility = new RentModels.ProfileRequest();
        visibility.visible = true;
        de.greenrobot.event.EventBus.getDefault().post(visibility);
    }

    /**
     * A change to posts is handled like a profile update, by requesting the profile again.
     */
    public void onEventMainThread(PublishEvents.PostsChanged divider2) {
        requestRefresh();
    }
}
