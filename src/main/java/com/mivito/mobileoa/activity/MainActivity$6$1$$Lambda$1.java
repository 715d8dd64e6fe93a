/*
 * Runnable that binds a MainActivity$6$1 and two long values, so
 * _lambda$onDownloadAppProgressChanged$1 can run later with them.
 */
package com.mivito.mobileoa.activity;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$6$1$$Lambda$1 implements Runnable {
    private final MainActivity$6$1 arg$1;
    private final long arg$2;
    private final long arg$3;

    /**
     * The longs are stored in the order received, as arg$2 then arg$3.
     */
    private MainActivity$6$1$$Lambda$1(MainActivity$6$1 outer, long firstValue, long secondValue) {
        this.arg$1 = outer;
        this.arg$2 = firstValue;
        this.arg$3 = secondValue;
    }

    private static Runnable get$Lambda(MainActivity$6$1 outer, long firstValue, long secondValue) {
        return new MainActivity$6$1$$Lambda$1(outer, firstValue, secondValue);
    }

    public static Runnable lambdaFactory$(MainActivity$6$1 outer, long firstValue, long secondValue) {
        return new MainActivity$6$1$$Lambda$1(outer, firstValue, secondValue);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // The call receives arg$2 before arg$3, so the constructor's argument order fixes the
        // order seen by the target.
        this.arg$1._lambda$onDownloadAppProgressChanged$1(this.arg$2, this.arg$3);
    }
}
