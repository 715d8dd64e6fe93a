/*
 * Runnable that binds a MainActivity$4$1 and one TMSelfUpdateUpdateInfo, so
 * MainActivity$4$1.access$lambda$1 can be run later with that info.
 */
package com.mivito.mobileoa.activity;

import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$4$1$$Lambda$2 implements Runnable {
    private final MainActivity$4$1 arg$1;
    private final TMSelfUpdateUpdateInfo arg$2;

    /**
     * Both references are stored as given and kept for the life of the wrapper.
     */
    private MainActivity$4$1$$Lambda$2(MainActivity$4$1 outer, TMSelfUpdateUpdateInfo updateInfo) {
        this.arg$1 = outer;
        this.arg$2 = updateInfo;
    }

    private static Runnable get$Lambda(MainActivity$4$1 outer, TMSelfUpdateUpdateInfo updateInfo) {
        return new MainActivity$4$1$$Lambda$2(outer, updateInfo);
    }

    public static Runnable lambdaFactory$(MainActivity$4$1 outer, TMSelfUpdateUpdateInfo updateInfo) {
        return new MainActivity$4$1$$Lambda$2(outer, updateInfo);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // The captured info object is handed on unchanged with its outer instance.
        MainActivity$4$1.access$lambda$1(this.arg$1, this.arg$2);
    }
}
