/*
 * Declares the Retrofit endpoints for the report and analysis screens. Each one is sent as a POST
 * with the caller's username and token headers and a fastjson JSONObject body. Nine of them share
 * one shape and are parsed into AnalyzeInfo, while the last two return paged lists wrapped in
 * Result. Each method returns an RxJava Observable, so no request is sent until the caller
 * subscribes.
 */
package com.mivito.mobileoa.response;

import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.AnalyzeInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface AnalyzeService {
    /**
     * The report endpoints differ only in path. The caller builds the body, and the same
     * AnalyzeInfo type has to fit each of their responses.
     */
    @POST("api/v1/report/doctorNumInPosition")
    Observable<AnalyzeInfo> doctorNumInPosition(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    @POST("api/v1/report/hospitalPercent")
    Observable<AnalyzeInfo> hospitalPercent(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    @POST("api/v1/report/productionPercent")
    Observable<AnalyzeInfo> productionPercent(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    @POST("api/v1/report/yearAndMonthRate")
    Observable<AnalyzeInfo> yearAndMonthRate(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    @POST("api/v1/report/rate")
    Observable<AnalyzeInfo> rate(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    @POST("api/v1/report/doctorNumInSale")
    Observable<AnalyzeInfo> doctorNumInSale(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    @POST("api/v1/report/doctorNumInOffice")
    Observable<AnalyzeInfo> doctorNumInOffice(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    @POST("api/v1/report/doctorNumInVisit")
    Observable<AnalyzeInfo> doctorNumInVisit(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    @POST("api/v1/report/invoicing")
    Observable<AnalyzeInfo> invoicing(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    /**
     * Unlike the reports above, the hospital and production pages come back inside Result, so
     * callers read the list through that wrapper.
     */
    @POST("api/v1/hospitals/page")
    Observable<Result<HospitalInfo>> getHospitals(@Header("username") String username, @Header("token") String token, @Body JSONObject json);
    @POST("api/v1/productions/page")
    Observable<Result<ProductionInfo>> getProductions(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

   }
