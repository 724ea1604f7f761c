// Stands in for the Baidu Map SDK's BaiduMap (com.baidu.mapapi.map): the state of one MapView (its
// status, overlays, info window and own-location dot) and its listeners. A change made by code is
// reported to the status listener once, after the current message (as the SDK does after drawing)
// and not before the map has reported loaded; a drag on the view reports start, each move and the
// finish; a tap on a marker reports the marker.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The SDK's first view: Beijing at zoom 12. */
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12;
    private Point targetScreen;
    final List<Overlay> overlays = new ArrayList<Overlay>();
    InfoWindow infoWindow;
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    MyLocationConfiguration myLocationConfiguration;
    private OnMapStatusChangeListener statusListener;
    private OnMapLoadedCallback loadedCallback;
    OnMarkerClickListener markerClickListener;
    OnMapTouchListener touchListener;
    private boolean loaded;
    private boolean statusPending;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded) {
            postLoaded();
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public MapStatus getMapStatus() {
        Point screen = screenTarget();
        Projection projection = getProjection();
        LatLngBounds bound = new LatLngBounds(projection.fromScreenLocation(new Point(view.getWidth(), 0)),
                projection.fromScreenLocation(new Point(0, view.getHeight())));
        return new MapStatus(target, zoom, screen, bound);
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    /** The status without its bounds. */
    MapStatus currentStatus() {
        return new MapStatus(target, zoom, screenTarget(), null);
    }

    private Point screenTarget() {
        return targetScreen != null ? new Point(targetScreen) : new Point(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * A new screen point alone keeps the view still: the target becomes the point shown there. A
     * status that leaves the view as it was (the same point at its centre, the same zoom) is not
     * reported.
     */
    public void setMapStatus(MapStatusUpdate update) {
        Point centre = new Point(view.getWidth() / 2, view.getHeight() / 2);
        LatLng oldCentre = getProjection().fromScreenLocation(centre);
        float oldZoom = zoom;
        if (update.targetScreen != null && update.target == null) {
            target = getProjection().fromScreenLocation(update.targetScreen);
        }
        if (update.target != null) {
            target = update.target;
        }
        if (update.targetScreen != null) {
            targetScreen = new Point(update.targetScreen);
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = Math.max(3, Math.min(21, update.zoom));
        }
        LatLng newCentre = getProjection().fromScreenLocation(centre);
        if (Math.abs(newCentre.latitude - oldCentre.latitude) < 1e-9 && Math.abs(newCentre.longitude - oldCentre.longitude) < 1e-9
                && zoom == oldZoom) {
            return;
        }
        invalidate();
        if (!statusPending) {
            statusPending = true;
            if (loaded) {
                postStatus();
            }
        }
    }

    private void postStatus() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                statusPending = false;
                if (statusListener != null) {
                    MapStatus status = getMapStatus();
                    statusListener.onMapStatusChangeStart(status);
                    statusListener.onMapStatusChange(status);
                    statusListener.onMapStatusChangeFinish(status);
                }
            }
        });
    }

    /**
     * The change is applied at once and reported once here; the SDK moves the map there gradually.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlay.map = this;
        overlays.add(overlay);
        invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        invalidate();
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        showInfoWindow(null);
    }

    /** The markers whose point lies in the box. */
    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> markers = new ArrayList<Marker>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                LatLng p = ((Marker) overlay).position;
                if (p != null && p.latitude >= bounds.southwest.latitude && p.latitude <= bounds.northeast.latitude
                        && p.longitude >= bounds.southwest.longitude && p.longitude <= bounds.northeast.longitude) {
                    markers.add((Marker) overlay);
                }
            }
        }
        return markers;
    }

    public void showInfoWindow(InfoWindow window) {
        if (infoWindow != null) {
            view.removeView(infoWindow.view);
        }
        infoWindow = window;
        if (window != null) {
            view.addView(window.view);
        }
        invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        invalidate();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        invalidate();
    }

    void invalidate() {
        view.redraw();
    }

    /** Moves the map by a drag of (dx, dy) pixels. */
    void drag(float dx, float dy) {
        Point screen = screenTarget();
        target = getProjection().fromScreenLocation(new Point(Math.round(screen.x - dx), Math.round(screen.y - dy)));
        invalidate();
    }

    void dragStarted() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(getMapStatus());
        }
    }

    void dragMoved() {
        if (statusListener != null) {
            statusListener.onMapStatusChange(getMapStatus());
        }
    }

    void dragFinished() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(getMapStatus());
        }
    }

    /** Called by the view after its first layout with a size. */
    void laidOut() {
        if (!loaded) {
            loaded = true;
            postLoaded();
            if (statusPending) {
                postStatus();
            }
        }
    }

    private void postLoaded() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadedCallback != null) {
                    loadedCallback.onMapLoaded();
                }
            }
        });
    }
}
