/*
 * Wraps an activity's content view and lets a drag from the left edge move it right, using a
 * ViewDragHelper whose DragCallback decides capture, clamping and the release target. Position
 * changes update scrollPercent and notify listeners once the threshold is crossed. The activity
 * finishes when the content is fully off screen.
 */
package com.obroria.widget.swipebacklib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's content and lets it be dragged off from the left edge; past the threshold
 * a release slides it out and finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {
	public interface SwipeListener {
		void onScrollStateChange(int state, float scrollPercent);

		void onEdgeTouched(int edgeFlag);

		void onScrollOverThreshold();
	}

	/**
	 * A fraction of the content width: with a width of 1000 px the threshold is 300 px.
	 */
	private static final float SCROLL_THRESHOLD = 0.3f;

	private final ViewDragHelper dragHelper;
	private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
	private Activity activity;
	private View content;
	private boolean enable = true;
	private float scrollPercent;
	/**
	 * Set on the first crossing so that onScrollOverThreshold fires once per drag; it is reset
	 * when a new edge drag is captured.
	 */
	private boolean overThreshold;

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
		dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
	}

	public void setEnableGesture(boolean enable) {
		this.enable = enable;
	}

	public void addSwipeListener(SwipeListener listener) {
		listeners.add(listener);
	}

	/** Moves the activity's content under this layout, giving it the window's background. */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		// Must run after the activity's content is in the decor view, since the decor's first
		// child is taken as the content. The content is removed before addView because a view may
		// have only one parent.
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
		int background = a.getResourceId(0, 0);
		a.recycle();
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		content.setBackgroundResource(background);
		decor.removeView(content);
		addView(content);
		decor.addView(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return enable && dragHelper.shouldInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enable) {
			return false;
		}
		dragHelper.processTouchEvent(event);
		// Returning true keeps the rest of the gesture coming to this layout.
		return true;
	}

	@Override
	public void computeScroll() {
		// Advances a running settle each frame and schedules the next frame until the settle ends.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Only the content view, touched at the left edge, can be captured.
			boolean edge = child == content && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
			if (edge) {
				overThreshold = false;
				for (SwipeListener listener : listeners) {
					listener.onEdgeTouched(ViewDragHelper.EDGE_LEFT);
				}
			}
			return edge;
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return 1;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Keeps left between 0 and the width: -20 becomes 0, and 1200 with a width of 1000
			// becomes 1000.
			return Math.min(child.getWidth(), Math.max(left, 0));
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			scrollPercent = (float) left / content.getWidth();
			if (scrollPercent >= SCROLL_THRESHOLD && !overThreshold) {
				overThreshold = true;
				for (SwipeListener listener : listeners) {
					listener.onScrollOverThreshold();
				}
			}
			// A settle that reaches the full width ends here and finishes the activity without a
			// closing animation.
			if (scrollPercent >= 1 && !activity.isFinishing()) {
				activity.finish();
				activity.overridePendingTransition(0, 0);
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// A rightward fling, or a drag past the threshold, slides the content out. At exactly
			// 300 of 1000 px with no rightward speed, 0.3 is not above 0.3, so the content
			// returns.
			int left = xvel > 0 || scrollPercent > SCROLL_THRESHOLD ? releasedChild.getWidth() : 0;
			dragHelper.settleCapturedViewAt(left, 0);
			invalidate();
		}

		@Override
		public void onViewDragStateChanged(int state) {
			for (SwipeListener listener : listeners) {
				listener.onScrollStateChange(state, scrollPercent);
			}
		}
	}
}
