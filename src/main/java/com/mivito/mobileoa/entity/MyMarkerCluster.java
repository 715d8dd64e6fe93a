/*
 * Groups nearby map markers into one displayed marker. A cluster is built around a first marker,
 * and its square covering area in geographic coordinates is fixed at that moment from the
 * projection. Callers test other markers against getBounds() and pass the ones that fall inside to
 * addMarker. After all members are added, setpositionAndIcon() must run before getOptions(); until
 * it does, getOptions() returns only a copy of the first marker. The count badge is a TextView
 * rendered into a bitmap descriptor, which is why the Activity is kept.
 */
package com.mivito.mobileoa.entity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * One cluster of map markers. It starts from a first marker and covers the square of
 * {@code gridSize} pixels around it on screen (for the camera of the projection given); markers
 * falling inside join it. {@link #setpositionAndIcon()} then moves the cluster marker to the average
 * position of its members and, when there are several, gives it a round icon with their count.
 * A cluster of one keeps the first marker's own icon, title and snippet.
 */
public class MyMarkerCluster {

    /**
     * Needed only by countView, which reads the screen density and creates the badge TextView.
     */
    private final Activity activity;
    /**
     * Computed once in the constructor and not updated as members join, so the covered area stays
     * centred on the first marker.
     */
    private final LatLngBounds bounds;
    /**
     * The first marker is added in the constructor, so this list is never empty and the division
     * in setpositionAndIcon never divides by zero.
     */
    private final List<MarkerOptions> members = new ArrayList<MarkerOptions>();
    /**
     * A new MarkerOptions is built every time, so changing it never alters a member's own options.
     */
    private MarkerOptions options;

    /**
     * @param activity     used to build the count icon
     * @param firstMarker  the marker the cluster starts from
     * @param projection   the map's projection for the current camera
     * @param gridSize     half the side of the covered square, in pixels
     */
    public MyMarkerCluster(Activity activity, MarkerOptions firstMarker, Projection projection, int gridSize) {
        this.activity = activity;
        Point center = projection.toScreenLocation(firstMarker.getPosition());
        // screen y grows southwards: the south-west corner is left and below, the north-east right and above
        LatLng southwest = projection.fromScreenLocation(new Point(center.x - gridSize, center.y + gridSize));
        LatLng northeast = projection.fromScreenLocation(new Point(center.x + gridSize, center.y - gridSize));
        // The pixel square becomes latitude and longitude bounds, so it matches the screen only at
        // the zoom level of the projection passed in.
        bounds = new LatLngBounds(southwest, northeast);
        members.add(firstMarker);
        options = copyOf(firstMarker);
    }

    /** The area whose markers belong to this cluster. */
    public LatLngBounds getBounds() {
        return bounds;
    }

    /** Adds a marker to the cluster. */
    public void addMarker(MarkerOptions marker) {
        // The bounds are not checked here; the caller decides membership, for example by testing
        // getBounds().contains on the marker's position.
        members.add(marker);
    }

    /**
     * Sets the cluster marker: the average position of the members, and for more than one member
     * a count icon with the title "N人" and the members' titles as snippet.
     */
    public void setpositionAndIcon() {
        // A lone marker keeps its own look, taken again from the member rather than from the
        // earlier copy.
        if (members.size() == 1) {
            options = copyOf(members.get(0));
            return;
        }
        // The new position is the plain mean of the coordinates. For example, members at latitudes
        // 30.0 and 30.2 give 30.1.
        double latitude = 0d;
        double longitude = 0d;
        StringBuilder names = new StringBuilder();
        for (MarkerOptions member : members) {
            latitude += member.getPosition().latitude;
            longitude += member.getPosition().longitude;
            // Members without a title are left out of the snippet, and a newline is placed only
            // between titles, so the snippet never starts or ends with one.
            if (member.getTitle() != null) {
                if (names.length() > 0) {
                    names.append('\n');
                }
                names.append(member.getTitle());
            }
        }
        // At least two members reach this point, so the title reads "2人" or more.
        int count = members.size();
        options = new MarkerOptions()
                .position(new LatLng(latitude / count, longitude / count))
                .title(count + "人")
                .snippet(names.toString())
                .icon(BitmapDescriptorFactory.fromView(countView(count)));
    }

    /** The marker to add to the map for this cluster. */
    public MarkerOptions getOptions() {
        return options;
    }

    /**
     * Only the position, title, snippet and icon are carried over; any other setting on the source
     * is dropped.
     */
    private static MarkerOptions copyOf(MarkerOptions source) {
        return new MarkerOptions().position(source.getPosition()).title(source.getTitle())
                .snippet(source.getSnippet()).icon(source.getIcon());
    }

    /** A round badge showing the count; bigger clusters get bigger and darker badges. */
    private TextView countView(int count) {
        float density = activity.getResources().getDisplayMetrics().density;
        // The size steps at 10 and 100 members. Counts of 5, 42 and 150 get 36, 44 and 52 dp,
        // which is 72, 88 and 104 px at a density of 2.
        int sizeDp = count < 10 ? 36 : count < 100 ? 44 : 52;
        int size = Math.round(sizeDp * density);
        // The same 10 and 100 thresholds choose the fill colour, so each size step has its own
        // colour.
        int color = count < 10 ? Color.rgb(66, 165, 245) : count < 100 ? Color.rgb(30, 136, 229) : Color.rgb(21, 101, 192);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(color);
        // A 2 dp white ring that scales with density like the badge itself.
        background.setStroke(Math.round(2 * density), Color.WHITE);
        TextView view = new TextView(activity);
        view.setBackground(background);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setText(String.valueOf(count));
        // Setting both the minimum and the exact size fixes the view at size by size, so the oval
        // stays round whatever the number of digits.
        view.setMinWidth(size);
        view.setMinHeight(size);
        view.setWidth(size);
        view.setHeight(size);
        return view;
    }
}
