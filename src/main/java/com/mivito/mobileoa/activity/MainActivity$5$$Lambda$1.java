/*
 * Adapts a SweetAlertDialog click to MainActivity$5. Each instance holds one MainActivity$5 and
 * passes the clicked dialog to its access$lambda$0.
 */
package com.mivito.mobileoa.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$5$$Lambda$1 implements SweetAlertDialog.OnSweetClickListener {
    private final MainActivity$5 arg$1;

    private MainActivity$5$$Lambda$1(MainActivity$5 outer) {
        this.arg$1 = outer;
    }

    private static SweetAlertDialog.OnSweetClickListener get$Lambda(MainActivity$5 outer) {
        return new MainActivity$5$$Lambda$1(outer);
    }

    /**
     * Like get$Lambda, this makes a new listener per call.
     */
    public static SweetAlertDialog.OnSweetClickListener lambdaFactory$(MainActivity$5 outer) {
        return new MainActivity$5$$Lambda$1(outer);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // The dialog is forwarded unchanged along with arg$1.
        MainActivity$5.access$lambda$0(this.arg$1, sweetAlertDialog);
    }
}
