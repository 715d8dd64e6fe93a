/*
 * Binds the six login-screen views from a layout source into LoginActivity's package-visible
 * fields, and clears them again. inject looks up each id through the ButterKnife finder and casts
 * the view to the field's type. reset sets every one of those fields back to null.
 */
package com.mivito.mobileoa.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class LoginActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, LoginActivity target, Object source)
    {
        View view;
        // findRequiredView fails injection when the id is absent instead of leaving a null field,
        // and the quoted field name is used in that error message.
        view = finder.findRequiredView(source, R.id.ed_tel, "field 'edTelephone'");
        target.edTelephone = (MaterialEditText)view;
        view = finder.findRequiredView(source, R.id.home_view, "field 'homeView'");
        target.homeView = (RelativeLayout)view;
        view = finder.findRequiredView(source, R.id.ed_password, "field 'edPassword'");
        target.edPassword = (MaterialEditText)view;
        view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
        target.btnLogin = (Button)view;
        view = finder.findRequiredView(source, R.id.rel_login, "field 'relLogin'");
        target.relLogin = (RelativeLayout)view;
        view = finder.findRequiredView(source, R.id.lin_login, "field 'linLogin'");
        target.linLogin = (LinearLayout)view;
    }

    public static void reset(LoginActivity target)
    {
        target.edTelephone = null;
        target.homeView = null;
        target.edPassword = null;
        target.btnLogin = null;
        target.relLogin = null;
        target.linLogin = null;
    }
}
