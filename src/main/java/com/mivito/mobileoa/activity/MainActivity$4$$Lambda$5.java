/*
 * Runnable that captures a SweetAlertDialog rather than a MainActivity$4, so the delayed work
 * needs only the dialog.
 */
package com.mivito.mobileoa.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$4$$Lambda$5 implements Runnable {
    private final SweetAlertDialog arg$1;

    private MainActivity$4$$Lambda$5(SweetAlertDialog sweetAlertDialog) {
        this.arg$1 = sweetAlertDialog;
    }

    private static Runnable get$Lambda(SweetAlertDialog sweetAlertDialog) {
        return new MainActivity$4$$Lambda$5(sweetAlertDialog);
    }

    public static Runnable lambdaFactory$(SweetAlertDialog sweetAlertDialog) {
        return new MainActivity$4$$Lambda$5(sweetAlertDialog);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // The stored dialog goes to the static access$lambda$4; no outer instance is involved.
        MainActivity$4.access$lambda$4(this.arg$1);
    }
}
