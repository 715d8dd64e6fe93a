/*
 * Login and company choice send only a JSONObject body, without the username and token headers
 * that refresh and the other services send.
 */
package com.mivito.mobileoa.response;

import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.UserInfo;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 登录模块
 */
public interface LoginService {
    @POST("api/v0/login")
    Observable<UserInfo> getToken(@Body JSONObject json);

    @POST("api/v0/sales/chooseCompany")
    Observable<UserInfo> chooseCompany(@Body JSONObject json);

    /**
     * Both refreshUser overloads target the same GET path.
     */
    @GET("api/v1/sales/refresh")
    Observable<UserInfo> refreshUser(@Header("username") String username, @Header("token") String token);

    @GET("api/v1/sales/refresh")
    Observable<UserInfo> refreshUser(@Header("username") String username, @Header("token") String token, @Body JSONObject json);
}
