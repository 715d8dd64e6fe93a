/*
 * Declares the expense endpoints, shaped like the trip endpoints: create, modify, fetch, list own
 * or operate, count, and the success, back, complete and delete actions on one id. Every call
 * sends the username and token headers. List and action calls answer with a Result wrapper.
 */
package com.mivito.mobileoa.response;

import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.CostInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.Size;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface CostService {
    @POST("api/v1/sale/cost/create")
    Observable<Result<CostInfo>> createCost(@Header("username") String username, @Header("token") String token, @Body JSONObject json);
    /**
     * The count endpoint is a GET with no body, and its reply is parsed into Size.
     */
    @GET("api/v1/sale/cost/count")
    Observable<Size> getCostCount(@Header("username") String username, @Header("token") String token);
    /**
     * Success, back and complete put the id in the path and still send a JSONObject body, whereas
     * delete below is a GET with the id alone.
     */
    @POST("api/v1/sale/cost/back/{id}")
    Observable<Result<CostInfo>> backCost(@Header("username") String username, @Header("token") String token,@Path("id") int id, @Body JSONObject json);
    @POST("api/v1/sale/cost/success/{id}")
    Observable<Result<CostInfo>> successCost(@Header("username") String username, @Header("token") String token,@Path("id") int id, @Body JSONObject json);
    @GET("api/v1/sale/cost/delete/{id}")
    Observable<Result<CostInfo>> deleteCost(@Header("username") String username, @Header("token") String token, @Path("id") int id);
    @POST("api/v1/sale/cost/complete/{id}")
    Observable<Result<CostInfo>> completeCost(@Header("username") String username, @Header("token") String token, @Path("id") int id, @Body JSONObject json);
    @POST("api/v1/sale/cost/modify")
    Observable<Result<CostInfo>> editCost(@Header("username") String username, @Header("token") String token, @Body JSONObject json);
    /**
     * Returns CostInfo directly, not wrapped in Result.
     */
    @GET("api/v1/sale/cost/{id}")
    Observable<CostInfo> getCost(@Header("username") String username, @Header("token") String token, @Path("id") int id);
    /**
     * getCostOpreate and getCostOwn share one signature and differ only in path, so the caller
     * picks the list by the method it calls.
     */
    @POST("api/v1/sale/cost/operate")
    Observable<Result<CostInfo>> getCostOpreate(@Header("username") String username, @Header("token") String token, @Body JSONObject json);
    @POST("api/v1/sale/cost/own")
    Observable<Result<CostInfo>> getCostOwn(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

}
