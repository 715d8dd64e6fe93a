/*
 * Declares the daily report endpoints: create, fetch, list and delete reports, list and create
 * comments, count comments, and fetch leaders. Calls send the username and token headers. Lists
 * come back in Result, while the single report, the count and the leader list are parsed directly.
 */
package com.mivito.mobileoa.response;

import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.CommentInfo;
import com.mivito.mobileoa.entity.DailyInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.StatisticalInfo;
import com.mivito.mobileoa.entity.UserInfo;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface DailyService {
    @POST("api/v1/report/create")
    Observable<Result<DailyInfo>> reportCreate(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    @POST("api/v1/report")
    Observable<Result<DailyInfo>> getReportOwn(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    @POST("api/v1/report/comment")
    Observable<Result<CommentInfo>> getCommenting(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    @POST("api/v1/report/comment_me")
    Observable<Result<CommentInfo>> getCommented(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    /**
     * The count comes back as a bare list of StatisticalInfo, not a Result.
     */
    @POST("api/v1/report/count")
    Observable<List<StatisticalInfo>> getCommentCount(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    @GET("api/v1/report/{id}")
    Observable<DailyInfo> getReport(@Header("username") String username, @Header("token") String token, @Path("id") int id);

    /**
     * Delete is a GET with the report id in the path and no body.
     */
    @GET("api/v1/report/delete/{id}")
    Observable<Result<DailyInfo>> deleteReport(@Header("username") String username, @Header("token") String token, @Path("id") int id);

    @POST("api/v1/report/atme")
    Observable<Result<DailyInfo>> getReportAtMe(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    @POST("api/v1/report/comment/create")
    Observable<Result<CommentInfo>> CommentCreate(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    /**
     * The leading slash makes Retrofit resolve this path from the host root of the base URL, so
     * any path the base URL adds is dropped here, unlike the other endpoints.
     */
    @GET("/api/v1/sales/leader")
    Observable<List<UserInfo>> getLeader(@Header("username") String username, @Header("token") String token);
}
