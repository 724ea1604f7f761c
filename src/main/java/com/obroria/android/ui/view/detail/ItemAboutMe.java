/*
 * Profile card for the person behind a listing: bind fills the avatar, the name with a sex icon,
 * zodiac, age, job, tags, introduction and a phone row from plain values. When hasHouse is true,
 * the introduction and phone row are hidden and the landlord sign keeps its inflated visibility;
 * when it is false, the sign is hidden instead. The phone button and the avatar get listener
 * objects built with this view and the phone number or user id.
 */
package com.obroria.android.ui.view.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.common.util.StringUtils;
import com.obroria.android.ui.view.LabelFlowLayout;
import com.obroria.core.image.ImageManager;
import com.obroria.core.image.ImageRequest;

/**
 * 关于我
 */
public class ItemAboutMe extends FrameLayout {

	private ImageView avatarIv;
	private TextView nameTv;
	private View landlordSign;
	private TextView constellationTv;
	private TextView ageTv;
	private TextView jobTv;

	private LabelFlowLayout labels;
	private TextView introductionTv;

	private View phoneContainer;
	private TextView phoneTv;
	private ImageView phoneBtn;

	Context context;

	/*params*/
	boolean isFromPersonalPage;

	/**
	 * isFromPersonalPage is assigned only after init has finished.
	 */
	public ItemAboutMe(Context context, boolean isFromPersonalPage) {
		this(context, null, 0);
		this.isFromPersonalPage = isFromPersonalPage;
	}

	public ItemAboutMe(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ItemAboutMe(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.item_detail_about_me, this);

		avatarIv = (ImageView) findViewById(R.id.myAvatarIv);
		nameTv = (TextView) findViewById(R.id.myNameTv);
		landlordSign = findViewById(R.id.landlordSign);
		constellationTv = (TextView) findViewById(R.id.constellationTv);
		ageTv = (TextView) findViewById(R.id.ageTv);
		jobTv = (TextView) findViewById(R.id.jobTv);
		labels = (LabelFlowLayout) findViewById(R.id.myLabels);
		introductionTv = (TextView) findViewById(R.id.myIntroductionTv);

		phoneContainer = findViewById(R.id.v_detail_phone_container);
		phoneTv = (TextView) findViewById(R.id.txt_detail_phone);
		phoneBtn = (ImageView) findViewById(R.id.btn_detail_phone);

	}

	public void bind(String userId, String avatar, String nickname, int sex,
					 boolean hasHouse, String constellation, String age, String industry,
					 String introduction, String[] tags, String phone) {

		ImageRequest imageRequest = new ImageRequest();
		imageRequest.imageUrl = avatar;
		ImageManager.getInstance().display(imageRequest, avatarIv,
				R.mipmap.default_head_icon, R.mipmap.default_head_icon);

		nameTv.setText(nickname);
		// sex 1 picks the boy icon and 2 the girl icon; any other value leaves sexIcon at 0, which
		// clears the right-hand drawable.
		int sexIcon = 0;
		if (sex == 1) sexIcon = R.mipmap.icon_boy;
		else if (sex == 2) sexIcon = R.mipmap.icon_girl;
		nameTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
				sexIcon == 0 ? null : getResources().getDrawable(sexIcon), null);

		// This only hides the sign; bind never makes it visible, so for hasHouse the sign keeps
		// the layout's visibility.
		if (!hasHouse) landlordSign.setVisibility(GONE);
		constellationTv.setText(constellation);
		ageTv.setText(age);
		jobTv.setText(industry);
		// The introduction is hidden for house listings even when text is given; DetailPage passes
		// the same myDesc here that it shows as the house description for those listings.
		if (hasHouse || TextUtils.isEmpty(introduction))
			introductionTv.setVisibility(GONE);
		else introductionTv.setText(introduction);

		if (tags == null || tags.length == 0) labels.setVisibility(GONE);
		else labels.setLabels(tags);

		// The phone row shows only for non-house listings with a non-empty number; DetailPage also
		// fills its own phone row from the same rentDetail.phone.
		if (!hasHouse && !StringUtils.isEmpty(phone)) {
			phoneTv.setText("联系电话：" + phone);
			phoneBtn.setOnClickListener(new AboutMeClickListener(this, phone));
		} else {
			phoneContainer.setVisibility(GONE);
		}

		avatarIv.setOnClickListener(new AboutMeAvatarClickListener(this, userId));
	}

}
