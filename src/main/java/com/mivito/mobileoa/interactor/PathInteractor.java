/*
 * Declares track reads per person and date, a scaled summary for a date, last positions for
 * subordinates, and a current-time fetch.
 */
package com.mivito.mobileoa.interactor;

import com.alibaba.fastjson.JSONArray;

public interface PathInteractor extends BaseInteractor {
    void getTrack(int id, String date);
    void getTrackSummary(int id, String date);
    void getTrackSummaryScale(String date);
    /**
     * Takes a JSON array of subordinates, with no date.
     */
    void getPathLast(JSONArray subs);

    void getNowTime();
}
