/*
 * Runnable that binds a MainActivity$4$1 and two long values, so MainActivity$4$1.access$lambda$5
 * can be run later with them.
 */
package com.mivito.mobileoa.activity;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$4$1$$Lambda$6 implements Runnable {
    private final MainActivity$4$1 arg$1;
    private final long arg$2;
    private final long arg$3;

    /**
     * firstValue and secondValue are kept in order as arg$2 and arg$3.
     */
    private MainActivity$4$1$$Lambda$6(MainActivity$4$1 outer, long firstValue, long secondValue) {
        this.arg$1 = outer;
        this.arg$2 = firstValue;
        this.arg$3 = secondValue;
    }

    private static Runnable get$Lambda(MainActivity$4$1 outer, long firstValue, long secondValue) {
        return new MainActivity$4$1$$Lambda$6(outer, firstValue, secondValue);
    }

    public static Runnable lambdaFactory$(MainActivity$4$1 outer, long firstValue, long secondValue) {
        return new MainActivity$4$1$$Lambda$6(outer, firstValue, secondValue);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // The longs are passed in the order they were captured, so the constructor's argument
        // order decides the call's argument order.
        MainActivity$4$1.access$lambda$5(this.arg$1, this.arg$2, this.arg$3);
    }
}
