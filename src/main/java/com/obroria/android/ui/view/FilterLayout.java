/*
 * Drop-down filter panel with two modes. Mode 0 filters houses by region, rent, room count and
 * sex, and mode 1 filters roommates by sex, age, industry, region and rent. The age, price and
 * industry option lists are read from the LocalOptions JSON at construction, and setIndex then
 * inflates one mode's layout and wires its controls. Pickers and grid listeners change only the
 * on-screen state; confirming encodes the choices as string codes, stores them in the static
 * HomeListConfig fields and reports them to OnFilterResultListener. Whenever the panel closes, the
 * restore methods rebuild the views and summary from HomeListConfig.
 */
package com.obroria.android.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.common.config.HomeListConfig;
import com.obroria.android.common.config.LocalOptions;
import com.obroria.android.model.NamedValue;
import com.obroria.android.ui.adapter.AgeRangeFilterAdapter;
import com.obroria.android.ui.adapter.HouseTypeFilterAdapter;
import com.obroria.android.ui.adapter.SexFilterAdapter;
import com.obroria.android.ui.dialog.RangePicker;
import com.obroria.android.ui.dialog.WheelPickerDialog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This instance handles clicks for every picker row and every reset and confirm button in both
 * modes, while grid item clicks go to separate listener objects that are given this instance.
 */
public class FilterLayout extends LinearLayout implements View.OnClickListener {
	private Context context;
	/**
	 * Holds the inflated mode: 0 for house, 1 for roommate, and -1 before setIndex. toggleCurrent,
	 * hideCurrent and getFilterValue branch on it, doing nothing or returning 不限 while it is -1.
	 */
	private int filterIndex = -1;

	/**
	 * Hold the region and sub-region picked in the picker but not yet applied; the apply methods
	 * copy them into HomeListConfig. They start empty, and showRangePicker passes an empty region
	 * as 不限.
	 */
	String houseRegion = "", houseSubRegion = "";
	String roommateRegion = "", roommateSubRegion = "";

	private LinearLayout houseHeadLayout;
	private ImageView houseArrowIcon;
	private TextView houseResultText;
	private LinearLayout houseContentLayout;

	private LinearLayout houseRegionLayout;
	TextView houseRegionText;
	private LinearLayout houseRentLayout;
	TextView houseRentText;
	private LabelGridView houseTypeGrid;
	HouseTypeFilterAdapter houseTypeAdapter;
	private LabelGridView houseSexGrid;
	SexFilterAdapter houseSexAdapter;
	private TextView houseSureText, houseResetText;

	private LinearLayout roommateHeadLayout;
	private ImageView roommateArrowIcon;
	private TextView roommateResultText;
	private LinearLayout roommateContentLayout;

	private LabelGridView roommateSexGrid;
	SexFilterAdapter roommateSexAdapter;
	private LabelGridView roommateAgeGrid;
	AgeRangeFilterAdapter roommateAgeAdapter;

	private LinearLayout roommateIndustryLayout;
	TextView roommateIndustryText;
	private LinearLayout roommateRegionLayout;
	TextView roommateRegionText;
	private LinearLayout roommateRentLayout;
	TextView roommateRentText;
	private TextView roommateSureText, roommateResetText;

	public FilterLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		this.context = context;
		// loadOptions has to run before setIndex, because bindRoommateViews builds the age adapter
		// from ageValues.
		loadOptions();
	}

	public FilterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		this.context = context;
		loadOptions();
	}

	public FilterLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.VERTICAL);
		this.context = context;
		loadOptions();
	}

	/**
	 * Fills ageValues, priceValues and industryValues from the options JSON. Any exception, such
	 * as a missing key that yields a null array, falls back to all three string-array resources
	 * and overwrites whatever was already filled.
	 */
	private void loadOptions() {
		try {
			String optionsJson = LocalOptions.getOptions();
			JSONObject optionsObject = new JSONObject(optionsJson);
			optionsObject = optionsObject.optJSONObject("options");

			JSONArray ageArray = optionsObject.optJSONArray("age");
			int length = ageArray.length();
			ageValues = new String[length];
			// age options are stored in reverse order
			for (int i = length - 1; i >= 0; i--) {
				// The target index mirrors i: with three entries, i=2 goes to slot 0 and i=0 goes
				// to slot 2.
				ageValues[length - i - 1] = ageArray.optJSONObject(i)
						.optString("value");
			}

			JSONArray priceArray = optionsObject.optJSONArray("price");
			length = priceArray.length();
			priceValues = new String[length];
			for (int i = 0; i < length; i++) {
				priceValues[i] = priceArray.optJSONObject(i).optString("value");
			}

			List<NamedValue> industries = LocalOptions.getIndustries();
			// Slot 0 is reserved for 不限, which shifts each industry up by one. With two industries
			// the array has length 3 and industry i-1 lands in slot i, so an industry code of 0
			// means no industry filter.
			industryValues = new String[industries.size() + 1];
			industryValues[0] = "不限";
			for (int i = 1; i <= industries.size(); i++) {
				industryValues[i] = industries.get(i - 1).value;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ageValues = context.getResources().getStringArray(R.array.ageRange);
			priceValues = context.getResources().getStringArray(R.array.rent);
			industryValues = context.getResources().getStringArray(
					R.array.industry);
		}
	}

	/**
	 * Age labels in display order. The roommate age grid is built from this list, and
	 * restoreRoommateFilter indexes into it counting from the end.
	 */
	private String[] ageValues;

	/**
	 * Price labels. A label's position in this array is the rent code that is stored in
	 * HomeListConfig and sent to the listener.
	 */
	private String[] priceValues;
	private String[] industryValues;

	/**
	 * Each call inflates and adds a fresh layout for the given mode and rebinds the mode's fields
	 * to it.
	 */
	public void setIndex(int index) {
		this.filterIndex = index;

		inflateTab(index);
	}

	/**
	 * Only 0 and 1 inflate anything; any other value leaves the panel empty, although filterIndex
	 * still records it.
	 */
	private void inflateTab(int index) {
		if (index == 0) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.layout_find_house, null);
			addView(view);
			bindHouseViews(view);
		} else if (index == 1) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.layout_find_roommate, null);
			addView(view);
			bindRoommateViews(view);
		}
	}

	/**
	 * The region and rent rows and the reset and confirm buttons route through onClick. The two
	 * grids use separate item listeners, each built with this layout.
	 */
	private void bindHouseViews(View view) {
		houseHeadLayout = (LinearLayout) view
				.findViewById(R.id.findHousefilterHeadLlyt);
		houseResultText = (TextView) view.findViewById(R.id.findHouseFilterResultTv);
		houseArrowIcon = (ImageView) view
				.findViewById(R.id.findHouseFilterIv);
		houseContentLayout = (LinearLayout) view
				.findViewById(R.id.findHousefilterContentLlyt);

		houseRegionLayout = (LinearLayout) view
				.findViewById(R.id.findHouseRegionSelectLlyt);
		houseRegionText = (TextView) view
				.findViewById(R.id.findHouseRegionSelectTv);

		houseRentLayout = (LinearLayout) view.findViewById(R.id.findHouseRentLlyt);
		houseRentText = (TextView) view.findViewById(R.id.findHouseRentTv);

		houseTypeGrid = (LabelGridView) view
				.findViewById(R.id.houseTypeGv);
		houseTypeAdapter = new HouseTypeFilterAdapter(context);
		houseTypeGrid.setAdapter(houseTypeAdapter);

		houseSexGrid = (LabelGridView) view
				.findViewById(R.id.findHouseSexGv);
		houseSexAdapter = new SexFilterAdapter(context);
		houseSexGrid.setAdapter(houseSexAdapter);

		houseResetText = (TextView) view.findViewById(R.id.findHouseResetTv);
		houseSureText = (TextView) view.findViewById(R.id.findHouseSureTv);

		houseRegionLayout.setOnClickListener(this);
		houseRentLayout.setOnClickListener(this);

		houseTypeGrid.setOnItemClickListener(new FilterFirstItemListener(this));
		houseSexGrid.setOnItemClickListener(new FilterSecondItemListener(this));


		houseResetText.setOnClickListener(this);
		houseSureText.setOnClickListener(this);
	}

	private void bindRoommateViews(View view) {
		roommateHeadLayout = (LinearLayout) view
				.findViewById(R.id.findRoommatefilterHeadLlyt);
		roommateResultText = (TextView) view
				.findViewById(R.id.findRoommateFilterResultTv);
		roommateArrowIcon = (ImageView) view
				.findViewById(R.id.findRoommateFilterIv);
		roommateContentLayout = (LinearLayout) view
				.findViewById(R.id.findRoommatefilterContentLlyt);

		roommateSexGrid = (LabelGridView) view
				.findViewById(R.id.findRoommateSexGv);
		roommateSexAdapter = new SexFilterAdapter(context);
		roommateSexGrid.setAdapter(roommateSexAdapter);

		roommateAgeGrid = (LabelGridView) view
				.findViewById(R.id.findRoommateAgeRangeGv);
		// ageValues was already filled by loadOptions, so this adapter lists the same labels that
		// restoreRoommateFilter indexes.
		roommateAgeAdapter = new AgeRangeFilterAdapter(context,
				Arrays.asList(ageValues));
		roommateAgeGrid.setAdapter(roommateAgeAdapter);

		roommateIndustryLayout = (LinearLayout) view
				.findViewById(R.id.findRoommateIndustryLlyt);
		roommateIndustryText = (TextView) view
				.findViewById(R.id.findRoommateIndustryTv);

		roommateRegionLayout = (LinearLayout) view
				.findViewById(R.id.findRoommateRegionSelectLlyt);
		roommateRegionText = (TextView) view
				.findViewById(R.id.findRoommateRegionTv);

		roommateRentLayout = (LinearLayout) view
				.findViewById(R.id.findRoommateRentLlyt);
		roommateRentText = (TextView) view.findViewById(R.id.findRoommateRentTv);

		roommateResetText = (TextView) view
				.findViewById(R.id.findRoommateResetTv);
		roommateSureText = (TextView) view
				.findViewById(R.id.findRoommateSureTv);

		roommateSexGrid.setOnItemClickListener(new FilterThirdItemListener(
				this));
		roommateAgeGrid
				.setOnItemClickListener(new FilterFourthItemListener(this));

		roommateIndustryLayout.setOnClickListener(this);
		roommateRegionLayout.setOnClickListener(this);
		roommateRentLayout.setOnClickListener(this);

		roommateResetText.setOnClickListener(this);
		roommateSureText.setOnClickListener(this);
	}

	/**
	 * Opens or closes the panel of the inflated mode, and does nothing before setIndex.
	 */
	public void toggleCurrent() {
		if (this.filterIndex == 0) {
			toggleHouseFilter();
		} else if (this.filterIndex == 1) {
			toggleRoommateFilter();
		}
	}

	@Override
	public void onClick(View v) {
		// One handler serves both modes by switching on the view id; the arguments 0 and 1 tell
		// the shared pickers which mode's fields to read and update.
		switch (v.getId()) {
		case R.id.findHouseResetTv:
			resetHouseFilter();
			break;
		case R.id.findHouseSureTv:
			applyHouseFilter();
			break;
		case R.id.findRoommateResetTv:
			resetRoommateFilter();
			break;
		case R.id.findRoommateSureTv:
			applyRoommateFilter();
			break;
		case R.id.findHouseRegionSelectLlyt:
			showRangePicker(0);
			break;
		case R.id.findHouseRentLlyt:
			showRentPicker(0);
			break;
		case R.id.findRoommateIndustryLlyt:
			showIndustryPicker();
			break;
		case R.id.findRoommateRegionSelectLlyt:
			showRangePicker(1);
			break;
		case R.id.findRoommateRentLlyt:
			showRentPicker(1);
			break;
		case R.id.findHousefilterHeadLlyt:
			toggleHouseFilter();
			break;
		case R.id.findRoommatefilterHeadLlyt:
			toggleRoommateFilter();
			break;

		}
	}

	/**
	 * Rebuilds the header summary from the current on-screen choices, not from HomeListConfig.
	 * Example: with region and rent at 不限, the room type grid at position 1 and the sex grid at 1,
	 * the summary is "2室 女 ". With nothing chosen it falls back to 不限.
	 */
	final void updateHouseResult() {
		StringBuffer sb = new StringBuffer();
		if (!houseRegionText.getText().toString().trim().equals("不限")) {
			sb.append(houseRegionText.getText().toString().trim()).append(" ");
		}
		if (!houseRentText.getText().toString().trim().equals("不限")) {
			sb.append(houseRentText.getText().toString().trim()).append(" ");
		}
		// Grid position 5 is the unrestricted entry; any other position is the room count minus
		// one.
		if (houseTypeAdapter.getSelected() != 5) {
			sb.append(houseTypeAdapter.getSelected() + 1 + "室")
					.append(" ");
		}

		// Positions 0 and 1 are the two sexes; any other position adds nothing to the summary.
		if (houseSexAdapter.getSelected() == 0) {
			sb.append("男").append(" ");
		} else if (houseSexAdapter.getSelected() == 1) {
			sb.append("女").append(" ");
		}

		if (!TextUtils.isEmpty(sb.toString().trim())) {
			houseResultText.setText(sb.toString());
		}else{
			houseResultText.setText("不限");
		}
	}

	/**
	 * Follows the same summary rule as the house version, built from the roommate grids and text
	 * rows; age positions 0 and 1 add their fixed labels.
	 */
	final void updateRoommateResult() {
		StringBuffer sb = new StringBuffer();
		if (roommateSexAdapter.getSelected() == 0) {
			sb.append("男").append(" ");
		} else if (roommateSexAdapter.getSelected() == 1) {
			sb.append("女").append(" ");
		}
		if (roommateAgeAdapter.getSelected() == 0) {
			sb.append("90后").append(" ");
		} else if (roommateAgeAdapter.getSelected() == 1) {
			sb.append("80后").append(" ");
		}
		if (!roommateIndustryText.getText().toString().trim().equals("不限")) {
			sb.append(roommateIndustryText.getText().toString().trim())
					.append(" ");
		}
		if (!roommateRegionText.getText().toString().trim().equals("不限")) {
			sb.append(roommateRegionText.getText().toString().trim())
					.append(" ");
		}
		if (!roommateRentText.getText().toString().trim().equals("不限")) {
			sb.append(roommateRentText.getText().toString().trim())
					.append(" ");
		}
		if (!TextUtils.isEmpty(sb.toString().trim())) {
			roommateResultText.setText(sb.toString());
		}else{
			roommateResultText.setText("不限");
		}
	}

	/**
	 * Encodes the on-screen house choices into codes. Rent is the matching index in priceValues,
	 * or empty if none matches. Room type is grid position + 1, or "0" for position 5. Sex is "1"
	 * or "2", or "0" when unrestricted.
	 */
	private void applyHouseFilter() {
		String maxRent = "";
		// Example: if the rent text equals priceValues[3], maxRent becomes "3".
		for (int i = 0; i < priceValues.length; i++) {
			if (houseRentText.getText().toString().trim()
					.equals(priceValues[i])) {
				maxRent = String.valueOf(i);
				break;
			}
		}
		String roomType = "0";
		if (houseTypeAdapter.getSelected() != 5) {
			roomType = String.valueOf(houseTypeAdapter.getSelected() + 1);
		}
		String sex = "0";
		if (houseSexAdapter.getSelected() == 0) {
			sex = "1";
		} else if (houseSexAdapter.getSelected() == 1) {
			sex = "2";
		}
		// The applied values are stored in HomeListConfig before toggling, because closing the panel
		// calls restoreHouseFilter, which rebuilds the panel from HomeListConfig.
		HomeListConfig.houseRegion = houseRegion;
		HomeListConfig.houseSubRegion = houseSubRegion;
		HomeListConfig.houseRent = maxRent;
		HomeListConfig.houseRoomType = roomType;
		HomeListConfig.houseSex = sex;
		toggleHouseFilter();
		// filterResultListener is called without a null check, so setOnGetFilterResultListener
		// must be called before the user can confirm.
		filterResultListener.onHouseFilter(houseRegion, houseSubRegion,
				maxRent, roomType, sex);
	}

	/**
	 * Encodes the roommate choices. The age grid is mapped inversely: position 0 gives "2" and
	 * position 1 gives "1", matching the way restoreRoommateFilter counts from the end of the age
	 * list.
	 */
	private void applyRoommateFilter() {
		String sex = "0";
		if (roommateSexAdapter.getSelected() == 0) {
			sex = "1";
		} else if (roommateSexAdapter.getSelected() == 1) {
			sex = "2";
		}

		String age = "0";
		if (roommateAgeAdapter.getSelected() == 0) {
			age = "2";
		} else if (roommateAgeAdapter.getSelected() == 1) {
			age = "1";

		}
		// The industry code is the matching slot in industryValues, so the 不限 slot gives "0"; the
		// code stays empty if the text matches no slot.
		String industry = "";
		for (int i = 0; i < industryValues.length; i++) {
			if (roommateIndustryText.getText().toString().trim()
					.equals(industryValues[i])) {
				industry = String.valueOf(i);
				break;
			}
		}
		String maxRent = "";
		for (int i = 0; i < priceValues.length; i++) {
			if (roommateRentText.getText().toString().trim()
					.equals(priceValues[i])) {
				maxRent = String.valueOf(i);
				break;
			}
		}

		HomeListConfig.roommateSex = sex;
		HomeListConfig.roommateAge = age;
		HomeListConfig.roommateIndustry = industry;

		HomeListConfig.roommateRegion = roommateRegion;
		HomeListConfig.roommateSubRegion = roommateSubRegion;

		HomeListConfig.roommateRent = maxRent;
		// Confirm is pressed while the panel is open, so this toggle closes it, and
		// restoreRoommateFilter redraws the panel from the values stored just above.
		toggleRoommateFilter();
		// Region and sub-region are passed as they are stored in HomeListConfig just above.
		filterResultListener.onRoommateFilter(sex, age, industry,
				roommateRegion, roommateSubRegion, maxRent);

	}

	/**
	 * Preselects the wheel at the current industry text and defaults to slot 0 when nothing
	 * matches; unlike the rent lookups, this comparison does not trim the text.
	 */
	private void showIndustryPicker() {
		int selected = 0;
		for (int i = 0; i < industryValues.length; i++) {
			if (industryValues[i].equals(roommateIndustryText.getText()
					.toString())) {
				selected = i;
				break;
			}
		}
		WheelPickerDialog wpd = new WheelPickerDialog(context, null, null,
				industryValues, new FilterTextListener(this), selected);
		wpd.show();
	}

	/**
	 * Returns the header summary of the inflated mode, or 不限 before setIndex. The summary built by
	 * the update and restore methods may end with a space.
	 */
	public String getFilterValue() {
		if (this.filterIndex == 0) {
			return houseResultText.getText().toString();
		} else if (this.filterIndex == 1) {
			return roommateResultText.getText().toString();
		} else {
			return "不限";
		}
	}

	public TextView getFindHouseFilterResultTv() {
		return houseResultText;
	}

	public TextView getFindRoommateFilterResultTv() {
		return roommateResultText;
	}

	public void resetRoommateFilter() {
		// Reset only changes the on-screen state. HomeListConfig is not touched, so closing the panel
		// without confirming brings back the last applied filter.
		roommateRegion = "不限";
		roommateSubRegion = "";
		// For both roommate grids the last position is the unrestricted entry, so reset selects
		// getCount() - 1.
		roommateSexAdapter.setSelected(roommateSexAdapter.getCount() - 1);
		roommateAgeAdapter.setSelected(roommateAgeAdapter.getCount() - 1);
		roommateIndustryText.setText("不限");
		roommateRegionText.setText("不限");
		roommateRentText.setText("不限");
		roommateResultText.setText("不限");
	}

	public void resetHouseFilter() {
		// Region becomes 不限 rather than empty; showRangePicker passes it to the picker as the
		// province in either case.
		houseRegion = "不限";
		houseSubRegion = "";
		houseResultText.setText("不限");
		houseRegionText.setText("不限");
		houseRentText.setText("不限");
		// Positions 5 and 2 are the fixed unrestricted entries for room type and sex, where the
		// roommate reset uses getCount() - 1 instead.
		houseTypeAdapter.setSelected(5);
		houseSexAdapter.setSelected(2);
	}

	/**
	 * Closing the panel discards any unconfirmed edits by restoring from HomeListConfig. The listener
	 * is told about the close before the views are rebuilt.
	 */
	public void hideCurrent() {
		// Nothing happens while filterIndex is -1. Resetting the arrow rotation to 0 marks the
		// closed state.
		if (this.filterIndex == 0) {
			houseArrowIcon.setRotation(0);
			houseContentLayout.setVisibility(View.GONE);
			if(hiddenTabListener != null)
				hiddenTabListener.onClosed();
			restoreHouseFilter();
		} else if (this.filterIndex == 1) {
			roommateArrowIcon.setRotation(0);
			roommateContentLayout.setVisibility(View.GONE);
			if(hiddenTabListener != null)
				hiddenTabListener.onClosed();
			restoreRoommateFilter();
		}
	}

	/**
	 * Closing notifies the listener and then restores from HomeListConfig. Opening notifies the
	 * listener first, turns the arrow 180 degrees and slides the content in.
	 */
	private void toggleHouseFilter() {
		if (houseContentLayout.getVisibility() == View.VISIBLE) {
			houseArrowIcon.setRotation(0);
			houseContentLayout.setVisibility(View.GONE);
			if(hiddenTabListener != null)
				hiddenTabListener.onClosed();
			restoreHouseFilter();
		} else {
			if(hiddenTabListener != null)
				hiddenTabListener.onOpened();
			houseArrowIcon.setRotation(180);
			// Y runs from -1 to 0 of the content's own height, so the content slides down from
			// above its final place over 500 ms.
			TranslateAnimation alphaAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1,
					Animation.RELATIVE_TO_SELF, 0);
			alphaAnimation.setDuration(500);
			houseContentLayout.startAnimation(alphaAnimation);
			houseContentLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Region and sub-region are joined without a space, and a sub-region of 不限 is dropped; for
	 * example, region A with sub-region B shows as AB in both the region row and the summary.
	 */
	public void restoreHouseFilter() {
		StringBuffer sb = new StringBuffer();
		if (!TextUtils.isEmpty(HomeListConfig.houseRegion) && !HomeListConfig.houseRegion.equals("不限")) {
			StringBuffer value = new StringBuffer();
			value.append( HomeListConfig.houseRegion) ;
			sb.append( HomeListConfig.houseRegion) ;
			if(!HomeListConfig.houseSubRegion.equals("不限")){
				value.append(HomeListConfig.houseSubRegion);
				sb.append(HomeListConfig.houseSubRegion);
			}
			houseRegionText.setText(value);
		}else{
			houseRegionText.setText("不限");
		}
		// Adds a separator after the region part only when a region was added.
		if (!TextUtils.isEmpty(sb.toString()) )sb.append(" ");

		// HomeListConfig.houseRent is used directly as an index into priceValues, so it must be a
		// parseable integer within range. applyHouseFilter stores "" when the rent text matches no
		// price option, and parseInt throws on that value here.
		if(!priceValues[Integer.parseInt(HomeListConfig.houseRent)].equals("不限")){
			sb.append(priceValues[Integer.parseInt(HomeListConfig.houseRent)]).append(" ");
		}
		houseRentText.setText(priceValues[Integer.parseInt(HomeListConfig.houseRent)]);
		// Room type "0" selects the last grid entry; otherwise code n selects position n-1, so "3"
		// selects position 2 and adds 3室.
		if (!HomeListConfig.houseRoomType.equals("0")) {
			houseTypeAdapter.setSelected(Integer.parseInt(HomeListConfig.houseRoomType) - 1);
			sb.append(houseTypeAdapter.getSelected() + 1 + "室").append(" ");
		} else {
			houseTypeAdapter.setSelected(houseTypeAdapter.getCount() - 1);
		}
		// Codes "1" and "2" select grid positions 0 and 1; "0" and any other code select the last,
		// unrestricted entry.
		if (HomeListConfig.houseSex.equals("0")) {
			houseSexAdapter.setSelected(houseSexAdapter.getCount() - 1);
		} else if (HomeListConfig.houseSex.equals("1")) {
			houseSexAdapter.setSelected(0);
			sb.append("男").append(" ");
		} else if (HomeListConfig.houseSex.equals("2")) {
			houseSexAdapter.setSelected(1);
			sb.append("女").append(" ");
		} else {
			houseSexAdapter.setSelected(houseSexAdapter.getCount() - 1);
		}
		if (!TextUtils.isEmpty(sb.toString().trim())) {
			houseResultText.setText(sb.toString());
		}else{
			houseResultText.setText("不限");
		}
	}

	/**
	 * Roommate counterpart of restoreHouseFilter, using the same sex mapping, and it reads only
	 * HomeListConfig.
	 */
	public void restoreRoommateFilter() {
		StringBuffer sb = new StringBuffer();
		if (HomeListConfig.roommateSex.equals("0")) {
			roommateSexAdapter.setSelected(roommateSexAdapter.getCount() - 1);
		} else if (HomeListConfig.roommateSex.equals("1")) {
			roommateSexAdapter.setSelected(0);
			sb.append("男").append(" ");
		} else if (HomeListConfig.roommateSex.equals("2")) {
			roommateSexAdapter.setSelected(1);
			sb.append("女").append(" ");
		} else {
			roommateSexAdapter.setSelected(roommateSexAdapter.getCount() - 1);
		}
		// Age codes count back from the end of the list: "1" selects getCount() - 2 and "2"
		// selects getCount() - 3. With three age entries these are positions 1 and 0, which undoes
		// applyRoommateFilter's mapping. The summary uses the ageValues label at that position.
		if (HomeListConfig.roommateAge.equals("0")) {
			roommateAgeAdapter.setSelected(roommateAgeAdapter.getCount() - 1);
		} else if (HomeListConfig.roommateAge.equals("1")) {
			roommateAgeAdapter
					.setSelected(roommateAgeAdapter.getCount() - 1 - 1);
			sb.append(ageValues[roommateAgeAdapter.getCount() - 1 - 1]).append(
					" ");
		} else if (HomeListConfig.roommateAge.equals("2")) {
			roommateAgeAdapter
					.setSelected(roommateAgeAdapter.getCount() - 1 - 2);
			sb.append(ageValues[roommateAgeAdapter.getCount() - 1 - 2]).append(
					" ");
		} else {
			roommateAgeAdapter.setSelected(roommateAgeAdapter.getCount() - 1);
		}

		// The industry code indexes industryValues directly, because slot 0 there is the 不限 entry.
		if (!HomeListConfig.roommateIndustry.equals("0")) {
			sb.append(industryValues[Integer.parseInt(HomeListConfig.roommateIndustry)]).append(" ");
			roommateIndustryText.setText(industryValues[Integer.parseInt(HomeListConfig.roommateIndustry)]);
		}else{
			roommateIndustryText.setText("不限");
		}

		if (!TextUtils.isEmpty(HomeListConfig.roommateRegion) && !HomeListConfig.roommateRegion.equals("不限")) {
			StringBuffer value = new StringBuffer();
			value.append(HomeListConfig.roommateRegion);
			sb.append(HomeListConfig.roommateRegion);
			if(!HomeListConfig.roommateSubRegion.equals("不限")){
				value.append(HomeListConfig.roommateSubRegion);
				sb.append(HomeListConfig.roommateSubRegion);
			}
			roommateRegionText.setText(value);
		}else{
			roommateRegionText.setText("不限");
		}

		if (!TextUtils.isEmpty(sb.toString())) {
			sb.append(" ");
		}
		// Unlike the house restore, this treats rent code "0" as unrestricted without looking up
		// the label in priceValues[0].
		if(!HomeListConfig.roommateRent.equals("0")){
			sb.append(priceValues[Integer.parseInt(HomeListConfig.roommateRent)]).append(" ");
			roommateRentText.setText(priceValues[Integer.parseInt(HomeListConfig.roommateRent)]);
		}else{
			roommateRentText.setText("不限");
		}
		if (!TextUtils.isEmpty(sb.toString().trim())) {
			roommateResultText.setText(sb.toString());
		}else{
			roommateResultText.setText("不限");
		}
	}

	/**
	 * Uses the same open and close sequence as toggleHouseFilter, on the roommate views.
	 */
	private void toggleRoommateFilter() {
		if (roommateContentLayout.getVisibility() == View.VISIBLE) {
			roommateArrowIcon.setRotation(0);
			roommateContentLayout.setVisibility(View.GONE);
			if(hiddenTabListener != null)
				hiddenTabListener.onClosed();
			restoreRoommateFilter();
		} else {
			if(hiddenTabListener != null)
				hiddenTabListener.onOpened();
			roommateArrowIcon.setRotation(180);
			TranslateAnimation alphaAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1,
					Animation.RELATIVE_TO_SELF, 0);
			alphaAnimation.setDuration(500);
			roommateContentLayout.startAnimation(alphaAnimation);
			roommateContentLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens the region picker seeded with the mode's pending region, passing an empty region as
	 * 不限. The listener receives the mode index so that the result lands in the right fields.
	 */
	private void showRangePicker(final int index) {
		String province = "";
		String city = "";
		if (index == 0) {
			province = TextUtils.isEmpty(houseRegion) ? "不限" : houseRegion;
			city = houseSubRegion;
		} else if (index == 1) {
			province = TextUtils.isEmpty(roommateRegion) ? "不限" : roommateRegion;
			city = roommateSubRegion;
		}
		RangePicker rangePicker = new RangePicker(context,
				new FilterRangeListener(this, index), province, city);
		rangePicker.show();
	}

	/**
	 * Preselects the wheel at the price entry that matches the mode's trimmed rent text, or at 0
	 * when none matches; the index picks which text view is compared.
	 */
	private void showRentPicker(final int index) {
		int position = 0;
		for (int i = 0; i < priceValues.length; i++) {
			if (index == 0) {
				if (priceValues[i].equals(houseRentText.getText().toString()
						.trim())) {
					position = i;
					break;
				}
			} else if (index == 1) {
				if (priceValues[i].equals(roommateRentText.getText().toString()
						.trim())) {
					position = i;
					break;
				}
			}
		}
		WheelPickerDialog wpd = new WheelPickerDialog(context, null, null,
				priceValues, new FilterSingleListener(this, index),
				position);
		wpd.show();
	}

	/**
	 * onOpened fires before the panel becomes visible. onClosed fires after the panel is hidden
	 * and before its views are restored. Both calls are skipped when no listener is set.
	 */
	public interface OnHiddenMainTabListener {
		public void onOpened();
		public void onClosed();
	}
	public void setOnHiddenMainTabListener(OnHiddenMainTabListener listener){
		this.hiddenTabListener = listener;
	}
	private OnHiddenMainTabListener hiddenTabListener;

	/**
	 * Price, type, sex, age and industry arrive as the string codes built in the apply methods,
	 * and the region fields are passed through as picked.
	 */
	public interface OnFilterResultListener {
		public void onHouseFilter(String region,String subRegion,String price, String type,
				String sex);
		public void onRoommateFilter(String sex, String age, String industry,
				String region,String subRegion, String price);
	}
	private OnFilterResultListener filterResultListener;
	public void setOnGetFilterResultListener(OnFilterResultListener listener) {
		this.filterResultListener = listener;
	}
}
