/*
 * A click listener for SweetAlertDialog that holds no state and sends the dialog to the static
 * MainActivity$5.access$lambda$1.
 */
package com.mivito.mobileoa.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$5$$Lambda$2 implements SweetAlertDialog.OnSweetClickListener {
    /**
     * Since nothing is captured, this one instance is shared by every lambdaFactory$ caller.
     */
    private static final MainActivity$5$$Lambda$2 instance = new MainActivity$5$$Lambda$2();

    private MainActivity$5$$Lambda$2() {
    }

    public static SweetAlertDialog.OnSweetClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        MainActivity$5.access$lambda$1(sweetAlertDialog);
    }
}
