/*
 * Declares check-in operations: setup, a check-in at a latitude, longitude and address, own and
 * general record queries over a date range, the subordinate list, and records for a set of ids.
 */
package com.mivito.mobileoa.presenter;

import com.alibaba.fastjson.JSONArray;

public interface CheckPresenter extends BasePresenter {
    void initialized();
    void checkIn(double lat, double lon, String address);

    void myCheckRecord(String startDate,String endDate,int type,int pageSize);

    void getSubordinates();

    void checkRecord(String startDate,String endDate,int status,int pageSize);
    /**
     * Unlike the other record queries, this one takes no pageSize and receives its ids as a
     * JSONArray.
     */
    void loadUnderRecord(String startDate,String endDate,JSONArray ids);
}
