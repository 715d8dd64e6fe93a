/*
 * Binds the seventeen annotated view fields of DetailMissionActivity to views in a source and
 * clears them again. inject looks up each resource id through the finder and casts the result to
 * the field's declared widget type. reset sets the same fields back to null. The fields are
 * package-private, so this class, in the same package, can assign them directly.
 */
package com.mivito.mobileoa.activity.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

public class DetailMissionActivity$$ViewInjector {
  /**
   * Each findRequiredView call gets a description naming the target field, which ButterKnife uses
   * in the exception it throws when the id is absent. This means a missing view fails at inject
   * time, not at first use. The cast after each lookup assumes the layout declares that id with a
   * compatible widget class.
   */
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.detail.DetailMissionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
    target.ivStatus = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_first, "field 'tvFirst'");
    target.tvFirst = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_recevicer, "field 'tvRecevicer'");
    target.tvRecevicer = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
    target.tvEndTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.rel_agree, "field 'relAgree'");
    target.relAgree = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_agree, "field 'ivAgree'");
    target.ivAgree = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_disagree, "field 'ivDisagree'");
    target.ivDisagree = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_agree, "field 'tvAgree'");
    target.tvAgree = (TextView) view;
    // The resource id is spelled tv_disagress while the field is tvDisagree. The id must match the
    // layout and the field name must match the activity, so renaming either one alone breaks the
    // binding.
    view = finder.findRequiredView(source, R.id.tv_disagress, "field 'tvDisagree'");
    target.tvDisagree = (TextView) view;
    view = finder.findRequiredView(source, R.id.lin_agree, "field 'linAgree'");
    target.linAgree = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lin_disagree, "field 'linDisAgree'");
    target.linDisAgree = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lin_examine, "field 'linExamine'");
    target.linExamine = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_feedback, "field 'tvFeedback'");
    target.tvFeedback = (TextView) view;
  }

  /**
   * Nulls exactly the fields that inject assigns, so the activity no longer holds the views. Any
   * field added to inject needs a matching line here.
   */
  public static void reset(DetailMissionActivity target) {
    target.ivStatus = null;
    target.tvTime = null;
    target.tvFirst = null;
    target.tvRecevicer = null;
    target.tvEndTime = null;
    target.tvStatus = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.relAgree = null;
    target.ivAgree = null;
    target.ivDisagree = null;
    target.tvAgree = null;
    target.tvDisagree = null;
    target.linAgree = null;
    target.linDisAgree = null;
    target.linExamine = null;
    target.tvFeedback = null;
  }
}
