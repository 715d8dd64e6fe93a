/*
 * Binds each view field of SaleSearchActivity to the view with the matching layout id, casting it
 * to the field's type; reset sets the same ten fields back to null.
 */
package com.mivito.mobileoa.activity.search;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class SaleSearchActivity$$ViewInjector {
  /**
   * Looks up every view through findRequiredView, which fails when the id is missing from source;
   * the quoted text names the field for that error. Fields are assigned in layout-id order, and
   * lineVender stays a plain View with no cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.search.SaleSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
    target.tvFix = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.tv_recevicer, "field 'tvRecevicer'");
    target.tvRecevicer = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_vender, "field 'edVender'");
    target.edVender = (AutoCompleteTextView) view;
    view = finder.findRequiredView(source, R.id.btn_choose, "field 'btnChoose'");
    target.btnChoose = (Button) view;
    view = finder.findRequiredView(source, R.id.lin_vender, "field 'linVender'");
    target.linVender = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.line_vender, "field 'lineVender'");
    target.lineVender = view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.tv_time2, "field 'tvTime2'");
    target.tvTime2 = (MaterialEditText) view;
  }

  /**
   * Clears every field that inject assigned, so the activity no longer holds its views after
   * reset.
   */
  public static void reset(com.mivito.mobileoa.activity.search.SaleSearchActivity target) {
    target.title = null;
    target.tvFix = null;
    target.tvName = null;
    target.tvRecevicer = null;
    target.edVender = null;
    target.btnChoose = null;
    target.linVender = null;
    target.lineVender = null;
    target.tvTime = null;
    target.tvTime2 = null;
  }
}
