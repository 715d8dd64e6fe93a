/*
 * Declares the analysis queries a presenter can start. Every method returns void, so any computed
 * figures must reach the caller by some route other than a return value. Extending BaseInteractor
 * means each implementation must also supply detachView.
 */
package com.mivito.mobileoa.interactor;

import com.alibaba.fastjson.JSONArray;

public interface AnalyzeInteractor extends BaseInteractor {
    /**
     * The first eight methods share one parameter list: arrys and desc, hospital and production
     * filters passed as JSON arrays, and a start and end time as strings. Callers can therefore
     * pass the same arguments to any of them.
     */
    void doctorNumInSale(JSONArray arrys, JSONArray desc, JSONArray hospitals, JSONArray productions, String startTime, String endTime);
    void doctorNumInVisit(JSONArray arrys, JSONArray desc, JSONArray hospitals, JSONArray productions, String startTime, String endTime);
    void doctorNumInOffice(JSONArray arrys, JSONArray desc, JSONArray hospitals, JSONArray productions, String startTime, String endTime);
    void doctorNumInPosition(JSONArray arrys, JSONArray desc, JSONArray hospitals, JSONArray productions, String startTime, String endTime);
    void invoicing(JSONArray arrys, JSONArray desc, JSONArray hospitals, JSONArray productions, String startTime, String endTime);
    void hospitalPercent(JSONArray arrys, JSONArray desc, JSONArray hospitals, JSONArray productions, String startTime, String endTime);
    void productionPercent(JSONArray arrys, JSONArray desc, JSONArray hospitals, JSONArray productions, String startTime, String endTime);
    void yearAndMonthRate(JSONArray arrys, JSONArray desc, JSONArray hospitals, JSONArray productions, String startTime, String endTime);
    /**
     * Takes the same arguments as the methods above, plus a leading int type, so one method serves
     * several variants that are chosen by that number.
     */
    void rate(int type, JSONArray arrys, JSONArray desc, JSONArray hospitals, JSONArray productions, String startTime, String endTime);
    /**
     * Unlike the methods above, it takes no end time and no hospital or production arrays; int
     * type and int area narrow the query instead.
     */
    void getHospital(JSONArray arrys, JSONArray desc, String startTime, int type, int area);
    /**
     * Pages by page and size instead of bounding the query with an end time.
     */
    void getProductions(JSONArray arrys, JSONArray desc, String startTime, int page, int size);
}
