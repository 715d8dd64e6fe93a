/*
 * Binds the views of StatisticsFragment: inject looks up each required view by resource id in the
 * given source and casts it into the matching field, and reset nulls the same seven fields so the
 * fragment drops its view references.
 */
package com.mivito.mobileoa.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

public class StatisticsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StatisticsFragment target, Object source) {
    View view;
    // findRequiredView puts the quoted field description in its error when no view with that id
    // exists in the source, and each cast fails if the layout has another widget type at that id.
    view = finder.findRequiredView(source, R.id.home_view, "field 'scrollView'");
    target.scrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_time_start, "field 'tvStart'");
    target.tvStart = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time_end, "field 'tvEnd'");
    target.tvEnd = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_previous, "field 'ivProvious'");
    target.ivProvious = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_next, "field 'ivNext'");
    target.ivNext = (ImageView) view;
    view = finder.findRequiredView(source, R.id.lin_parent, "field 'linParent'");
    target.linParent = (LinearLayout) view;
  }

  public static void reset(StatisticsFragment target) {
    target.scrollView = null;
    target.ivSearch = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.ivProvious = null;
    target.ivNext = null;
    target.linParent = null;
  }
}
