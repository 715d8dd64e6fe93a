// Stand-in for the AMap (Gaode) 3D map SDK (com.amap.api.maps), whose served jars need Android-only native
// libraries. Written from the app's callers only: a plain map renderer that keeps markers and camera.
package com.amap.api.maps.model;

/**
 * What a marker is made from: its position, title, snippet and icon. The setters return this
 * object so they can be chained.
 */
public final class MarkerOptions {

    /**
     * Only position, title, snippet and icon are kept; AMap's MarkerOptions also has anchor,
     * draggable, visible and others.
     */
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /** The second line of the info window. */
    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /** The icon; without one the marker is drawn as a plain pin. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** The icon, or null for a plain pin. */
    public BitmapDescriptor getIcon() {
        return icon;
    }
}
