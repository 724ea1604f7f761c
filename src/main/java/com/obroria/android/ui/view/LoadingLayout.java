/*
 * Shows a loading, failure or empty-data overlay over its content, using child views looked up by
 * id once inflation finishes. setPageState switches between four states, 0 loading, 1 done, 2
 * failed and 3 empty, and records the current one for getCurrentState. The overlay takes clicks
 * through a LoadingRetryListener that is given this layout, and a refresh listener can be stored
 * for retrying.
 */
package com.obroria.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.core.util.AppContext;

public class LoadingLayout extends LinearLayout {

    /**
     * 绑定控件
     */
    private View loadingImage;
    private TextView messageText;
    private LinearLayout progressContainer;
    private LinearLayout loadingLayout;

    /**
     * 旋转动画
     */
    private Animation rotateAnimation;

    /**
     * 绑定刷新接口
     */
    OnRefreshListener refreshListener;
    /**
     * 标志当前页状态
     * [0 正在加载][1 加载完成][2 加载失败][3 暂无数据]
     */
    int pageState = 0;


    public LoadingLayout(Context context) {
        super(context);
    }


    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public OnRefreshListener getOnRefreshListener() {
        return refreshListener;
    }

    /**
     * 设置刷新接口对象
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //绑定控件
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        progressContainer = (LinearLayout) findViewById(R.id.pb_load);
        messageText = (TextView) findViewById(R.id.tv_text);
        loadingImage = findViewById(R.id.iv_image_loading);

        //读取动画,并设置初始状态
        rotateAnimation = AnimationUtils.loadAnimation(AppContext.context,
                R.anim.progress_rotate);
        // Starts every inflated layout in the loading state.
        setPageState(0);
        //添加点击事件
        loadingLayout.setOnClickListener(new LoadingRetryListener(this));
    }

    /**
     * 设置Loading状态
     */
    public void setPageState(int state) {
        pageState = state;
        // The overlay is made visible first, and state 1 then hides it again. Any other state
        // number just shows the overlay and records the number.
        loadingLayout.setVisibility(View.VISIBLE);
        if (state == 0) { //加载中
            loadingImage.setVisibility(View.VISIBLE);
            loadingImage.setAnimation(rotateAnimation);
            messageText.setText("正在加载...");
        } else if (state == 1) {    //加载完成
            // The animation is detached before the overlay is hidden, so the rotation doesn't stay
            // on the image while it is gone.
            loadingImage.setAnimation(null);
            loadingLayout.setVisibility(View.GONE);
        } else if (state == 2) {//加载失败
            loadingImage.setVisibility(View.GONE);
            // The failed and empty states both hide the spinner and give the progress container a
            // background image. Only their message differs.
            progressContainer.setBackgroundResource(R.mipmap.ic_launcher);
            messageText.setText("加载失败,点击屏幕重试");
            loadingImage.setAnimation(null);
        } else if (state == 3) {//暂无数据
            loadingImage.setVisibility(View.GONE);
            loadingImage.setAnimation(null);
            progressContainer.setBackgroundResource(R.mipmap.ic_launcher);
            messageText.setText("暂无数据!");
        }
    }

    /**
     * 获取当前加载状态
     */
    public int getCurrentState() {
        return pageState;
    }

    /**
     * 自定义刷新接口
     */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
