/*
 * Adds a text header as the list's first, unselectable row. A touch that goes down while row 0 is
 * showing and comes up more than 50 dp lower starts a refresh, provided more data exists, no
 * refresh is running and a listener is set. The header's text and visibility follow hasMoreData
 * and refreshing. The owner must call stopRefresh when loading ends; until then no new refresh can
 * start.
 */
package com.android.gmacs.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.gmacs.util.ChatUtil;

/**
 * A list that loads more from its top: pulling down while the first row shows, when more data
 * exists, starts a refresh that lasts until stopRefresh. The header tells the state.
 */
public class XXListView extends ListView {
    public interface OnRefreshListener {
        void onRefresh();
    }

    public TextView headerView;
    private OnRefreshListener listener;
    private boolean hasMoreData;
    private boolean refreshing;
    /**
     * -1 means no pull is being tracked; a press while row 0 is off screen also leaves it at -1.
     */
    private float downY = -1;

    public XXListView(Context context) {
        super(context);
        init(context);
    }

    public XXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        int pad = ChatUtil.dpToPx(8);
        headerView.setPadding(0, pad, 0, pad);
        // isSelectable is false, so the header row cannot be tapped as an item.
        addHeaderView(headerView, null, false);
        updateHeader();
    }

    public void setXXListViewListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        updateHeader();
    }

    public void stopRefresh() {
        refreshing = false;
        updateHeader();
    }

    private void updateHeader() {
        headerView.setText(refreshing ? "正在加载…" : "下拉查看更早的消息");
        // The header hides only when there is no more data and no refresh is running.
        headerView.setVisibility(hasMoreData || refreshing ? VISIBLE : GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Position 0 is the header row, so a pull counts only when it starts with the
                // header on screen.
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // A pull of 50 dp from the top row starts a refresh.
                if (downY >= 0 && ev.getY() - downY > ChatUtil.dpToPx(50) && hasMoreData && !refreshing
                        && listener != null) {
                    // Example: at density 2 the threshold is 100 px, so a press at y=100 released
                    // at y=220 starts a refresh and one released at y=180 does not. refreshing is
                    // set before the listener runs, so the header already shows the loading text.
                    refreshing = true;
                    updateHeader();
                    listener.onRefresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        // Every event also reaches ListView, so normal scrolling goes on during a pull.
        return super.onTouchEvent(ev);
    }
}
