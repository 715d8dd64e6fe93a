/*
 * Binds the publish-mission screen's views to the activity's fields, and clears them again. inject
 * looks up each view by resource id in the given source, casts it to the field's type and stores
 * it on the target. reset sets the same seven fields back to null.
 */
package com.mivito.mobileoa.activity.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class PublishMissionActivity$$ViewInjector {
  /**
   * Each lookup passes a label naming the field, which ButterKnife uses in the error it raises
   * when a required view is absent. The casts assume the layout's view types match the declared
   * field types.
   */
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.publish.PublishMissionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
    target.tvFix = (TextView) view;
    view = finder.findRequiredView(source, R.id.ed_mission_name, "field 'edMissionName'");
    target.edMissionName = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_priority, "field 'edPriority'");
    target.edPriority = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.tv_recevicer, "field 'tvRecevicer'");
    target.tvRecevicer = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
    target.tvEndTime = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_content, "field 'edContent'");
    target.edContent = (EditText) view;
  }

  /**
   * Clears exactly the fields that inject assigned, so the activity keeps no references to its
   * views.
   */
  public static void reset(com.mivito.mobileoa.activity.publish.PublishMissionActivity target) {
    target.title = null;
    target.tvFix = null;
    target.edMissionName = null;
    target.edPriority = null;
    target.tvRecevicer = null;
    target.tvEndTime = null;
    target.edContent = null;
  }
}
