/*
 * Binds the six view fields of VisitMyFragment to views found by id in a source object, and clears
 * them again. inject asks the ButterKnife finder for each required view and casts it to the
 * field's widget type. It must run before the fragment touches these fields. reset sets the same
 * six fields back to null.
 */
package com.mivito.mobileoa.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

public class VisitMyFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VisitMyFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and its last argument names the field in the
    // error, so each id must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_bar, "field 'timeBar'");
    target.timeBar = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_today, "field 'tvToday'");
    target.tvToday = (ImageView) view;
    // The home_view id fills recyclerView, and the fragment's getLoadingTargetView looks up the
    // same id.
    view = finder.findRequiredView(source, R.id.home_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.iv_previous, "field 'ivPrevious'");
    target.ivPrevious = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_next, "field 'ivNext'");
    target.ivNext = (ImageView) view;
  }

  public static void reset(VisitMyFragment target) {
    target.tvNum = null;
    target.timeBar = null;
    target.tvToday = null;
    target.recyclerView = null;
    target.ivPrevious = null;
    target.ivNext = null;
  }
}
