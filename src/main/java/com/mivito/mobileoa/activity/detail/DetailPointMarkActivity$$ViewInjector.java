package com.mivito.mobileoa.activity.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.mivito.mobileoa.R;

/**
 * Binds DetailPointMarkActivity's view fields to layout views through ButterKnife, and clears them
 * again in reset.
 */
public class DetailPointMarkActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DetailPointMarkActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = (MapView) view;
  }

  public static void reset(DetailPointMarkActivity target) {
    target.title = null;
    target.mapView = null;
  }
}
