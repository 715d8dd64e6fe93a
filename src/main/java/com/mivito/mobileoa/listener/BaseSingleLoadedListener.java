/*
 * Minimal callback pair: either one success value of type T or one failure.
 */
package com.mivito.mobileoa.listener;

public interface BaseSingleLoadedListener<T> {
    void onSuccess(T obj);
    void onError(Throwable e);
}
