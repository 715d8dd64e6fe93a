/*
 * Binds the views of the visit search screen onto the fields of VisitSearchActivity and clears
 * them again. inject looks each view up by its layout id and casts it to the field's type, and
 * reset sets the same nine fields to null.
 */
package com.mivito.mobileoa.activity.search;

import android.view.View;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

public class VisitSearchActivity$$ViewInjector {
  /**
   * Each lookup is given the field's name as a description, so that a missing id can be reported
   * against the field. Each cast must match the field's declared type in VisitSearchActivity.
   */
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.search.VisitSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
    target.tvFix = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_production, "field 'tvProduction'");
    target.tvProduction = (com.rengwuxian.materialedittext.MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.tv_hosptial, "field 'tvHosptial'");
    target.tvHosptial = (com.rengwuxian.materialedittext.MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.tv_doctor, "field 'tvDoctor'");
    target.tvDoctor = (com.rengwuxian.materialedittext.MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.tv_person, "field 'tvPeople'");
    target.tvPeople = (com.rengwuxian.materialedittext.MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.tv_begin_time, "field 'tvBeginTime'");
    target.tvBeginTime = (com.rengwuxian.materialedittext.MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
    target.tvEndTime = (com.rengwuxian.materialedittext.MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tvCategory'");
    target.tvCategory = (com.rengwuxian.materialedittext.MaterialEditText) view;
  }

  /**
   * Call this only after the views are no longer needed, because any later use of these fields
   * sees null.
   */
  public static void reset(com.mivito.mobileoa.activity.search.VisitSearchActivity target) {
    target.title = null;
    target.tvFix = null;
    target.tvProduction = null;
    target.tvHosptial = null;
    target.tvDoctor = null;
    target.tvPeople = null;
    target.tvBeginTime = null;
    target.tvEndTime = null;
    target.tvCategory = null;
  }
}
