/*
 * Binds the five views HallFragment needs (title, add and search icons, refresh layout, list) by
 * resource id from the given source and casts each to its concrete widget type. reset nulls the
 * same fields again.
 */
package com.mivito.mobileoa.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

// Generated code from Butter Knife. Do not modify!
public class HallFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.fragment.HallFragment target, Object source) {
    View view;
    // The third argument only describes the field for the error raised when a required view is
    // absent.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd'");
    target.ivAdd = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_modulename_refresh, "field 'bgaRefreshLayout'");
    target.bgaRefreshLayout = (cn.bingoogolapple.refreshlayout.BGARefreshLayout) view;
    view = finder.findRequiredView(source, R.id.home_view, "field 'recyclerView'");
    target.recyclerView = (android.support.v7.widget.RecyclerView) view;
  }

  /**
   * Once this has run, every bound field is null, so fragment code that can run later must check
   * before using them.
   */
  public static void reset(com.mivito.mobileoa.fragment.HallFragment target) {
    target.title = null;
    target.ivAdd = null;
    target.ivSearch = null;
    target.bgaRefreshLayout = null;
    target.recyclerView = null;
  }
}
