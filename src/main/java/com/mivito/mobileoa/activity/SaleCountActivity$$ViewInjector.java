/*
 * Binds the views of the sale count screen's layout to the activity's fields and clears them
 * again. inject looks up each id through the ButterKnife finder on the given source, fails for any
 * view that is absent, and casts it to the field's widget type. reset nulls the same seven fields
 * so the views are no longer held after teardown.
 */
package com.mivito.mobileoa.activity;

import android.view.View;

import com.mivito.mobileoa.R;

public class SaleCountActivity$$ViewInjector {
  public static void inject(butterknife.ButterKnife.Finder finder, final com.mivito.mobileoa.activity.SaleCountActivity target, Object source) {
    View view;
    // The quoted text only names the field in the error raised when this id is missing from the
    // source.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd'");
    target.ivAdd = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (android.support.v7.widget.Toolbar) view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (com.mivito.mobileoa.customview.CustomViewPager) view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = (android.support.design.widget.TabLayout) view;
    view = finder.findRequiredView(source, R.id.statistical, "field 'statistical'");
    target.statistical = (android.support.design.widget.FloatingActionButton) view;
  }

  public static void reset(com.mivito.mobileoa.activity.SaleCountActivity target) {
    target.title = null;
    target.ivAdd = null;
    target.ivSearch = null;
    target.toolbar = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.statistical = null;
  }
}
