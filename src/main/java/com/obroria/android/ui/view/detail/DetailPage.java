/*
 * Body of a rent listing page: bindDetail takes one RentDetail and fills the photo gallery, title,
 * price, move-in time, location rows, personal sections, phone row and authentication badge.
 * Whether the listing offers a house (rentType 1) decides the title format, the placeholder
 * images, the divider layout and the order of the personal sections. The inner HousePhotoAdapter
 * feeds the ViewFlow and reads the same hasHouse flag for its placeholders, so its images follow
 * the last bindDetail call. setCommentCount and setCommentTarget forward to the embedded comment
 * header.
 */
package com.obroria.android.ui.view.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.common.net.UserSession;
import com.obroria.android.common.util.StringUtils;
import com.obroria.android.cache.ProfileCache;
import com.obroria.android.model.RentDetail;
import com.obroria.android.model.UserProfile;
import com.obroria.android.ui.dialog.CommentDialog;
import com.obroria.android.ui.util.DensityUtil;
import com.obroria.android.ui.view.LabelFlowLayout;
import com.obroria.android.ui.view.viewflow.ViewFlow;
import com.obroria.core.image.ImageManager;
import com.obroria.core.image.ImageRequest;

/**
 * detail page
 */
public class DetailPage extends FrameLayout {

	private ImageView noImgTipBg;
	private LinearLayout noImgTipFg;
	TextView imgIndicatorTv;
	private ViewFlow viewFlow;
	private TextView visitedCountTv;
	private TextView pageTitleTv;
	private TextView priceTv;
	private View priceTvUnit;
	private TextView inTimeTv;

	private TextView priceLabel;
	private TextView expectedLocationLabel;
	private LinearLayout locationContainer;
	private LinearLayout personDescriptionContainer;

	private LinearLayout houseDescriptionContainer;
	private LabelFlowLayout houseLabels;
	private TextView houseDescription;

	private DetailCommentHeader commentHeader;

	private View phoneContainer;
	private TextView phoneTv;
	private ImageView phoneBtn;

	private ImageView authenticationImg;

	/*data*/
	private boolean hasHouse;

	private boolean isFromPersonalPage;

	HousePhotoAdapter imageAdapter;
	Context context;

	public DetailPage(Context context) {
		super(context);
		init(context, null, 0);
	}

	public DetailPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public DetailPage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	/**
	 * All three constructors end here; the adapter is attached once, and bindDetail later only
	 * swaps its photo array.
	 */
	private void init(Context context, AttributeSet attrs, int defStyleAttr) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.detail_page, this);

		noImgTipBg = (ImageView) findViewById(R.id.noImgTipBg);
		noImgTipFg = (LinearLayout) findViewById(R.id.noImgTipFg);
		viewFlow = (ViewFlow) findViewById(R.id.viewFlow);

		visitedCountTv = (TextView) findViewById(R.id.visitedCountTv);
		imgIndicatorTv = (TextView) findViewById(R.id.imgIndicatorTv);
		pageTitleTv = (TextView) findViewById(R.id.pageTitleTv);
		priceTv = (TextView) findViewById(R.id.priceTv);
		priceTvUnit = findViewById(R.id.priceTvUnit);
		inTimeTv = (TextView) findViewById(R.id.inTimeTv);

		locationContainer = (LinearLayout) findViewById(R.id.locationContainer);
		personDescriptionContainer = (LinearLayout) findViewById(R.id.personDescriptionContainer);

		commentHeader = (DetailCommentHeader) findViewById(R.id.detailCommentHeader);

		priceLabel = (TextView) findViewById(R.id.priceLabel);
		expectedLocationLabel = (TextView) findViewById(R.id.expectedLocationLabel);

		houseDescriptionContainer = (LinearLayout) findViewById(R.id.houseDescriptionContainer);
		houseLabels = (LabelFlowLayout) findViewById(R.id.houseLabels);
		houseDescription = (TextView) findViewById(R.id.houseDescription);

		phoneContainer = findViewById(R.id.v_detail_phone_container);
		phoneTv = (TextView) findViewById(R.id.txt_detail_phone);
		phoneBtn = (ImageView) findViewById(R.id.btn_detail_phone);

		authenticationImg = (ImageView) findViewById(R.id.img_detail_authentication);

		//配置图片适配器
		imageAdapter = new HousePhotoAdapter(context);
		viewFlow.setAdapter(imageAdapter);
		viewFlow.setOnItemSelectedListener(new PageIndicatorSelectionListener(this));
		viewFlow.setIntercepte(new SwipeBackToggleListener(this, context));
	}

	/**
	 * Returns 0 before the first layout pass, as View.getHeight does.
	 */
	public int getViewFlowHeight() {
		return viewFlow.getHeight();
	}

	public void setCommentCount(int amount) {
		commentHeader.setCommentCount(amount);
	}

	public void setCommentTarget(CommentDialog commentTarget, String targetId) {
		commentHeader.setCommentTarget(commentTarget, targetId);
	}

	public void setIsFromPersonalPage(boolean isFromPersonalPage) {
		this.isFromPersonalPage = isFromPersonalPage;
	}

	public void bindDetail(RentDetail rentDetail) {
		// Kept in a field because HousePhotoAdapter.getView also reads it to pick its placeholder
		// image; it is false before the first bind.
		hasHouse = (rentDetail.rentType == 1);
		//房源球页面的浏览量
		visitedCountTv.setText(String.valueOf(rentDetail.lookNum));

		//房源评论区头像，房东或潜在租客
		UserProfile userProfile2 = new ProfileCache(UserSession.userId).loadProfile();
		// Loads the current session user's cached profile on each bind; when no profile is cached,
		// the header gets an empty URL.
		commentHeader.setAvatarUrl(userProfile2 != null ? userProfile2.getAvatar() : "");
		commentHeader.setIsHasHouse(hasHouse);

		//房源图片
		if (rentDetail.imageUrls == null || rentDetail.imageUrls.length == 0) {
			// Null and empty image arrays both show the placeholder layers, with the background
			// image chosen by hasHouse.
			noImgTipBg.setVisibility(VISIBLE);
			noImgTipFg.setVisibility(VISIBLE);
			noImgTipBg.setImageResource(hasHouse ? R.mipmap.img_default_has_house : R.mipmap.img_default_no_house);
		} else {
			noImgTipBg.setVisibility(GONE);
			noImgTipFg.setVisibility(GONE);
		}
		// A null imageUrls is passed to the adapter as an empty array.
		imageAdapter.setPhotos(rentDetail.imageUrls != null ? rentDetail.imageUrls : new String[0]);

		// Both containers are emptied first, so a second bindDetail call rebuilds their rows
		// instead of appending to the old ones.
		locationContainer.removeAllViews();
		personDescriptionContainer.removeAllViews();
		String pageTitle;
		// For a house, the title joins rooms, halls, bedrooms and orientation with no separators,
		// plus the area with a ㎡ suffix when area is non-empty; otherwise the title is the
		// nickname followed by a fixed phrase.
		if (hasHouse) {
			//房东页面标题-->卧室
			pageTitle = new StringBuilder().append(rentDetail.rooms).append(rentDetail.halls)
					.append(rentDetail.bedrooms).append(rentDetail.orientation)
					.append(TextUtils.isEmpty(rentDetail.area) ? "" : rentDetail.area + "㎡").toString();
			//房源标签
			//租住地点的标签
			priceLabel.setVisibility(GONE);
			expectedLocationLabel.setVisibility(GONE);

			// Leads the location list with an 11dp-indented divider, so house listings get a
			// divider above the first location as well as after each one.
			locationContainer.addView(new DividerView(getContext()).setSize(LayoutParams.MATCH_PARENT, 1)
					.setMargin(DensityUtil.dpToPx(getContext(), 11.0F), 0, 0, 0));

			if (rentDetail.houseTags == null || rentDetail.houseTags.length == 0) {
				houseLabels.setVisibility(GONE);
			} else {
				houseLabels.setLabels(rentDetail.houseTags);
			}

			if (TextUtils.isEmpty(rentDetail.myDesc)) {
				houseDescription.setVisibility(GONE);
			} else {
				houseDescription.setText(rentDetail.myDesc);
			}

			// The description block is shown when either the labels or the description text is
			// visible, and hidden when both are gone.
			if (houseLabels.getVisibility() != VISIBLE && houseDescription.getVisibility() != VISIBLE) {
				houseDescriptionContainer.setVisibility(GONE);
			} else {
				houseDescriptionContainer.setVisibility(VISIBLE);
			}

		} else {
			//租客页面标题-->XXX在找房子和室友
			pageTitle = rentDetail.nickname + "在找房子和室友";
			//租客页面没有房源描述
			houseDescriptionContainer.setVisibility(GONE);
		}

		pageTitleTv.setText(pageTitle);

		//房源租金
		if (rentDetail.price == 0) {
			// A price of 0 shows the negotiable text; the unit becomes INVISIBLE rather than GONE,
			// so it still keeps its space.
			priceTv.setText("面议");
			priceTvUnit.setVisibility(INVISIBLE);
		} else {
			priceTv.setText(String.valueOf(rentDetail.price));
			priceTvUnit.setVisibility(VISIBLE);
		}
		//房源空房时间
		inTimeTv.setText(rentDetail.stayTime);

		//添加多个地址
		int size = rentDetail.lngLatAddresses.length;
		// lngLatAddresses must be non-null, and lngLatAddressTexts must have at least as many
		// entries, since both are indexed by i.
		for (int i = 0; i < size; ++i) {
			ItemDetailLocation location = new ItemDetailLocation(getContext()).
					bindLocation(rentDetail.lngLatAddresses[i]);
			location.setRowLocationString(rentDetail.lngLatAddressTexts[i]);
			location.setOwnerAvatarUrl(rentDetail.avatar);
			locationContainer.addView(location);

			// House listings get a divider after every location; other listings get one only
			// between rows. For example, size 3 adds dividers after i 0 and 1 but not after 2, and
			// size 1 adds none.
			if (hasHouse || (size >= 2 && (i != size - 1))) {  //房东发布的房源或不是最后一个地址时, 页面添加分割线

				locationContainer.addView(new DividerView(getContext()).setSize(LayoutParams.MATCH_PARENT, 1)
						.setMargin(DensityUtil.dpToPx(getContext(), 11.0F), 0, 0, 0));
			}

		}

		//关于我
		ItemAboutMe aboutMe = new ItemAboutMe(getContext(), !isFromPersonalPage);
		// The ItemAboutMe above is built with the negation of isFromPersonalPage as its flag.
		aboutMe.bind(String.valueOf(rentDetail.userId), rentDetail.avatar, rentDetail.nickname, rentDetail.sex,
				hasHouse, rentDetail.zodiac, rentDetail.age, rentDetail.industry,
				rentDetail.myDesc, rentDetail.myTags, rentDetail.phone);

		//关于Ta
		ItemAboutU aboutU = new ItemAboutU(getContext());
		aboutU.setAboutData(rentDetail.requireSex, rentDetail.roommateTags,
				"TA对室友没有太多要求！是个好相处的小伙伴.......火速联系TA~");
		//从车技一下
		ItemSkillInfo skillInfo = new ItemSkillInfo(getContext());
		// All three sections are built for both listing kinds; only the order in which they are
		// added below differs.
		skillInfo.setSkillInfo(rentDetail.skillId, hasHouse, rentDetail.benefit, rentDetail.benefitKey);

		//对于个人信息
		if (hasHouse) {  //房东页面

			//1-->关于Ta的个人信息
			personDescriptionContainer.addView(aboutU);

			// House listings put the roommate requirements first and the poster's own profile
			// last, and the else branch reverses that. In both cases a 1px divider indented 84dp
			// follows the first section and a 15dp-tall divider follows the second.
			personDescriptionContainer.addView(new DividerView(getContext()).setSize(LayoutParams.MATCH_PARENT, 1)
					.setMargin(DensityUtil.dpToPx(getContext(), 84.0F), 0, 0, 0));
			//2-->"从业一下"的个人信息
			personDescriptionContainer.addView(skillInfo);
			//下部分分割线
			personDescriptionContainer.addView(new DividerView(getContext())
					.setSize(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getContext(), 15.0F)));
			//3-->"关于我"的个人信息
			personDescriptionContainer.addView(aboutMe);

		} else {  //租客页面
			//1-->关于我的个人信息
			personDescriptionContainer.addView(aboutMe);

			personDescriptionContainer.addView(new DividerView(getContext()).setSize(LayoutParams.MATCH_PARENT, 1)
					.setMargin(DensityUtil.dpToPx(getContext(), 84.0F), 0, 0, 0));
			//2-->"从业一下"的个人信息
			personDescriptionContainer.addView(skillInfo);
			//下部分分割线
			personDescriptionContainer.addView(new DividerView(getContext())
					.setSize(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getContext(), 15.0F)));
			//3-->关于Ta的个人信息
			personDescriptionContainer.addView(aboutU);
		}

		//大图点击事件
		viewFlow.setOnItemClickListener(new BigImageItemClickListener(this, rentDetail));

		//联系电话
		if (!StringUtils.isEmpty(rentDetail.phone)) {
			// With a phone number, the row shows it and the button gets a listener holding this
			// rentDetail; without one, the whole row is hidden.
			phoneTv.setText("联系电话：" + rentDetail.phone);
			phoneBtn.setOnClickListener(new DetailPageActionListener(this, rentDetail));
		} else {
			phoneContainer.setVisibility(GONE);
		}

		// The badge image depends on hasHouse: a good-house icon for house listings and a
		// recommend-roommate icon otherwise.
		if (rentDetail.authenticated) {
			authenticationImg.setVisibility(VISIBLE);
			if (hasHouse) authenticationImg.setImageResource(R.mipmap.ic_good_house);
			else authenticationImg.setImageResource(R.mipmap.ic_recommend_roomate);
		} else authenticationImg.setVisibility(GONE);
	}

	/**
	 * Adapter for the ViewFlow gallery; as an inner class, its getView can read the outer
	 * hasHouse.
	 */
	class HousePhotoAdapter extends BaseAdapter {

		private Context context;
		private String[] photoUrls;

		public HousePhotoAdapter(Context context) {
			this.context = context;
			photoUrls = new String[0];
		}

		/**
		 * photoUrls must be non-null, since getCount reads its length; bindDetail passes an empty
		 * array in place of null.
		 */
		public void setPhotos(String[] photoUrls) {
			this.photoUrls = photoUrls;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return photoUrls.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself as the item, not the URL.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Reuses a recycled view when one is given; otherwise it builds an ImageView that
			// fills the gallery cell and center-crops its image.
			View rltView = convertView;

			if (rltView == null) {
				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				rltView = imageView;
			}

			ImageRequest imageRequest = new ImageRequest();
			imageRequest.imageUrl = photoUrls[position];

			//default show image
			int tipImgRes = hasHouse ? R.mipmap.img_default_has_house : R.mipmap.img_default_no_house;

			// Passes the same hasHouse-dependent placeholder for both resource arguments.
			ImageManager.getInstance().display(imageRequest, (ImageView) rltView, tipImgRes, tipImgRes);

			return rltView;
		}

	}
}
