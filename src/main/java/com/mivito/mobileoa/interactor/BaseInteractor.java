/*
 * Root contract for every interactor in this package, each of which inherits detachView.
 */
package com.mivito.mobileoa.interactor;

public interface BaseInteractor {
    void detachView();
}
