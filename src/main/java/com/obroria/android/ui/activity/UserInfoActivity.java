/*
 * Shows a user's profile page. parseURI reads the userId, initData posts the loader, and the
 * result comes back to one of two onEventMainThread handlers. UserPageLoaded fills the avatar,
 * name, sex, age, constellation, industry and up to two release cards, and UserPageFailed shows a
 * toast. Both handlers first dismiss any loading popup from showPopup. Tapping a release card
 * opens detailActivity with the rentId kept for that card.
 */
package com.obroria.android.ui.activity;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.business.model.BookingModels;
import com.obroria.android.common.util.CityCodeUtil;
import com.obroria.android.common.util.Navigator;
import com.obroria.android.model.UserPage;
import com.obroria.android.ui.dialog.DialogUtils;
import com.obroria.android.ui.view.CircleImageView;
import com.obroria.android.ui.view.TitleBar;
import com.obroria.core.image.ImageManager;
import com.obroria.core.image.ImageRequest;

/**
 * 用户主页
 */

public class UserInfoActivity extends BaseActivity implements
        View.OnClickListener, TitleBar.OnPartClickListener {
    private TitleBar titleBar;

    private CircleImageView headImageView;
    private TextView nameText;
    private ImageView sexImage;
    private TextView ageText;
    private TextView constellationText;
    private TextView industryText;
    private TextView whoReleaseText;

    private LinearLayout releaseLayout;

    private LinearLayout hasHouseLayout;
    private LinearLayout noHouseLayout;
    private LinearLayout noReleaseLayout;


    private TextView rentText;
    private TextView houseTypeText;
    private TextView bedRoomText;
    private TextView addressText;
    private TextView hasHousePicNumText;
    private TextView hasHouseBrowseNumText;
    private TextView hasHouseMsgText;


    private TextView budgetText;
    private TextView expectAddressText;
    private TextView noHousePicNumText;
    private TextView noHouseBrowseNumText;
    private TextView noHouseMsgText;


    /**
     * Empty until parseURI runs. getQueryParameter returns null when the query has no userId, so
     * after that the field can be null.
     */
    String userId = "";

    /**
     * Package-private and set from the loaded profile's avatar, so classes in this package can
     * read it after UserPageLoaded.
     */
    String avatarUrl;

    /**
     * Both stay null until the matching rent info arrives, and clickHasHouse and clickNoHouse send
     * whatever these fields hold at that moment.
     */
    private String hasHouseRentId;
    private String noHouseRentId;

    /**
     * URLs of the two releases, stored when their info arrives and empty strings before that.
     */
    private String hasHouseExtra = "";
    private String noHouseExtra = "";

    @Override public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);

        headImageView = (CircleImageView) findViewById(R.id.headIv);
        // headClickListener is a field initializer, so it is already built during construction,
        // before initView runs.
        headImageView.setOnClickListener(headClickListener);
        nameText = (TextView) findViewById(R.id.nameTv);
        sexImage = (ImageView) findViewById(R.id.sexIv);
        ageText = (TextView) findViewById(R.id.ageTv);
        constellationText = (TextView) findViewById(R.id.constellationTv);
        industryText = (TextView) findViewById(R.id.industryTv);
        whoReleaseText = (TextView) findViewById(R.id.whoReleaseTv);

        rentText = (TextView) findViewById(R.id.rentTv);
        houseTypeText = (TextView) findViewById(R.id.houseTypeTv);
        bedRoomText = (TextView) findViewById(R.id.bedRoomTv);
        addressText = (TextView) findViewById(R.id.addressTv);
        hasHousePicNumText = (TextView) findViewById(R.id.hasHousePicNumTv);
        hasHouseBrowseNumText = (TextView) findViewById(R.id.hasHouseBrowseNumTv);
        hasHouseMsgText = (TextView) findViewById(R.id.hasHouseMsgTv);

        budgetText = (TextView) findViewById(R.id.budgetTv);
        expectAddressText = (TextView) findViewById(R.id.expectAddressTv);
        noHousePicNumText = (TextView) findViewById(R.id.noHousepicNumTv);
        noHouseBrowseNumText = (TextView) findViewById(R.id.noHouseBrowseNumTv);
        noHouseMsgText = (TextView) findViewById(R.id.noHouseMsgTv);

        releaseLayout = (LinearLayout) findViewById(R.id.releaseLlyt);
        hasHouseLayout = (LinearLayout) findViewById(R.id.hasHouseLlyt);
        noHouseLayout = (LinearLayout) findViewById(R.id.noHouseLlyt);
        noReleaseLayout = (LinearLayout) findViewById(R.id.noReleaseLlyt);

        // Part clicks on the title bar come back to onClick(int) on this activity.
        titleBar.setOnPartClickListener(this);
        titleBar.setTitle("个人主页");
    }

    @Override public void initData() {
        // Posted to the title bar's queue so it runs after this setup finishes. The outcome comes
        // back as a BookingModels.UserPageLoaded or UserPageFailed event.
        titleBar.post(new UserInfoLoadRunnable(this));
    }

    @Override public int getContentView() {
        return R.layout.activity_userinfo;
    }

    @Override public void parseURI(Uri uri) {
        userId = uri.getQueryParameter("userId");
    }

    /**
     * Present because the class implements View.OnClickListener; the body is empty, so any view
     * click routed here does nothing.
     */
    @Override public void onClick(View v) {

    }


    /**
     * Only part index 0 closes the page; every other index is ignored.
     */
    @Override public void onClick(int index) {
        if (0 == index) {
            finish();
        }
    }

    public void onEventMainThread(BookingModels.UserPageLoaded event) {
        // The loading popup is removed before any view is filled.
        dismissPopup();

        UserPage userProfile = event.page;

        ImageRequest imageRequest = new ImageRequest();
        // The same avatar string goes into the request and into avatarUrl. R.mipmap.avatar_default
        // is passed to display in both of its image slots.
        avatarUrl = imageRequest.imageUrl = userProfile.avatar;

        ImageManager.getInstance()
            .display(imageRequest, headImageView, R.mipmap.avatar_default,
                R.mipmap.avatar_default);

        nameText.setText(userProfile.nickname);

        // Sex "1" sets the boy icon and 他的发布, and "2" sets the girl icon and 她的发布. Any other
        // value, empty included, leaves both views unchanged.
        if (!TextUtils.isEmpty(userProfile.sex) && userProfile.sex.equals("1")) {
            sexImage.setImageResource(R.mipmap.icon_boy);
            whoReleaseText.setText("他的发布");
        } else if (!TextUtils.isEmpty(userProfile.sex) && userProfile.sex.equals("2")) {
            sexImage.setImageResource(R.mipmap.icon_girl);
            whoReleaseText.setText("她的发布");
        }

        // Each optional line is shown only when its text is non-empty. An empty birthdate,
        // constellation or industry hides that view, and birthdate is shown as received, not
        // turned into an age.
        if (!TextUtils.isEmpty(userProfile.birthdate)) {
            ageText.setVisibility(View.VISIBLE);
            ageText.setText(userProfile.birthdate);
        } else {
            ageText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(userProfile.displayXingzuo)) {
            constellationText.setVisibility(View.VISIBLE);
            constellationText.setText(userProfile.displayXingzuo);
        } else {
            constellationText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(userProfile.displayIndustry)) {
            industryText.setVisibility(View.VISIBLE);
            industryText.setText(userProfile.displayIndustry);
        } else {
            industryText.setVisibility(View.GONE);
        }

        // When neither release exists, the empty-state layout replaces the release block.
        // Otherwise each card is shown or hidden by whether its own info exists. For example,
        // rentInfo set with rentInfoAlt null shows only hasHouseLayout.
        if (userProfile.rentInfoAlt == null && userProfile.rentInfo == null) {
            releaseLayout.setVisibility(View.GONE);
            noReleaseLayout.setVisibility(View.VISIBLE);
        } else {
            releaseLayout.setVisibility(View.VISIBLE);
            noReleaseLayout.setVisibility(View.GONE);

            if (userProfile.rentInfo != null) {
                hasHouseLayout.setVisibility(View.VISIBLE);

                rentText.setText(userProfile.rentInfo.price);
                houseTypeText.setText(userProfile.rentInfo.shiTing);
                bedRoomText.setText(userProfile.rentInfo.wo);
                addressText.setText(userProfile.rentInfo.address);
                hasHousePicNumText.setText(userProfile.rentInfo.imagesCount);
                hasHouseBrowseNumText.setText(userProfile.rentInfo.lookNum);
                hasHouseMsgText.setText(userProfile.rentInfo.commentNum);

                hasHouseExtra = userProfile.rentInfo.url;
                // The rentId is kept so that clickHasHouse can open this release's detail later.
                hasHouseRentId = userProfile.rentInfo.rentId;
            } else {
                hasHouseLayout.setVisibility(View.GONE);
            }

            if (userProfile.rentInfoAlt != null) {
                noHouseLayout.setVisibility(View.VISIBLE);

                budgetText.setText(userProfile.rentInfoAlt.price);
                expectAddressText.setText(userProfile.rentInfoAlt.address);
                noHousePicNumText.setText(userProfile.rentInfoAlt.imagesCount);
                noHouseBrowseNumText.setText(userProfile.rentInfoAlt.lookNum);
                noHouseMsgText.setText(userProfile.rentInfoAlt.commentNum);

                noHouseExtra = userProfile.rentInfoAlt.url;
                // The rentId is kept so that clickNoHouse can open this release's detail later.
                noHouseRentId = userProfile.rentInfoAlt.rentId;
            } else {
                noHouseLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens detailActivity through Navigator with from_personal_page set to true and the has-house
     * rentId. Its public void (View) signature is the form an android:onClick attribute calls.
     */
    public void clickHasHouse(View view) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("from_personal_page", true);
        contentValues.put("rentId", hasHouseRentId);
        Navigator.navigate(this, "detailActivity", contentValues);
    }

    /**
     * Same as clickHasHouse except that it sends noHouseRentId.
     */
    public void clickNoHouse(View view) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("from_personal_page", true);
        contentValues.put("rentId", noHouseRentId);
        Navigator.navigate(this, "detailActivity", contentValues);
    }

    //头像点击事件
    View.OnClickListener headClickListener = new UserAvatarClickListener(this);

    /**
     * Holds at most one loading popup. showPopup and dismissPopup keep it null whenever no popup
     * is on screen.
     */
    private PopupWindow popupWindow;

    final void showPopup() {
        // Any earlier popup is dismissed first, so two never stack and the old one is not left
        // showing without a reference.
        dismissPopup();
        popupWindow = DialogUtils.createLoadingPopup(this);
        // Shown centered and anchored through nameText, so initView must have run before this is
        // called.
        popupWindow.showAtLocation(nameText, Gravity.CENTER, 0, 0);
    }

    private void dismissPopup() {
        // The null check plus the reset make a second call in a row do nothing.
        if (null != popupWindow) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void onEventMainThread(BookingModels.UserPageFailed event) {
        // On failure the popup is also cleared before the toast, and all views keep whatever they
        // showed before.
        dismissPopup();
        CityCodeUtil.showToast("请求数据失败");
    }
}
