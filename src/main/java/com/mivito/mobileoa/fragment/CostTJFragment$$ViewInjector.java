/*
 * Looks up the refresh layout and the list view by resource id through the ButterKnife finder,
 * casts each to its field type and stores it on the fragment; reset sets both fields back to null.
 */
package com.mivito.mobileoa.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mivito.mobileoa.R;

public class CostTJFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CostTJFragment target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the view tree, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.rl_modulename_refresh, "field 'bgaRefreshLayout'");
    target.bgaRefreshLayout = (BGARefreshLayout) view;
    view = finder.findRequiredView(source, R.id.home_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
  }

  public static void reset(CostTJFragment target) {
    target.bgaRefreshLayout = null;
    target.recyclerView = null;
  }
}
