// Stand-in for the AMap (Gaode) 3D map SDK (com.amap.api.maps), whose served jars need Android-only native
// libraries. Written from the app's callers only: a plain map renderer that keeps markers and camera.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * A map view inflated from layouts. It draws a plain background with a tile grid that follows the
 * camera, each marker's icon (or a plain pin) at its position, and the shown info window (title and
 * snippet). Drag pans, pinch and double tap zoom, a tap on a marker or an info window is passed to
 * the map. The host forwards its lifecycle: {@link #onCreate} restores a saved camera,
 * {@link #onResume} (once laid out) reports the map as loaded the first time, {@link #onDestroy}
 * drops the map's markers and listeners.
 */
public class MapView extends FrameLayout {

    private static final String STATE_LATITUDE = "com.amap.api.maps.MapView.latitude";
    private static final String STATE_LONGITUDE = "com.amap.api.maps.MapView.longitude";
    private static final String STATE_ZOOM = "com.amap.api.maps.MapView.zoom";

    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean resumed;
    private boolean loaded;
    private boolean destroyed;
    private boolean movedByGesture;
    private Marker infoWindowMarker;
    private final RectF infoWindowRect = new RectF();

    private final Runnable loadedCallback = new Runnable() {
        @Override
        public void run() {
            if (!loaded && resumed && !destroyed && getWidth() > 0 && getHeight() > 0) {
                loaded = true;
                map.dispatchMapLoaded();
            }
        }
    };

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        map = new AMap(this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                panBy(distanceX, distanceY);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                handleTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomAround(e.getX(), e.getY(), 1f);
                map.finishGestureMove();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (factor > 0f) {
                    zoomAround(detector.getFocusX(), detector.getFocusY(), (float) (Math.log(factor) / Math.log(2d)));
                }
                return true;
            }
        });
    }

    /** The map shown by this view. */
    public AMap getMap() {
        return map;
    }

    /** Restores the camera saved by {@link #onSaveInstanceState}, if any. */
    public void onCreate(Bundle savedInstanceState) {
        destroyed = false;
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ZOOM)) {
            LatLng target = new LatLng(savedInstanceState.getDouble(STATE_LATITUDE),
                    savedInstanceState.getDouble(STATE_LONGITUDE));
            map.setCameraFromGesture(new CameraPosition(target, savedInstanceState.getFloat(STATE_ZOOM)));
        }
    }

    /** The map shows again; the first time it is also laid out, the map reports it has loaded. */
    public void onResume() {
        resumed = true;
        mainHandler.post(loadedCallback);
        invalidate();
    }

    /** The map is hidden; gestures are ignored until {@link #onResume}. */
    public void onPause() {
        resumed = false;
        mainHandler.removeCallbacks(loadedCallback);
    }

    /** Saves the camera. */
    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPositionInternal();
        outState.putDouble(STATE_LATITUDE, camera.target.latitude);
        outState.putDouble(STATE_LONGITUDE, camera.target.longitude);
        outState.putFloat(STATE_ZOOM, camera.zoom);
    }

    /** Drops the map's markers and listeners. */
    public void onDestroy() {
        destroyed = true;
        resumed = false;
        mainHandler.removeCallbacks(loadedCallback);
        infoWindowMarker = null;
        map.destroy();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!loaded && w > 0 && h > 0) {
            mainHandler.post(loadedCallback);
        }
    }

    // ------------------------------------------------------------------ gestures

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!resumed || destroyed) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && movedByGesture) {
            movedByGesture = false;
            map.finishGestureMove();
        }
        return true;
    }

    private void panBy(float dx, float dy) {
        Point center = new Point(getWidth() / 2 + Math.round(dx), getHeight() / 2 + Math.round(dy));
        LatLng target = map.getProjection().fromScreenLocation(center);
        movedByGesture = true;
        map.setCameraFromGesture(new CameraPosition(target, map.getCameraPositionInternal().zoom));
    }

    private void zoomAround(float x, float y, float zoomDelta) {
        CameraPosition camera = map.getCameraPositionInternal();
        float newZoom = AMap.clampZoom(camera.zoom + zoomDelta);
        // keep the position under the focus point where it is
        LatLng focus = map.getProjection().fromScreenLocation(new Point(Math.round(x), Math.round(y)));
        double worldNew = map.getTileSize() * Math.pow(2d, newZoom);
        double focusX = Projection.mercatorX(focus.longitude);
        double focusY = Projection.mercatorY(focus.latitude);
        double centerX = focusX - (x - getWidth() / 2d) / worldNew;
        double centerY = focusY - (y - getHeight() / 2d) / worldNew;
        centerY = Math.max(0d, Math.min(1d, centerY));
        if (newZoom != camera.zoom) {
            movedByGesture = true;
            map.setCameraFromGesture(new CameraPosition(
                    new LatLng(Projection.latitude(centerY), Projection.longitude(centerX)), newZoom));
        }
    }

    private void handleTap(float x, float y) {
        if (infoWindowMarker != null && infoWindowMarker.isInfoWindowShown() && infoWindowRect.contains(x, y)) {
            map.dispatchInfoWindowClick(infoWindowMarker);
            return;
        }
        List<Marker> markers = map.getMarkers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.getPosition() != null && iconRect(marker).contains(x, y)) {
                map.dispatchMarkerClick(marker);
                return;
            }
        }
    }

    // ------------------------------------------------------------------ drawing

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** The icon's rectangle: centred horizontally on the position, its bottom at the position. */
    private RectF iconRect(Marker marker) {
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        float w = marker.getIcon() != null ? marker.getIcon().getWidth() : dp(20f);
        float h = marker.getIcon() != null ? marker.getIcon().getHeight() : dp(28f);
        return new RectF(p.x - w / 2f, p.y - h, p.x + w / 2f, p.y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The SDK draws fetched map tiles; this stub paints only a flat colour with grid lines at
        // tile spacing, so no streets or labels appear.
        drawBackground(canvas);
        if (destroyed) {
            return;
        }
        infoWindowMarker = null;
        for (Marker marker : map.getMarkers()) {
            if (marker.getPosition() == null) {
                continue;
            }
            RectF rect = iconRect(marker);
            if (rect.right < 0 || rect.left > getWidth() || rect.bottom < 0 || rect.top > getHeight()) {
                continue;
            }
            if (marker.getIcon() != null) {
                Bitmap bitmap = marker.getIcon().getBitmap();
                canvas.drawBitmap(bitmap, rect.left, rect.top, null);
            } else {
                drawPin(canvas, rect);
            }
        }
        for (Marker marker : map.getMarkers()) {
            if (marker.isInfoWindowShown() && marker.getPosition() != null) {
                drawInfoWindow(canvas, marker);
                infoWindowMarker = marker;
            }
        }
    }

    private void drawBackground(Canvas canvas) {
        canvas.drawColor(Color.rgb(242, 239, 233));
        CameraPosition camera = map.getCameraPositionInternal();
        double tile = map.getTileSize() * Math.pow(2d, camera.zoom - Math.floor(camera.zoom));
        double world = map.getTileSize() * Math.pow(2d, camera.zoom);
        double originX = getWidth() / 2d - Projection.mercatorX(camera.target.longitude) * world;
        double originY = getHeight() / 2d - Projection.mercatorY(camera.target.latitude) * world;
        paint.reset();
        paint.setColor(Color.rgb(222, 217, 206));
        paint.setStrokeWidth(dp(1f));
        double startX = originX - Math.floor(originX / tile) * tile;
        for (double x = startX; x < getWidth(); x += tile) {
            canvas.drawLine((float) x, 0f, (float) x, getHeight(), paint);
        }
        double startY = originY - Math.floor(originY / tile) * tile;
        for (double y = startY; y < getHeight(); y += tile) {
            canvas.drawLine(0f, (float) y, getWidth(), (float) y, paint);
        }
    }

    private void drawPin(Canvas canvas, RectF rect) {
        float cx = rect.centerX();
        float radius = rect.width() / 2f;
        float cy = rect.top + radius;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(230, 60, 50));
        paint.setStrokeWidth(dp(3f));
        canvas.drawLine(cx, cy, cx, rect.bottom, paint);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius / 2.5f, paint);
    }

    private void drawInfoWindow(Canvas canvas, Marker marker) {
        String title = marker.getTitle();
        String snippet = marker.getSnippet();
        Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(dp(14f));
        titlePaint.setColor(Color.BLACK);
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        Paint snippetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        snippetPaint.setTextSize(dp(12f));
        snippetPaint.setColor(Color.DKGRAY);
        boolean hasTitle = title != null && title.length() > 0;
        boolean hasSnippet = snippet != null && snippet.length() > 0;
        float padding = dp(8f);
        float width = Math.max(hasTitle ? titlePaint.measureText(title) : 0f,
                hasSnippet ? snippetPaint.measureText(snippet) : 0f) + 2 * padding;
        float height = 2 * padding + (hasTitle ? titlePaint.getFontSpacing() : 0f)
                + (hasSnippet ? snippetPaint.getFontSpacing() : 0f);
        RectF icon = iconRect(marker);
        float left = icon.centerX() - width / 2f;
        float bottom = icon.top - dp(4f);
        infoWindowRect.set(left, bottom - height, left + width, bottom);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(infoWindowRect, dp(4f), dp(4f), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        paint.setColor(Color.LTGRAY);
        canvas.drawRoundRect(infoWindowRect, dp(4f), dp(4f), paint);
        float y = infoWindowRect.top + padding;
        if (hasTitle) {
            y -= titlePaint.ascent();
            canvas.drawText(title, left + padding, y, titlePaint);
            y += titlePaint.descent();
        }
        if (hasSnippet) {
            y -= snippetPaint.ascent();
            canvas.drawText(snippet, left + padding, y, snippetPaint);
        }
    }
}
