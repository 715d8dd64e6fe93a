/*
 * Declares lookup endpoints for products, doctors, hospitals, distribution, organisation trees,
 * staff lists and notices. Every call sends the username and token headers. Paged lists come back
 * in Result, most lookups as plain lists, and a few as raw fastjson objects. Several paths take
 * int ids, which Retrofit writes into the URL as decimal text.
 */
package com.mivito.mobileoa.response;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.DeliveryInfo;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.Dynmic;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.MessageInfo;
import com.mivito.mobileoa.entity.OrgInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface SystemService {
    /**
     * The userId fills the {userId} segment. getDoctors and getCompetitionDoctors below use longer
     * forms of the same select path.
     */
    @GET("api/v1/select/{userId}")
    Observable<List<ProductionInfo>> getProductions(@Header("username") String username, @Header("token") String token, @Path("userId") int userId);
    @POST("api/v1/notice")
    Observable<Result<MessageInfo>> getMessage(@Header("username") String username, @Header("token") String token, @Body JSONObject json);
    /**
     * Unlike the other POSTs here, the body is a JSONArray, so the caller sends a list rather than
     * a keyed object.
     */
    @POST("api/v1/notice/delete")
    Observable<Result<MessageInfo>> deleteMessage(@Header("username") String username, @Header("token") String token, @Body JSONArray json);
    @POST("api/v1/doctors/list/v2")
    Observable<Result<DoctorInfo>> getDoctorWithPage(@Header("username") String username, @Header("token") String token, @Body JSONObject json);
    @POST("api/v1/doctors/complete/{id}")
    Observable<Result<DoctorInfo>> completeDoctor(@Header("username") String username, @Header("token") String token,  @Path("id") int id, @Body JSONObject json);
    /**
     * The three ids fill the path in the order userId, productionId, hospitalId. Swapping
     * arguments of the same int type still compiles but requests a different URL.
     */
    @GET("api/v1/select/{userId}/{productionId}/{hospitalId}")
    Observable<List<DoctorInfo>> getDoctors(@Header("username") String username, @Header("token") String token, @Path("userId") int userId, @Path("productionId") int productionId, @Path("hospitalId") int hospitalId);
    /**
     * getDistri is overloaded: this form is a GET on distri with no body, and the next is a POST
     * on distribution with a JSONObject body. The argument list decides which endpoint is hit.
     */
    @GET("api/v1/distri")
    Observable<List<DeliveryInfo>> getDistri(@Header("username") String username, @Header("token") String token);
    @POST("api/v1/distribution")
    Observable<List<DeliveryInfo>> getDistri(@Header("username") String username, @Header("token") String token, @Body JSONObject json);
    @GET("api/v1/hospitals/{id}/doctors")
    Observable<List<DoctorInfo>> getAllDoctors(@Header("username") String username, @Header("token") String token, @Path("id") int id);
    /**
     * myTree and tree both parse into OrgInfo and differ only in path.
     */
    @GET("api/v1/org/myTree")
    Observable<OrgInfo> getMytree(@Header("username") String username, @Header("token") String token);
    @GET("api/v1/org/tree")
    Observable<OrgInfo> getOrgtree(@Header("username") String username, @Header("token") String token);
    @GET("api/v1/sales")
    Observable<List<PersonInfo>> getAllPersons(@Header("username") String username, @Header("token") String token);
    @GET("api/v1/org/{id}/sales")
    Observable<List<PersonInfo>> getSales(@Header("username") String username, @Header("token") String token, @Path("id") int id);
    @GET("api/v1/productions")
    Observable<List<ProductionInfo>> getAllProductions(@Header("username") String username, @Header("token") String token);
    @GET("api/v1/sale/myMember")
    Observable<List<PersonInfo>> getSubordinates(@Header("username") String username, @Header("token") String token);
    /**
     * Doctor detail is left as a raw JSONObject instead of DoctorInfo.
     */
    @GET("api/v1/doctors/{id}")
    Observable<JSONObject> getDetialDoctors(@Header("username") String username, @Header("token") String token, @Path("id") int id);
    @POST("api/v1/doctors/summary")
    Observable<Result<Dynmic>> loadDynmic(@Header("username") String username, @Header("token") String token, @Body JSONObject json);
    @POST("api/v1/hospitals/list/v2")
    Observable<Result<HospitalInfo>> getHospitals(@Header("username") String username, @Header("token") String token, @Body JSONObject json);
    @GET("api/v1/productions/competition")
    Observable<List<ProductionInfo>> getCompetitionProductions(@Header("username") String username, @Header("token") String token);
    /**
     * sid and hid are filled into the path in that order.
     */
    @GET("api/v1/select/{sid}/competition/{hid}")
    Observable<List<DoctorInfo>> getCompetitionDoctors(@Header("username") String username, @Header("token") String token, @Path("sid") int sid, @Path("hid") int hid);


}
