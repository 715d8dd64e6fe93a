/*
 * Binds the views of a PathNowFragment to its fields and clears them again. inject looks up each
 * view by resource id through the ButterKnife Finder, casts it to the field's type and stores it
 * in the matching package-visible field of the fragment. reset sets those same seven fields back
 * to null, so the fragment keeps no view references once its layout is gone. inject has to run
 * after the layout exists.
 */
package com.mivito.mobileoa.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.customview.SideBar;

public class PathNowFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.fragment.PathNowFragment target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing, and the description
    // string names the field in that failure.
    view = finder.findRequiredView(source, R.id.home_view, "field 'homeView'");
    target.homeView = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tvCategory'");
    target.tvCategory = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_person_num, "field 'tvPersonNum'");
    target.tvPersonNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.rel_bg, "field 'relBg'");
    target.relBg = (RelativeLayout) view;
    // The list field is sortListView even though its id is lv.
    view = finder.findRequiredView(source, R.id.lv, "field 'sortListView'");
    target.sortListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.sidebar, "field 'sideBar'");
    target.sideBar = (SideBar) view;
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = (TextView) view;
  }

  public static void reset(com.mivito.mobileoa.fragment.PathNowFragment target) {
    target.homeView = null;
    target.tvCategory = null;
    target.tvPersonNum = null;
    target.relBg = null;
    target.sortListView = null;
    target.sideBar = null;
    target.dialog = null;
  }
}
