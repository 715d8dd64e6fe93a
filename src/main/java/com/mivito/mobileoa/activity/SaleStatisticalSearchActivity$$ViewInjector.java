/*
 * Binds the three views SaleStatisticalSearchActivity uses. It looks each one up by id in the
 * given source, casts it and stores it in the matching field, and reset clears those fields again.
 */
package com.mivito.mobileoa.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mivito.mobileoa.R;

public class SaleStatisticalSearchActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout without title, rl_modulename_refresh or home_view fails
   * here instead of leaving a null field. The quoted text names the field in that failure.
   */
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.SaleStatisticalSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_modulename_refresh, "field 'bgaRefreshLayout'");
    target.bgaRefreshLayout = (BGARefreshLayout) view;
    view = finder.findRequiredView(source, R.id.home_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
  }

  /**
   * Nulls the same three fields, so the target no longer holds the views.
   */
  public static void reset(com.mivito.mobileoa.activity.SaleStatisticalSearchActivity target) {
    target.title = null;
    target.bgaRefreshLayout = null;
    target.recyclerView = null;
  }
}
