/*
 * Declares path and track queries: latest positions for an id array, and track and summary queries
 * by time or date.
 */
package com.mivito.mobileoa.view;

import com.alibaba.fastjson.JSONArray;

public interface PathView {
    void getPathLast(JSONArray ids);

    void getowTime();

    void getTrack(int id, String time);

    void getTrackSummaryScale(String time);

    void getTrackSummary(int id, String date);
}
