package com.mivito.mobileoa.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

/**
 * Binds the views of AnalyzeActivity by id; each field must be a view of the cast type in the
 * inflated layout, or the cast fails.
 */
public class AnalyzeActivity$$ViewInjector {
  /**
   * findRequiredView fails if an id is missing from the source; the quoted field name is the label
   * used in that failure.
   */
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.AnalyzeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pop_root_layout, "field 'mainContent'");
    target.mainContent = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.lin_02, "field 'linHosptial'");
    target.linHosptial = (ImageView) view;
    view = finder.findRequiredView(source, R.id.lin_01, "field 'linDoctor'");
    target.linDoctor = (ImageView) view;
    view = finder.findRequiredView(source, R.id.lin_03, "field 'linYield'");
    target.linYield = (ImageView) view;
  }

  /**
   * Nulls every bound view so the activity no longer holds references to its old layout.
   */
  public static void reset(com.mivito.mobileoa.activity.AnalyzeActivity target) {
    target.mainContent = null;
    target.title = null;
    target.linHosptial = null;
    target.linDoctor = null;
    target.linYield = null;
  }
}
