/*
 * Click listener that forwards the clicked View, together with the held MainActivity$4$1, to
 * access$lambda$3.
 */
package com.mivito.mobileoa.activity;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$4$1$$Lambda$4 implements View.OnClickListener {
    private final MainActivity$4$1 arg$1;

    private MainActivity$4$1$$Lambda$4(MainActivity$4$1 outer) {
        this.arg$1 = outer;
    }

    private static View.OnClickListener get$Lambda(MainActivity$4$1 outer) {
        return new MainActivity$4$1$$Lambda$4(outer);
    }

    /**
     * A new listener is created per call, each bound to one outer instance.
     */
    public static View.OnClickListener lambdaFactory$(MainActivity$4$1 outer) {
        return new MainActivity$4$1$$Lambda$4(outer);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // Only the target method differs from its sibling listeners.
        MainActivity$4$1.access$lambda$3(this.arg$1, view);
    }
}
