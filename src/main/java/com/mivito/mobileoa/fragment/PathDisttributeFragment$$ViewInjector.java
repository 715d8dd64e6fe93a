/*
 * Binds the map view into the fragment: inject looks up the required view with id map in the
 * source and stores it in mapView, and reset clears that field again.
 */
package com.mivito.mobileoa.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.mivito.mobileoa.R;

public class PathDisttributeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.fragment.PathDisttributeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = (MapView) view;
  }

  public static void reset(com.mivito.mobileoa.fragment.PathDisttributeFragment target) {
    target.mapView = null;
  }
}
