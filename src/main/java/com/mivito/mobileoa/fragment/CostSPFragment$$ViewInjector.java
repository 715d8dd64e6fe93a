/*
 * Looks up CostSPFragment's refresh layout and recycler view by resource id on the source and
 * casts them into its fields; reset nulls both. A missing id makes findRequiredView fail, naming
 * the field in its message.
 */
package com.mivito.mobileoa.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

public class CostSPFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.fragment.CostSPFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_modulename_refresh, "field 'bgaRefreshLayout'");
    target.bgaRefreshLayout = (cn.bingoogolapple.refreshlayout.BGARefreshLayout) view;
    view = finder.findRequiredView(source, R.id.home_view, "field 'recyclerView'");
    target.recyclerView = (android.support.v7.widget.RecyclerView) view;
  }

  public static void reset(com.mivito.mobileoa.fragment.CostSPFragment target) {
    target.bgaRefreshLayout = null;
    target.recyclerView = null;
  }
}
