/*
 * Adapts a SweetAlertDialog click to MainActivity$4. Each instance holds one MainActivity$4 and
 * forwards the clicked dialog to its access$lambda$0.
 */
package com.mivito.mobileoa.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$4$$Lambda$1 implements SweetAlertDialog.OnSweetClickListener {
    private final MainActivity$4 arg$1;

    private MainActivity$4$$Lambda$1(MainActivity$4 outer) {
        this.arg$1 = outer;
    }

    private static SweetAlertDialog.OnSweetClickListener get$Lambda(MainActivity$4 outer) {
        return new MainActivity$4$$Lambda$1(outer);
    }

    /**
     * Like get$Lambda, this builds a new instance on every call, so no listener is shared between
     * callers.
     */
    public static SweetAlertDialog.OnSweetClickListener lambdaFactory$(MainActivity$4 outer) {
        return new MainActivity$4$$Lambda$1(outer);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // The dialog is handed on unchanged together with arg$1.
        MainActivity$4.access$lambda$0(this.arg$1, sweetAlertDialog);
    }
}
