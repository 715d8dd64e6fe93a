/*
 * An RxJava Action1 that binds a MainActivity$6 and a DialogInterface. Each emitted value is cast
 * to Boolean and passed, with the dialog, to _lambda$onClick$1.
 */
package com.mivito.mobileoa.activity;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class MainActivity$6$$Lambda$1 implements Action1 {
    private final MainActivity$6 arg$1;
    private final DialogInterface arg$2;

    private MainActivity$6$$Lambda$1(MainActivity$6 outer, DialogInterface dialogInterface) {
        this.arg$1 = outer;
        this.arg$2 = dialogInterface;
    }

    private static Action1 get$Lambda(MainActivity$6 outer, DialogInterface dialogInterface) {
        return new MainActivity$6$$Lambda$1(outer, dialogInterface);
    }

    public static Action1 lambdaFactory$(MainActivity$6 outer, DialogInterface dialogInterface) {
        return new MainActivity$6$$Lambda$1(outer, dialogInterface);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // The cast throws ClassCastException if anything other than a Boolean or null is emitted.
        this.arg$1._lambda$onClick$1(this.arg$2, (Boolean) obj);
    }
}
