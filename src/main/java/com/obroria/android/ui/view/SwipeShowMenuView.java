/*
 * Row view that reveals a menu by horizontal swipe. A menu container is pinned to the right edge,
 * and a sliding container holding the content is drawn above it; scrolling that container left by
 * up to the menu width uncovers the menu. dispatchTouchEvent feeds every event to handleTouchEvent
 * before normal dispatch. handleTouchEvent tracks the press position, drags the container, and on
 * release either animates it open or scrolls it back. isMenuShowing records the current state,
 * shouldShowMenu keeps the open state across relayouts, and a second animator shifts the inner
 * content a little when a drag overshoots, resetting it on release.
 */
package com.obroria.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.obroria.core.util.Logger;

/**
 * 侧滑显示菜单的View
 */
public class SwipeShowMenuView extends RelativeLayout {
    public static String TAG = SwipeShowMenuView.class.getSimpleName();

    private LinearLayout menuContainer;    // 存放菜单
    /**
     * This is the child that gets scrolled. A scroll X of 0 covers the menu completely, and a
     * scroll X equal to menuWidth shows it fully.
     */
    ScrollMenuLayout contentLayout;      // 控制菜单滑动显示的父view
    View contentView;   // content view

    /**
     * Both widths are set in onMeasure and stay 0 until the first measure pass.
     */
    private int menuWidth;              // 菜单宽度
    private int contentWidth;           // content宽度

    private float downX;                // 按下 x 坐标
    private float upX;                  // 抬起 x 坐标
    /**
     * Set as soon as an open animation starts, not when it ends.
     */
    private boolean isMenuShowing;      // 菜单是否已展开
    private boolean shouldShowMenu;     // 是否应该显示菜单，用于重绘是保持显示

    OnOpenListener openListener;

    public SwipeShowMenuView(Context context) {
        super(context);
        initView(context);
    }

    public SwipeShowMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SwipeShowMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setClickable(true);

        menuContainer = new LinearLayout(context);
        LayoutParams menuParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        menuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        menuContainer.setLayoutParams(menuParams);

        contentLayout = new ScrollMenuLayout(context);
        LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentParams);

        // The menu is added before the sliding container, so the container is drawn on top and
        // covers the menu until it is scrolled.
        addView(menuContainer);
        addView(contentLayout);
    }

    public void addMenuItem(View item) {
        // Each menu item fills the menu's height and keeps its own width, so the items sit side by
        // side and together set the menu width.
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        menuContainer.addView(item);
    }

    public void setContentView(View contentView) {
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.contentView = contentView;
        // Any earlier content is removed first, so the sliding container holds exactly one child.
        contentLayout.removeAllViews();
        contentLayout.addView(contentView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While the menu is open, a press on the visible part of the content is taken by
                // this view, so its children do not get it. Example: content 1080 wide scrolled by
                // 300 intercepts a press at x 700, which is left of 780. A press on the menu at x
                // 900 is passed on.
                if (isMenuShowing) {
                    int scrollX = contentLayout.getScrollX();
                    if (ev.getX() < contentWidth - scrollX) {// 点击的是contentLayout，拦截
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // upX is already set at this point, because dispatchTouchEvent runs
                // handleTouchEvent before this check. A release more than 2 pixels from the press
                // counts as a swipe and is kept from the children, so it is not delivered as a
                // click.
                float xDistance = downX - upX;          // down事件与up事件的x坐标差值
                if (Math.abs((int) xDistance) > 2) {    // xDistance>0表示向左侧滑动，<0表示向右侧滑动
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch state is updated before normal dispatch, so onInterceptTouchEvent and the children
        // see the new values.
        handleTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 处理测量
     *
     * @param widthMeasureSpec  宽度的测量规格spec
     * @param heightMeasureSpec 高度的测量规格spec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // child view measure with constraint
        LayoutParams menuParams = (LayoutParams) menuContainer
                .getLayoutParams();
        LayoutParams contentParams = (LayoutParams) contentLayout
                .getLayoutParams();

        // The content fills an exact width and wraps otherwise. The menu always wraps its width
        // and matches the height.
        if (widthMode == MeasureSpec.EXACTLY) {
            menuParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            contentParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            menuParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            contentParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            menuParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            contentParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            menuParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            contentParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }

        menuContainer.setLayoutParams(menuParams);
        contentLayout.setLayoutParams(contentParams);

        // save width and height
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // measure child
        menuWidth = menuContainer.getMeasuredWidth();
        // The content's measured size from the RelativeLayout pass sets the menu's height. When
        // the spec is not exact, it also sets this view's own size.
        contentWidth = contentLayout.getMeasuredWidth();
        int contentHeight = contentLayout.getMeasuredHeight();
        // The menu is measured again with the content's height as an exact size, so its items
        // match the content row's height.
        measureChild(menuContainer, widthMeasureSpec, MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));

        // set self width and height
        int finalWidth;
        if (widthMode == MeasureSpec.EXACTLY) {
            finalWidth = width;
        } else {
            // Without an exact width, the view is as wide as its content plus padding. The menu
            // adds nothing because it sits underneath the content.
            finalWidth = contentWidth + getPaddingLeft() + getPaddingRight();
        }

        int finalHeight;
        if (heightMode == MeasureSpec.EXACTLY) {
            finalHeight = height;
        } else {
            finalHeight = contentHeight + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(finalWidth, finalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Places the menu flush with the content's right end, with the same top and bottom as the
        // content. For example, content 1080 wide and a menu 300 wide put the menu's left edge at
        // x 780.
        menuContainer.layout(contentWidth - menuWidth, contentLayout.getTop(), r, contentLayout.getBottom());

        if (shouldShowMenu && !isMenuShowing) {    // 重绘之前菜单是展示的状态
            // Restores the open state without animation, for example after
            // setShouldShowingMenu(true) on a view that is laid out again.
            contentLayout.scrollTo(menuWidth, 0);
            isMenuShowing = true;
        }
    }

    /**
     * 处理触摸逻辑
     */
    private void handleTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This press position is the base for every drag distance until the next press.
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // ACTION_CANCEL is handled like a release, so an interrupted drag still settles
                // open or closed.
                upX = ev.getX();
                if (!isMenuShowing) {
                    // 抬起时根据滑动距离是否超过菜单的一半来决定是完成后续显示菜单还是不显示
                    if (contentLayout.getScrollX() > menuWidth / 2) {
                        // With a 300-pixel menu, a release at scroll X 160 passes the 150 midpoint
                        // and opens the menu, while 140 scrolls it shut. The listener calls
                        // OnOpenListener when the animation ends.
                        openMenu(new MenuAnimatorListener(this));

                    } else {
                        hideMenu();
                    }

                } else {
                    Logger.debug(TAG, "UP: menu is showing, hide menu");
                    // With the menu open, a release less than 5 pixels left of the press closes
                    // it, which includes taps and rightward swipes. A leftward swipe of 5 pixels
                    // or more leaves it open.
                    if ((downX - upX) < 5) {
                        hideMenu();
                    }
                }
                // Every release animates the inner content's offset back to 0, undoing any
                // overshoot shift from the drag.
                animateContentScroll(0);
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                int xDistance = (int) (downX - currentX);   // >0为向左侧滑动，<0为向右侧
                // 只要移动距离超过5个像素就判断请求父容器不要拦截
                if (downX > 10 && Math.abs(xDistance) > 5) {
                    if (getParent() != null) {
                        this.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // scrollDuration is a pixel limit, not a time: each overshoot shifts the inner
                // content by at most 30 pixels. The values named duration below are also offsets
                // in pixels.
                int scrollDuration = 30;
                if (!isMenuShowing) {
                    if (xDistance < 0) {    // 向右侧滑动
                        // Closed menu, rightward drag: the container stays at 0 and the content
                        // shifts right by at most 30. For example, a 50-pixel drag gives xDistance
                        // -50, which is clamped to -30.
                        int duration = xDistance >= -scrollDuration ? xDistance : -scrollDuration;      // 用于content的滑动距离，以便达到类似视差的效果
                        animateContentScroll(duration);
                        xDistance = 0;
                    } else if (xDistance > menuWidth) {
                        // Closed menu, drag past the menu width: the container stops at the menu
                        // width and the content shifts by the excess, at most 30. With a 300-pixel
                        // menu, a 320-pixel left drag shifts the content by 20.
                        int duration = xDistance - menuWidth;
                        animateContentScroll(duration > scrollDuration ? scrollDuration : duration);
                        xDistance = menuWidth;
                    }
                    contentLayout.scrollTo(xDistance, 0);

                } else {
                    // 显示菜单后
                    if (xDistance > 0) {
                        // Open menu, leftward drag: the container stays at menuWidth and the
                        // content shifts left by up to 30 pixels.
                        int duration = xDistance <= scrollDuration ? xDistance : scrollDuration;
                        animateContentScroll(duration);
                        xDistance = 0;
                    } else if (xDistance < -menuWidth) {
                        int duration = xDistance + menuWidth;
                        animateContentScroll(duration < -scrollDuration ? -scrollDuration : duration);
                        xDistance = -menuWidth;
                    }
                    // Open menu, rightward drag: the container moves back toward 0 and is clamped
                    // so it never goes below 0. For example, a 300-pixel menu dragged 100 pixels
                    // right gives scroll X 200.
                    contentLayout.scrollTo(menuWidth + xDistance, 0);
                }
                break;
        }
    }

    /**
     * Only sets the flag. It takes effect on the next onLayout, which scrolls the container open
     * at once if the menu is not already showing.
     */
    public void setShouldShowingMenu(boolean showingMenu) {
        shouldShowMenu = showingMenu;
    }

    /**
     * 展开菜单
     */
    public void openMenu(com.nineoldandroids.animation.AnimatorListenerAdapter listener) {
        // The animation time in milliseconds equals the pixels left to travel, with a minimum of
        // 200. Scroll X 100 with a 300-pixel menu gives 200 ms, and scroll X 0 with a 500-pixel
        // menu gives 500 ms.
        int duration = Math.abs(contentLayout.getScrollX() - menuWidth);    // 用scrollX和menuWidth的距离计算来确定动画时长
        duration = duration < 200 ? 200 : duration;
        com.nineoldandroids.animation.ValueAnimator animator = com.nineoldandroids.animation.ValueAnimator.ofInt(new int[]{contentLayout.getScrollX(), menuWidth});
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ScrollUpdateListener(this));
        // When listener is null, no end callback is attached and OnOpenListener is not called.
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
        // Both flags change when the animation starts, so touch handling treats the menu as open
        // while it is still sliding.
        isMenuShowing = true;
        shouldShowMenu = true;
    }

    /**
     * 收起菜单
     */
    public void hideMenu() {
        Logger.debug(TAG, "hide menu");
        // Closing uses the container's Scroller over 500 ms rather than a ValueAnimator, and it
        // clears both flags at once.
        contentLayout.smoothScrollTo(0, 0);
        isMenuShowing = false;
        shouldShowMenu = false;
    }

    /**
     * 菜单横向滑动时处理内容的视差效果动画
     *
     * @param xDistance 横向移动的x距离
     */
    private void animateContentScroll(int xDistance) {
        if (contentView != null) {
            // Animates the inner content from its current scroll X to the given offset over 100
            // ms. Does nothing until setContentView has been called.
            com.nineoldandroids.animation.ValueAnimator animator = com.nineoldandroids.animation.ValueAnimator.ofInt(new int[]{contentView.getScrollX(), xDistance});
            animator.setDuration(100L);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new MenuContentUpdateListener(this));
            animator.start();
        }
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public interface OnOpenListener {
        void onOpen();
    }

    /**
     * Sliding container whose smooth scrolling runs through a Scroller. smoothScrollBy starts the
     * scroll and invalidates. Each computeScroll during drawing then applies the next offset and
     * requests another frame until the Scroller finishes.
     */
    class ScrollMenuLayout extends LinearLayout {
        private Scroller scroller;

        public ScrollMenuLayout(Context context) {
            super(context);
            initScroller(context);
        }

        private void initScroller(Context context) {
            this.scroller = new Scroller(context);
        }

        @Override
        public void computeScroll() {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
                // 通知View重绘-invalidate()->onDraw()->computeScroll()
                postInvalidate();
            }
            super.computeScroll();
        }

        /**
         * 滚动的平滑移动
         *
         * @param destX int
         * @param destY int
         */
        public void smoothScrollTo(int destX, int destY) {
            int scrollX = getScrollX();
            int delta = destX - scrollX;
            int scrollY = getScrollY();
            int deltaY = destY - scrollY;
            // Turns a target position into a distance from the current scroll position; for
            // example, going from 300 to 0 is -300.
            smoothScrollBy(delta, deltaY);
        }

        /**
         * 滚动的平滑移动
         *
         * @param dx int
         * @param dy int
         */
        public void smoothScrollBy(int dx, int dy) {
            //设置scroller的滚动偏移量
            scroller.startScroll(getScrollX(), getScrollY(), dx, dy, 500);
            invalidate();//这里必须调用invalidate()才能保证computeScroll()会被调用，否则不一定会刷新界面，看不到滚动效果
        }
    }
}
