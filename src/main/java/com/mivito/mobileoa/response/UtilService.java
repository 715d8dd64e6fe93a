/*
 * Each call sends the username and token headers, except logout, which sends only the username.
 */
package com.mivito.mobileoa.response;

import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.ResultForNew;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.view.area.Area;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit+Rxjava
 * 上传头像 获取token 获取内容 退出登录 修改密码 获取地区
 */
public interface UtilService {
    /**
     * The avatar is sent as a JSONObject body rather than a multipart file, and the reply is
     * UserInfo inside Result.
     */
    @POST("api/v1/sales/avatar")
    Observable<Result<UserInfo>> upAvatar(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    //请求图片token
    @GET("api/v1/pic/token/{key}")
    Observable<String> getToken(@Header("username") String username, @Header("token") String token, @Path("key") String key);

    //按key获取内容
    @GET("api/v1/content/{key}")
    Observable<JSONObject> getContent(@Header("username") String username, @Header("token") String token, @Path("key") String key);

    /**
     * Logout uses the v0 prefix and sends no token header.
     */
    @GET("api/v0/logout")
    Observable<String> logout(@Header("username") String username);

    @POST("api/v1/sales/newPwd")
    Observable<JSONObject> changePassWord(@Header("username") String username, @Header("token") String token, @Body JSONObject json);

    /**
     * pid is appended as a query parameter, so pid=5 gives api/v1/area?pid=5. The reply is wrapped
     * in ResultForNew rather than Result.
     */
    @GET("api/v1/area")
    Observable<ResultForNew<Area>> getArea(@Header("username") String username, @Header("token") String token,@Query("pid") int pid);
}
