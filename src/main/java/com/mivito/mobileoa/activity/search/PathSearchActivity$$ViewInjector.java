/*
 * Binds the views in PathSearchActivity's layout to its fields by id, and clears them again.
 * inject looks up each id in source through the finder and casts the view to the field's type.
 * reset sets every bound field back to null.
 */
package com.mivito.mobileoa.activity.search;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.customview.SideBar;
import com.rengwuxian.materialedittext.MaterialEditText;

public class PathSearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.search.PathSearchActivity target, Object source) {
    View view;
    // findRequiredView is given the field name as text for the error it raises when source has no
    // view with that id.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.filter_edit, "field 'filterEdit'");
    target.filterEdit = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.lv, "field 'sortListView'");
    target.sortListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.sidebar, "field 'sideBar'");
    target.sideBar = (SideBar) view;
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = (TextView) view;
  }

  public static void reset(com.mivito.mobileoa.activity.search.PathSearchActivity target) {
    target.title = null;
    target.filterEdit = null;
    target.sortListView = null;
    target.sideBar = null;
    target.dialog = null;
  }
}
