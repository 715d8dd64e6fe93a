/*
 * Binds the activity's nine view fields to views found by resource id in the given source, and
 * reset clears them again. inject must run once the content layout exists, because every lookup is
 * required and fails with a message naming the field when the id is missing. reset nulls the same
 * fields so that the activity stops holding those views.
 */
package com.mivito.mobileoa.activity.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class PublishCostActivity$$ViewInjector {
  /**
   * Each view that is found is cast to the declared type of its field, so a layout that puts a
   * different widget class under one of these ids fails at that cast.
   */
  public static void inject(ButterKnife.Finder finder, final PublishCostActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
    target.tvFix = (TextView) view;
    view = finder.findRequiredView(source, R.id.ed_name, "field 'edName'");
    target.edName = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_production_name, "field 'edProductionName'");
    target.edProductionName = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_customer, "field 'edCustomer'");
    target.edCustomer = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_way, "field 'edWay'");
    target.edWay = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_cost, "field 'edCost'");
    target.edCost = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_attempt, "field 'edAttempt'");
    target.edAttempt = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_remark, "field 'edRemark'");
    target.edRemark = (EditText) view;
  }

  public static void reset(PublishCostActivity target) {
    target.title = null;
    target.tvFix = null;
    target.edName = null;
    target.edProductionName = null;
    target.edCustomer = null;
    target.edWay = null;
    target.edCost = null;
    target.edAttempt = null;
    target.edRemark = null;
  }
}
