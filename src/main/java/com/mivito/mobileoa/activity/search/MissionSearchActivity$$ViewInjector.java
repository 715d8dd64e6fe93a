/*
 * Binds each of MissionSearchActivity's nine view fields to the view with the matching id inside
 * source, casting it to the field's declared type, and reset sets the same nine fields back to
 * null. inject must run before the activity touches any of these fields, and a view whose class
 * does not fit its cast fails with ClassCastException at that point.
 */
package com.mivito.mobileoa.activity.search;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class MissionSearchActivity$$ViewInjector {
  /**
   * Every lookup is required, so a layout lacking one of these ids stops injection with the quoted
   * field description; six fields, tvPublish among them, are cast to MaterialEditText.
   */
  public static void inject(ButterKnife.Finder finder, final MissionSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
    target.tvFix = (TextView) view;
    view = finder.findRequiredView(source, R.id.ed_title, "field 'edTitle'");
    target.edTitle = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_content, "field 'edContent'");
    target.edContent = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.tv_people, "field 'tvPeople'");
    target.tvPeople = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_publish, "field 'tvPublish'");
    target.tvPublish = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.tv_begin_time, "field 'tvBeginTime'");
    target.tvBeginTime = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
    target.tvEndTime = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tvCategory'");
    target.tvCategory = (MaterialEditText) view;
  }

  /**
   * Clears exactly the fields inject set, so the activity stops holding references to its views.
   */
  public static void reset(MissionSearchActivity target) {
    target.title = null;
    target.tvFix = null;
    target.edTitle = null;
    target.edContent = null;
    target.tvPeople = null;
    target.tvPublish = null;
    target.tvBeginTime = null;
    target.tvEndTime = null;
    target.tvCategory = null;
  }
}
