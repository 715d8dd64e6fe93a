/*
 * Binds DetailCostActivity's view fields to the views found by resource id, and later drops those
 * references again. inject looks up each id through the supplied finder in source, casts the
 * result to the field's declared widget type and stores it on the target. reset sets the same
 * nineteen fields back to null, so after it runs the target holds none of those views. inject
 * needs the layout containing these ids to exist already; otherwise the lookups have nothing to
 * find.
 */
package com.mivito.mobileoa.activity.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.customview.NoScrollListView;

public class DetailCostActivity$$ViewInjector {
  /**
   * Each id is requested through findRequiredView in turn, and the quoted text describes the field
   * for the lookup's error message. Each cast assumes the layout declares a matching widget type
   * for that id; any other type makes the cast throw ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final DetailCostActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_edit, "field 'ivEdit'");
    target.ivEdit = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
    target.ivStatus = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_first, "field 'tvFirst'");
    target.tvFirst = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_recevicer, "field 'tvRecevicer'");
    target.tvRecevicer = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_goal, "field 'tvGoal'");
    target.tvGoal = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_production_name, "field 'tvProductionName'");
    target.tvProductionName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.lin_remark, "field 'linRemark'");
    target.linRemark = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'");
    target.tvRemark = (TextView) view;
    view = finder.findRequiredView(source, R.id.rel_agree, "field 'relAgree'");
    target.relAgree = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_agree, "field 'ivAgree'");
    target.ivAgree = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_disagree, "field 'ivDisagree'");
    target.ivDisagree = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_agree, "field 'tvAgree'");
    target.tvAgree = (TextView) view;
    // The id tv_disagress feeds the field tvDisagree; the two names differ, so renaming either
    // side must keep this pairing.
    view = finder.findRequiredView(source, R.id.tv_disagress, "field 'tvDisagree'");
    target.tvDisagree = (TextView) view;
    // The view is cast to the app's NoScrollListView, so the layout must declare that class for
    // processlv.
    view = finder.findRequiredView(source, R.id.processlv, "field 'processlv'");
    target.processlv = (NoScrollListView) view;
    view = finder.findRequiredView(source, R.id.lin_examine, "field 'linExamine'");
    target.linExamine = (LinearLayout) view;
  }

  /**
   * Clears exactly the fields inject set, in the same order; a field added to inject needs a
   * matching null assignment here.
   */
  public static void reset(DetailCostActivity target) {
    target.ivDelete = null;
    target.ivEdit = null;
    target.ivStatus = null;
    target.tvTime = null;
    target.tvFirst = null;
    target.tvRecevicer = null;
    target.tvGoal = null;
    target.tvProductionName = null;
    target.tvStatus = null;
    target.tvContent = null;
    target.linRemark = null;
    target.tvRemark = null;
    target.relAgree = null;
    target.ivAgree = null;
    target.ivDisagree = null;
    target.tvAgree = null;
    target.tvDisagree = null;
    target.processlv = null;
    target.linExamine = null;
  }
}
