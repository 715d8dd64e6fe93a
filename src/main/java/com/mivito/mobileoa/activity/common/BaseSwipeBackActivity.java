package com.mivito.mobileoa.activity.common;

import com.mivito.mobileoa.presenter.impl.BasePresenterImp;

/**
 * Base of the inner screens, which the user leaves by going back.
 */
public abstract class BaseSwipeBackActivity<P extends BasePresenterImp> extends BaseActivity<P> {
}
