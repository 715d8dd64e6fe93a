/*
 * Hands route and location queries to a PathInteractorImpl that holds the caller's listener,
 * forwarding the arguments unchanged. These cover the latest positions for a set of users, the
 * server time, a user's track and track summaries. The void methods leave all replies to that
 * listener.
 */
package com.mivito.mobileoa.presenter.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.mivito.mobileoa.interactor.PathInteractor;
import com.mivito.mobileoa.interactor.impl.PathInteractorImpl;
import com.mivito.mobileoa.listener.PathLoadedListener;
import com.mivito.mobileoa.presenter.PathPresenter;

/**
 * 路线 Presenter实现类
 */
public class PathPresenterImpl extends BasePresenterImp implements PathPresenter {
    private Context mContext = null;
    private PathInteractor pathInteractor = null;

    public PathPresenterImpl(Context mContext, PathLoadedListener pathLoadedListener) {
        this.mContext = mContext;
        // The empty anonymous subclass adds no behaviour over PathInteractorImpl.
        this.pathInteractor = new PathInteractorImpl(pathLoadedListener) {
        };
    }

    @Override
    public void getPathLast(JSONArray userIds) {
        pathInteractor.getPathLast(userIds);
    }

    @Override
    public void getNowTime() {
        pathInteractor.getNowTime();
    }

    /**
     * The date is a String passed through as given; no format check happens in this layer.
     */
    @Override
    public void getTrack(int userId, String serverDate) {
        pathInteractor.getTrack(userId, serverDate);
    }

    @Override
    public void getTrackSummary(int userId, String date) {
        pathInteractor.getTrackSummary(userId, date);
    }

    @Override
    public void getTrackSummaryScale(String startDate) {
        pathInteractor.getTrackSummaryScale(startDate);
    }

    @Override
    public void detachView() {
        pathInteractor.detachView();
    }
}
