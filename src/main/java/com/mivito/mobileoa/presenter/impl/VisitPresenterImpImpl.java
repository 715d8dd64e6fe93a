/*
 * Connects visit handling to a VisitInteractorImpl built with the caller's listener. This covers
 * own visits for a date, creating visits, counts for a contact, the management view, filtered
 * paged lists, the miss, arrive and leave steps of a visit, deletion and single lookup. Each
 * method forwards its arguments unchanged and, being void, leaves replies to that listener. The
 * context is kept but not handed on.
 */
package com.mivito.mobileoa.presenter.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.VisitInfo;
import com.mivito.mobileoa.interactor.VisitInteractor;
import com.mivito.mobileoa.interactor.impl.VisitInteractorImpl;
import com.mivito.mobileoa.listener.VisitLoadedListener;
import com.mivito.mobileoa.presenter.VisitPresenter;

/**
 * Visit Presenter实现类
 */
public class VisitPresenterImpImpl extends BasePresenterImp implements VisitPresenter {
    private Context mContext = null;
    private VisitInteractor visitInteractor = null;

    public VisitPresenterImpImpl(Context context, VisitLoadedListener<VisitInfo> visitLoadedListener) {
        this.mContext = context;
        // Built once here and shared by all calls, including detachView.
        this.visitInteractor = new VisitInteractorImpl(visitLoadedListener);
    }

    @Override
    public void getVisitOwn(String date) {
        visitInteractor.getVisitOwn(date);
    }

    @Override
    public void visitCreate(ProductionInfo productionInfo, HospitalInfo hospitalInfo, DoctorInfo doctorInfo, String restDate, String content, int status, PersonInfo assistant) {
        visitInteractor.visitCreate(productionInfo, hospitalInfo, doctorInfo, restDate, content, status, assistant);
    }

    @Override
    public void getNum(DoctorInfo contact) {
        visitInteractor.getNum(contact);
    }

    @Override
    public void getManage(String startDate) {
        visitInteractor.getManage(startDate);
    }

    @Override
    public void getList(JSONArray userIds, ProductionInfo production, HospitalInfo producedHosptial, DoctorInfo producedContact, String beginDate, String endDate, int status, int requestPage, int requestSize) {
        // The userIds array and the entity filters go through untouched, and paging with
        // requestPage and requestSize is left to the interactor.
        visitInteractor.getList(userIds, production, producedHosptial, producedContact, beginDate, endDate, status, requestPage, requestSize);
    }

    @Override
    public void missVisit(int producedVisitId, String reason, double longitude, double latitude, String callLocation) {
        // missVisit, arrive and leave all carry the visit id with longitude, latitude and a
        // location string; only missVisit and leave also send text, a reason or content.
        visitInteractor.missVisit(producedVisitId, reason, longitude, latitude, callLocation);
    }

    @Override
    public void arrive(int producedVisitId, double longitude, double latitude, String callLocation) {
        visitInteractor.arrive(producedVisitId, longitude, latitude, callLocation);
    }

    @Override
    public void leave(int producedVisitId, String content, double longitude, double latitude, String callLocation) {
        visitInteractor.leave(producedVisitId, content, longitude, latitude, callLocation);
    }

    @Override
    public void deleteVisit(int producedVisitId) {
        visitInteractor.deleteVisit(producedVisitId);
    }

    @Override
    public void getVisit(int id) {
        visitInteractor.getVisit(id);
    }

    @Override
    public void detachView() {
        // Only the interactor is told to detach; this presenter's own fields keep their
        // references.
        visitInteractor.detachView();
    }
}
