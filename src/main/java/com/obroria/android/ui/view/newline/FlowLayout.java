/*
 * Measuring breaks the visible children into FlowLine rows, stored in lines, and sizes the layout
 * from the widest row and the summed row cross sizes. Layout then walks the same rows and places
 * each child after its predecessor's margins and width. Because onLayout only reads lines, it
 * depends on the measure pass that ran before it. The LayoutParams overrides make every child
 * carry this class's params, which both passes cast to.
 */
package com.obroria.android.ui.view.newline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right and starts a new line (a FlowLine) when the next child does
 * not fit in the remaining width. Each child's margins are its spacing.
 */
public class FlowLayout extends ViewGroup {
    private final LayoutConfiguration config;
    /**
     * Rows from the latest measure, in order, rebuilt from scratch on every onMeasure.
     */
    private final List<FlowLine> lines = new ArrayList<FlowLine>();

    public FlowLayout(Context context) {
        this(context, null, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        config = new LayoutConfiguration(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unspecified width gives rows Integer.MAX_VALUE as their limit, and children are then
        // measured without a width bound as well.
        int maxLength = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        lines.clear();
        FlowLine line = new FlowLine(maxLength, config);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Each child may take at most the row width less its own horizontal margins, e.g. a
            // 300-pixel row with margins of 8 and 8 leaves it 284. The clamp at 0 stops padding
            // wider than the view from producing a negative size.
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(Math.max(maxLength, 0),
                            widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                            lp.leftMargin + lp.rightMargin, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, lp.topMargin + lp.bottomMargin, lp.height));
            // The measured sizes are stored on the params so the width sum below and the line code
            // can read them without measuring again.
            lp.length = child.getMeasuredWidth();
            lp.thickness = child.getMeasuredHeight();
            // A row is closed only when it already holds a view. A child too wide for any row
            // still gets a row of its own, and no row is ever left empty.
            if (!line.getViews().isEmpty() && !line.hasRoomFor(child)) {
                lines.add(line);
                line = new FlowLine(maxLength, config);
            }
            line.addView(child);
        }
        if (!line.getViews().isEmpty()) {
            lines.add(line);
        }
        int contentWidth = 0;
        int contentHeight = 0;
        for (FlowLine l : lines) {
            int end = 0;
            for (View v : l.getViews()) {
                LayoutParams lp = (LayoutParams) v.getLayoutParams();
                // A row's width is its children's widths plus their left and right margins; two
                // 100-pixel children with 8-pixel margins on each side give 232.
                end += lp.getSpacingLength() + lp.getLength();
            }
            contentWidth = Math.max(contentWidth, end);
            contentHeight += l.getCrossSize();
        }
        // resolveSize returns the content size when it fits under AT_MOST and the limit when it
        // does not, the spec's size under EXACTLY, and the content size when unspecified.
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int y = getPaddingTop();
        for (FlowLine line : lines) {
            int x = getPaddingLeft();
            for (View child : line.getViews()) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // The margins offset the child inside the slot that x then advances past, so the
                // next child starts after this one's right margin.
                int left = x + lp.leftMargin;
                int top = y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                x += lp.getSpacingLength() + lp.getLength();
            }
            // Each row starts below the previous one by that row's cross size, the same amount
            // measure added to the height.
            y += line.getCrossSize();
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Copying from MarginLayoutParams keeps the margins, which serve as spacing; plain params
        // start with zero margins.
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    /** A child's size along the line (length) and across it (thickness), and its margins. */
    public static class LayoutParams extends MarginLayoutParams {
        /**
         * Measured width and height from the latest onMeasure; both are 0 before the first
         * measure.
         */
        int length;
        int thickness;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public int getLength() {
            return length;
        }

        public int getThickness() {
            return thickness;
        }

        public int getSpacingLength() {
            return leftMargin + rightMargin;
        }

        public int getSpacingThickness() {
            return topMargin + bottomMargin;
        }
    }
}
