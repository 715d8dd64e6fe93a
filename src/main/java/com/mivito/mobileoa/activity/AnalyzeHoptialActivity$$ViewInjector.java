/*
 * Binds the three annotated views of AnalyzeHoptialActivity. inject looks up each view by id
 * through the finder and casts it into the target's field; the finder gets the field description
 * to report a view that is absent. reset sets the same three fields back to null.
 */
package com.mivito.mobileoa.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.customview.snapscrollview.McoySnapPageLayout;

public class AnalyzeHoptialActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.AnalyzeHoptialActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
    target.tvFix = (TextView) view;
    view = finder.findRequiredView(source, R.id.flipLayout, "field 'pageLayout'");
    target.pageLayout = (McoySnapPageLayout) view;
  }

  public static void reset(com.mivito.mobileoa.activity.AnalyzeHoptialActivity target) {
    target.title = null;
    target.tvFix = null;
    target.pageLayout = null;
  }
}
