/*
 * Copies views from a layout into VisitRecordFragment's fields and clears them again: inject looks
 * up the refresh layout and the list by id, failing with the named field when a view is absent,
 * and reset nulls both fields.
 */
package com.mivito.mobileoa.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

public class VisitRecordFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.fragment.VisitRecordFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_modulename_refresh, "field 'bgaRefreshLayout'");
    target.bgaRefreshLayout = (cn.bingoogolapple.refreshlayout.BGARefreshLayout) view;
    view = finder.findRequiredView(source, R.id.home_view, "field 'recyclerView'");
    target.recyclerView = (android.support.v7.widget.RecyclerView) view;
  }

  public static void reset(com.mivito.mobileoa.fragment.VisitRecordFragment target) {
    target.bgaRefreshLayout = null;
    target.recyclerView = null;
  }
}
