/*
 * Title bar built in code: a back label on the left, a title centred on the whole bar, and on the
 * right a row of sub-right icon, right icon and right text. All text is white with 12 dp side
 * padding. Both icons start hidden and show only once given a nonzero drawable id. Callers set
 * text and listeners through the setters; rightView and rightImage are also public for direct use.
 */
package com.android.gmacs.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.R;

/**
 * Title bar of the chat screens: a back button on the left, the title in the middle and a text
 * button on the right.
 */
public class TitleBar extends RelativeLayout {
    private TextView backView;
    private TextView titleView;
    public TextView rightView;
    /** The right icon; the album's photo browser uses it as its check box. */
    public ImageView rightImage;
    private ImageView subRightImage;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 12 dp converted to pixels for the screen density, e.g. 24 px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        backView = newText(context, "返回", padding);
        // Title and right text start empty until setTitle and setRightText are called.
        titleView = newText(context, null, padding);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        rightView = newText(context, null, padding);

        LayoutParams back = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        back.addRule(ALIGN_PARENT_LEFT);
        addView(backView, back);
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Centred on the whole bar rather than between the back label and the right group.
        title.addRule(CENTER_IN_PARENT);
        addView(titleView, title);
        // The id lets other code find the right text button as R.id.right_text_btn.
        rightView.setId(R.id.right_text_btn);
        rightImage = new ImageView(context);
        rightImage.setPadding(padding, padding, padding, padding);
        rightImage.setVisibility(GONE);
        subRightImage = new ImageView(context);
        subRightImage.setPadding(padding, padding, padding, padding);
        subRightImage.setVisibility(GONE);
        LinearLayout rightGroup = new LinearLayout(context);
        // Children are added left to right, so the sub-right icon comes first and the text sits at
        // the bar's right edge.
        rightGroup.addView(subRightImage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        rightGroup.addView(rightImage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        rightGroup.addView(rightView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(rightGroup, right);
    }

    private TextView newText(Context context, String text, int padding) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // Only side padding; the height comes from the MATCH_PARENT layout params.
        view.setPadding(padding, 0, padding, 0);
        view.setTextColor(Color.WHITE);
        view.setText(text);
        return view;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * A null listener hides the back button.
     */
    public void setBackListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
        // The listener is set even when null, which clears any earlier one along with hiding the
        // label.
        backView.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public void setRightText(String text) {
        rightView.setText(text);
    }

    public void setRightTextListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    /**
     * Shows the drawable as the right icon; 0 hides the icon.
     */
    public void setRightImageView(int resId) {
        setImage(rightImage, resId);
    }

    /**
     * Shows the drawable as the icon left of the right one; 0 hides it.
     */
    public void setSubRightImageView(int resId) {
        setImage(subRightImage, resId);
    }

    private void setImage(ImageView view, int resId) {
        // The resource is set before the visibility check, and passing 0 hides the view.
        view.setImageResource(resId);
        view.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    public void setRightImageVeiwListener(OnClickListener listener) {
        // Does not change visibility, so the icon must first be shown with setRightImageView
        // before a tap can reach it.
        rightImage.setOnClickListener(listener);
    }

    public void setSubRightImageVeiwListener(OnClickListener listener) {
        subRightImage.setOnClickListener(listener);
    }
}
