/*
 * Callback contract for messages. Fetching and deleting each return a Result<T>, and failures go
 * to onError.
 */
package com.mivito.mobileoa.listener;

import com.mivito.mobileoa.entity.Result;

public interface MessageLoadedListener<T> {
    void onError(Throwable e);

    void getMessageSuccess(Result<T> result);

    void deleteMessageSuccess(Result<T> result);
}
