/*
 * Declares the analysis operations a screen implements. Two lookups, getHospital and
 * getProductions, take id and name arrays with a date, a type and a status. Nine chart or table
 * operations share one parameter shape: id and name arrays, table name and value arrays, and a
 * start and end date. The interface fixes no order of calls.
 */
package com.mivito.mobileoa.view;

import com.alibaba.fastjson.JSONArray;

public interface AnalyzeView {
    void getHospital(JSONArray ids, JSONArray names, String date, int type, int status);
    void getProductions(JSONArray ids, JSONArray names, String date, int type, int status);
    void doctorNumInOffice( JSONArray ids, JSONArray names,JSONArray tableName,JSONArray tableValue,String startDate,String endDate);
    void doctorNumInVisit( JSONArray ids, JSONArray names,JSONArray tableName,JSONArray tableValue,String startDate,String endDate);
    void doctorNumInPosition( JSONArray ids, JSONArray names,JSONArray tableName,JSONArray tableValue,String startDate,String endDate);
    void doctorNumInSale( JSONArray ids, JSONArray names,JSONArray tableName,JSONArray tableValue,String startDate,String endDate);
    void hospitalPercent( JSONArray ids, JSONArray names,JSONArray tableName,JSONArray tableValue,String startDate,String endDate);
    void yearAndMonthRate( JSONArray ids, JSONArray names,JSONArray tableName,JSONArray tableValue,String startDate,String endDate);
    void productionPercent( JSONArray ids, JSONArray names,JSONArray tableName,JSONArray tableValue,String startDate,String endDate);
    /**
     * Only operation that puts an int index before the shared parameter list; otherwise it matches
     * its neighbours.
     */
    void rate( int index, JSONArray ids, JSONArray names,JSONArray tableName,JSONArray tableValue,String startDate,String endDate);
    void invoicing( JSONArray ids, JSONArray names,JSONArray tableName,JSONArray tableValue,String startDate,String endDate);
}
