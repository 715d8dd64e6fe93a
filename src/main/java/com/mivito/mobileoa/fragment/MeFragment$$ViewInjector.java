/*
 * Copies three views from a source object into MeFragment's title, bgaRefreshLayout and
 * recyclerView fields by resource id, casting each to the field's type, and reset sets the same
 * three fields back to null so the fragment stops referring to them.
 */
package com.mivito.mobileoa.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mivito.mobileoa.R;

public class MeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MeFragment target, Object source) {
    View view;
    // The quoted string names the field that needs the view, so a lookup failure can say which one
    // was missing.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_modulename_refresh, "field 'bgaRefreshLayout'");
    target.bgaRefreshLayout = (BGARefreshLayout) view;
    view = finder.findRequiredView(source, R.id.home_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
  }

  public static void reset(MeFragment target) {
    target.title = null;
    target.bgaRefreshLayout = null;
    target.recyclerView = null;
  }
}
