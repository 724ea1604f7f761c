/*
 * Custom view that fills the about-you layout from setAboutData: a gender icon, then either a
 * label flow or an introduction text. The three constructors chain into the last one, which
 * inflates the layout and caches the three child views, so setAboutData can be called any time
 * after construction.
 */
package com.obroria.android.ui.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.ui.view.LabelFlowLayout;

/**
 * 关于你
 */
public class ItemAboutU extends FrameLayout {
    private ImageView genderIv;
    private LabelFlowLayout labelsLayout;
    private TextView introductionTv;

    public ItemAboutU(Context context) {
        this(context, null);
    }

    public ItemAboutU(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemAboutU(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout directly under this FrameLayout, so
        // the findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.item_detail_about_u, this);
        genderIv = (ImageView) findViewById(R.id.yourGenderIv);
        labelsLayout = (LabelFlowLayout) findViewById(R.id.yourLabels);
        introductionTv = (TextView) findViewById(R.id.yourIntroductionTv);
    }

    /**
     * 设置关于u的控件的信息
     * 控件的显示分为三种情况：
     * 1.如果接收到的性别参数为其他值：应该显示“任意”图标
     * 2.如果接收到的性别参数为：“1”->应该显示“只男”图标
     * 3.如果接收到的性别参数为：“2”->应该显示“只女”图标
     *
     * 有标签时显示标签并隐藏简介，否则隐藏标签并显示简介
     * @param gender           性别
     * @param labels           标签
     * @param introduction     简介
     */
    public void setAboutData(int gender, String[] labels, String introduction) {
        int genderResource = R.mipmap.boy_or_girl;
        switch (gender) {
            case 1:
                genderResource = R.mipmap.only_boy;
                break;
            case 2:
                genderResource = R.mipmap.only_girl;
                break;
        }
        genderIv.setImageResource(genderResource);
        // A null array and an empty array both take the introduction branch; when labels are
        // shown, the introduction text is left unset.
        if (labels != null && labels.length > 0) {
            labelsLayout.setLabels(labels);
            introductionTv.setVisibility(View.GONE);
        } else {
            labelsLayout.setVisibility(View.GONE);
            introductionTv.setText(introduction);
        }
    }
}
