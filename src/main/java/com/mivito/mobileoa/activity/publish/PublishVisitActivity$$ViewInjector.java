/*
 * Binds the ten view fields of PublishVisitActivity to views found by resource id, and later
 * clears them. inject asks the Finder for each id in turn, casts the result to the field's
 * declared type and stores it. reset nulls exactly the same ten fields so the activity stops
 * holding its views. inject has to run before the activity reads any of these fields.
 */
package com.mivito.mobileoa.activity.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class PublishVisitActivity$$ViewInjector {
  /**
   * Every lookup is required, so an absent id fails with the quoted field description instead of
   * leaving a null field. Each cast assumes the layout's view at that id has the field's type, for
   * example a MaterialEditText at ed_type.
   */
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.publish.PublishVisitActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
    target.tvFix = (TextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.ed_type, "field 'edType'");
    target.edType = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_customer, "field 'edCustomer'");
    target.edCustomer = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_assist, "field 'edAssist'");
    target.edAssist = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_time, "field 'edTime'");
    target.edTime = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_content, "field 'edContent'");
    target.edContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_times, "field 'tvTimes'");
    target.tvTimes = (TextView) view;
    view = finder.findRequiredView(source, R.id.lin_times, "field 'linTimes'");
    target.linTimes = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lin_time, "field 'linTime'");
    target.linTime = (LinearLayout) view;
  }

  /**
   * Clears the same set of fields that inject fills, so adding a field to one method means adding
   * it to the other as well.
   */
  public static void reset(com.mivito.mobileoa.activity.publish.PublishVisitActivity target) {
    target.tvFix = null;
    target.title = null;
    target.edType = null;
    target.edCustomer = null;
    target.edAssist = null;
    target.edTime = null;
    target.edContent = null;
    target.tvTimes = null;
    target.linTimes = null;
    target.linTime = null;
  }
}
