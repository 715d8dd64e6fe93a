/*
 * Wires HomeFragment's view fields: inject finds the list and the add button by id in source and
 * casts them into target, and reset sets both back to null.
 */
package com.mivito.mobileoa.fragment;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

public class HomeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.fragment.HomeFragment target, Object source) {
    View view;
    // Required lookup; the string names the target field for the failure message.
    view = finder.findRequiredView(source, R.id.rv, "field 'mRecycle'");
    target.mRecycle = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd'");
    target.btnAdd = (FloatingActionButton) view;
  }

  public static void reset(com.mivito.mobileoa.fragment.HomeFragment target) {
    target.mRecycle = null;
    target.btnAdd = null;
  }
}
