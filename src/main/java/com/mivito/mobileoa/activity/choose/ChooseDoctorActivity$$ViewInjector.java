/*
 * Binds the five views that ChooseDoctorActivity's @InjectView fields refer to: inject looks each
 * id up in the source through the finder, casts it and stores it on the target, and reset later
 * clears those same fields.
 */
package com.mivito.mobileoa.activity.choose;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.customview.SideBar;
import com.rengwuxian.materialedittext.MaterialEditText;

// Generated code from Butter Knife. Do not modify!
public class ChooseDoctorActivity$$ViewInjector {
  /**
   * Every lookup is required, so a layout lacking any of these ids fails here, before the activity
   * uses the fields.
   */
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.choose.ChooseDoctorActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv, "field 'sortListView'");
    target.sortListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.filter_edit, "field 'filterEdit'");
    target.filterEdit = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.sidebar, "field 'sideBar'");
    target.sideBar = (SideBar) view;
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = (TextView) view;
  }

  /**
   * Sets each field back to null so the target no longer holds the views.
   */
  public static void reset(com.mivito.mobileoa.activity.choose.ChooseDoctorActivity target) {
    target.title = null;
    target.sortListView = null;
    target.filterEdit = null;
    target.sideBar = null;
    target.dialog = null;
  }
}
