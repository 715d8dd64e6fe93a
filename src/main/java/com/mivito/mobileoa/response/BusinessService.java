/*
 * Declares the Retrofit endpoints for trip records: create, modify, list, fetch, count, and the
 * success, back, complete and delete actions on one trip. Every call carries the username and
 * token headers. The paths mix api/v1 and api/v2, so a new endpoint must copy the exact version
 * the server uses.
 */
package com.mivito.mobileoa.response;

import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.BusinessInfo;
import com.mivito.mobileoa.entity.Result;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface BusinessService {
    @POST("api/v2/sale/trip/create")
    Observable<Result<BusinessInfo>> tripCreate(@Header("username") String username, @Header("token") String token, @Body JSONObject json);
    /**
     * The id is written into the {id} segment of the path while the JSONObject body carries the
     * rest of the request, so both must be passed.
     */
    @POST("api/v1/sale/trip/success/{id}")
    Observable<Result<BusinessInfo>> successTrip(@Header("username") String username, @Header("token") String token,@Path("id") int id, @Body JSONObject json);
    @POST("api/v1/sale/trip/back/{id}")
    Observable<Result<BusinessInfo>> backTrip(@Header("username") String username, @Header("token") String token,@Path("id") int id, @Body JSONObject json);
    /**
     * Delete is a GET that carries only the path id and no body.
     */
    @GET("api/v1/sale/trip/delete/{id}")
    Observable<Result<BusinessInfo>> deleteTrip(@Header("username") String username, @Header("token") String token, @Path("id") int id);
    @POST("api/v1/sale/trip/complete/{id}")
    Observable<Result<BusinessInfo>> completeTrip(@Header("username") String username, @Header("token") String token, @Path("id") int id, @Body JSONObject json);
    @POST("api/v2/sale/trip/modify")
    Observable<Result<BusinessInfo>> tripModify(@Header("username") String username, @Header("token") String token, @Body JSONObject json);
    /**
     * Returns a bare BusinessInfo rather than a Result, so the response is parsed straight into
     * the entity.
     */
    @GET("api/v1/sale/trip/{id}")
    Observable<BusinessInfo> getTrip(@Header("username") String username, @Header("token") String token, @Path("id") int id);
    @POST("api/v2/sale/trip/operate")
    Observable<Result<BusinessInfo>> getTripOperate(@Header("username") String username, @Header("token") String token, @Body JSONObject json);
    @POST("api/v2/sale/trip/own")
    Observable<Result<BusinessInfo>> getTripOwn(@Header("username") String username, @Header("token") String token, @Body JSONObject json);
    @GET("api/v1/sale/trip/count")
    Observable<JSONObject> getTripCount(@Header("username") String username, @Header("token") String token);
}
