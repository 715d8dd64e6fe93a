/*
 * Binds the three views of ContactResultActivity from its inflated layout. inject looks up each
 * required id through the finder and casts it into the matching field. reset sets the same three
 * fields back to null, so the activity no longer holds those views.
 */
package com.mivito.mobileoa.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mivito.mobileoa.R;

public class ContactResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.ContactResultActivity target, Object source) {
    View view;
    // The last argument names the field, as text passed to findRequiredView with each lookup.
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_modulename_refresh, "field 'bgaRefreshLayout'");
    target.bgaRefreshLayout = (BGARefreshLayout) view;
    view = finder.findRequiredView(source, R.id.rv, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
  }

  public static void reset(com.mivito.mobileoa.activity.ContactResultActivity target) {
    target.ivSearch = null;
    target.bgaRefreshLayout = null;
    target.recyclerView = null;
  }
}
