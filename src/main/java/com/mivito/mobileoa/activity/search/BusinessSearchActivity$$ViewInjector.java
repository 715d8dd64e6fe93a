/*
 * Binds the nine view fields of BusinessSearchActivity to the views with matching ids in a given
 * source, and clears them again. inject must run before the activity reads any of these fields,
 * and reset undoes it field for field.
 */
package com.mivito.mobileoa.activity.search;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class BusinessSearchActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a missing id fails the binding instead of
   * leaving a null field; the quoted text names the field in that failure. Each view is cast to
   * the field's declared type, so a layout view of another class fails with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.search.BusinessSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
    target.tvFix = (TextView) view;
    view = finder.findRequiredView(source, R.id.ed_start, "field 'edStart'");
    target.edStart = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_dest, "field 'edDest'");
    target.edDest = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_content, "field 'edContent'");
    target.edContent = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_begin_time, "field 'edBeginTime'");
    target.edBeginTime = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_end_time, "field 'edEndTime'");
    target.edEndTime = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_category, "field 'edCategory'");
    target.edCategory = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_status, "field 'edStatus'");
    target.edStatus = (MaterialEditText) view;
  }

  /**
   * Nulls the same nine fields that inject sets, so the activity keeps no references to the views
   * after unbinding.
   */
  public static void reset(com.mivito.mobileoa.activity.search.BusinessSearchActivity target) {
    target.title = null;
    target.tvFix = null;
    target.edStart = null;
    target.edDest = null;
    target.edContent = null;
    target.edBeginTime = null;
    target.edEndTime = null;
    target.edCategory = null;
    target.edStatus = null;
  }
}
