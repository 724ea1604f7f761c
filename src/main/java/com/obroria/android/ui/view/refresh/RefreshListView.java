/*
 * ListView with pull-to-refresh through a BaseRefreshListHeader, and a refresh footer that is kept
 * last among the footers. dispatchTouchEvent records the header's position on each press and
 * caches the rest heights. onTouchEvent then grows the header with the drag, feeds it pull
 * progress and, on release, animates it back and may start a refresh. The refreshing flag holds
 * from the end of the release animation until refreshComplete runs or the header's finish
 * animation ends, which also happens after the forced-finish timer. With refreshing disabled,
 * touches go straight to ListView.
 */
package com.obroria.android.ui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public class RefreshListView extends ListView {

    BaseRefreshListHeader headerView;
    View footerView;

    /**
     * Header height at rest, measured on the first press; -1 until then.
     */
    int headerHeight = -1;
    private int footerHeight = -1;

    /**
     * Raw screen y of the drag origin, the current move and the previous move; -1 means no value
     * since the last release.
     */
    private float startY = -1;
    private float currentY = -1;
    private float previousY = -1;
    /**
     * readyToRefresh is true while the drag reaches the header's base height outside a refresh.
     */
    boolean readyToRefresh = false;
    boolean refreshing = false;
    private boolean pullingDown = false;
    private boolean headerAtTop = false;

    public interface RefreshListener {
        public void onRefresh();
    }

    public interface LoadMoreListener {
        public void onLoadMore();
    }

    public interface ReadyToRefreshListener {
        public void onReadyToRefresh(boolean readyToRefresh);
    }

    public interface ScrollingListener {
        public void onScrolling();
    }

    RefreshListener refreshListener;
    LoadMoreListener loadMoreListener;
    private ReadyToRefreshListener readyToRefreshListener;
    ScrollingListener scrollingListener;

    boolean refreshEnabled = true;

    public RefreshListView(Context context) {
        super(context);
        initScrollListener();
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    private void initScrollListener() {
        // AbsListView keeps a single scroll listener, so a later setOnScrollListener call replaces
        // this LoadMoreScrollListener.
        setOnScrollListener(new LoadMoreScrollListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Replaced below by the result of the header handling or of the base list
        boolean consume = true;

        if (refreshEnabled) {
            try {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE: {
                        // The first move of a gesture sets the origin, since press events are not
                        // tracked here.
                        if (startY == -1) {
                            startY = event.getRawY();
                        }

                        previousY = currentY;
                        currentY = event.getRawY();
                        float deltaY = currentY - startY;

                        pullingDown = (currentY - previousY) > 0;

                        // When the header first reaches the list top during the drag, the origin
                        // moves to that point, so the pull counts only from there.
                        if (headerView != null && !headerAtTop) {
                            headerAtTop = (headerView.getTop() == 0);
                            if (headerAtTop) {
                                startY = currentY;
                            }
                        }

                        // Resizes only when the header is at the top, the first row is visible,
                        // the finger is below the origin, this is not the gesture's first move,
                        // and the height stays within maxHeight. With rest 0, base 200 and max
                        // 400: a 100 px drag gives height 100 and progress 50; 200 px gives
                        // progress 100 and readyToRefresh unless a refresh runs; past 400 px the
                        // header stops updating.
                        if (headerAtTop && getFirstVisiblePosition() == 0 && deltaY > 0 && previousY != -1 && deltaY <= headerView.getMaxHeight() - headerHeight) {
                            headerView.setCurrentHeight(headerHeight + (int)deltaY);
                            headerView.updatePullProgress((int) (deltaY / (headerView.getBaseHeight() - headerHeight) * 100));
                            if (deltaY >= headerView.getBaseHeight() - headerHeight && !refreshing) {
                                readyToRefresh = true;
                            } else {
                                readyToRefresh = false;
                            }
                            if (readyToRefreshListener != null) {
                                readyToRefreshListener.onReadyToRefresh(readyToRefresh);
                            }
                        }
                        break;
                    }
                    // On release the header returns either to its base height, where a refresh may
                    // start, or to its rest height.
                    case MotionEvent.ACTION_UP:
                        headerAtTop = false;
                        if (headerView != null) {
                            if (headerHeight < headerView.getCurrentHeight()) {
                                // Above the base height it settles at the base; otherwise it
                                // collapses to rest with no callback.
                                boolean maxHeightReached = headerView.getCurrentHeight() > headerView.getBaseHeight();
                                if (maxHeightReached) {
                                    animateHeight(headerView.getCurrentHeight(), headerView.getBaseHeight(), new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // The refresh starts only after the header has
                                            // settled, and only if the drag reached the base
                                            // height and a refresh listener is set.
                                            if (readyToRefresh && refreshListener != null) {
                                                readyToRefresh = false;
                                                refreshing = true;
                                                refreshListener.onRefresh();
                                                headerView.onRefreshing();
                                                headerView.startTimer();
                                            }
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    });
                                } else {
                                    animateHeight(headerView.getCurrentHeight(), headerHeight, null);
                                }
                            }
                        }

                        // Each release reports the ready state as off.
                        if (readyToRefreshListener != null) {
                            readyToRefreshListener.onReadyToRefresh(false);
                        }

                        // Clears the gesture so that the next drag takes a new origin.
                        startY = -1;
                        currentY = -1;
                        previousY = -1;
                        break;
                }
            } catch (Exception e) {
                // An exception from the header handling is printed, and the event still goes on to
                // the consume step.
                e.printStackTrace();
            }

            if (refreshEnabled) {
                if (headerView != null) {
                    // While the header is at the top and pulled away from its rest height, the
                    // list consumes the event without scrolling; otherwise ListView handles it.
                    consume = (headerAtTop && headerView.getMeasuredHeight() != headerHeight) || super.onTouchEvent(event);
                } else {
                    consume = super.onTouchEvent(event);
                }
            }
        } else {
            consume = super.onTouchEvent(event);
        }

        return consume;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean consume = false;
        if (!refreshEnabled) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            // Each press records whether the header sits at the top; the rest heights are cached
            // once, on the first press that has a header or footer.
            case MotionEvent.ACTION_DOWN:
                if (headerView != null) {
                    headerAtTop = (headerView.getTop() == 0);
                }
                if (headerView != null && headerHeight == -1) {
                    headerHeight = headerView.getMeasuredHeight();
                }

                if (footerView != null && footerHeight == -1) {
                    footerHeight = footerView.getMeasuredHeight();
                }
                break;
        }
        consume = super.dispatchTouchEvent(event);
        return consume;
    }

    /**
     * Animates the header height linearly at one millisecond per pixel with a 200 ms minimum: 150
     * px takes 200 ms and 600 px takes 600 ms. The listener, if given, receives the animation's
     * lifecycle events.
     */
    final void animateHeight(int startHeight, int endHeight, Animator.AnimatorListener animationListener) {
        if (headerView != null) {
            int disTime = Math.abs(startHeight - endHeight);
            int duration = 200;
            if (disTime >= duration) {
                duration = disTime;
            }
            ValueAnimator anim = ValueAnimator.ofInt(startHeight, endHeight);
            anim.setDuration(duration);
            anim.setInterpolator(new LinearInterpolator());
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animationValue = (Integer) animation.getAnimatedValue();
                    headerView.setCurrentHeight(animationValue);
                }
            });
            if (animationListener != null) {
                anim.addListener(animationListener);
            }
            anim.start();
        }
    }

    /**
     * Replaces any previous header, and null just removes it. The new header gets an 8000 ms
     * forced-finish wait, set after assignment so that it reaches the new header, and its finish
     * animation clears the refreshing flag.
     */
    public void setRefreshHeaderView(BaseRefreshListHeader refreshHeaderView) {
        if (headerView != null) {
            removeHeaderView(headerView);
        }
        headerView = refreshHeaderView;
        if (headerView != null) {
            addHeaderView(headerView);
            setForceFinishWaitTime(8000);
            headerView.setOnRefreshAnimFinishListener(new BaseRefreshListHeader.RefreshAnimFinishListener() {
                @Override
                public void onRefreshAnimFinish() {
                    refreshing = false;
                }
            });
        }
    }

    /**
     * Keeps the refresh footer last: it is taken out, the new footer is added, and the refresh
     * footer is added again after it.
     */
    @Override
    public void addFooterView(View v) {
        if (footerView != null) {
            removeFooterView(footerView);
            super.addFooterView(v);
            super.addFooterView(footerView);
        } else {
            super.addFooterView(v);
        }
    }

    /**
     * footerView is cleared before the add and set after it, so the override takes its plain
     * branch and adds the new footer once.
     */
    public void setRefreshFooterView(View refreshFooterView) {
        if (footerView != null) {
            removeFooterView(footerView);
            footerView = null;
        }

        addFooterView(refreshFooterView);
        footerView = refreshFooterView;
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnReadyToRefreshListener(ReadyToRefreshListener readyToRefreshListener) {
        this.readyToRefreshListener = readyToRefreshListener;
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnScrollingListener(ScrollingListener scrollingListener) {
        this.scrollingListener = scrollingListener;
    }

    /**
     * Has no effect until a header is set, and setRefreshHeaderView overrides it with 8000.
     */
    public void setForceFinishWaitTime(int time) {
        if (headerView != null) {
            headerView.setForceFinishWaitTime(time);
        }
    }

    /**
     * Clears the flags at once, stops the forced-finish timer and starts the header's finish
     * animation.
     */
    public void refreshComplete() {
        refreshing = false;
        readyToRefresh = false;
        if (headerView != null) {
            headerView.cancelTimer();
            headerView.onRefreshFinish();
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

}
