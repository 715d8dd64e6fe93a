/*
 * Binds the views of PathTimeLineActivity: inject finds the title, fix text, distance text and
 * list by id, fails if any is missing, and casts each into its field; reset nulls the same four
 * fields so the activity no longer holds them.
 */
package com.mivito.mobileoa.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivito.mobileoa.R;

public class PathTimeLineActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.PathTimeLineActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
    target.tvFix = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (PullToRefreshListView) view;
  }

  public static void reset(com.mivito.mobileoa.activity.PathTimeLineActivity target) {
    target.title = null;
    target.tvFix = null;
    target.tvDistance = null;
    target.lv = null;
  }
}
