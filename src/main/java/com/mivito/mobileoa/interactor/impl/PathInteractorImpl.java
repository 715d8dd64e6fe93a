/*
 * Requests path and track data for the signed-in user and forwards each reply to a
 * PathLoadedListener. Each method creates a PathService, builds a small fastjson body where needed
 * and subscribes through addSubscription. Replies go to the matching success callback and failures
 * go to onError. getNowTime alone uses RetrofitUtils.getStringInstance and receives the reply as a
 * String, which it parses into a JSONObject itself before delivery.
 */
package com.mivito.mobileoa.interactor.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.PathInfo;
import com.mivito.mobileoa.entity.PathSummaryInfo;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.interactor.PathInteractor;
import com.mivito.mobileoa.listener.PathLoadedListener;
import com.mivito.mobileoa.response.PathService;
import com.mivito.mobileoa.utils.RetrofitUtils;

import java.util.List;

import rx.Subscriber;

public class PathInteractorImpl extends BaseInteractorImp implements PathInteractor {

    /**
     * Read once at construction; every request takes telephone and token from it.
     */
    private UserInfo userInfo;
    /**
     * Shared by all subscribers, so it must be non-null before any reply arrives.
     */
    private PathLoadedListener loadedListener = null;

    public PathInteractorImpl(PathLoadedListener listener) {
        loadedListener = listener;

        userInfo = UserInfo.getUser();
    }

    /**
     * Sends the ids to look up. An empty array is stored under ids as null instead of [], and a
     * null argument throws NullPointerException at size() before any request is made.
     */
    @Override
    public void getPathLast(JSONArray ids) {

        final PathService apiService = RetrofitUtils.getInstance().create(PathService.class);

        JSONObject map = new JSONObject();
        if (ids.size() == 0) {
            map.put("ids", null);
        } else {
            map.put("ids", ids);
        }

        addSubscription(apiService.getPathLast(userInfo.getTelephone(), userInfo.getToken(), map),
                new Subscriber<List<PathInfo>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(List<PathInfo> list) {
                        loadedListener.getPathLastSuccess(list);
                    }

                });
    }

    @Override
    public void getNowTime() {

        // Uses the string-returning Retrofit instance, so the reply arrives as raw text rather
        // than as a converted object.
        final PathService apiService = RetrofitUtils.getStringInstance().create(PathService.class);

        addSubscription(apiService.getNowTime(userInfo.getTelephone(), userInfo.getToken()),
                new Subscriber<String>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(String str) {
                        // The text is parsed here with fastjson, so if the body is not valid JSON,
                        // parseObject throws inside onNext instead of handing the listener a
                        // result.
                        loadedListener.getNowTimeSuccess(JSONObject.parseObject(str));
                    }

                });
    }

    /**
     * The date goes in the body under startDate, whatever the parameter is called, and the track
     * id travels as a separate argument.
     */
    @Override
    public void getTrack(int id, String nowDate) {

        final PathService apiService = RetrofitUtils.getInstance().create(PathService.class);

        JSONObject map = new JSONObject();
        map.put("startDate", nowDate);

        addSubscription(apiService.getTrack(userInfo.getTelephone(), userInfo.getToken(), id, map),
                new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    // The reply is a single JSONObject despite the parameter name and is passed on
                    // without inspection.
                    @Override
                    public void onNext(JSONObject list) {
                        loadedListener.getTrackSuccess(list);
                    }

                });
    }

    /**
     * Uses the same single-field startDate body as getTrack, but the reply is a list of
     * PathSummaryInfo.
     */
    @Override
    public void getTrackSummary(int id, String startDate) {

        final PathService apiService = RetrofitUtils.getInstance().create(PathService.class);

        JSONObject map = new JSONObject();
        map.put("startDate", startDate);

        addSubscription(apiService.getTrackSummary(userInfo.getTelephone(), userInfo.getToken(), id, map),
                new Subscriber<List<PathSummaryInfo>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(List<PathSummaryInfo> list) {
                        loadedListener.getTrackSummarySuccess(list);
                    }

                });
    }

    /**
     * Unlike getTrackSummary, this takes no id, so the request is keyed only by the user's
     * credentials and startDate.
     */
    @Override
    public void getTrackSummaryScale(String startDate) {

        final PathService apiService = RetrofitUtils.getInstance().create(PathService.class);

        JSONObject map = new JSONObject();
        map.put("startDate", startDate);

        addSubscription(apiService.getTrackSummaryScale(userInfo.getTelephone(), userInfo.getToken(), map),
                new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(JSONObject result) {
                        loadedListener.getTrackSummaryScaleSuccess(result);
                    }

                });
    }
}
