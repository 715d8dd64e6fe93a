/*
 * Binds the two views a CommentForMeFragment needs. inject looks each one up by id in source and
 * casts it into the target's matching field: the refresh layout first, then the list. reset sets
 * both fields back to null.
 */
package com.mivito.mobileoa.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

public class CommentForMeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.fragment.CommentForMeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_modulename_refresh, "field 'bgaRefreshLayout'");
    target.bgaRefreshLayout = (cn.bingoogolapple.refreshlayout.BGARefreshLayout) view;
    view = finder.findRequiredView(source, R.id.home_view, "field 'recyclerView'");
    target.recyclerView = (android.support.v7.widget.RecyclerView) view;
  }

  public static void reset(com.mivito.mobileoa.fragment.CommentForMeFragment target) {
    target.bgaRefreshLayout = null;
    target.recyclerView = null;
  }
}
