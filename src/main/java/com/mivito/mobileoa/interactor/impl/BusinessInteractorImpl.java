/*
 * Sends trip requests for the signed-in user through the BusinessService Retrofit interface and
 * reports each reply to one BusinessLoadedListener. Every public method follows the same path:
 * create the service from RetrofitUtils, build a fastjson body where one is needed, pass the call
 * with the user's telephone and token to the base class's addSubscription, and route onNext to a
 * method-specific success callback and onError to the shared onError. Completion is ignored, so a
 * call that ends without emitting anything triggers no callback at all. The user is read once in
 * the constructor and shared by all requests.
 */
package com.mivito.mobileoa.interactor.impl;

import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.BusinessInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.interactor.BusinessInteractor;
import com.mivito.mobileoa.listener.BusinessLoadedListener;
import com.mivito.mobileoa.response.BusinessService;
import com.mivito.mobileoa.utils.RetrofitUtils;

import rx.Subscriber;

public class BusinessInteractorImpl extends BaseInteractorImp implements BusinessInteractor {

    /**
     * Receives every result and error of this interactor; the constructor sets it and nothing in
     * this class replaces it.
     */
    private BusinessLoadedListener<BusinessInfo> loadedListener=null;

    /**
     * Captured once at construction; each request reads telephone and token from this object
     * rather than calling UserInfo.getUser() again.
     */
    private UserInfo userInfo;

    public BusinessInteractorImpl(BusinessLoadedListener<BusinessInfo> loadedListener) {
        this.loadedListener = loadedListener;
        userInfo=UserInfo.getUser();
    }

    @Override
    public void getTripOwn(String start,String dest, String content,String startDate, String endDate, int travelMode,int status, int page, int size) {
        // A new service proxy is created on each call from the RetrofitUtils instance; the
        // interactor keeps no service between calls.
        BusinessService apiService = RetrofitUtils.getInstance().create(BusinessService.class);
        JSONObject jsonObject = new JSONObject();

        // Text filters are sent only when non-empty, so an empty string means no filter; these
        // parameters must not be null because equals is called on them.
        if (!start.equals("")){
            jsonObject.put("start",start);
        }
        if (!dest.equals("")){
            jsonObject.put("dest",dest);
        }
        if (!content.equals("")){
            jsonObject.put("content",content);
        }
        if (!startDate.equals("")){
            jsonObject.put("startDate",startDate);
        }
        if (!endDate.equals("")){
            jsonObject.put("endDate",endDate);
        }
        // A value of -99 for travelMode or status leaves that key out of the body; any other
        // value, 0 included, is sent.
        if (travelMode!=-99){
            jsonObject.put("travelMode",travelMode);
        }

        if (status!=-99){
            jsonObject.put("status", status);
        }
        // Paging keys are sent unconditionally. Example: getTripOwn("", "A", "", "", "", -99, 2,
        // 1, 20) yields the body {dest: A, status: 2, page: 1, size: 20}.
        jsonObject.put("page", page);
        jsonObject.put("size", size);

        // Credentials travel as separate service arguments, not inside the JSON body; the reply
        // arrives wrapped in Result and is handed on unchanged.
        addSubscription(apiService.getTripOwn(userInfo.getTelephone(),userInfo.getToken() ,jsonObject), new Subscriber<Result<BusinessInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any error from the observable reaches the shared onError, which does not say
                // which request failed.
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<BusinessInfo> result) {
                loadedListener.getTripOwnSuccess(result);
            }
        });
    }

    @Override
    public void tripCreate(String start, String dest, String content, String startDate, String endDate, int travelMode, String startAreaId, String endAreaId) {
        BusinessService apiService = RetrofitUtils.getInstance().create(BusinessService.class);
        JSONObject jsonObject = new JSONObject();
        // Unlike the list queries, creation sends every field, empty strings included, so blank
        // values arrive as present keys rather than missing ones.
        jsonObject.put("start", start);
        jsonObject.put("dest", dest);
        jsonObject.put("content", content);
        jsonObject.put("startDate", startDate);
        jsonObject.put("endDate", endDate);
        jsonObject.put("travelMode", travelMode);
        jsonObject.put("startAreaId", startAreaId);
        jsonObject.put("endAreaId", endAreaId);
        addSubscription(apiService.tripCreate(userInfo.getTelephone(),userInfo.getToken() ,jsonObject), new Subscriber<Result<BusinessInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<BusinessInfo> result) {
                loadedListener.tripCreateSuccess(result);
            }
        });
    }

    @Override
    public void tripModify(int id, String start, String dest, String content, String startDate, String endDate, int travelMode, String startAreaId, String endAreaId) {
        BusinessService apiService = RetrofitUtils.getInstance().create(BusinessService.class);
        JSONObject jsonObject = new JSONObject();
        // The trip id goes in the body here, whereas backTrip, completeTrip and successTrip pass
        // it to the service as a separate argument.
        jsonObject.put("id", id);
        jsonObject.put("start", start);
        jsonObject.put("dest", dest);
        jsonObject.put("content", content);
        jsonObject.put("startDate", startDate);
        jsonObject.put("endDate", endDate);
        jsonObject.put("travelMode", travelMode);
        jsonObject.put("startAreaId", startAreaId);
        jsonObject.put("endAreaId", endAreaId);
        addSubscription(apiService.tripModify(userInfo.getTelephone(),userInfo.getToken() ,jsonObject), new Subscriber<Result<BusinessInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<BusinessInfo> result) {
                loadedListener.tripModifySuccess(result);
            }
        });
    }

    @Override
    public void getTripOperate(String start,String dest, String content,String startDate, String endDate, int travelMode, int status, int page, int size) {
        // Builds the same filter body as getTripOwn, with the same empty-string and -99 rules, but
        // calls getTripOperate and reports through getTripOperateSuccess.
        BusinessService apiService = RetrofitUtils.getInstance().create(BusinessService.class);
        JSONObject jsonObject = new JSONObject();

        if (!start.equals("")){
            jsonObject.put("start",start);
        }
        if (!dest.equals("")){
            jsonObject.put("dest",dest);
        }
        if (!content.equals("")){
            jsonObject.put("content",content);
        }
        if (!startDate.equals("")){
            jsonObject.put("startDate",startDate);
        }
        if (!endDate.equals("")){
            jsonObject.put("endDate",endDate);
        }
        if (travelMode!=-99){
            jsonObject.put("travelMode",travelMode);
        }

        if (status!=-99){
            jsonObject.put("status",status);
        }
        jsonObject.put("page", page);
        jsonObject.put("size", size);
        addSubscription(apiService.getTripOperate(userInfo.getTelephone(),userInfo.getToken() ,jsonObject), new Subscriber<Result<BusinessInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<BusinessInfo> result) {
                loadedListener.getTripOperateSuccess(result);
            }
        });
    }

    @Override
    public void backTrip(int id, String message) {
        // Shares its shape with completeTrip and successTrip: a body holding only the message, the
        // id passed beside it; the three differ only in service method and success callback.
        BusinessService apiService = RetrofitUtils.getInstance().create(BusinessService.class);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("message",message);
        addSubscription(apiService.backTrip(userInfo.getTelephone(),userInfo.getToken() ,id,jsonObject), new Subscriber<Result<BusinessInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<BusinessInfo> result) {
                loadedListener.backTripSuccess(result);
            }
        });
    }

    @Override
    public void completeTrip(int id, String message) {
        BusinessService apiService = RetrofitUtils.getInstance().create(BusinessService.class);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("message",message);
        addSubscription(apiService.completeTrip(userInfo.getTelephone(),userInfo.getToken() ,id,jsonObject), new Subscriber<Result<BusinessInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<BusinessInfo> result) {
                loadedListener.completeTripSuccess(result);
            }
        });
    }

    @Override
    public void successTrip(int id, String message) {
        BusinessService apiService = RetrofitUtils.getInstance().create(BusinessService.class);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("message",message);
        addSubscription(apiService.successTrip(userInfo.getTelephone(),userInfo.getToken() ,id,jsonObject), new Subscriber<Result<BusinessInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<BusinessInfo> result) {
                loadedListener.successTripSuccess(result);
            }
        });
    }

    @Override
    public void deleteTrip(int id) {
        BusinessService apiService = RetrofitUtils.getInstance().create(BusinessService.class);
        // No body is built; the id alone identifies the trip for this request.
        addSubscription(apiService.deleteTrip(userInfo.getTelephone(),userInfo.getToken() ,id), new Subscriber<Result<BusinessInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<BusinessInfo> result) {
                loadedListener.deleteTripSuccess(result);
            }
        });
    }

    @Override
    public void getTrip(int id) {
        BusinessService apiService = RetrofitUtils.getInstance().create(BusinessService.class);
        // This endpoint's reply is a bare BusinessInfo rather than a Result, so the listener
        // receives the entity directly.
        addSubscription(apiService.getTrip(userInfo.getTelephone(),userInfo.getToken() ,id), new Subscriber<BusinessInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(BusinessInfo businessInfo) {
                loadedListener.getTripSuccess(businessInfo);
            }
        });
    }
    @Override
    public void getTripCount() {
        BusinessService apiService= RetrofitUtils.getInstance().create(BusinessService.class);
        // The count reply is passed on as a raw JSONObject; none of its keys are read in this
        // class.
        addSubscription(apiService.getTripCount(userInfo.getTelephone(),userInfo.getToken()), new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                loadedListener.getTripCountSuccess(jsonObject);
            }
        });
    }

}
