/*
 * Adapts a MaterialDialog button press to MainActivity$6. The dialog and the pressed DialogAction
 * go to _lambda$null$0 on the held instance.
 */
package com.mivito.mobileoa.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.invoke.LambdaForm$Hidden;

final class MainActivity$6$$Lambda$2 implements MaterialDialog.SingleButtonCallback {
    private final MainActivity$6 arg$1;

    private MainActivity$6$$Lambda$2(MainActivity$6 outer) {
        this.arg$1 = outer;
    }

    private static MaterialDialog.SingleButtonCallback get$Lambda(MainActivity$6 outer) {
        return new MainActivity$6$$Lambda$2(outer);
    }

    /**
     * Each call builds a new callback bound to the given outer instance, as get$Lambda does.
     */
    public static MaterialDialog.SingleButtonCallback lambdaFactory$(MainActivity$6 outer) {
        return new MainActivity$6$$Lambda$2(outer);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        // Both arguments are forwarded unchanged, so the target method can tell which button was
        // pressed from dialogAction.
        this.arg$1._lambda$null$0(materialDialog, dialogAction);
    }
}
