/*
 * Binds the ten view fields of ContactSearchActivity to views found by resource id, and clears
 * them again. inject looks up each view through the supplied finder and casts it to the field's
 * declared type. reset sets the same fields back to null.
 */
package com.mivito.mobileoa.activity.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ContactSearchActivity$$ViewInjector {
  /**
   * findRequiredView fails at once when the source lacks one of these ids, so no field is left
   * null. The quoted text names the field in that error.
   */
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.search.ContactSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
    target.tvFix = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    // The view behind tv_name must really be a MaterialEditText, or this cast throws
    // ClassCastException. The same holds for tv_ks, tv_level, tv_provice and tv_city.
    target.tvName = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = (TextView) view;
    view = finder.findRequiredView(source, R.id.lin_doctor, "field 'linDoctor'");
    target.linDoctor = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lin_hosptial, "field 'linHosptial'");
    target.linHosptial = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_ks, "field 'tvKs'");
    target.tvKs = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tvLevel'");
    target.tvLevel = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.tv_provice, "field 'tvProvice'");
    target.tvProvice = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = (MaterialEditText) view;
  }

  /**
   * Nulls exactly the fields that inject assigned, in the same order.
   */
  public static void reset(com.mivito.mobileoa.activity.search.ContactSearchActivity target) {
    target.title = null;
    target.tvFix = null;
    target.tvName = null;
    target.tvType = null;
    target.linDoctor = null;
    target.linHosptial = null;
    target.tvKs = null;
    target.tvLevel = null;
    target.tvProvice = null;
    target.tvCity = null;
  }
}
