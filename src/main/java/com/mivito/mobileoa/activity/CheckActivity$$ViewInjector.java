/*
 * Binds the six view fields of CheckActivity to their layout views by id, and can clear them
 * again. inject must run after the layout is set and before the fields are used.
 */
package com.mivito.mobileoa.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

public class CheckActivity$$ViewInjector {
  /**
   * Looks up each view in source through the finder, which fails when a required id is missing. It
   * then casts the view to the field's declared type, so a view of another type throws
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.CheckActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_dot, "field 'btnDot'");
    target.btnDot = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_track, "field 'btnTrack'");
    target.btnTrack = (Button) view;
    view = finder.findRequiredView(source, R.id.lin_left, "field 'linLeft'");
    target.linLeft = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lin_right, "field 'linRight'");
    target.linRight = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (RecyclerView) view;
  }

  /**
   * Nulls every injected field so the activity no longer holds its views. Code that runs after
   * this must check for null, as the delayed list update does with lv.
   */
  public static void reset(com.mivito.mobileoa.activity.CheckActivity target) {
    target.title = null;
    target.btnDot = null;
    target.btnTrack = null;
    target.linLeft = null;
    target.linRight = null;
    target.lv = null;
  }
}
