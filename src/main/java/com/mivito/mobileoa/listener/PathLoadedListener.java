/*
 * Callback contract for path and track requests. It is not generic, so lists come as PathInfo or
 * PathSummaryInfo, and the track, scale and time results come as raw JSON.
 */
package com.mivito.mobileoa.listener;

import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.PathInfo;
import com.mivito.mobileoa.entity.PathSummaryInfo;

import java.util.List;

public interface PathLoadedListener {
    void onError(Throwable e);

    void getPathLastSuccess(List<PathInfo> pathInfos);

    void getTrackSummarySuccess(List<PathSummaryInfo> pathSummaryInfos);

    void getTrackSummaryScaleSuccess(JSONObject jsonObject);

    void getTrackSuccess(JSONObject jsonObject);

    void getNowTimeSuccess(JSONObject jsonObject);
}
