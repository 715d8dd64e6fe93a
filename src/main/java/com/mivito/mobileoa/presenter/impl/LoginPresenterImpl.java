/*
 * Wires a login screen to a LoginInteractorImpl built from the given listener and context, then
 * passes each call straight through to it without checking or changing the arguments. The
 * presenter keeps no result state of its own. Every method is void, so outcomes from login,
 * choosing a company or refreshing the user have to reach the caller through the listener handed
 * to the interactor.
 */
package com.mivito.mobileoa.presenter.impl;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.interactor.LoginInteractor;
import com.mivito.mobileoa.interactor.impl.LoginInteractorImpl;
import com.mivito.mobileoa.listener.LoginLoadedListener;
import com.mivito.mobileoa.presenter.LoginPresenter;
import com.mivito.mobileoa.view.LoginView;

/**
 * Presenter实现类
 */
public class LoginPresenterImpl extends BasePresenterImp implements LoginPresenter {
    private Context mContext = null;
    private LoginView mLoginView = null;
    private LoginInteractor mLoginInteractor = null;

    public LoginPresenterImpl(Context context, LoginView loginView, LoginLoadedListener<UserInfo> loginLoadedListener) {
        this.mContext = context;
        this.mLoginView = loginView;
        // The interactor is created once here and reused by every later call, including
        // detachView.
        this.mLoginInteractor = new LoginInteractorImpl(loginLoadedListener, context);
    }


    @Override
    public void login(String loginName, String pwd) {
        mLoginInteractor.login(loginName, pwd);
    }

    @Override
    public void chooseCompany(String loginName, String pwd, int companyId) {
        mLoginInteractor.chooseCompany(loginName, pwd, companyId);
    }

    @Override
    public void showEditText(final RelativeLayout rlLogo, final LinearLayout llInput, EditText to) {
        mLoginInteractor.showEditText(rlLogo, llInput, to);
    }

    @Override
    public void animateBackgroundImage(RelativeLayout rlLogo, LinearLayout llInput, EditText to) {
        mLoginInteractor.animateBackgroundImage(rlLogo, llInput, to);
    }

    @Override
    public void initialized(RelativeLayout rlLogo, LinearLayout llInput, EditText to) {
        // Startup only runs the background animation; showEditText is not called from this method.
        animateBackgroundImage(rlLogo, llInput, to);
    }

    @Override
    public void refreshUser() {
        mLoginInteractor.refreshUser();
    }


    @Override
    public void detachView() {
        mLoginInteractor.detachView();
    }
}
