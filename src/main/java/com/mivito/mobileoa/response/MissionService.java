/*
 * Declares the task endpoints: create, list by assign or to2, count, fetch one, and accept,
 * remind, reject, complete or cancel a task by id. Each call sends the username and token headers.
 */
package com.mivito.mobileoa.response;

import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.MissionInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.Size;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface MissionService {
    /**
     * Task creation returns a raw fastjson JSONObject instead of a Result, so callers read its
     * fields by key.
     */
    @POST("api/v1/sale/task/create")
    Observable<JSONObject> createTask(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    @POST("api/v1/sale/task/assign")
    Observable<Result<MissionInfo>> getTaskAssign(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    @POST("api/v1/sale/task/to2")
    Observable<Result<MissionInfo>> getTaskTo2(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    /**
     * Accept, remind and cancel are GETs that carry only the path id, while reject and complete
     * are POSTs that also need a JSONObject body.
     */
    @GET("api/v1/sale/task/accept/{id}")
    Observable<Result<MissionInfo>> acceptTask(@Header("username") String username, @Header("token") String token, @Path("id") int id);

    @GET("api/v1/sale/task/remind/{id}")
    Observable<Result<MissionInfo>> remindTask(@Header("username") String username, @Header("token") String token, @Path("id") int id);

    @POST("api/v1/sale/task/reject/{id}")
    Observable<Result<MissionInfo>> rejectTask(@Header("username") String username, @Header("token") String token, @Path("id") int id, @Body JSONObject json);

    @POST("api/v1/sale/task/complete/{id}")
    Observable<Result<MissionInfo>> completeTask(@Header("username") String username, @Header("token") String token, @Path("id") int id, @Body JSONObject json);

    /**
     * The count is a GET on the to path with no body, and its reply is parsed into Size.
     */
    @GET("api/v1/sale/task/to")
    Observable<Size> getTaskCount(@Header("username") String username, @Header("token") String token);

    @GET("api/v1/sale/task/cancel/{id}")
    Observable<Result<MissionInfo>> cancelTask(@Header("username") String username, @Header("token") String token, @Path("id") int id);

    /**
     * Returns MissionInfo directly, without the Result wrapper.
     */
    @GET("api/v1/sale/task/{id}")
    Observable<MissionInfo> getTask(@Header("username") String username, @Header("token") String token, @Path("id") int id);

}
