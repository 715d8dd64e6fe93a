/*
 * Supplies a no-op detachView that presenters here override to release their interactor.
 */
package com.mivito.mobileoa.presenter.impl;

public class BasePresenterImp {

    /**
     * 分离view
     */
    public void detachView() {

    }
}
