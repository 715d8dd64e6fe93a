/*
 * Declares the analysis requests a view can make: signing rates, product and hospital shares,
 * doctor (terminal) counts in several settings, invoicing, and paged product and hospital lists.
 * Every method is void, so no result comes back through the call itself. Most chart methods take
 * several JSONArray arguments followed by a start and end date. How those arrays are read or
 * filled is left to the implementing class, which also has to provide detachView from
 * BasePresenter.
 */
package com.mivito.mobileoa.presenter;

import com.alibaba.fastjson.JSONArray;

public interface AnalyzePresenter extends BasePresenter {

    // 各平台签单率
    void rate(int selected,JSONArray data,JSONArray codes,JSONArray billNums
            ,JSONArray orderNums,String startDate,String endDate);
    // 产品占比
    void productionPercent(JSONArray data,JSONArray codes,JSONArray releaseNums
            ,JSONArray interviewNums,String startDate,String endDate);

    // 医院占比
    void hospitalPercent(JSONArray data,JSONArray codes,JSONArray releaseNums
            ,JSONArray saleNums,String startDate,String endDate);

    // 终端数
    void doctorNumInSale(JSONArray data,JSONArray codes,JSONArray doctorNums
            ,JSONArray counts,String startDate,String endDate);

    /**
     * Takes the same parameters as doctorNumInSale, in the same order: data, codes, doctorNums,
     * counts, then the start and end date.
     */
    void doctorNumInOffice(JSONArray data, JSONArray codes, JSONArray doctorNums
            , JSONArray counts,String startDate,String endDate);

    /**
     * Has the same shape as doctorNumInOffice, so all four doctor-count calls can be fed from one
     * set of arrays.
     */
    void doctorNumInVisit(JSONArray data, JSONArray codes, JSONArray doctorNums
            , JSONArray counts,String startDate,String endDate);

    void doctorNumInPosition(JSONArray data, JSONArray codes, JSONArray doctorNums
            , JSONArray counts,String startDate,String endDate);

    // 进销存
    void invoicing(JSONArray data, JSONArray codes, JSONArray invoicings
            , JSONArray counts,String startDate,String endDate);

    // 产品列表
    void getProductions(JSONArray productionNames,JSONArray productionCodes
            ,String startDate,int pageIndex,int pageSize);

    // 医院列表
    void getHospital(JSONArray hospitalNames,JSONArray hospitalCodes
            ,String startDate,int pageIndex,int pageSize);

    // 年月签单率
    void yearAndMonthRate(JSONArray data,JSONArray codes,JSONArray billNums
            ,JSONArray orderNums,String productionCode,String date);

}
