// Stand-in for the AMap (Gaode) 3D map SDK (com.amap.api.maps), whose served jars need Android-only native
// libraries. Written from the app's callers only: a plain map renderer that keeps markers and camera.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a {@link MapView}: it keeps the markers and the camera, tells its listeners about
 * camera changes, marker taps and info-window taps, and has its view redrawn when they change.
 * Camera-change callbacks of {@link #moveCamera} arrive later on the main looper, like those of a
 * rendered map.
 */
public class AMap {

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    /** Told when a marker is tapped. */
    public interface OnMarkerClickListener {
        /**
         * @return true when the tap was handled; false lets the map show the info window and centre
         * on the marker
         */
        boolean onMarkerClick(Marker marker);
    }

    /** Told when a shown info window is tapped. */
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    /** Supplies custom info-window views. */
    public interface InfoWindowAdapter {
        /** The whole info window, or null for the default frame. */
        View getInfoWindow(Marker marker);

        /** The content inside the default frame, or null for title and snippet. */
        View getInfoContents(Marker marker);
    }

    /** Told once, when the map has been laid out and resumed for the first time. */
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    /** Told while the camera moves and when a move is finished. */
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final MapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    /** Beijing, zoom 10, until the camera is moved. */
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923d, 116.397428d), 10f);
    private OnMapLoadedListener mapLoadedListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCameraChangeListener cameraChangeListener;

    private final Marker.Host markerHost = new Marker.Host() {
        @Override
        public boolean isOnMap(Marker marker) {
            return markers.contains(marker);
        }

        @Override
        public void onInfoWindowChanged(Marker marker, boolean shown) {
            if (shown) {
                for (Marker other : new ArrayList<Marker>(markers)) {
                    if (other != marker && other.isInfoWindowShown()) {
                        other.hideInfoWindow();
                    }
                }
            }
            view.invalidate();
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Converts between positions and pixels for the current camera. */
    public Projection getProjection() {
        return projection;
    }

    /**
     * Removes every marker.
     */
    public void clear() {
        for (Marker marker : new ArrayList<Marker>(markers)) {
            marker.hideInfoWindow();
        }
        // In the SDK, clear also removes the other overlays; this stub keeps markers only, so only
        // they are removed.
        markers.clear();
        view.invalidate();
    }

    /**
     * Adds a marker made from a copy of the options; it is drawn above the earlier ones.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markerHost);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /**
     * Moves the camera at once; the camera listener hears of it afterwards on the main looper.
     */
    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, getViewWidth(), getViewHeight(), getTileSize());
        view.invalidate();
        final CameraPosition position = camera;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                    cameraChangeListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    // ------------------------------------------------------------------ used by MapView and Projection

    static float clampZoom(float zoom) {
        if (Float.isNaN(zoom)) {
            return MIN_ZOOM;
        }
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    CameraPosition getCameraPositionInternal() {
        return camera;
    }

    /** Sets the camera from a gesture or saved state and tells the listener it is moving. */
    void setCameraFromGesture(CameraPosition position) {
        camera = new CameraPosition(position.target, clampZoom(position.zoom));
        view.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    /** Tells the listener a gesture move has ended. */
    void finishGestureMove() {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    List<Marker> getMarkers() {
        return markers;
    }

    /** Handles a tap on a marker as the real map does. */
    void dispatchMarkerClick(Marker marker) {
        boolean handled = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!handled && markers.contains(marker)) {
            if (marker.getTitle() != null || marker.getSnippet() != null) {
                marker.showInfoWindow();
            }
            moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), camera.zoom));
        }
    }

    void dispatchInfoWindowClick(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    void dispatchMapLoaded() {
        if (mapLoadedListener != null) {
            mapLoadedListener.onMapLoaded();
        }
    }

    /** Forgets markers and listeners; the map is no longer used. */
    void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        markers.clear();
        mapLoadedListener = null;
        markerClickListener = null;
        infoWindowClickListener = null;
        cameraChangeListener = null;
    }

    /** The world width in pixels at zoom 0. */
    float getTileSize() {
        return 256f * view.getResources().getDisplayMetrics().density;
    }

    int getViewWidth() {
        int width = view.getWidth();
        return width > 0 ? width : view.getResources().getDisplayMetrics().widthPixels;
    }

    int getViewHeight() {
        int height = view.getHeight();
        return height > 0 ? height : view.getResources().getDisplayMetrics().heightPixels;
    }
}
