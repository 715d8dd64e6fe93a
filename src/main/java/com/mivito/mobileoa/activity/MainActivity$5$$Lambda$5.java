/*
 * Runnable that captures only a SweetAlertDialog, so the delayed work on that dialog needs no
 * MainActivity$5 instance.
 */
package com.mivito.mobileoa.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$5$$Lambda$5 implements Runnable {
    private final SweetAlertDialog arg$1;

    private MainActivity$5$$Lambda$5(SweetAlertDialog sweetAlertDialog) {
        this.arg$1 = sweetAlertDialog;
    }

    private static Runnable get$Lambda(SweetAlertDialog sweetAlertDialog) {
        return new MainActivity$5$$Lambda$5(sweetAlertDialog);
    }

    public static Runnable lambdaFactory$(SweetAlertDialog sweetAlertDialog) {
        return new MainActivity$5$$Lambda$5(sweetAlertDialog);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // The stored dialog is passed to the static access$lambda$4.
        MainActivity$5.access$lambda$4(this.arg$1);
    }
}
