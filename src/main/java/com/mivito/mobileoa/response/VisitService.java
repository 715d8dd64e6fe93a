package com.mivito.mobileoa.response;

import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.Size;
import com.mivito.mobileoa.entity.VisitInfo;
import com.mivito.mobileoa.entity.VisitInfo2;
import com.mivito.mobileoa.entity.VisitStatInfo;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Retrofit interface for visit requests; every call passes the username and token headers.
 */
public interface VisitService {
    @POST("api/v1/sale/visit/own")
    Observable<List<VisitInfo>> getVisitOwn(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    @POST("api/v1/sale/visit/create")
    Observable<Result<VisitInfo>> visitCreate(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    @POST("api/v1/sale/visit/num")
    Observable<Size> getNum(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    @POST("api/v1/sale/visit/manage")
    Observable<List<VisitStatInfo>> getManage(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    @POST("api/v1/sale/visit/list")
    Observable<Result<VisitInfo>> getList(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    @POST("api/v1/sale/visit/miss/{id}")
    Observable<Result<VisitInfo>> missVisit(@Header("username") String username, @Header("token") String token, @Path("id") int id, @Body JSONObject json);

    @POST("api/v1/sale/visit/arrive/{id}")
    Observable<Result<VisitInfo>> arrive(@Header("username") String username, @Header("token") String token, @Path("id") int id, @Body JSONObject json);

    @POST("api/v1/sale/visit/leave/{id}")
    Observable<Result<VisitInfo2>> leave(@Header("username") String username, @Header("token") String token, @Path("id") int id, @Body JSONObject json);

    @GET("api/v1/sale/visit/delete/{id}")
    Observable<Result<VisitInfo>> deleteVisit(@Header("username") String username, @Header("token") String token, @Path("id") int id);

    @GET("api/v1/sale/visit/{id}")
    Observable<VisitInfo> getVisit(@Header("username") String username, @Header("token") String token, @Path("id") int id);
}
