/*
 * Fills OrganizationActivity's title, pager and tab fields from the inflated views, and nulls them
 * again on reset.
 */
package com.mivito.mobileoa.activity;

import android.view.View;

import com.mivito.mobileoa.R;

/**
 * Binds each annotated view of the organisation screen by ID. A missing ID fails immediately with
 * the field name in the error.
 */
public class OrganizationActivity$$ViewInjector {
  public static void inject(butterknife.ButterKnife.Finder finder, final com.mivito.mobileoa.activity.OrganizationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    // Each cast must match the view class in the layout; a mismatch throws ClassCastException when
    // the activity binds, not at first use.
    target.title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    // Pager and tabs are bound in the same pass, so both are set before initViewsAndEvents links
    // them.
    target.mViewPager = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = (android.support.design.widget.TabLayout) view;
  }

  /**
   * Nulls every bound view so the activity no longer holds references to them after unbinding.
   */
  public static void reset(com.mivito.mobileoa.activity.OrganizationActivity target) {
    target.title = null;
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
