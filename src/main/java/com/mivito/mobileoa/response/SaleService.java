/*
 * Declares the sales count endpoints for creating, listing, counting, modifying and deleting
 * entries, each sending the username and token headers.
 */
package com.mivito.mobileoa.response;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.SaleInfo;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface SaleService {
    @POST("api/v1/sale/counts/create")
    Observable<Result<SaleInfo>> saleCreate(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    @POST("api/v1/sale/counts/own")
    Observable<Result<SaleInfo>> getSales(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    /**
     * The count is parsed into a raw JSONArray rather than a typed list.
     */
    @POST("api/v1/sale/counts/count")
    Observable<JSONArray> saleCount(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    /**
     * Delete is a POST with only the path id and no body.
     */
    @POST("api/v1/sale/counts/delete/{id}")
    Observable<Result<SaleInfo>> saleDelete(@Header("username") String username, @Header("token") String token, @Path("id") int id);

    /**
     * saleodify takes no id, so whatever identifies the entry must be inside the JSONObject body.
     */
    @POST("api/v1/sale/counts/modify")
    Observable<Result<SaleInfo>> saleodify(@Header("username") String username, @Header("token") String token, @Body JSONObject json);
}
