// Stand-in for the AMap (Gaode) 3D map SDK (com.amap.api.maps), whose served jars need Android-only native
// libraries. Written from the app's callers only: a plain map renderer that keeps markers and camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Makes camera moves.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * Centres on the rectangle and zooms so it fits the map with {@code padding} pixels left free on
     * each side.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height, float tileSize) {
                double west = Projection.mercatorX(bounds.southwest.longitude);
                double east = Projection.mercatorX(bounds.northeast.longitude);
                if (east < west) {
                    east += 1d;
                }
                double north = Projection.mercatorY(bounds.northeast.latitude);
                double south = Projection.mercatorY(bounds.southwest.latitude);
                double centerX = (west + east) / 2d;
                double centerY = (north + south) / 2d;
                LatLng center = new LatLng(Projection.latitude(centerY), Projection.longitude(centerX));
                double freeWidth = Math.max(1, width - 2 * padding);
                double freeHeight = Math.max(1, height - 2 * padding);
                double spanX = east - west;
                double spanY = Math.abs(south - north);
                double zoom = AMap.MAX_ZOOM;
                if (spanX > 0d) {
                    zoom = Math.min(zoom, log2(freeWidth / (spanX * tileSize)));
                }
                if (spanY > 0d) {
                    zoom = Math.min(zoom, log2(freeHeight / (spanY * tileSize)));
                }
                return new CameraPosition(center, AMap.clampZoom((float) zoom));
            }
        };
    }

    /** Centres on a position at a zoom level. */
    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height, float tileSize) {
                return new CameraPosition(latLng, AMap.clampZoom(zoom));
            }
        };
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2d);
    }
}
