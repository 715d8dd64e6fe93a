/*
 * Binds the three views SearchCheckUnderActivity uses. It looks each one up by id in the given
 * source, casts it into the matching field, and reset clears those fields again.
 */
package com.mivito.mobileoa.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.customview.PinnedHeaderListView;

public class SearchCheckUnderActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout without title, recyclerview_category or lv fails here;
   * the quoted text names the field in that failure.
   */
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.SearchCheckUnderActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.recyclerview_category, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (PinnedHeaderListView) view;
  }

  /**
   * Nulls the same three fields, so the target no longer holds the views.
   */
  public static void reset(com.mivito.mobileoa.activity.SearchCheckUnderActivity target) {
    target.title = null;
    target.mRecyclerView = null;
    target.lv = null;
  }
}
