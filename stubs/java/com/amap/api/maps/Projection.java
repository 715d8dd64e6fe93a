// Stand-in for the AMap (Gaode) 3D map SDK (com.amap.api.maps), whose served jars need Android-only native
// libraries. Written from the app's callers only: a plain map renderer that keeps markers and camera.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Converts between positions and screen pixels of a map for its current camera (Web Mercator: the
 * whole world is {@code tileSize * 2^zoom} pixels wide).
 */
public class Projection {

    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    /** The pixel of the map view where a position shows. */
    public Point toScreenLocation(LatLng latLng) {
        // Only the target and zoom are used; AMap's projection also accounts for the camera's
        // bearing and tilt, which this stub's camera does not carry.
        CameraPosition camera = map.getCameraPositionInternal();
        double world = map.getTileSize() * Math.pow(2d, camera.zoom);
        double dx = mercatorX(latLng.longitude) - mercatorX(camera.target.longitude);
        if (dx > 0.5d) {
            dx -= 1d;
        } else if (dx < -0.5d) {
            dx += 1d;
        }
        double dy = mercatorY(latLng.latitude) - mercatorY(camera.target.latitude);
        return new Point((int) Math.round(map.getViewWidth() / 2d + dx * world),
                (int) Math.round(map.getViewHeight() / 2d + dy * world));
    }

    /** The position shown at a pixel of the map view. */
    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = map.getCameraPositionInternal();
        double world = map.getTileSize() * Math.pow(2d, camera.zoom);
        double x = mercatorX(camera.target.longitude) + (point.x - map.getViewWidth() / 2d) / world;
        double y = mercatorY(camera.target.latitude) + (point.y - map.getViewHeight() / 2d) / world;
        y = Math.max(0d, Math.min(1d, y));
        return new LatLng(latitude(y), longitude(x));
    }

    /** Longitude to the Mercator x, 0 (180 W) to 1 (180 E). */
    static double mercatorX(double longitude) {
        return (longitude + 180d) / 360d;
    }

    /** Latitude to the Mercator y, 0 (far north) to 1 (far south). */
    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        sin = Math.max(-0.9999d, Math.min(0.9999d, sin));
        return 0.5d - Math.log((1d + sin) / (1d - sin)) / (4d * Math.PI);
    }

    static double longitude(double mercatorX) {
        return mercatorX * 360d - 180d;
    }

    static double latitude(double mercatorY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1d - 2d * mercatorY))));
    }
}
