/*
 * Binds the hospital search screen's seven layout views to the activity's fields and clears them
 * again. inject looks each view up by resource id in the source and casts it to the field's widget
 * type, and reset sets each of those fields back to null.
 */
package com.mivito.mobileoa.activity.choose;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class SearchHospitalActivity$$ViewInjector {

  /**
   * Every lookup is required, so a missing id is reported by the finder with the quoted field name
   * instead of leaving a null field; each cast assumes the layout uses the widget type shown.
   */
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.choose.SearchHospitalActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title  = (TextView) view;

    view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
    target.tvFix  = (TextView) view;

    view = finder.findRequiredView(source, R.id.home_view, "field 'homeView'");
    target.homeView  = (LinearLayout) view;

    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName  = (MaterialEditText) view;

    view = finder.findRequiredView(source, R.id.tv_level, "field 'tvLevel'");
    target.tvLevel  = (MaterialEditText) view;

    view = finder.findRequiredView(source, R.id.tv_provice, "field 'tvProvice'");
    target.tvProvice  = (MaterialEditText) view;

    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity  = (MaterialEditText) view;
  }

  /**
   * Must cover the same fields as inject so no view reference is kept after reset.
   */
  public static void reset(com.mivito.mobileoa.activity.choose.SearchHospitalActivity target) {
    target.title  = null;
    target.tvFix  = null;
    target.homeView  = null;
    target.tvName  = null;
    target.tvLevel  = null;
    target.tvProvice  = null;
    target.tvCity  = null;
  }

}
