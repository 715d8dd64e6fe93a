package com.mivito.mobileoa.activity;

import android.content.DialogInterface;

import com.mivito.mobileoa.utils.IntentWrapper;

/**
 * Dialog button listener that pairs the activity with one IntentWrapper and sends clicks to
 * _lambda$whiteListMatters$13.
 */
final class PathActivity$$Lambda$15 implements DialogInterface.OnClickListener {
    private final PathActivity activity;
    private final IntentWrapper wrapper;

    private PathActivity$$Lambda$15(PathActivity pathActivity, IntentWrapper intentWrapper) {
        this.activity = pathActivity;
        this.wrapper = intentWrapper;
    }

    private static DialogInterface.OnClickListener get$Lambda(PathActivity pathActivity, IntentWrapper intentWrapper) {
        return new PathActivity$$Lambda$15(pathActivity, intentWrapper);
    }

    public static DialogInterface.OnClickListener lambdaFactory$(PathActivity pathActivity, IntentWrapper intentWrapper) {
        return new PathActivity$$Lambda$15(pathActivity, intentWrapper);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The wrapper stored at construction is the one handed on here.
        this.activity._lambda$whiteListMatters$13(this.wrapper, dialogInterface, i);
    }
}
