/*
 * LinearLayout whose width is capped by the maxWidth attribute. onMeasure measures the children
 * with the parent's spec first. When maxWidth is positive it takes the widest child for vertical
 * layouts or the sum of child widths for horizontal ones, adds padding, caps the result at
 * maxWidth and hands it as an EXACTLY spec to the regular LinearLayout measure. Otherwise the
 * original width spec passes through unchanged.
 */
package com.android.gmacs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.gmacs.R;

public class MaxWidthLinearLayout extends LinearLayout {

    private int maxWidth = 0;

    public MaxWidthLinearLayout(Context context) {
        super(context);
        applyAttributes(null, 0);

    }

    public MaxWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, 0);
    }

    public MaxWidthLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs, defStyle);
    }

    private void applyAttributes(AttributeSet attrs, int defStyle) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MaxWidthLinearLayout, defStyle, 0);
        // -1 when the attribute is absent, which like 0 leaves the cap off.
        maxWidth = typedArray.getDimensionPixelSize(R.styleable.MaxWidthLinearLayout_maxWidth, -1);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Starting from the incoming size and mode rebuilds the original spec when no cap applies.
        int widthSpec = widthMode;

        // Child measured widths are needed for the sums below; they do not include child margins.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        if (maxWidth > 0) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                widthSize = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    int childWidth = getChildAt(i).getMeasuredWidth();
                    if (childWidth > widthSize) {
                        widthSize = childWidth;
                    }
                }
                widthSize += getPaddingLeft() + getPaddingRight();
                // A widest child of 250 with 16 px padding on each side gives 282, capped to 240
                // when maxWidth is 240.
                if (widthSize > maxWidth) {
                    widthSize = maxWidth;
                }
                // EXACTLY makes LinearLayout take this width even when the parent offers more, and
                // measure its children against it.
                widthSpec = MeasureSpec.EXACTLY;
            } else if (getOrientation() == LinearLayout.HORIZONTAL) {
                widthSize = getPaddingLeft() + getPaddingRight();
                for (int i = 0; i < getChildCount(); i++) {
                    widthSize += getChildAt(i).getMeasuredWidth();

                }
                // The row total, padding included, is capped as a whole, not per child.
                if (widthSize > maxWidth) {
                    widthSize = maxWidth;
                }
                widthSpec = MeasureSpec.EXACTLY;
            }

        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, widthSpec), heightMeasureSpec);
    }


}
