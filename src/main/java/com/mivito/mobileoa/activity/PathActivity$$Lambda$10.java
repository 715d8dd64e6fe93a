package com.mivito.mobileoa.activity;

import android.content.DialogInterface;

import com.mivito.mobileoa.utils.IntentWrapper;

/**
 * Dialog button listener that carries one IntentWrapper alongside the activity, so the handler
 * knows which entry was chosen.
 */
final class PathActivity$$Lambda$10 implements DialogInterface.OnClickListener {
    private final PathActivity activity;
    private final IntentWrapper wrapper;

    private PathActivity$$Lambda$10(PathActivity pathActivity, IntentWrapper intentWrapper) {
        this.activity = pathActivity;
        this.wrapper = intentWrapper;
    }

    private static DialogInterface.OnClickListener get$Lambda(PathActivity pathActivity, IntentWrapper intentWrapper) {
        return new PathActivity$$Lambda$10(pathActivity, intentWrapper);
    }

    public static DialogInterface.OnClickListener lambdaFactory$(PathActivity pathActivity, IntentWrapper intentWrapper) {
        return new PathActivity$$Lambda$10(pathActivity, intentWrapper);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity._lambda$whiteListMatters$8(this.wrapper, dialogInterface, i);
    }
}
