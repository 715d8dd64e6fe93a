// Stand-in for the AMap (Gaode) 3D map SDK (com.amap.api.maps), whose served jars need Android-only native
// libraries. Written from the app's callers only: a plain map renderer that keeps markers and camera.
package com.amap.api.maps.model;

/**
 * A marker on a map, made from a copy of its options. At most one marker of a map shows its info
 * window (title and snippet) at a time.
 */
public final class Marker {

    /**
     * Told when a marker's info window is shown, so the map can hide the others and redraw.
     */
    public interface Host {
        /** Whether the marker is still on the map. */
        boolean isOnMap(Marker marker);

        /** Called after the marker's info window was shown or hidden. */
        void onInfoWindowChanged(Marker marker, boolean shown);
    }

    private final MarkerOptions options;
    private final Host host;
    private boolean infoWindowShown;

    /**
     * Used by the map; callers get markers from {@code AMap.addMarker}.
     */
    public Marker(MarkerOptions source, Host host) {
        // The marker is fixed at what its options held when it was added; AMap's Marker also has
        // setters such as setPosition, setTitle and setObject, and remove.
        options = new MarkerOptions().position(source.getPosition()).title(source.getTitle())
                .snippet(source.getSnippet()).icon(source.getIcon());
        this.host = host;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    /** The icon, or null for a plain pin. */
    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    /**
     * The object attached to this marker. Nothing in this stand-in attaches one, so it is always
     * null.
     */
    public Object getObject() {
        return null;
    }

    /** Whether the info window shows. */
    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /**
     * Shows the info window (hiding any other one of the map). A marker no longer on its map shows
     * nothing.
     */
    public void showInfoWindow() {
        if (!host.isOnMap(this)) {
            return;
        }
        infoWindowShown = true;
        host.onInfoWindowChanged(this, true);
    }

    /** Hides the info window. */
    public void hideInfoWindow() {
        if (infoWindowShown) {
            infoWindowShown = false;
            host.onInfoWindowChanged(this, false);
        }
    }
}
