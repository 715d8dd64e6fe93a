package com.mivito.mobileoa.activity;

import android.view.View;

/**
 * Click listener bound to one PathActivity; every click on the attached view is forwarded to
 * whiteListMatters with that view.
 */
final class PathActivity$$Lambda$1 implements View.OnClickListener {
    private final PathActivity activity;

    private PathActivity$$Lambda$1(PathActivity pathActivity) {
        this.activity = pathActivity;
    }

    private static View.OnClickListener get$Lambda(PathActivity pathActivity) {
        return new PathActivity$$Lambda$1(pathActivity);
    }

    /**
     * Each call builds a new listener, so two calls for the same activity give two distinct
     * objects.
     */
    public static View.OnClickListener lambdaFactory$(PathActivity pathActivity) {
        return new PathActivity$$Lambda$1(pathActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity.whiteListMatters(view);
    }
}
