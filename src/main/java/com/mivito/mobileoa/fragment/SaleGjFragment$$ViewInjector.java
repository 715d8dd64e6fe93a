/*
 * Binds two views of a SaleGjFragment from an inflated source: inject looks each one up by id,
 * casts it and stores it in the target's refresh layout and list fields, and reset sets both
 * fields back to null. findRequiredView is given the field's name to report if an id is absent.
 */
package com.mivito.mobileoa.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mivito.mobileoa.R;

public class SaleGjFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.fragment.SaleGjFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_modulename_refresh, "field 'bgaRefreshLayout'");
    target.bgaRefreshLayout = (BGARefreshLayout) view;
    view = finder.findRequiredView(source, R.id.home_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
  }

  public static void reset(com.mivito.mobileoa.fragment.SaleGjFragment target) {
    target.bgaRefreshLayout = null;
    target.recyclerView = null;
  }
}
