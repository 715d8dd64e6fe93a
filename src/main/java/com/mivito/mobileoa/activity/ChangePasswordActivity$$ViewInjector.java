/*
 * Looks up the three password fields and the change button in the given source and stores them in
 * ChangePasswordActivity, casting each to its widget type. A view whose id is not found, or whose
 * type differs, makes inject fail before the remaining fields are set.
 */
package com.mivito.mobileoa.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

public class ChangePasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.ChangePasswordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_old_password, "field 'ed_old_password'");
    target.ed_old_password = (EditText) view;
    view = finder.findRequiredView(source, R.id.ed_password, "field 'ed_password'");
    target.ed_password = (EditText) view;
    view = finder.findRequiredView(source, R.id.ed_confirm_password, "field 'ed_confirm_password'");
    target.ed_confirm_password = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_change, "field 'btnChange'");
    target.btnChange = (Button) view;
  }

  /**
   * Nulls all four references; call it only once the views are no longer used.
   */
  public static void reset(com.mivito.mobileoa.activity.ChangePasswordActivity target) {
    target.ed_old_password = null;
    target.ed_password = null;
    target.ed_confirm_password = null;
    target.btnChange = null;
  }
}
