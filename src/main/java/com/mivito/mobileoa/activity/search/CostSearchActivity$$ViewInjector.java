/*
 * Copies the views of an inflated layout into the matching fields of a CostSearchActivity, looking
 * each one up by its resource id and casting it to the field's type. inject fills the eight fields
 * and reset sets the same eight back to null, so the two methods must keep the same field list.
 */
package com.mivito.mobileoa.activity.search;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

public class CostSearchActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here rather than leaving a
   * field null. The quoted field name is passed along for that failure message.
   */
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.search.CostSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
    target.tvFix = (TextView) view;
    view = finder.findRequiredView(source, R.id.ed_name, "field 'edName'");
    target.edName = (com.rengwuxian.materialedittext.MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_production, "field 'edProductionName'");
    target.edProductionName = (com.rengwuxian.materialedittext.MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_people, "field 'edCustomer'");
    target.edCustomer = (com.rengwuxian.materialedittext.MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_way, "field 'edWay'");
    target.edWay = (com.rengwuxian.materialedittext.MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_attempt, "field 'edAttempt'");
    target.edAttempt = (TextView) view;
    view = finder.findRequiredView(source, R.id.ed_status, "field 'edStatus'");
    target.edStatus = (com.rengwuxian.materialedittext.MaterialEditText) view;
  }

  /**
   * Clears the references that inject set, so the activity no longer holds its views after they
   * are torn down.
   */
  public static void reset(com.mivito.mobileoa.activity.search.CostSearchActivity target) {
    target.title = null;
    target.tvFix = null;
    target.edName = null;
    target.edProductionName = null;
    target.edCustomer = null;
    target.edWay = null;
    target.edAttempt = null;
    target.edStatus = null;
  }
}
