package com.mivito.mobileoa.activity.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.mivito.mobileoa.R;

/**
 * Binds DetailPathActivity's view fields to layout views through ButterKnife, and clears them again in
 * reset.
 */
public class DetailPathActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DetailPathActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
    target.tvFix = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = (TextView) view;
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = (MapView) view;
  }

  public static void reset(DetailPathActivity target) {
    target.title = null;
    target.tvFix = null;
    target.tvTime = null;
    target.tvDistance = null;
    target.mapView = null;
  }
}
