/*
 * Binds the six view fields of SaleStatisticalActivity to the views with their matching ids in a
 * given source, and clears those fields again. inject must run before the activity touches any of
 * these views, and reset drops the references.
 */
package com.mivito.mobileoa.activity.statistical;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

public class SaleStatisticalActivity$$ViewInjector {
  /**
   * Each lookup is required, so an id missing from the layout fails at this point instead of
   * leaving a null field; the quoted field name labels that failure.
   */
  public static void inject(ButterKnife.Finder finder, final SaleStatisticalActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = (TextView) view;
    view = finder.findRequiredView(source, R.id.table, "field 'table'");
    target.table = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_previous, "field 'ivPrevious'");
    target.ivPrevious = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_next, "field 'ivNext'");
    target.ivNext = (ImageView) view;
  }

  /**
   * Sets all six fields back to null so the activity no longer holds the views.
   */
  public static void reset(SaleStatisticalActivity target) {
    target.title = null;
    target.tvTime = null;
    target.tvType = null;
    target.table = null;
    target.ivPrevious = null;
    target.ivNext = null;
  }
}
