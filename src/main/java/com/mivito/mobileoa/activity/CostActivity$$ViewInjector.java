/*
 * Binds CostActivity's view fields from the layout. inject assigns each field by its id and cast,
 * and reset sets them all back to null. It must be kept in step with the @InjectView fields, since
 * a changed id or type breaks the casts.
 */
package com.mivito.mobileoa.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

/**
 * Binds the views of CostActivity by id (ButterKnife 6 binder form).
 */
public class CostActivity$$ViewInjector {
  /**
   * findRequiredView fails on a missing id, with the quoted field name in the message; the casts
   * below fail if the layout's view type differs.
   */
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.CostActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd'");
    target.ivAdd = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = (ImageView) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) view;
  }

  /**
   * Drops every view reference, after which the activity must not touch these fields.
   */
  public static void reset(com.mivito.mobileoa.activity.CostActivity target) {
    target.title = null;
    target.ivAdd = null;
    target.ivSearch = null;
    target.toolbar = null;
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
