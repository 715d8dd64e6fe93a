package com.mivito.mobileoa.activity;

import android.content.DialogInterface;

import com.mivito.mobileoa.utils.IntentWrapper;

/**
 * Dialog button listener that pairs the activity with one IntentWrapper and sends clicks to
 * _lambda$whiteListMatters$10.
 */
final class PathActivity$$Lambda$12 implements DialogInterface.OnClickListener {
    private final PathActivity activity;
    private final IntentWrapper wrapper;

    private PathActivity$$Lambda$12(PathActivity pathActivity, IntentWrapper intentWrapper) {
        this.activity = pathActivity;
        this.wrapper = intentWrapper;
    }

    private static DialogInterface.OnClickListener get$Lambda(PathActivity pathActivity, IntentWrapper intentWrapper) {
        return new PathActivity$$Lambda$12(pathActivity, intentWrapper);
    }

    public static DialogInterface.OnClickListener lambdaFactory$(PathActivity pathActivity, IntentWrapper intentWrapper) {
        return new PathActivity$$Lambda$12(pathActivity, intentWrapper);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Dialog and button index pass through untouched to the activity handler.
        this.activity._lambda$whiteListMatters$10(this.wrapper, dialogInterface, i);
    }
}
