/*
 * Copies five views out of the fragment's layout into its fields by resource id, casting each to
 * the field's type, and clears them again on reset. inject must run before the fragment touches
 * any of these fields, and reset leaves all five null.
 */
package com.mivito.mobileoa.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

// Generated code from Butter Knife. Do not modify!
public class OrganizationAllFragment$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a view missing from source fails there instead of
   * leaving its field null; the quoted text names the field it was meant for.
   */
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.fragment.OrganizationAllFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nsv, "field 'nsv'");
    target.nsv = (android.support.v4.widget.NestedScrollView) view;
    view = finder.findRequiredView(source, R.id.lv, "field 'sortListView'");
    target.sortListView = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.filter_edit, "field 'filterEdit'");
    target.filterEdit = (com.rengwuxian.materialedittext.MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.sidebar, "field 'sideBar'");
    target.sideBar = (com.mivito.mobileoa.customview.SideBar) view;
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = (android.widget.TextView) view;
  }

  public static void reset(com.mivito.mobileoa.fragment.OrganizationAllFragment target) {
    target.nsv = null;
    target.sortListView = null;
    target.filterEdit = null;
    target.sideBar = null;
    target.dialog = null;
  }
}
