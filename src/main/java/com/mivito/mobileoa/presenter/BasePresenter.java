/*
 * Root contract that every presenter interface in this package extends; it adds only detachView.
 */
package com.mivito.mobileoa.presenter;

public interface BasePresenter {
    public void detachView();
}
