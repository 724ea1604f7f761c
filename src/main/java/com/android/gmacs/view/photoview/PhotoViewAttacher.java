/*
 * Registers itself as the view's touch listener and passes every event to a scale detector and
 * then to a gesture detector. Zoom is applied as the view's own scaleX and scaleY, clamped by
 * setScale, so the whole view scales. Setting another touch listener on the view afterward
 * replaces this one and turns all of it off.
 */
package com.android.gmacs.view.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Gives an image view its gestures: a tap reports to the tap listener, a double tap switches
 * between the fitted size and twice it, a pinch zooms between 1x and 3x.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private static final float MAX_SCALE = 3f;
    private final View view;
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;
    private OnViewTapListener viewTapListener;

    public PhotoViewAttacher(final View view) {
        this.view = view;
        gestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on the press lets the detector follow the rest of the gesture,
                // which it needs to see taps and double taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Only confirmed single taps report, so the first tap of a double tap does not
                // reach the listener.
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(view, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 goes back to 1; at exactly 1 it goes to 2.
                setScale(view.getScaleX() > 1f ? 1f : 2f);
                return true;
            }
        });
        scaleGestures = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The pinch factor multiplies the current scale: at 2x a factor of 1.8 gives 3.6,
                // which is clamped to 3.
                setScale(view.getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
        view.setOnTouchListener(this);
    }

    private void setScale(float scale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleGestures.onTouchEvent(event);
        gestures.onTouchEvent(event);
        // Returning true consumes every touch, so the view's own touch handling never gets these
        // events.
        return true;
    }
}
