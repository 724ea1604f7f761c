/*
 * A TextView chip that fills in a centred layout, padding, icon spacing and a selector background
 * whenever those are not already set, and handles clicks with a LabelClickListener. Each selection
 * change is forwarded to the LabelFlowLayout it is bound to. When a left icon is present, onDraw
 * shifts the text and icon so they appear centred together.
 */
package com.obroria.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.ui.util.DensityUtil;

/**
 * 标签View<br>
 *
 */
public class LabelView extends TextView {

    private LabelFlowLayout bindLabelFlowLayout;
    boolean singleSelective;

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyDefaultStyle(context);
        initClickListener();
    }

    protected void applyDefaultStyle(Context context) {
        setGravity(Gravity.CENTER);
        // Both tests hold together only when the left padding is 0 and top + right + bottom is 0,
        // as for a view with no padding. Only then are the default paddings of 8 and 4 applied.
        if (getPaddingLeft() + getPaddingTop() + getPaddingRight()
                + getPaddingBottom() == 0
                && getPaddingLeft() - getPaddingTop() - getPaddingRight()
                - getPaddingBottom() == 0) {
            setPadding(DensityUtil.dpToPx(context, 8.0F), DensityUtil.dpToPx(context, 4.0F), DensityUtil.dpToPx(context, 8.0F),
                    DensityUtil.dpToPx(context, 4.0F));
        }
        if (getCompoundDrawablePadding() == 0) {
            setCompoundDrawablePadding(DensityUtil.dpToPx(context, 4.0F));
        }
        if (this.getBackground() == null) {
            setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.selector_bg_label_blue));
        }
    }

    protected void initClickListener() {
        setOnClickListener(new LabelClickListener(this));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The view's own state is set before the layout is told. An unbound chip, for example one
        // pre-selected before binding, changes only itself.
        if (bindLabelFlowLayout != null) {
            this.bindLabelFlowLayout.updateSelection(this, getText()
                    .toString(), selected);
        }
    }

    public LabelFlowLayout getBindLabelFlowLayout() {
        return bindLabelFlowLayout;
    }

    public void setBindLabelFlowLayout(LabelFlowLayout bindLabelFlowLayout) {
        this.bindLabelFlowLayout = bindLabelFlowLayout;
    }

    public void setIcon(Drawable drawable) {
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] ds = getCompoundDrawables();
        // Only the left compound drawable is checked, and setIcon puts the icon in that slot.
        Drawable d = ds[0];// 只会取到左边
        if (d != null) {
            // 测量出字数的宽度,如果默认中间显示,有图片的话,在那个宽度上中间,左边要多出空间显示图片,所以就别扭了
            this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            float w = getPaint().measureText(getText().toString());
            int compoundDrawablePadding = getCompoundDrawablePadding();
            float tw = w + d.getIntrinsicWidth() + compoundDrawablePadding
                    + this.getPaddingLeft() + this.getPaddingRight();
            // The text, icon and paddings are measured together and the canvas is moved by half
            // the spare width. For example, width 200, text 60, icon 20, gap 8 and paddings 16 +
            // 16 give tw = 120 and dx = 40.
            float dx = (this.getWidth() - tw) / 2;
            canvas.translate(dx, 0);
        }
        super.onDraw(canvas);
    }

    public void setIsSingleSelective(boolean singleSelective) {
        // The flag is stored here, and in the code shown the single-select rule itself runs in
        // LabelFlowLayout.updateSelection.
        this.singleSelective = singleSelective;

    }

}
