/*
 * Login callbacks: a user, a company list, a refresh signal or an error.
 */
package com.mivito.mobileoa.listener;

import java.util.List;

public interface LoginLoadedListener<T> {
    void onSuccess(T user);
    void onError(Throwable e);
    void onComponySuccess(List<T> companys);

    void onRefreshListen();
}
