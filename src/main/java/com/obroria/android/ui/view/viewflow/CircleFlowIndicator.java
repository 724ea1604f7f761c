/*
 * Draws a row of page dots for either a ViewFlow or a LoopViewPager. The current page's dot is
 * drawn last with a separate stroke paint, and the other dots use the fill paint. Only one source
 * can be attached: setting the other kind afterwards throws. The page count is read from the
 * attached source on every draw and measure, and three dots are used when nothing is attached.
 * onPositionChanged moves the highlighted dot, then triggers a redraw and a relayout.
 */
package com.obroria.android.ui.view.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obroria.R;
import com.obroria.android.ui.view.LoopViewPager;

public class CircleFlowIndicator extends View implements FlowIndicator {

    private ViewFlow viewFlow;
    private LoopViewPager loopViewPager;

    /**
     * Dot radius in pixels. Dot centres are 3 radii apart, so a radius of 4 puts the centres at 4,
     * 16 and 28 px past the left padding.
     */
    private int radius = 4;
    /**
     * Subtracted from the radius to give the stroke width when a paint uses the STROKE style; for
     * example, radius 4 and inset 1 give a width of 3.
     */
    private int strokeInset = 0;

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Index of the highlighted dot, taken directly from onPositionChanged.
     */
    private int currentIndex = 0;
    private int itemCount = 0;

    private int strokeColor;
    private int fillColor;
    private boolean strokeFilled;
    private boolean fillFilled;

    public CircleFlowIndicator(Context context) {
        super(context);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by their index in the styleable array. The order of attributes in
        // the CircleFlowIndicator styleable declaration therefore decides which value each line
        // receives.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
        strokeColor = a.getColor(2, 0xFFFFFFFF);
        fillColor = a.getColor(3, 0x00000000);
        strokeFilled = a.getBoolean(0, true);
        fillFilled = a.getBoolean(1, true);
        radius = a.getInt(5, 4);
        strokeInset = a.getInt(4, 0);

        // Paint setup needs the radius and inset, so it runs after every attribute is read. The
        // one-argument constructor never calls it, so both paints keep Paint's defaults.
        applyPaints();
    }

    private void applyPaints() {
        fillPaint.setColor(fillColor);
        if (fillFilled) {
            fillPaint.setStyle(Paint.Style.FILL);
        } else {
            fillPaint.setStyle(Paint.Style.STROKE);
            fillPaint.setStrokeWidth(radius - strokeInset);
        }

        strokePaint.setColor(strokeColor);
        if (strokeFilled) {
            strokePaint.setStyle(Paint.Style.FILL);
        } else {
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(radius - strokeInset);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // The count is read again on each draw, because the source's size can change without this
        // view being told.
        itemCount = getPageCount();
        for (int i = 0; i < itemCount; i++) {
            // The current page is skipped here and drawn afterwards with the stroke paint, so its
            // dot is not drawn twice.
            if (i == currentIndex) {
                continue;
            }
            canvas.drawCircle(getPaddingLeft() + radius + (radius * 2 + radius) * i, getPaddingTop() + radius, radius, fillPaint);
        }

        canvas.drawCircle(getPaddingLeft() + radius + (radius * 2 + radius) * currentIndex, getPaddingTop() + radius, radius, strokePaint);
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        if (loopViewPager != null) {
            throw new IllegalStateException("已经设置了viewPager，不能再设置viewFlow");
        }
        viewFlow = view;
        invalidate();
    }

    public void setLoopViewPager(LoopViewPager viewPager) {
        if (viewFlow != null) {
            throw new IllegalStateException("已经设置了viewFlow，不能再设置viewPager");
        }
        loopViewPager = viewPager;
        invalidate();
    }

    @Override
    public void onPositionChanged(int position, int positionOffset, int positionOffsetPixels, int ofs2) {
        // Only the position is used, and the three offset arguments are ignored. requestLayout
        // follows invalidate so that a changed page count is measured again.
        currentIndex = position;
        invalidate();
        requestLayout();
    }

    private int getPageCount() {
        if (viewFlow != null) {
            return viewFlow.getSize();
        } else if (loopViewPager != null) {
            // Uses the adapter's real count, not the looped count, so there is one dot per
            // distinct page.
            return loopViewPager.getAdapter().getRealCount();
        }
        // With no source attached, the view is measured and drawn with three dots.
        return 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Width is the padding, plus one diameter per dot, plus one radius of gap between
            // neighbours, plus 1 px. For example, 3 dots of radius 4 with no padding give 24 + 8 +
            // 1 = 33.
            itemCount = getPageCount();
            // Calculate the width according the views count
            result = getPaddingLeft() + getPaddingRight() + ((2 * radius) * itemCount) + ((itemCount - 1) * radius) + 1;
            // Respect AT_MOST value if that was what is called for by
            // measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Height is one diameter plus the vertical padding plus 1 px; for example, radius 4
            // with no padding gives 9.
            result = (radius * 2) + getPaddingTop() + getPaddingBottom() + 1;
            // Respect AT_MOST value if that was what is called for by
            // measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Sets the colour on the paint and redraws; the style and stroke width chosen in the
     * constructor stay as they are.
     */
    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

}
