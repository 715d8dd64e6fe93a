/*
 * Binds the nine views of a ChoosePersonActivity to its fields and clears them again. inject looks
 * up each view by id through the ButterKnife finder, which fails when a required view is missing
 * and names the field in the error text. It then casts the view to the field's type. reset sets
 * the same nine fields back to null so the activity stops holding its views.
 */
package com.mivito.mobileoa.activity.choose;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.customview.SideBar;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ChoosePersonActivity$$ViewInjector {
  /**
   * source is the object whose views are searched. Each cast below requires the view in the layout
   * to have the field's type, or a ClassCastException is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.choose.ChoosePersonActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'sortListView'");
    target.sortListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.filter_edit, "field 'filterEdit'");
    target.filterEdit = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.sidebar, "field 'sideBar'");
    target.sideBar = (SideBar) view;
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = (TextView) view;
    view = finder.findRequiredView(source, R.id.rel_dept, "field 'relDept'");
    target.relDept = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.lv_select, "field 'lvSelect'");
    target.lvSelect = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure'");
    target.tvSure = (TextView) view;
    view = finder.findRequiredView(source, R.id.rel_pool, "field 'relPool'");
    target.relPool = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.fl_content, "field 'flContent'");
    target.flContent = (FrameLayout) view;
  }

  /**
   * Nulls exactly the fields inject filled; any use of them before the next inject sees null.
   */
  public static void reset(com.mivito.mobileoa.activity.choose.ChoosePersonActivity target) {
    target.sortListView = null;
    target.filterEdit = null;
    target.sideBar = null;
    target.dialog = null;
    target.relDept = null;
    target.lvSelect = null;
    target.tvSure = null;
    target.relPool = null;
    target.flContent = null;
  }
}
