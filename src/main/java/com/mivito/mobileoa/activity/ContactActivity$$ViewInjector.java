/*
 * Binds ContactActivity's search icon, refresh layout and recycler view by looking each id up in
 * the source through the ButterKnife finder and casting it to the field's type; reset sets all
 * three fields back to null so the views are no longer held.
 */
package com.mivito.mobileoa.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mivito.mobileoa.R;

public class ContactActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.ContactActivity target, Object source) {
    View view;
    // The string names the field and is used in the finder's error message if the id is not found
    // in the source.
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_modulename_refresh, "field 'bgaRefreshLayout'");
    target.bgaRefreshLayout = (BGARefreshLayout) view;
    view = finder.findRequiredView(source, R.id.rv, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
  }

  public static void reset(com.mivito.mobileoa.activity.ContactActivity target) {
    target.ivSearch = null;
    target.bgaRefreshLayout = null;
    target.recyclerView = null;
  }
}
