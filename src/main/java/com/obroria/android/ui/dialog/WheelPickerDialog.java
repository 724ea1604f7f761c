/*
 * Bottom-anchored picker dialog with one wheel or three, depending on which constructor is used.
 * Each constructor stores the title, labels, value arrays and listener, then builds the dialog.
 * The build inflates the matching layout, stretches the window to the display width, fills each
 * wheel through setupWheel, applies the starting indices and attaches a confirm listener. show
 * displays the dialog. The object is registered as each wheel's scroll listener, but its scroll
 * callbacks are empty.
 */
package com.obroria.android.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.ui.adapter.ArrayWheelAdapter;
import com.obroria.android.ui.view.wheelview.OnWheelChangedListener;
import com.obroria.android.ui.view.wheelview.WheelView;

public class WheelPickerDialog implements OnWheelChangedListener {

	private TextView titleView;
	private TextView confirmView;
	private String firstLabel;
	private String secondLabel;
	private String thirdLabel;
	private String title;
	private Context context;
	/**
	 * Starting index for the single wheel; a negative value keeps the first item.
	 */
	private int selectedIndex;
	/**
	 * These package-visible fields are read by the confirm listeners to turn wheel positions into
	 * values.
	 */
	Dialog dialog;
	WheelView firstWheel;
	WheelView secondWheel;
	WheelView thirdWheel;
	String[] firstValues;
	String[] secondValues;
	String[] thirdValues;
	/**
	 * Only the listener matching the constructor used is set; the other stays null.
	 */
	OnSingleSelectListener singleListener;
	OnTripleSelectListener tripleListener;

	public WheelPickerDialog(final Context context, String title,
			String firstLabel, String firstValues[],
			OnSingleSelectListener listener, int selectedIndex) {
		this.context = context;
		this.title = title;
		this.firstLabel = firstLabel;
		this.firstValues = firstValues;
		singleListener = listener;
		this.selectedIndex = selectedIndex;
		initSingleWheel();
	}

	public WheelPickerDialog(Context context, String title, String firstLabel,
			String secondLabel, String thirdLabel, String firstValues[], String secondValues[],
			String thirdValue[], OnTripleSelectListener listener, int firstIndex, int secondIndex, int thirdIndex) {
		this.context = context;
		this.title = title;
		this.firstLabel = firstLabel;
		this.secondLabel = secondLabel;
		this.thirdLabel = thirdLabel;
		this.firstValues = firstValues;
		this.secondValues = secondValues;
		this.thirdValues = thirdValue;
		tripleListener = listener;
		initTripleWheel(firstIndex, secondIndex, thirdIndex);
	}

	private void initSingleWheel() {
		if (dialog == null) {
			dialog = new Dialog(context, R.style.Dialog_Custom);
			final View view = LayoutInflater.from(context).inflate(R.layout.dialog_one_wheelview, null);
			dialog.setContentView(view);
			confirmView = (TextView) view.findViewById(R.id.sureTv);
			firstWheel = (WheelView) view.findViewById(R.id.firstWv);
			titleView = (TextView) view.findViewById(R.id.titleTv);
			// The cast requires context to be an Activity; any other Context throws
			// ClassCastException here.
			final WindowManager m = ((Activity) context).getWindowManager();
			final Window dialogWindow = dialog.getWindow();
			final Display d = m.getDefaultDisplay();
			// Full display width in pixels, written back through setAttributes so the window
			// applies it.
			dialogWindow.getAttributes().width = d.getWidth();
			dialogWindow.setAttributes(dialogWindow.getAttributes());
			// With the animation style, this docks the dialog at the bottom edge and slides it in
			// from there.
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setWindowAnimations(R.style.dialog_bottom_to_up_style);
		}
		titleView.setText(title);
		setupWheel(firstWheel, firstValues, firstLabel);
		// setupWheel has already moved the wheel to item 0, so only a non-negative index needs
		// applying.
		if (selectedIndex >= 0) {
			firstWheel.setCurrentItem(selectedIndex);
		}
		// The listener reads the wheels when clicked, so it reports the positions at that moment,
		// not at setup.
		confirmView.setOnClickListener(new SingleWheelConfirmListener(this));
	}

	private void initTripleWheel(int firstIndex, int secondIndex, int thirdIndex) {
		if (dialog == null) {
			dialog = new Dialog(context, R.style.Dialog_Custom);
			final View view = LayoutInflater.from(context).inflate(R.layout.dialog_three_wheelview, null);
			dialog.setContentView(view);
			confirmView = (TextView) view.findViewById(R.id.sureTv);
			firstWheel = (WheelView) view.findViewById(R.id.firstWv);
			secondWheel = (WheelView) view.findViewById(R.id.secondWv);
			thirdWheel = (WheelView) view.findViewById(R.id.thridWv);
			titleView = (TextView) view.findViewById(R.id.titleTv);
			final WindowManager m = ((Activity) context).getWindowManager();
			final Window dialogWindow = dialog.getWindow();
			final Display d = m.getDefaultDisplay();
			dialogWindow.getAttributes().width = d.getWidth();
			dialogWindow.setAttributes(dialogWindow.getAttributes());
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setWindowAnimations(R.style.dialog_bottom_to_up_style);
		}
		titleView.setText(title);
		setupWheel(firstWheel, firstValues, firstLabel);
		setupWheel(secondWheel, secondValues, secondLabel);
		setupWheel(thirdWheel, thirdValues, thirdLabel);
		// Applied unconditionally after setupWheel's reset to 0, so each given index replaces that
		// default.
		firstWheel.setCurrentItem(firstIndex);
		secondWheel.setCurrentItem(secondIndex);
		thirdWheel.setCurrentItem(thirdIndex);
		confirmView.setOnClickListener(new TripleWheelConfirmListener(this));
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
	}

	@Override
	public void onChanged(WheelView wheel) {
	}

	/**
	 * A null or empty array leaves the wheel with no adapter, listener or label. Otherwise the
	 * wheel gets an adapter over the values, this object as scroll listener, position 0, and the
	 * label when it is non-empty.
	 */
	private void setupWheel(WheelView wheel, String values[],
			String definedLabel) {
		if (values == null || values.length <= 0) {
			return;
		} else {
			wheel.setAdapter(new ArrayWheelAdapter<String>(values));
			wheel.addScrollListener(this);
			wheel.setCurrentItem(0);
			if (!TextUtils.isEmpty(definedLabel)) {
				wheel.setlable(definedLabel);
			}
			return;
		}
	}

	/**
	 * Does nothing while the dialog is already showing.
	 */
	public void show() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Receives the three selected strings in wheel order.
	 */
	public static interface OnTripleSelectListener {
		public abstract void onSelected(String first, String second, String thrid);
	}

	/**
	 * Receives the value selected on the single wheel.
	 */
	public static interface OnSingleSelectListener {
		public abstract void onSelected(String text);
	}

}
