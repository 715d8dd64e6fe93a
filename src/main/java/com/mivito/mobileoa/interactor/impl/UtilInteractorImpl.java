/*
 * Groups account and utility requests to UtilService and passes each reply to one
 * UtilLoadedListener. Each method re-reads the stored user before sending, so the credentials
 * follow the current login rather than the one at construction. It then hands the observable to
 * the inherited addSubscription. Every onError goes to the listener's onError, and each onNext
 * goes to its own callback. getToken and logout use RetrofitUtils.getStringInstance, and their
 * subscribers take plain String replies. The other methods use getInstance, with JSON or Result
 * reply types.
 */
package com.mivito.mobileoa.interactor.impl;

import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.ResultForNew;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.interactor.UtilInteractor;
import com.mivito.mobileoa.listener.UtilLoadedListener;
import com.mivito.mobileoa.response.UtilService;
import com.mivito.mobileoa.utils.RetrofitUtils;
import com.mivito.mobileoa.view.area.Area;

import rx.Subscriber;

public class UtilInteractorImpl extends BaseInteractorImp implements UtilInteractor {
    private UtilLoadedListener<String> loadedListener;
    private UserInfo userInfo;

    public UtilInteractorImpl(UtilLoadedListener<String> loadedListener) {
        this.loadedListener = loadedListener;
        // Each method makes its own UserInfo.getUser() call, so this value is only a default until
        // the first request.
        userInfo = UserInfo.getUser();
    }

    @Override
    public void getToken(final String key, final String imagePath) {
        // The user is dereferenced without a null check, so a caller must be logged in before
        // asking for a token.
        userInfo = UserInfo.getUser();
        UtilService utilService = RetrofitUtils.getStringInstance().create(UtilService.class);
        addSubscription(utilService.getToken(userInfo.getTelephone(), userInfo.getToken(), key),
                new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(String token) {
                        loadedListener.getToeknSuccess(token, key, imagePath);
                    }
                });
    }

    @Override
    public void logout() {
        userInfo = UserInfo.getUser();
        UtilService utilService = RetrofitUtils.getStringInstance().create(UtilService.class);
        addSubscription(utilService.logout(userInfo.getTelephone()),
                new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(String s) {
                        loadedListener.logoutSuccess(s);
                    }
                });
    }

    @Override
    public void changePassword(String oldPassword, String newPassword) {
        userInfo = UserInfo.getUser();
        UtilService utilService = RetrofitUtils.getInstance().create(UtilService.class);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("oldPassword", oldPassword);
        jsonObject.put("newPassword", newPassword);
        addSubscription(utilService.changePassWord(userInfo.getTelephone(), userInfo.getToken(), jsonObject),
                new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(JSONObject s) {
                        loadedListener.changeSuccess(s);
                    }
                });
    }

    @Override
    public void upAvatar(String avatar) {
        userInfo = UserInfo.getUser();
        UtilService utilService = RetrofitUtils.getInstance().create(UtilService.class);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("avatar", avatar);
        addSubscription(utilService.upAvatar(userInfo.getTelephone(), userInfo.getToken(), jsonObject),
                new Subscriber<Result<UserInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(Result<UserInfo> userInfoResult) {
                        loadedListener.upAvatarSuccess(userInfoResult);
                    }
                });
    }

    @Override
    public void getContent(String name) {
        userInfo = UserInfo.getUser();
        UtilService utilService = RetrofitUtils.getInstance().create(UtilService.class);
        addSubscription(utilService.getContent(userInfo.getTelephone(), userInfo.getToken(), name),
                new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(JSONObject s) {
                        loadedListener.getContent(s);
                    }
                });
    }

    @Override
    public void getAreas(int id) {
        userInfo = UserInfo.getUser();
        UtilService utilService = RetrofitUtils.getInstance().create(UtilService.class);
        addSubscription(utilService.getArea(userInfo.getTelephone(), userInfo.getToken(), id),
                new Subscriber<ResultForNew<Area>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(ResultForNew<Area> result) {
                        loadedListener.getAreas(result);
                    }
                });
    }
}
