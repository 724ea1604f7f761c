// Stands in for the Baidu Map SDK's MapView (com.baidu.mapapi.map). No map tiles are drawn: child 0
// is a plain surface that fills the background and draws the markers (their icons, or solid dots)
// and the own-location dot at their projected points, and takes drags and taps; child 1 is the
// logo (the SDK's second child, which screens remove); a shown info window follows as a child
// placed above its point.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends FrameLayout {
    static final int DOT_RADIUS = 10;
    private final BaiduMap map = new BaiduMap(this);
    private final Surface surface;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        surface = new Surface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView logo = new TextView(context);
        logo.setText("Baidu");
        logo.setTextColor(Color.DKGRAY);
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.LEFT));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Does nothing in this stub, which has no zoom buttons; the SDK's call shows or hides them.
     */
    public void showZoomControls(boolean show) {
    }

    /**
     * Ignored here, since no scale bar is drawn; the SDK shows or hides its scale control.
     */
    public void showScaleControl(boolean show) {
    }

    /**
     * These three lifecycle calls are empty in this stub, while the SDK's MapView needs them
     * passed on from the host to pause, resume and release its map.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    void redraw() {
        surface.invalidate();
        if (map.infoWindow != null) {
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.infoWindow;
        if (window != null && window.view.getParent() == this) {
            Point p = map.getProjection().toScreenLocation(window.position);
            int w = window.view.getMeasuredWidth();
            int h = window.view.getMeasuredHeight();
            window.view.layout(p.x - w / 2, p.y + window.yOffset - h, p.x - w / 2 + w, p.y + window.yOffset);
        }
        if (getWidth() > 0 && getHeight() > 0) {
            map.laidOut();
        }
    }

    private class Surface extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int touchSlop;
        private float downX;
        private float downY;
        private float lastX;
        private float lastY;
        private boolean dragging;

        Surface(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        private List<Marker> markersByZ() {
            List<Marker> markers = new ArrayList<Marker>();
            for (Overlay overlay : map.overlays) {
                if (overlay instanceof Marker && ((Marker) overlay).position != null) {
                    markers.add((Marker) overlay);
                }
            }
            Collections.sort(markers, new Comparator<Marker>() {
                @Override
                public int compare(Marker a, Marker b) {
                    return a.zIndex - b.zIndex;
                }
            });
            return markers;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(0xEE, 0xEB, 0xE3));
            Projection projection = map.getProjection();
            for (Marker marker : markersByZ()) {
                Point p = projection.toScreenLocation(marker.position);
                Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap(getContext());
                if (icon != null) {
                    canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
                } else {
                    paint.setColor(Color.RED);
                    canvas.drawCircle(p.x, p.y - DOT_RADIUS, DOT_RADIUS, paint);
                }
            }
            if (map.myLocationEnabled && map.myLocationData != null) {
                Point p = projection.toScreenLocation(new com.baidu.mapapi.model.LatLng(
                        map.myLocationData.latitude, map.myLocationData.longitude));
                BitmapDescriptor custom = map.myLocationConfiguration == null ? null : map.myLocationConfiguration.customMarker;
                Bitmap icon = custom == null ? null : custom.getBitmap(getContext());
                if (icon != null) {
                    canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
                } else {
                    paint.setColor(Color.rgb(0x2B, 0x7C, 0xE9));
                    canvas.drawCircle(p.x, p.y, DOT_RADIUS, paint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (map.touchListener != null) {
                map.touchListener.onTouch(event);
            }
            // Only one-finger drags and taps are handled here; unlike the SDK, pinch, rotate and
            // double-tap gestures change nothing.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = event.getX();
                    downY = lastY = event.getY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                        dragging = true;
                        map.dragStarted();
                    }
                    if (dragging) {
                        map.drag(event.getX() - lastX, event.getY() - lastY);
                        lastX = event.getX();
                        lastY = event.getY();
                        map.dragMoved();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        map.dragFinished();
                    } else {
                        tap(event.getX(), event.getY());
                    }
                    break;
                default:
                    break;
            }
            return true;
        }

        /** The topmost marker whose icon (or dot) holds the point is clicked. */
        private void tap(float x, float y) {
            if (map.markerClickListener == null) {
                return;
            }
            Projection projection = map.getProjection();
            List<Marker> markers = markersByZ();
            for (int i = markers.size() - 1; i >= 0; i--) {
                Marker marker = markers.get(i);
                Point p = projection.toScreenLocation(marker.position);
                Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap(getContext());
                int w = icon != null ? icon.getWidth() : 2 * DOT_RADIUS;
                int h = icon != null ? icon.getHeight() : 2 * DOT_RADIUS;
                if (x >= p.x - w / 2f && x <= p.x + w / 2f && y >= p.y - h && y <= p.y) {
                    map.markerClickListener.onMarkerClick(marker);
                    return;
                }
            }
        }
    }
}
