/*
 * Check-in returns a Result, while the three record queries return plain lists of CheckInfo; every
 * call sends the username and token headers.
 */
package com.mivito.mobileoa.response;

import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.CheckInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.Result;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit+Rxjava
 * 考勤相关请求
 */
public interface CheckService {
    @POST("api/v1/sale/kq/create")
    Observable<Result<CheckInfo>> checkIn(@Header("username") String username, @Header("token") String token, @Body JSONObject json);
    @POST("api/v1/sale/kq/ownTop")
    Observable<List<CheckInfo>> checkRecord(@Header("username") String username, @Header("token") String token, @Body JSONObject json);
    @POST("api/v1/sale/kq/own")
    Observable<List<CheckInfo>> myCheckRecord(@Header("username") String username, @Header("token") String token, @Body JSONObject json);
    @POST("api/v1/sale/kq/xs")
    Observable<List<CheckInfo>> loadUnderRecord(@Header("username") String username, @Header("token") String token, @Body JSONObject json);
    @POST("api/v1/sales/xs")
    Observable<List<PersonInfo>> getSubordinates(@Header("username") String username, @Header("token") String token);
}
