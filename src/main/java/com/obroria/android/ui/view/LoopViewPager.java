/*
 * Wraps any adapter set on it in LoopAdapter, which repeats the pages and maps each loop position
 * back with realPosition. After a new adapter or any data change, toMiddle moves the pager into
 * the middle round. setCurrentItem and the wrapped page-change listener translate between loop
 * positions and adapter positions, so outside code deals only in adapter positions. With one page
 * or none, nothing repeats and positions pass through unchanged.
 */
package com.obroria.android.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager whose pages go round: the adapter's pages are repeated LOOPS times and the pager
 * starts in the middle, so paging past the last page shows the first again. Callers and listeners
 * see the adapter's own positions.
 */
public class LoopViewPager extends ViewPager {
    /**
     * With five pages this gives 500 loop positions, and the middle start at about 250 leaves
     * roughly 250 swipes each way before an end.
     */
    static final int LOOPS = 100;

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    public interface OnMeasureFinishListener {
        void onMeasureFinish(int width, int height);
    }

    private LoopAdapter loopAdapter;
    private OnPageSelectedListener setCurrentItemListener;
    private OnMeasureFinishListener measureFinishListener;

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        super.setAdapter(loopAdapter);
        toMiddle();
    }

    /**
     * Returns the wrapping adapter, whose getCount is the looped count; getRealCount gives the
     * wrapped adapter's own count.
     */
    @Override
    public LoopAdapter getAdapter() {
        return loopAdapter;
    }

    /** Shows the adapter's page at that position, the nearest way round. */
    @Override
    public void setCurrentItem(int item) {
        int real = loopAdapter == null ? 0 : loopAdapter.getRealCount();
        if (real > 1) {
            int current = getCurrentItem();
            // Stays in the current round. With five pages, loop position 252 and item 4, the
            // target is 252 - 2 + 4 = 254, which realPosition maps back to 4.
            super.setCurrentItem(current - current % real + item);
        } else {
            super.setCurrentItem(item);
        }
        // Fires only for calls of this method, with the adapter position, and not for pages
        // reached by swiping.
        if (setCurrentItemListener != null) {
            setCurrentItemListener.onPageSelected(item);
        }
    }

    @Override
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        // The wrapper turns every loop position into an adapter position before the given listener
        // sees it; passing null clears the listener.
        super.setOnPageChangeListener(listener == null ? null : new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                listener.onPageScrolled(realPosition(position), offset, offsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(realPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    public void setOnSetCurrentItemListener(OnPageSelectedListener listener) {
        setCurrentItemListener = listener;
    }

    public void setOnMeasureFinishListener(OnMeasureFinishListener listener) {
        measureFinishListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (measureFinishListener != null) {
            measureFinishListener.onMeasureFinish(getMeasuredWidth(), getMeasuredHeight());
            // Cleared after the first measure, so the listener hears the size only once.
            measureFinishListener = null;
        }
    }

    int realPosition(int position) {
        int real = loopAdapter == null ? 0 : loopAdapter.getRealCount();
        // For example, loop position 254 with five pages is page 4. With no pages the position is
        // returned unchanged, which avoids a modulo by zero.
        return real == 0 ? position : position % real;
    }

    /** Moves from the first round to the middle one, so there are pages on both sides. */
    void toMiddle() {
        int real = loopAdapter == null ? 0 : loopAdapter.getRealCount();
        // Only a position inside the first round is moved. Five pages at item 2 go to 5 * 50 + 2 =
        // 252 without animation, and later positions stay where they are.
        if (real > 1 && getCurrentItem() < real) {
            super.setCurrentItem(real * (LOOPS / 2) + getCurrentItem(), false);
        }
    }

    /** The adapter's pages repeated; each loop position asks the adapter for its own position. */
    public class LoopAdapter extends PagerAdapter {
        private final PagerAdapter adapter;

        LoopAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            // The observer keeps the loop count in step with the wrapped adapter's count and
            // recentres if the pager has fallen into the first round.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                    toMiddle();
                }
            });
        }

        public int getRealCount() {
            return adapter.getCount();
        }

        @Override
        public int getCount() {
            int real = getRealCount();
            return real > 1 ? real * LOOPS : real;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each loop position creates the page at its adapter position, so loop positions 2, 7
            // and 252 with five pages all build page 2.
            return adapter.instantiateItem(container, realPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, realPosition(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return adapter.getItemPosition(object);
        }
    }
}
