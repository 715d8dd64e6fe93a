/*
 * Binds the four clickable rows of the category screen to CategoryDailyActivity fields with inject
 * and clears them again with reset; inject must run after the layout is in place, since each
 * lookup is required and fails when its id is absent.
 */
package com.mivito.mobileoa.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

public class CategoryDailyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.CategoryDailyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rel_day, "field 'relDay'");
    target.relDay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rel_week, "field 'relWeek'");
    target.relWeek = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rel_month, "field 'relMonth'");
    target.relMonth = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rel_share, "field 'relShare'");
    target.relShare = (RelativeLayout) view;
  }

  /**
   * Nulls all four fields, leaving the activity without view references until inject runs again.
   */
  public static void reset(com.mivito.mobileoa.activity.CategoryDailyActivity target) {
    target.relDay = null;
    target.relWeek = null;
    target.relMonth = null;
    target.relShare = null;
  }
}
