/*
 * Binds the views of VisitManageActivity's layout to its fields: inject looks up each id through
 * the ButterKnife finder on the given source and casts the view to the field's declared type, and
 * reset clears the same seven fields. inject needs the layout to exist on source, and reset drops
 * the references afterwards.
 */
package com.mivito.mobileoa.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

public class VisitManageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.VisitManageActivity target, Object source) {
    View view;
    // findRequiredView reports the quoted field name when the id is absent, and each cast must
    // match the view class used in the layout or a ClassCastException follows.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_bar, "field 'timeBar'");
    target.timeBar = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_today, "field 'tvToday'");
    target.tvToday = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_previous, "field 'ivPrevious'");
    target.ivPrevious = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_next, "field 'ivNext'");
    target.ivNext = (ImageView) view;
    view = finder.findRequiredView(source, R.id.home_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
  }

  public static void reset(com.mivito.mobileoa.activity.VisitManageActivity target) {
    target.title = null;
    target.tvNum = null;
    target.timeBar = null;
    target.tvToday = null;
    target.ivPrevious = null;
    target.ivNext = null;
    target.recyclerView = null;
  }
}
