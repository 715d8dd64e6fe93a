/*
 * Callback pair for a hospital query: either one Result<T> or one error.
 */
package com.mivito.mobileoa.listener;

import com.mivito.mobileoa.entity.Result;

public interface ChooseHosptialListener<T> {
    void onError(Throwable e);
    void getHospitals(Result<T> result);
}
