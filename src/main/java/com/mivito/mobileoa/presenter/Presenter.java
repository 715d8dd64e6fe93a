/*
 * Adds initialized to BasePresenter; HomeContainerPresenter and SalePresenter build on this
 * interface.
 */
package com.mivito.mobileoa.presenter;

public interface Presenter extends BasePresenter {
    void initialized();
}
