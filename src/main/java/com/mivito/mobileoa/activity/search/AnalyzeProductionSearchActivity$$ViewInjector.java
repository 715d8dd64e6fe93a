/*
 * Binds the four views of AnalyzeProductionSearchActivity to its fields. inject finds each
 * required view by resource id in the source and casts it into the target field. reset clears
 * those same fields to null.
 */
package com.mivito.mobileoa.activity.search;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class AnalyzeProductionSearchActivity$$ViewInjector {
  /**
   * Each description string names its field and is used in the failure message that
   * findRequiredView raises for a missing id.
   */
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.search.AnalyzeProductionSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
    target.tvFix = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.tv_people, "field 'tvPeople'");
    target.tvPeople = (MaterialEditText) view;
  }

  public static void reset(com.mivito.mobileoa.activity.search.AnalyzeProductionSearchActivity target) {
    target.title = null;
    target.tvFix = null;
    target.tvName = null;
    target.tvPeople = null;
  }
}
