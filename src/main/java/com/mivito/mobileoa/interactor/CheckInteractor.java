/*
 * Declares check-in by coordinates and reads of check-in records for oneself, for others, and for
 * a set of subordinates.
 */
package com.mivito.mobileoa.interactor;

import com.alibaba.fastjson.JSONArray;

public interface CheckInteractor extends BaseInteractor {
    void checkIn(double longitude, double latitude, String content);
    void checkRecord(String start, String end, int page, int size);
    void myCheckRecord(String start, String end, int page, int size);
    void getSubordinates();

    /**
     * Takes a JSON array of subordinates, which a caller can obtain after getSubordinates.
     */
    void loadUnderRecord(String start, String end, JSONArray subordiness);
}
