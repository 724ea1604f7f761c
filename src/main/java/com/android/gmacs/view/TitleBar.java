package com.android.gmacs.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar of the chat screens: a back button on the left, the title in the middle and a text
 * button on the right.
 */
public class TitleBar extends RelativeLayout {
    private TextView backView;
    private TextView titleView;
    public TextView rightView;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        backView = newText(context, "返回", padding);
        titleView = newText(context, null, padding);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        rightView = newText(context, null, padding);

        LayoutParams back = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        back.addRule(ALIGN_PARENT_LEFT);
        addView(backView, back);
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        title.addRule(CENTER_IN_PARENT);
        addView(titleView, title);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(rightView, right);
    }

    private TextView newText(Context context, String text, int padding) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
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
        backView.setVisibility(listener == null ? GONE : VISIBLE);
    }
}
