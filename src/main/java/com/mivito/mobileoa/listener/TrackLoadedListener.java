/*
 * Callback contract for tracking. T is unused, and checkInSuccess also passes the upload interval
 * as a long.
 */
package com.mivito.mobileoa.listener;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public interface TrackLoadedListener<T> {

    void onError(Throwable e);
    void checkInSuccess(JSONObject jsonObject,long uploadInterval);
    void initSuccess(JSONArray result);
}
