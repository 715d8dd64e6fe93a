/*
 * Forwards check-in and attendance-record requests to a CheckInteractorImpl built around the given
 * listener, whose results are typed as Result<CheckInfo>. checkIn passes coordinates and an
 * address. The record queries pass begin and end time strings with paging, and loadUnderRecord
 * narrows by a JSONArray of user ids.
 */
package com.mivito.mobileoa.presenter.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.mivito.mobileoa.entity.CheckInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.interactor.CheckInteractor;
import com.mivito.mobileoa.interactor.impl.CheckInteractorImpl;
import com.mivito.mobileoa.listener.CheckLoadedListener;
import com.mivito.mobileoa.presenter.CheckPresenter;
import com.mivito.mobileoa.view.CheckView;

/**
 * CheckPresenter
 *
 */
public class CheckPresenterImpl extends BasePresenterImp implements CheckPresenter {
    private Context mContext = null;
    private CheckView mCheckView = null;
    private CheckInteractor mCheckInteractor = null;

    public CheckPresenterImpl(Context context, CheckView CheckView, CheckLoadedListener<Result<CheckInfo>> loadedListener){
        mContext = context;
        mCheckView = CheckView;
        // The empty braces make an anonymous subclass with no overrides, so calls run
        // CheckInteractorImpl's own methods.
        mCheckInteractor = new CheckInteractorImpl(loadedListener) {
        };
    }

    @Override
    public void initialized() {

    }
    @Override
    public void checkIn(double longitude ,double latitude ,String address) {
        mCheckInteractor.checkIn(longitude,latitude,address);
    }

    @Override
    public void checkRecord(String beginTime ,String endTime ,int startPage ,int pageSize) {
        mCheckInteractor.checkRecord(beginTime,endTime,startPage,pageSize);
    }

    @Override
    public void myCheckRecord(String beginTime ,String endTime ,int startPage ,int pageSize) {
        mCheckInteractor.myCheckRecord(beginTime,endTime,startPage,pageSize);
    }

    @Override
    public void getSubordinates() {
        mCheckInteractor.getSubordinates();
    }

    @Override
    public void loadUnderRecord(String beginTime, String endTime, JSONArray userIds) {
        mCheckInteractor.loadUnderRecord(beginTime,endTime,userIds);
    }

    @Override
    public void detachView(){
        mCheckInteractor.detachView();
    }
}
