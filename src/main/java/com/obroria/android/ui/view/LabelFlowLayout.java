/*
 * Builds a wrapping group of LabelView chips from a list of strings and tracks which chip texts
 * are selected. The constructor reads the look of the chips from styled attributes, and
 * createLabelViews applies it to each new chip. Each chip is bound back to this layout, so its
 * setSelected calls updateSelection, which keeps selectedLabels in step and notifies the
 * OnLabelSelectedListener. In single-select mode it also deselects the other chips. The labels
 * list gathers every string passed to createLabelViews, and resetLabels clears it and the children
 * before rebuilding.
 */
package com.obroria.android.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.obroria.R;
import com.obroria.android.ui.view.newline.FlowLayout;

import java.util.ArrayList;

/**
 * 标签布局<br>
 *
 */
public class LabelFlowLayout extends FlowLayout {

    /**
     * 是否可用
     */
    private boolean enabled;
    /**
     * 所有标签
     */
    private ArrayList<String> labels;
    /**
     * 已选标签
     */
    private ArrayList<String> selectedLabels;
    /**
     * 是否是单选
     */
    private boolean singleSelective; // 默认是多选

    /**
     * 标签背景
     */
    private Drawable labelBackground;
    /**
     * 标签字体颜色列表
     */
    private ColorStateList textColor;
    /**
     * item宽
     */
    private int itemWidth;
    /**
     * item高
     */
    private int itemHeight;
    /**
     * 字体尺寸
     */
    private int textSize;
    /**
     * padding
     */
    private int padding;
    /**
     * 左padding
     */
    private int paddingLeft;
    /**
     * 上padding
     */
    private int paddingTop;
    /**
     * 右padding
     */
    private int paddingRight;
    /**
     * 底padding
     */
    private int paddingBottom;

    public LabelFlowLayout(Context context) {
        this(context, null, 0);
    }

    public LabelFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read by their position in the LabelFlowLayout styleable. When an
        // attribute is absent, enabled defaults to true, single-select defaults to false, and each
        // size and padding defaults to -1.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelFlowLayout);
        this.enabled = a.getBoolean(3, true);
        this.singleSelective = a.getBoolean(2, false);
        this.labelBackground = a.getDrawable(0);
        this.textColor = a.getColorStateList(1);
        // Falls back to a built-in colour selector when no text colour is given, so every chip
        // still gets a colour list.
        if (this.textColor == null) {
            this.textColor = getResources().getColorStateList(R.color.selector_text_label_filter);
        }
        // -1 marks a size as unset, and createLabelViews then leaves the chip's own width or
        // height alone.
        itemWidth = a.getDimensionPixelOffset(4, -1);
        itemHeight = a.getDimensionPixelOffset(5, -1);
        // The value is kept in pixels; the default 14sp is converted to pixels as well.
        textSize = a.getDimensionPixelSize(6, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        // The overall padding fills in only those sides that are still -1, and that happens in
        // createLabelViews.
        padding = a.getDimensionPixelSize(7, -1);
        paddingLeft = a.getDimensionPixelSize(8, -1);
        paddingTop = a.getDimensionPixelSize(9, -1);
        paddingRight = a.getDimensionPixelSize(10, -1);
        paddingBottom = a.getDimensionPixelSize(11, -1);
        // recycle must come after the last read, because the TypedArray can't be used once it is
        // returned.
        a.recycle();
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The flag is pushed to each existing child, while chips made later only get it as their
        // clickable state in createLabelViews.
        this.enabled = enabled;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    /**
     * 只接受LabelView作为子View
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // ViewGroup's other addView overloads end up in this one, so every way of adding a child
        // passes the LabelView check.
        if (!(child instanceof LabelView)) {
            throw new IllegalArgumentException("The child of LabelFlowLayout must be LabelView");
        }
        ((LabelView) child).setIsSingleSelective(singleSelective);
        super.addView(child, index, params);
    }

    /**
     * 是否是单选
     */
    public void setSingleSelective(boolean singleSelective) {
        // Only updateSelection and chips added afterwards see the new mode, because existing
        // children keep the flag they were given.
        this.singleSelective = singleSelective;
    }

    public ArrayList<String> getLabels() {
        // Returns the live list, which is null until labels are first created.
        return labels;
    }

    public void setLabels(String[] labels) {
        ArrayList<String> list = new ArrayList<String>();
        for (String label : labels) {
            list.add(label);
        }
        setLabels(list);
    }

    public void setLabels(ArrayList<String> labels) {
        // Replaces all chips and drops any current selection.
        resetLabels(labels, false);
    }

    /**
     * With keepSelected, the selected texts are rebuilt first as pre-selected chips, and the new
     * labels are appended after them. For example, selected [A] and labels [B, C] give the chips A
     * (selected), B, C, and the labels list becomes [A, B, C].
     */
    public void resetLabels(ArrayList<String> labels, boolean keepSelected) {
        if (this.labels == null) {
            this.labels = new ArrayList<String>();
        } else {
            this.labels.clear();
        }
        // removeAllViews does not clear selectedLabels, so without keepSelected it is cleared here.
        removeAllViews();
        // These chips are selected before they are bound to this layout, so no updateSelection
        // runs: selectedLabels keeps its contents and the listener is not called.
        if (keepSelected && this.selectedLabels != null) {
            createLabelViews(this.selectedLabels, true);
        } else if (this.selectedLabels != null) {
            this.selectedLabels.clear();
        }
        addLabels(labels);
    }

    public void addLabels(ArrayList<String> labels) {
        // Appends chips without touching the existing ones or the selection.
        createLabelViews(labels, false);
    }

    public void createLabelViews(ArrayList<String> labels, boolean isSelected) {
        if (this.labels == null) {
            this.labels = new ArrayList<String>();
        }
        // Every string is recorded in labels before its chip is built, so labels mirrors the order
        // in which chips were added.
        this.labels.addAll(labels);
        for (String label : labels) {
            final LabelView labelview = new LabelView(getContext());
            labelview.setClickable(this.enabled);
            labelview.setIsSingleSelective(this.singleSelective);
            // textSize is already in pixels, so the PX unit stops it from being scaled a second
            // time.
            labelview.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
            // labelback,padding,textcolor
            if (itemWidth != -1) {
                labelview.setWidth(itemWidth);
            }
            if (itemHeight != -1) {
                labelview.setHeight(itemHeight);
            }
            // Unset sides take the overall padding and are written back to the fields, so the
            // first chip fixes them for all later ones. For example, padding 10 with paddingLeft 4
            // gives (4, 10, 10, 10). With no overall padding set, the chip keeps the padding
            // LabelView chose.
            if (this.padding != -1) {
                if (this.paddingLeft == -1) {
                    this.paddingLeft = this.padding;
                }
                if (this.paddingTop == -1) {
                    this.paddingTop = this.padding;
                }
                if (this.paddingRight == -1) {
                    this.paddingRight = this.padding;
                }
                if (this.paddingBottom == -1) {
                    this.paddingBottom = this.padding;
                }
                labelview.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
            }
            if (labelBackground != null) {
                // newDrawable gives each chip its own Drawable instance, so chips don't share one
                // drawable's state. With no ConstantState, the chip keeps its default background.
                Drawable.ConstantState state = labelBackground.getConstantState();
                if (state != null) {
                    labelview.setBackgroundDrawable(state.newDrawable());
                }
            }
            labelview.setTextColor(textColor);
            if (isSelected) {
                labelview.setSelected(true);
            }
            // Binding comes after the pre-selection above, so that selection isn't reported. From
            // here on, each setSelected on the chip goes to updateSelection.
            labelview.setBindLabelFlowLayout(this);
            labelview.setText(label);
            addView(labelview);
        }
    }

    public void setLabelBackground(Drawable labelBackground) {
        // The same Drawable instance is set on every current child, and the labelBackground field
        // used for later chips stays unchanged.
        for (int i = 0; i < getChildCount(); i++) {
            LabelView labelview = (LabelView) getChildAt(i);
            labelview.setBackgroundDrawable(labelBackground);
        }

    }

    public void setSelectedLabel(String label) {
        // Matches children by exact text, and every match is selected. Each setSelected reports
        // back through updateSelection, and a text that matches no child does nothing.
        for (int i = 0; i < getChildCount(); i++) {
            LabelView labelview = (LabelView) getChildAt(i);
            if (labelview.getText().toString().equals(label)) {
                labelview.setSelected(true);
            }
        }
    }

    public void setSelectedLabels(ArrayList<String> labelList) {
        // In single-select mode the labels are applied in list order, so the last match wins: [A,
        // B] leaves only B selected.
        for (int i = 0; i < labelList.size(); i++) {
            setSelectedLabel(labelList.get(i));
        }
    }

    public void setLabelIcon(String label, Drawable drawable) {
        for (int i = 0; i < getChildCount(); i++) {
            LabelView labelview = (LabelView) getChildAt(i);
            if (labelview.getText().toString().equals(label)) {
                labelview.setIcon(drawable);
            }
        }
        // A new left icon changes the chip's content width, so a new layout pass is requested.
        requestLayout();
    }

    public ArrayList<String> getSelectedLabels() {
        // Created on first use and returned live, so changes made by the caller change the tracked
        // selection.
        if (this.selectedLabels == null) {
            this.selectedLabels = new ArrayList<String>();
        }
        return selectedLabels;
    }

    /**
     * Receives every selection change from the bound chips. In single mode, deselecting doesn't
     * remove the text; only selecting resets the list to that one text. In multi mode the text is
     * added only if absent and removed only if present, so the list holds no duplicates.
     */
    public void updateSelection(LabelView selectLabelView, String labelText,
                                boolean labelViewIsSelected) {
        if (this.selectedLabels == null) {
            this.selectedLabels = new ArrayList<String>();
        }
        // 单选的时候先把原来的设置为false
        if (this.singleSelective) {
            if (labelViewIsSelected) {
                this.selectedLabels.clear();
                this.selectedLabels.add(labelText);
                for (int i = 0; i < getChildCount(); i++) {
                    View v = getChildAt(i);
                    if (selectLabelView != v) {
                        // Each deselected chip calls back into this method with false. In single
                        // mode that only notifies the listener again, so one pick can fire the
                        // listener once for each other child and once more for itself.
                        v.setSelected(false);
                    }
                }
            }
        } else {//多选的时候直接删除或增加这个设置项
            if (labelViewIsSelected && !this.selectedLabels.contains(labelText)) {
                this.selectedLabels.add(labelText);
            }
            if (!labelViewIsSelected && this.selectedLabels.contains(labelText)) {
                this.selectedLabels.remove(labelText);
            }
        }
        if (this.labelSelectedListener != null) {
            // The listener gets the live selectedLabels list itself.
            this.labelSelectedListener.onLabelSelected(this.selectedLabels);
        }
    }


    /************************** 选中 监听器事件 *******************************/
    private OnLabelSelectedListener labelSelectedListener;

    public OnLabelSelectedListener getOnLabelSelectedListener() {
        return this.labelSelectedListener;
    }

    public void setOnLabelSelectedListener(OnLabelSelectedListener listener) {
        this.labelSelectedListener = listener;
    }


    /**
     * 选择变化回调接口
     */
    public interface OnLabelSelectedListener {
        void onLabelSelected(ArrayList<String> selectedLabels);
    }

}
