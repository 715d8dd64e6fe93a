/*
 * Binds the fragment's two views for Butter Knife. inject finds the refresh layout and the
 * recycler view by id in source and casts them onto the target's fields, and findRequiredView is
 * used for both. reset sets both fields back to null.
 */
package com.mivito.mobileoa.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mivito.mobileoa.R;

// Generated code from Butter Knife. Do not modify!
public class BusinessSPFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.fragment.BusinessSPFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_modulename_refresh, "field 'bgaRefreshLayout'");
    target.bgaRefreshLayout = (BGARefreshLayout) view;
    view = finder.findRequiredView(source, R.id.home_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
  }

  public static void reset(com.mivito.mobileoa.fragment.BusinessSPFragment target) {
    target.bgaRefreshLayout = null;
    target.recyclerView = null;
  }
}
