/*
 * Title bar made of left, title and right text views, inflated from a layout and configured from
 * XML attributes. Clicks on the three text views are reported to a single OnPartClickListener as a
 * part number. setBackgroundAlpha fades the background and all three text colors together. Icons
 * are copied before their bounds are set and are shown as compound drawables beside the button
 * text.
 */
package com.obroria.android.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.ui.util.DensityUtil;
import com.obroria.core.util.Logger;

/**
 * 自定义标题栏
 */
public class TitleBar extends RelativeLayout implements View.OnClickListener {

    private TextView titleView;
    private TextView leftView;
    public TextView rightView;

    private String title;
    private String leftText;
    private String rightText;
    private Drawable leftImg;
    private Drawable rightImg;
    private Drawable rightLeftImg;
    private float backgroundAlpha;
    private OnPartClickListener partClickListener;
    /**
     * True by default, so the alpha read in the constructor is applied. Once it is false,
     * setBackgroundAlpha neither applies a value nor records it.
     */
    private boolean canChangeAlpha = true;

    public TitleBar(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // The views must exist before the attribute values below are applied to them.
        LayoutInflater.from(context).inflate(R.layout.titlebar_common, this);
        titleView = (TextView) findViewById(R.id.titleTv);
        leftView = (TextView) findViewById(R.id.leftTv);
        rightView = (TextView) findViewById(R.id.rightTv);

        titleView.setOnClickListener(this);
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        // The bar itself is also a click target, but clicks on it reach only the default branch,
        // which just logs.
        this.setOnClickListener(this);

        // Attribute values are read by index: 0 to 2 are the texts, 3 to 5 the icons, 6 to 8 the
        // text colors, and 9 the alpha, which defaults to fully opaque.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBar, defStyle, 0);

        setTitle(a.getString(0));
        setLeftText(a.getString(1));
        setRightText(a.getString(2));
        // When no value is given, the title text defaults to opaque white and the side texts to
        // the textTitleBtn color.
        titleView.setTextColor(a.getColor(6, 0xFFFFFFFF));
        leftView.setTextColor(a.getColor(7, getResources().getColor(R.color.textTitleBtn)));
        rightView.setTextColor(a.getColor(8, getResources().getColor(R.color.textTitleBtn)));
        if (a.hasValue(3)) {
            setLeftImg(a.getDrawable(3));
        }
        if (a.hasValue(4)) {
            setRightImg(a.getDrawable(4));
        }
        if(a.hasValue(5))
        {
            // setRightLeftImg replaces all compound drawables of the right view. So when both
            // attributes 4 and 5 are set, only the icon from 5 remains, placed before the right
            // text.
            setRightLeftImg(a.getDrawable(5));
        }
        // Alpha is applied last so that it acts on the text colors set above. Setting a text color
        // afterwards replaces the faded color.
        setBackgroundAlpha(a.getFloat(9, 1));
        a.recycle();
    }

    /**
     * 设置titleBar上的点击事件回调
     *
     * @param listener
     */
    public void setOnPartClickListener(OnPartClickListener listener) {
        this.partClickListener = listener;
    }

    public TextView getLeftTv() {
        return leftView;
    }

    public TextView getRightTv() {
        return rightView;
    }

    @Override
    public void onClick(View v) {
        // Part numbers are: left 0, title 1, right 2. The listener is optional, and every click is
        // logged either way.
        switch (v.getId()) {
            case R.id.titleTv:
                if (partClickListener != null) {
                    partClickListener.onClick(1);
                }
                Logger.debug("titleBar", "onclick titleTv");
                break;
            case R.id.leftTv:
                if (partClickListener != null) {
                    partClickListener.onClick(0);
                }
                Logger.debug("titleBar", "onclick leftTv");
                break;
            case R.id.rightTv:
                if (partClickListener != null) {
                    partClickListener.onClick(2);
                }
                Logger.debug("titleBar", "onclick rightTv");
                break;
            default:
                Logger.debug("titleBar", "default");
                break;
        }
    }

    /**
     * 隐藏TitleBar
     */
    public void hide() {
        setHidden(true);
    }

    public void setHidden(boolean hide) {
        // GONE removes the bar from layout, not only from view.
        setVisibility(hide ? GONE : VISIBLE);
    }

    public float getBackgroundAlpha() {
        return backgroundAlpha;
    }

    /**
     * 设置背景及文字的透明度
     *
     * @param alpha float 0 - 1.0
     */
    public void setBackgroundAlpha(float alpha) {
        if (canChangeAlpha) {
            this.backgroundAlpha = alpha;
            Drawable background = getBackground();
            if (background != null) {
                // Alpha from 0 to 1 maps to 0 to 255 and is truncated; for example, 0.5 gives 127.
                // The background drawable is changed in place.
                background.setAlpha((int) (alpha * 255));
            }

            // Each view's color list keeps its per-state colors but takes this single alpha. A
            // later setTextColor or setRightColor replaces it.
            ColorStateList colorStateList = titleView.getTextColors();
            colorStateList = colorStateList.withAlpha((int) (alpha * 255));
            titleView.setTextColor(colorStateList);
            colorStateList = leftView.getTextColors();
            colorStateList = colorStateList.withAlpha((int) (alpha * 255));
            leftView.setTextColor(colorStateList);
            colorStateList = rightView.getTextColors();
            colorStateList = colorStateList.withAlpha((int) (alpha * 255));
            rightView.setTextColor(colorStateList);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
        leftView.setText(leftText);
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        rightView.setText(rightText);
    }

    public Drawable getLeftImg() {
        return leftImg;
    }

    public void setLeftImg(Drawable leftImg) {
        this.leftImg = leftImg;
        if (this.leftImg != null) {
            // Copies the drawable from its constant state when one exists, so setting bounds here
            // does not affect other users of the same drawable. The stored field then holds the
            // copy.
            Drawable.ConstantState constantState = this.leftImg.getConstantState();
            if (constantState != null) {
                this.leftImg = constantState.newDrawable();
            }
            // Bounds use the minimum size of the drawable that was passed in. They are needed
            // because setCompoundDrawables draws each drawable using bounds already set on it.
            this.leftImg.setBounds(0, 0, leftImg.getMinimumWidth(), leftImg.getMinimumHeight());
        }
        // The gap between icon and text is 5 dp, converted by DensityUtil, and it is reset on
        // every call.
        leftView.setCompoundDrawablePadding(DensityUtil.dpToPx(getContext(), 5f));
        leftView.setCompoundDrawables(this.leftImg, null, null, null);
    }

    public Drawable getRightImg() {
        return rightImg;
    }

    public void setRightImg(Drawable rightImg) {
        this.rightImg = rightImg;
        if (this.rightImg != null) {
            Drawable.ConstantState constantState = this.rightImg.getConstantState();
            if (constantState != null) {
                this.rightImg = constantState.newDrawable();
            }
            this.rightImg.setBounds(0, 0, rightImg.getMinimumWidth(), rightImg.getMinimumHeight());
        }
        rightView.setCompoundDrawablePadding(DensityUtil.dpToPx(getContext(), 5f));
        // The icon goes after the right text. The other three slots are cleared, which removes any
        // icon set by setRightLeftImg.
        rightView.setCompoundDrawables(null, null, this.rightImg, null);
    }

    public void setRightLeftImg(Drawable rightLeftImg) {
        this.rightLeftImg = rightLeftImg;
        if (this.rightLeftImg != null) {
            Drawable.ConstantState constantState = this.rightLeftImg.getConstantState();
            if (constantState != null) {
                this.rightLeftImg = constantState.newDrawable();
            }
            this.rightLeftImg.setBounds(0, 0, rightLeftImg.getMinimumWidth(), rightLeftImg.getMinimumHeight());
        }
        rightView.setCompoundDrawablePadding(DensityUtil.dpToPx(getContext(), 5f));
        // Puts the icon before the right text and clears the other slots, which removes any icon
        // set by setRightImg.
        rightView.setCompoundDrawables(this.rightLeftImg, null, null, null);
    }

    public void setRightColor(int color) {
        // Sets the plain color, dropping any alpha applied by setBackgroundAlpha in favor of the
        // alpha inside color.
        if (rightView != null) {
            rightView.setTextColor(color);
        }
    }

    public void setCanChangeAlpha(boolean can) {
        canChangeAlpha = can;
    }

    /**
     * titleBar上的点击事件回调监听
     */
    public interface OnPartClickListener {
        void onClick(int part);
    }

}
