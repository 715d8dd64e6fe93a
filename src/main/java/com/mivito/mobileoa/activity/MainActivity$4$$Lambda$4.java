/*
 * Lets a MainActivity$4 be run later as a Runnable. When run, it calls
 * MainActivity$4.access$lambda$3 with the instance it was built with.
 */
package com.mivito.mobileoa.activity;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$4$$Lambda$4 implements Runnable {
    private final MainActivity$4 arg$1;

    private MainActivity$4$$Lambda$4(MainActivity$4 outer) {
        this.arg$1 = outer;
    }

    private static Runnable get$Lambda(MainActivity$4 outer) {
        return new MainActivity$4$$Lambda$4(outer);
    }

    /**
     * A new wrapper is made on each call, and the instance is fixed once built.
     */
    public static Runnable lambdaFactory$(MainActivity$4 outer) {
        return new MainActivity$4$$Lambda$4(outer);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        MainActivity$4.access$lambda$3(this.arg$1);
    }
}
