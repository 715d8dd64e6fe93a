/*
 * Handles login: it sends credentials with device details to LoginService, optionally for a chosen
 * company, and refreshes the stored user. It also drives the login form's reveal animation.
 * Successful responses are saved with UserInfo.saveOne before listener.onSuccess is called, and
 * failures go to listener.onError. animateBackgroundImage decides from the stored user whether to
 * ask the listener to refresh or to show the form through showEditText.
 */
package com.mivito.mobileoa.interactor.impl;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.interactor.LoginInteractor;
import com.mivito.mobileoa.listener.LoginLoadedListener;
import com.mivito.mobileoa.response.LoginService;
import com.mivito.mobileoa.utils.RetrofitUtils;
import com.mivito.mobileoa.utils.UuidUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class LoginInteractorImpl extends BaseInteractorImp implements LoginInteractor {
    private LoginLoadedListener<UserInfo> loadedListener = null;
    private List<UserInfo> list = new ArrayList<>();
    private Context context;
    private UserInfo userInfo;

    public LoginInteractorImpl(LoginLoadedListener<UserInfo> loadedListener, Context context) {
        this.loadedListener = loadedListener;
        this.context = context;
        this.userInfo = UserInfo.getUser();
    }

    /**
     * The body carries username, password, the fixed device "Android", the Umeng registration id
     * read from context and the id from UuidUtils.getUUID. No user token is sent, so this call
     * does not use the captured userInfo.
     */
    @Override
    public void login(String userName, String password) {

        LoginService apiService = RetrofitUtils.getInstance().create(LoginService.class);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("username", userName);
        jsonObject.put("password", password);
        jsonObject.put("device", "Android");
        jsonObject.put("device_tokens", UmengRegistrar.getRegistrationId(context));
        jsonObject.put("uuid", UuidUtils.getUUID(context));
        addSubscription(apiService
                .getToken(jsonObject),
                new Subscriber<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // Saving comes before onSuccess, so the returned user is already stored
                        // when the listener runs.
                        UserInfo.saveOne(userInfo);
                        loadedListener.onSuccess(userInfo);
                    }
                });
    }

    /**
     * Builds the same body as login plus companyId, and handles the result the same way: saved
     * first, then passed to onSuccess.
     */
    @Override
    public void chooseCompany(String name, String pwd, int company) {
        LoginService apiService = RetrofitUtils.getInstance().create(LoginService.class);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("username", name);
        jsonObject.put("password", pwd);
        jsonObject.put("device", "Android");
        jsonObject.put("device_tokens", UmengRegistrar.getRegistrationId(context));
        jsonObject.put("companyId", company);
        jsonObject.put("uuid", UuidUtils.getUUID(context));
        addSubscription(apiService
                .chooseCompany(jsonObject),
                new Subscriber<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        UserInfo.saveOne(userInfo);
                        loadedListener.onSuccess(userInfo);
                    }
                });
    }

    /**
     * relLogin is made visible first so its fade from alpha 0 to 1 can be seen, while linLogin
     * moves on y from 0 to -300. All of these run together over 2000 ms.
     */
    @Override
    public void showEditText(RelativeLayout relLogin, LinearLayout linLogin, EditText userName) {
        relLogin.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(relLogin, "alpha", 0, 1),
                ObjectAnimator.ofFloat(relLogin, "alpha", 0, 1),
                ObjectAnimator.ofFloat(linLogin, "y", 0, -300),
                ObjectAnimator.ofFloat(linLogin, "y", 0, -300)
        );
        animatorSet.setDuration(2000L).start();
        UserInfo userInfo = UserInfo.getUser();//获取最后的登录者
        if (userInfo != null) {//自动填上最后一个登录者
            userName.setText(userInfo.getTelephone());
        }

    }

    /**
     * A stored user that has a name leads to listener.onRefreshListen. No stored user, or one
     * without a name, shows the login form instead.
     */
    @Override
    public void animateBackgroundImage(RelativeLayout relLogin, LinearLayout linLogin, EditText userName) {
        UserInfo userInfo = UserInfo.getUser();//获取最后的登录者
        if (userInfo != null && (userInfo.getName() != null)) {
            loadedListener.onRefreshListen();
        } else {
            showEditText(relLogin, linLogin, userName);

        }
    }


    /**
     * Uses the telephone and token of the user captured at construction, so UserInfo.getUser()
     * must have returned a user when this interactor was built.
     */
    @Override
    public void refreshUser() {
        LoginService apiService = RetrofitUtils.getInstance().create(LoginService.class);
        JSONObject jsonObject = new JSONObject();
        addSubscription(apiService
                .refreshUser(userInfo.getTelephone(), userInfo.getToken()),
                new Subscriber<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // The token is copied from the currently stored user onto the refreshed
                        // object before saving, so the saved record keeps that token whatever the
                        // response carried.
                        userInfo.setToken(UserInfo.getUser().getToken());
                        UserInfo.saveOne(userInfo);
                        loadedListener.onSuccess(userInfo);
                    }
                });
    }


}
