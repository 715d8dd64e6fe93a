/*
 * Passes task operations one-to-one to a MissionInteractorImpl built around the caller's listener:
 * listing, counting, creating, reading, reminding, accepting, completing, rejecting and
 * cancelling. Nothing is validated or transformed here. Because every method is void, the listener
 * is the only way replies get back. The context is kept but not given to the interactor.
 */
package com.mivito.mobileoa.presenter.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.mivito.mobileoa.entity.MissionInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.interactor.MissionInteractor;
import com.mivito.mobileoa.interactor.impl.MissionInteractorImpl;
import com.mivito.mobileoa.listener.MissionLoadedListener;
import com.mivito.mobileoa.presenter.MissionPresenter;

/**
 * Mission Presenter实现类
 */
public class MissionPresenterImpl extends BasePresenterImp implements MissionPresenter {
    private Context mContext = null;
    private MissionInteractor missionInteractor = null;

    public MissionPresenterImpl(Context mContext, MissionLoadedListener<MissionInfo> missionLoadedListener) {
        this.mContext = mContext;
        // An anonymous subclass with an empty body, so behaviour is that of MissionInteractorImpl.
        this.missionInteractor = new MissionInteractorImpl(missionLoadedListener) {
        };
    }

    @Override
    public void getTaskAssign(String userId, String subject, PersonInfo owner, String receiveDateStart, String receiveDateEnd, int status, int requestPage, int requestSize) {
        // Arguments go through in the same positional order. Subject and both dates are Strings
        // and status, requestPage and requestSize are ints, so swapping two of them still
        // compiles; keep the order matched to the interactor.
        missionInteractor.getTaskAssign(userId, subject, owner, receiveDateStart, receiveDateEnd, status, requestPage, requestSize);
    }

    @Override
    public void getTaskCount() {
        missionInteractor.getTaskCount();
    }

    @Override
    public void getTaskTo2(String userId, String subject, PersonInfo assign, String receiveDateStart, String receiveDateEnd, int status, int requestPage, int requestSize) {
        // Same shape as getTaskAssign, except that the PersonInfo filter here is named assign
        // rather than owner.
        missionInteractor.getTaskTo2(userId, subject, assign, receiveDateStart, receiveDateEnd, status, requestPage, requestSize);
    }

    @Override
    public void createTask(int priority, String title, String description, String finishDate, JSONArray receivers) {
        missionInteractor.createTask(priority, title, description, finishDate, receivers);
    }

    @Override
    public void getTask(int missionId) {
        missionInteractor.getTask(missionId);
    }

    @Override
    public void remindTask(int missionId) {
        missionInteractor.remindTask(missionId);
    }

    @Override
    public void acceptTask(int missionId) {
        missionInteractor.acceptTask(missionId);
    }

    @Override
    public void completeTask(int missionId, String description) {
        missionInteractor.completeTask(missionId, description);
    }

    @Override
    public void rejectTask(int missionId, String description) {
        missionInteractor.rejectTask(missionId, description);
    }

    @Override
    public void cancelTask(int missionId) {
        missionInteractor.cancelTask(missionId);
    }

    @Override
    public void detachView() {
        missionInteractor.detachView();
    }
}
