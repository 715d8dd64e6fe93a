/*
 * Binds the single scroll container with id home_view into the fragment's homeView field through
 * findRequiredView, and reset sets that field back to null.
 */
package com.mivito.mobileoa.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

// Generated code from Butter Knife. Do not modify!
public class OrganizationLevelFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.fragment.OrganizationLevelFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_view, "field 'homeView'");
    target.homeView = (android.support.v4.widget.NestedScrollView) view;
  }

  public static void reset(com.mivito.mobileoa.fragment.OrganizationLevelFragment target) {
    target.homeView = null;
  }
}
