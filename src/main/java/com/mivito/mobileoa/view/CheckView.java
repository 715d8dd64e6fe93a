/*
 * Declares check-in with coordinates and an address, paged year-and-month record queries, and
 * subordinate lookups whose records load by an id array.
 */
package com.mivito.mobileoa.view;

import com.alibaba.fastjson.JSONArray;

public interface CheckView {
    void checkIn(double longitude, double latitude, String address);
    void checkRecord(String year, String month, int page, int pageSize);
    void myCheckRecord(String year, String month, int page, int pageSize);
    void getSubordinates();
    void loadUnderRecord(String year, String month, JSONArray ids);
}
