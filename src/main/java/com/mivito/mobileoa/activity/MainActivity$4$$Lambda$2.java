/*
 * A click listener for SweetAlertDialog that holds no state and forwards the clicked dialog to the
 * static MainActivity$4.access$lambda$1.
 */
package com.mivito.mobileoa.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$4$$Lambda$2 implements SweetAlertDialog.OnSweetClickListener {
    /**
     * Because nothing is captured, this single instance is returned by every lambdaFactory$ call.
     */
    private static final MainActivity$4$$Lambda$2 instance = new MainActivity$4$$Lambda$2();

    private MainActivity$4$$Lambda$2() {
    }

    public static SweetAlertDialog.OnSweetClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        MainActivity$4.access$lambda$1(sweetAlertDialog);
    }
}
