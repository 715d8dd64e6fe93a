/*
 * Declares two path recording endpoints, both sending the username and token headers. init returns
 * a raw JSONArray from a GET with no body, and checkIn posts a JSONObject and returns a raw
 * JSONObject.
 */
package com.mivito.mobileoa.response;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface TrackService {
    @GET("api/v1/sale/path/init")
    Observable<JSONArray> init(@Header("username") String username, @Header("token") String token);

    @POST("api/v1/sale/path/create")
    Observable<JSONObject> checkIn(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

}
