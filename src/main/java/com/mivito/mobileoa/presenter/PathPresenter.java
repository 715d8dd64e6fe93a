/*
 * Declares track queries: one person's track from a start date, a person's summary and an overall
 * summary scale for a date, the current time, and the latest paths for a JSONArray of ids.
 */
package com.mivito.mobileoa.presenter;

import com.alibaba.fastjson.JSONArray;

public interface PathPresenter extends BasePresenter {

    void getTrack(int personId,String startDate);

    void getTrackSummary(int personId,String date);

    void getTrackSummaryScale(String date);

    void getNowTime();

    void getPathLast(JSONArray ids);
}
