/*
 * Binds MissionDBFragment's refresh layout and list by id, taking the RecyclerView from
 * R.id.home_view, the same id the fragment uses as its loading target; reset nulls both fields,
 * and a missing id makes findRequiredView fail with the quoted field name.
 */
package com.mivito.mobileoa.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mivito.mobileoa.R;

public class MissionDBFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.fragment.MissionDBFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_modulename_refresh, "field 'bgaRefreshLayout'");
    target.bgaRefreshLayout = (BGARefreshLayout) view;
    view = finder.findRequiredView(source, R.id.home_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
  }

  public static void reset(com.mivito.mobileoa.fragment.MissionDBFragment target) {
    target.bgaRefreshLayout = null;
    target.recyclerView = null;
  }
}
