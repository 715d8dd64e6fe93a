/*
 * Binds the three views that AnalyzeRateActivity marks with @InjectView. inject looks up
 * R.id.title, R.id.tv_fix and R.id.flipLayout in source through the ButterKnife finder, which
 * fails when a required view is absent, and casts each one to its field's type. reset sets the
 * same three fields back to null.
 */
package com.mivito.mobileoa.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.customview.snapscrollview.McoySnapPageLayout;

public class AnalyzeRateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AnalyzeRateActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
    target.tvFix = (TextView) view;
    view = finder.findRequiredView(source, R.id.flipLayout, "field 'pageLayout'");
    target.pageLayout = (McoySnapPageLayout) view;
  }

  public static void reset(AnalyzeRateActivity target) {
    target.title = null;
    target.tvFix = null;
    target.pageLayout = null;
  }
}
