/*
 * Sends account and utility requests straight to a UtilInteractorImpl holding the caller's
 * listener, which is typed on String. These cover upload tokens, logout, password change, avatar
 * update, content lookup and area lookup. Each call forwards its arguments unchanged and returns
 * nothing.
 */
package com.mivito.mobileoa.presenter.impl;

import android.content.Context;

import com.mivito.mobileoa.interactor.UtilInteractor;
import com.mivito.mobileoa.interactor.impl.UtilInteractorImpl;
import com.mivito.mobileoa.listener.UtilLoadedListener;
import com.mivito.mobileoa.presenter.UtilPresenter;

public class UtilPresenterImpl extends BasePresenterImp implements UtilPresenter {
    private Context mContext = null;
    private UtilInteractor utilInteractor = null;

    public UtilPresenterImpl(Context mContext, UtilLoadedListener<String> utilLoadedListener) {
        this.mContext = mContext;
        // Empty anonymous subclass; it behaves as UtilInteractorImpl.
        this.utilInteractor = new UtilInteractorImpl(utilLoadedListener) {
        };
    }

    @Override
    public void getToken(String bucket, String type) {
        utilInteractor.getToken(bucket, type);
    }

    @Override
    public void logout() {
        utilInteractor.logout();
    }

    @Override
    public void changePassword(String oldPwd, String newPwd) {
        // Both passwords go through as given, with no comparison or checks here.
        utilInteractor.changePassword(oldPwd, newPwd);
    }

    @Override
    public void upAvatar(String objId) {
        utilInteractor.upAvatar(objId);
    }

    @Override
    public void getContent(String key) {
        utilInteractor.getContent(key);
    }

    @Override
    public void getAreas(int id) {
        utilInteractor.getAreas(id);
    }

    @Override
    public void detachView() {
        utilInteractor.detachView();
    }
}
