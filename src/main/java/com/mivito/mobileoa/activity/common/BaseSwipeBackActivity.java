package com.mivito.mobileoa.activity.common;

import android.view.View;

import com.mivito.mobileoa.presenter.impl.BasePresenterImp;

/**
 * Base of the inner screens, which the user leaves by going back (the title bar's back control calls doBack).
 */
public abstract class BaseSwipeBackActivity<P extends BasePresenterImp> extends BaseActivity<P> {
    public void doBack(View view) {
        finish();
    }
}
