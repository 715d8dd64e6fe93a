/*
 * Binds the activity's confirm label and tree container from the inflated layout, failing if
 * either id is missing, and clears both references on reset.
 */
package com.mivito.mobileoa.activity.choose;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

public class ChoosePersonWithOrgActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.choose.ChoosePersonWithOrgActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
    target.tvFix = (TextView) view;
    view = finder.findRequiredView(source, R.id.home_view, "field 'homeView'");
    target.homeView = (ViewGroup) view;
  }

  /**
   * Nulls the bound views so the activity no longer holds them after it is reset.
   */
  public static void reset(com.mivito.mobileoa.activity.choose.ChoosePersonWithOrgActivity target) {
    target.tvFix = null;
    target.homeView = null;
  }
}
