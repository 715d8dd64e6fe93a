/*
 * Runnable bound to a MainActivity$5, so MainActivity$5.access$lambda$2 can be posted or delayed.
 */
package com.mivito.mobileoa.activity;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$5$$Lambda$3 implements Runnable {
    private final MainActivity$5 arg$1;

    private MainActivity$5$$Lambda$3(MainActivity$5 outer) {
        this.arg$1 = outer;
    }

    private static Runnable get$Lambda(MainActivity$5 outer) {
        return new MainActivity$5$$Lambda$3(outer);
    }

    /**
     * Each call yields a new Runnable tied to the given outer instance.
     */
    public static Runnable lambdaFactory$(MainActivity$5 outer) {
        return new MainActivity$5$$Lambda$3(outer);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        MainActivity$5.access$lambda$2(this.arg$1);
    }
}
