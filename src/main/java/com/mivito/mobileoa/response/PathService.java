/*
 * Declares the location track endpoints: track and summary for one id, a summary count, the last
 * positions, and the current time. Each one sends the username and token headers.
 */
package com.mivito.mobileoa.response;

import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.PathInfo;
import com.mivito.mobileoa.entity.PathSummaryInfo;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface PathService {

    /**
     * Track and count results are left as raw JSONObject, while summary and last positions are
     * parsed into typed lists.
     */
    @POST("api/v1/sale/path/track/{id}")
    Observable<JSONObject> getTrack(@Header("username") String username, @Header("token") String token, @Path("id") int id, @Body JSONObject json);
    /**
     * The current time comes back as a String from a GET with no body.
     */
    @GET("api/v1/sale/path/nowTime")
    Observable<String> getNowTime(@Header("username") String username, @Header("token") String token);
    @POST("api/v1/sale/path/summary/{id}")
    Observable<List<PathSummaryInfo>> getTrackSummary(@Header("username") String username, @Header("token") String token, @Path("id") int id, @Body JSONObject json);
    @POST("api/v1/sale/path/count")
    Observable<JSONObject> getTrackSummaryScale(@Header("username") String username, @Header("token") String token, @Body JSONObject json);
    @POST("api/v1/sale/path/last")
    Observable<List<PathInfo>> getPathLast(@Header("username") String username, @Header("token") String token, @Body JSONObject json);
}
