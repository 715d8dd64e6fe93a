/*
 * Assigns each view field of a VisitActivity from the source by id, and reset clears them all
 * again.
 */
package com.mivito.mobileoa.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

/**
 * Binds the view fields of VisitActivity by id, in the form of the other binders.
 */
public class VisitActivity$$ViewInjector {
  /**
   * findRequiredView fails with the given field description when an id is absent, and each cast
   * throws ClassCastException if the layout holds a different view type under that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.VisitActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd'");
    target.ivAdd = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
    target.tvFix = (TextView) view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) view;
  }

  /**
   * Nulling every field keeps the target from holding on to views after they are released.
   */
  public static void reset(com.mivito.mobileoa.activity.VisitActivity target) {
    target.title = null;
    target.ivAdd = null;
    target.ivSearch = null;
    target.tvFix = null;
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
