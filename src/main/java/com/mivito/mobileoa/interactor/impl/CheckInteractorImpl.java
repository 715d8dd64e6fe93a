/*
 * Sends attendance requests for the current user through CheckService and relays the replies to
 * one CheckLoadedListener. Each method builds its body, hands the service call and a subscriber to
 * addSubscription, and sends onNext to a per-request listener method and onError to the shared
 * onError. Check-in replies arrive wrapped in Result, while the record and subordinate queries
 * deliver bare lists.
 */
package com.mivito.mobileoa.interactor.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.CheckInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.interactor.CheckInteractor;
import com.mivito.mobileoa.listener.CheckLoadedListener;
import com.mivito.mobileoa.response.CheckService;
import com.mivito.mobileoa.utils.RetrofitUtils;
import com.mivito.mobileoa.utils.StringFormatUtils;

import java.util.List;

import rx.Subscriber;

public class CheckInteractorImpl extends BaseInteractorImp implements CheckInteractor {

    /**
     * Set once by the constructor and called from every subscriber below.
     */
    private CheckLoadedListener<Result<CheckInfo>> loadedListener = null;

    /**
     * Taken from UserInfo.getUser() at construction; its telephone and token accompany each
     * request.
     */
    private UserInfo userInfo;

    public CheckInteractorImpl(CheckLoadedListener<Result<CheckInfo>> loadedListener) {
        this.loadedListener = loadedListener;
        userInfo = UserInfo.getUser();
    }

    @Override
    public void checkIn(double longitude, double latitude, String name) {
        CheckService apiService = RetrofitUtils.getInstance().create(CheckService.class);
        // The point is nested under a coordinate key, giving {coordinate: {longitude, latitude,
        // name}}, with the two doubles stored as numbers.
        JSONObject coordinate = new JSONObject();
        JSONObject json = new JSONObject();
        json.put("longitude",longitude);
        json.put("latitude",latitude);
        json.put("name",name);
        coordinate.put("coordinate",json);
        addSubscription(apiService.checkIn(userInfo.getTelephone(), userInfo.getToken(), coordinate), new Subscriber<Result<CheckInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<CheckInfo> checkInfoResult) {
                loadedListener.onCheckSuccess(checkInfoResult);
            }
        });

    }


    @Override
    public void checkRecord(String startDate, String endDate, int page, int size) {
        CheckService apiService = RetrofitUtils.getInstance().create(CheckService.class);
        JSONObject jsonObject = new JSONObject();
        // Dates that StringFormatUtils.isEmpty reports as empty are omitted, so either bound can
        // be left open; page and size always go in.
        if (!StringFormatUtils.isEmpty(startDate)){
            jsonObject.put("startDate",startDate);
        }
        if (!StringFormatUtils.isEmpty(endDate)){
            jsonObject.put("endDate",endDate);
        }
        jsonObject.put("page",page);
        jsonObject.put("size",size);
        // Replies here are lists of CheckInfo, not Result wrappers, and go to checkRecord on the
        // listener.
        addSubscription(apiService.checkRecord(userInfo.getTelephone(), userInfo.getToken(), jsonObject), new Subscriber<List<CheckInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(List<CheckInfo> checkInfos) {
                loadedListener.checkRecord(checkInfos);
            }
        });
    }

    @Override
    public void myCheckRecord(String startDate, String endDate, int page, int size) {
        // Same filter and paging body as checkRecord, but a different service endpoint and
        // listener callback.
        CheckService apiService= RetrofitUtils.getInstance().create(CheckService.class);
        JSONObject jsonObject=new JSONObject();
        if (!StringFormatUtils.isEmpty(startDate)){
            jsonObject.put("startDate",startDate);
        }
        if (!StringFormatUtils.isEmpty(endDate)){
            jsonObject.put("endDate",endDate);
        }
        jsonObject.put("page",page);
        jsonObject.put("size",size);
        addSubscription(apiService.myCheckRecord(userInfo.getTelephone(), userInfo.getToken(),jsonObject), new Subscriber<List<CheckInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(List<CheckInfo> checkInfos) {
                loadedListener.myCheckRecord(checkInfos);


            }
        });
    }

    @Override
    public void getSubordinates() {
        CheckService apiService= RetrofitUtils.getInstance().create(CheckService.class);
        // No body is sent; only the credentials accompany this request.
        addSubscription(apiService.getSubordinates(userInfo.getTelephone(),userInfo.getToken()), new Subscriber<List<PersonInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(List<PersonInfo> userInfos) {
                loadedListener.getSubordinates(userInfos);
            }
        });
    }

    @Override
    public void loadUnderRecord(String startDate, String endDate, JSONArray ids) {
        CheckService apiService= RetrofitUtils.getInstance().create(CheckService.class);
        // Builds the date filter like the other queries but without paging; the ids array is added
        // as given, whether or not it holds any entries.
        JSONObject jsonObject=new JSONObject();
        if (!StringFormatUtils.isEmpty(startDate)){
            jsonObject.put("startDate",startDate);
        }
        if (!StringFormatUtils.isEmpty(endDate)){
            jsonObject.put("endDate",endDate);
        }
        jsonObject.put("ids",ids);
        addSubscription(apiService.loadUnderRecord(userInfo.getTelephone(),userInfo.getToken() ,jsonObject), new Subscriber<List<CheckInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(List<CheckInfo> checkInfos) {
                loadedListener.loadUnderRecord(checkInfos);
            }
        });
    }
}
