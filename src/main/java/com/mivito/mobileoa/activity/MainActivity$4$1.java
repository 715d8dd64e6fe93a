/*
 * Reports the outcome of the match request posted by MainActivity$4. The raw response body is
 * shown as a toast and logged under tag "result", and a failure shows the exception's message.
 */
package com.mivito.mobileoa.activity;

import android.util.Log;

import org.xutils.common.Callback;

class MainActivity$4$1 implements Callback.CommonCallback<String> {
    final MainActivity$4 outer;

    MainActivity$4$1(MainActivity$4 outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(String result) {
        outer.activity.showToast(result);
        Log.d("result", result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // The toast reaches the activity through the outer MainActivity$4, which holds it.
        outer.activity.showToast(ex.getMessage());
    }

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
