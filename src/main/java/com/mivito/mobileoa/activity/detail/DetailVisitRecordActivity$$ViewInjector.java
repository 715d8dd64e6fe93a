/*
 * Binds each view field of DetailVisitRecordActivity to the view found under its layout id in the
 * given source, and later clears those fields again. inject looks up each id through the
 * ButterKnife Finder and casts the result to the field's declared type. reset sets the same fields
 * back to null.
 */
package com.mivito.mobileoa.activity.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

public class DetailVisitRecordActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is not found in the source. The quoted string names the
   * field, so that failure says which binding broke.
   */
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.detail.DetailVisitRecordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
    target.tvFix = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
    target.ivStatus = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tvCategory'");
    target.tvCategory = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    // The id tv_cost fills the field tvName, and the description string follows the field name
    // rather than the id.
    view = finder.findRequiredView(source, R.id.tv_cost, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_arrive, "field 'tvArrive'");
    target.tvArrive = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_arrive2, "field 'tvArrive2'");
    target.tvArrive2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv3, "field 'tv3'");
    target.tv3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_leave, "field 'tvLeave'");
    target.tvLeave = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_leave2, "field 'tvLeave2'");
    target.tvLeave2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv4, "field 'tv4'");
    target.tv4 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_assist, "field 'tvAssist'");
    target.tvAssist = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_hosptial, "field 'tvHosptial'");
    target.tvHosptial = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_production, "field 'tvProduction'");
    target.tvProduction = (TextView) view;
    // The id tv_goal fills tvContent. The activity writes the visit content into this view.
    view = finder.findRequiredView(source, R.id.tv_goal, "field 'tvContent'");
    target.tvContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv8, "field 'tv8'");
    target.tv8 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_summary, "field 'tvSummary'");
    target.tvSummary = (TextView) view;
    view = finder.findRequiredView(source, R.id.lin_summary, "field 'linSummary'");
    target.linSummary = (LinearLayout) view;
  }

  /**
   * Clears exactly the fields that inject assigns, in the same order. Any binding added to inject
   * needs a matching null line here.
   */
  public static void reset(com.mivito.mobileoa.activity.detail.DetailVisitRecordActivity target) {
    target.title = null;
    target.tvFix = null;
    target.ivStatus = null;
    target.tvCategory = null;
    target.tvTime = null;
    target.tvName = null;
    target.tv2 = null;
    target.tvArrive = null;
    target.tvArrive2 = null;
    target.ivDelete = null;
    target.tvTitle = null;
    target.tv3 = null;
    target.tvLeave = null;
    target.tvLeave2 = null;
    target.tv4 = null;
    target.tvAssist = null;
    target.tvHosptial = null;
    target.tvProduction = null;
    target.tvContent = null;
    target.tv8 = null;
    target.tvSummary = null;
    target.linSummary = null;
  }
}
