/*
 * Connects ChooseHosptialActivity's three view fields to views found by id in a source; inject
 * fills them and reset clears them, so the two must cover the same fields.
 */
package com.mivito.mobileoa.activity.choose;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mivito.mobileoa.R;

public class ChooseHosptialActivity$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.choose.ChooseHosptialActivity target, Object source) {
    View view;
    // The quoted text names the field in the error that findRequiredView raises when no view with
    // that id exists.
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = (ImageView)view;
    view = finder.findRequiredView(source, R.id.rl_modulename_refresh, "field 'bgaRefreshLayout'");
    target.bgaRefreshLayout = (BGARefreshLayout)view;
    view = finder.findRequiredView(source, R.id.rv, "field 'recyclerView'");
    target.recyclerView = (RecyclerView)view;
  }

  public static void reset(com.mivito.mobileoa.activity.choose.ChooseHosptialActivity target) {
    target.ivSearch = null;
    target.bgaRefreshLayout = null;
    target.recyclerView = null;
  }
}
