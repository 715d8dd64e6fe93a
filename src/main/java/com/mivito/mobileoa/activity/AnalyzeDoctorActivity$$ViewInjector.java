/*
 * Binds the doctor-analysis screen's three views: inject finds each required view in the source by
 * id and casts it into the matching target field, and reset sets those same fields back to null.
 */
package com.mivito.mobileoa.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.customview.snapscrollview.McoySnapPageLayout;

public class AnalyzeDoctorActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.AnalyzeDoctorActivity target, Object source) {
    View view;
    // The description string names the field in the error raised when the id is not found.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
    target.tvFix = (TextView) view;
    view = finder.findRequiredView(source, R.id.flipLayout, "field 'pageLayout'");
    target.pageLayout = (McoySnapPageLayout) view;
  }

  public static void reset(com.mivito.mobileoa.activity.AnalyzeDoctorActivity target) {
    target.title = null;
    target.tvFix = null;
    target.pageLayout = null;
  }
}
