/*
 * Callback contract for trip requests. Most successes receive a Result<T>, getTripSuccess receives
 * a bare T, and getTripCountSuccess receives raw JSON instead of a typed value. Failures go to
 * onError.
 */
package com.mivito.mobileoa.listener;

import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.Result;

public interface BusinessLoadedListener<T> {

    void tripCreateSuccess(Result<T> tResult);

    void getTripOwnSuccess(Result<T> tResult);

    void tripModifySuccess(Result<T> tResult);

    void getTripCountSuccess(JSONObject jsonObject);

    void getTripOperateSuccess(Result<T> tResult);

    void getTripSuccess(T trip);

    void onError(Throwable e);

    void deleteTripSuccess(Result<T> tResult);

    void successTripSuccess(Result<T> tResult);

    void backTripSuccess(Result<T> tResult);

    void completeTripSuccess(Result<T> tResult);
}
