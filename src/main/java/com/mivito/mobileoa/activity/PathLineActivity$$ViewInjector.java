/*
 * Binds the views of PathLineActivity: inject finds each required view by id in the source, fails
 * if it is missing, and casts it into the matching target field; reset nulls those same fields so
 * the activity stops holding the views.
 */
package com.mivito.mobileoa.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivito.mobileoa.R;

public class PathLineActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.PathLineActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (PullToRefreshListView) view;
  }

  public static void reset(com.mivito.mobileoa.activity.PathLineActivity target) {
    target.title = null;
    target.lv = null;
  }
}
