/*
 * Binds the views of DetailVisitActivity's layout to its fields and clears them again. inject
 * looks up each view by its resource id through the ButterKnife finder, casts it to the field's
 * widget type and assigns it; reset sets the same sixteen fields back to null. The activity's
 * listeners and getVisitSuccess dereference these fields directly, so inject has to run before any
 * of them is used.
 */
package com.mivito.mobileoa.activity.detail;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

public class DetailVisitActivity$$ViewInjector {
  /**
   * findRequiredView fails instead of returning null when an id is absent from the layout, and the
   * quoted string names the field in that failure. Each cast must match the widget type declared
   * in the layout, or injection stops with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final DetailVisitActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_first, "field 'tvFirst'");
    target.tvFirst = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_plan_time, "field 'tvPlantime'");
    target.tvPlantime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_recevicer, "field 'tvRecevicer'");
    target.tvRecevicer = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_hosptial_name, "field 'tvHosptialName'");
    target.tvHosptialName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.rel_agree, "field 'relAgree'");
    target.relAgree = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
    target.ivStatus = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
    target.tvFix = (TextView) view;
    // Despite its tv prefix, this id is bound as a Chronometer, so the layout must declare a
    // Chronometer there.
    view = finder.findRequiredView(source, R.id.tv_time_counter, "field 'tvTimeCounter'");
    target.tvTimeCounter = (Chronometer) view;
    view = finder.findRequiredView(source, R.id.tv_leave, "field 'tvLeave'");
    target.tvLeave = (TextView) view;
    view = finder.findRequiredView(source, R.id.lin_examine, "field 'linExamine'");
    target.linExamine = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_summary, "field 'tvSummary'");
    target.tvSummary = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_feedback, "field 'tvFeedBack'");
    target.tvFeedBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_arrive, "field 'tvArrive'");
    target.tvArrive = (TextView) view;
  }

  /**
   * Drops every view reference after teardown; any code that reads these fields after reset sees
   * null.
   */
  public static void reset(DetailVisitActivity target) {
    target.ivDelete = null;
    target.tvTime = null;
    target.tvFirst = null;
    target.tvPlantime = null;
    target.tvRecevicer = null;
    target.tvHosptialName = null;
    target.tvContent = null;
    target.relAgree = null;
    target.ivStatus = null;
    target.tvFix = null;
    target.tvTimeCounter = null;
    target.tvLeave = null;
    target.linExamine = null;
    target.tvSummary = null;
    target.tvFeedBack = null;
    target.tvArrive = null;
  }
}
