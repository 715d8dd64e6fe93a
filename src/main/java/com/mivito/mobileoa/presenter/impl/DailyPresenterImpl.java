/*
 * Forwards work-report and comment requests to a DailyInteractorImpl built around the given
 * DailyLoadedListener. getReportOwn filters by report type, sender and receiver id arrays, content
 * and a date range, with paging. The at-me, commenting and commented lists take only paging.
 * reportCreate and commentCreate carry new content, getReportDetial and deleteReport act on one
 * report id, and getCommentCount takes a time plus sender and receiver arrays.
 */
package com.mivito.mobileoa.presenter.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.mivito.mobileoa.entity.DailyInfo;
import com.mivito.mobileoa.interactor.DailyInteractor;
import com.mivito.mobileoa.interactor.impl.DailyInteractorImpl;
import com.mivito.mobileoa.listener.DailyLoadedListener;
import com.mivito.mobileoa.presenter.DailyPresenter;

/**
 * DailyPresenter
 *
 */
public class DailyPresenterImpl extends BasePresenterImp implements DailyPresenter {
    private Context mContext = null;
    private DailyInteractor mDailyInteractor = null;

    public DailyPresenterImpl(Context context, final DailyLoadedListener<DailyInfo> loadedListener){
        mContext = context;
        // The empty braces make an anonymous subclass with no overrides, so calls run
        // DailyInteractorImpl's own methods.
        mDailyInteractor = new DailyInteractorImpl(loadedListener) {
        };
    }

    @Override
    public void getReportOwn(int type, JSONArray userIds, JSONArray receiverIds, String content, String beginDate, String endDate, int pageNow, int size) {
        mDailyInteractor.getReportOwn(type,userIds,receiverIds,content,beginDate,endDate,pageNow,size);
    }

    @Override
    public void reportCreate(int type, String content, String userId,String receiverId, boolean realtime, JSONArray annexs) {
        mDailyInteractor.reportCreate(type,content,userId,receiverId,realtime,annexs);
    }

    @Override
    public void getLeader() {
        mDailyInteractor.getLeader();
    }

    @Override
    public void getReportAtMe(int pageNow, int size) {
        mDailyInteractor.getReportAtMe(pageNow,size);
    }

    @Override
    public void getCommenting(int pageNow,int size) {
        mDailyInteractor.getCommenting(pageNow,size);
    }

    @Override
    public void getCommented(int pageNow, int size) {
        mDailyInteractor.getCommented(pageNow,size);
    }

    @Override
    public void commentCreate(int sourceId, String sourceName, String commentatorId, int originCmtId, String originCommentator, int wrId, String content) {
        mDailyInteractor.commentCreate(sourceId,sourceName,commentatorId,originCmtId,originCommentator,wrId,content);
    }

    @Override
    public void getReportDetial(int reportId) {
        mDailyInteractor.getReportDetial(reportId);
    }

    @Override
    public void getCommentCount(String time,JSONArray senders,JSONArray receivers) {
        mDailyInteractor.getCommentCount(time,senders,receivers);
    }

    @Override
    public void deleteReport(int reportId) {
        mDailyInteractor.deleteReport(reportId);
    }

    @Override
    public void detachView() {
        mDailyInteractor.detachView();
    }
}
