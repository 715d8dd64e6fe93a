/*
 * Forwards expense requests to a CostInteractorImpl built around the given CostLoadedListener,
 * changing no argument and returning nothing. The queries for own costs and for costs to operate
 * on share one filter set: description, hospital, doctor and production entities, a time range,
 * status, keyword and paging. Create and edit take the same cost fields, with edit adding the id
 * first. Back, complete and success act on one cost by id with feedback.
 */
package com.mivito.mobileoa.presenter.impl;

import android.content.Context;

import com.mivito.mobileoa.entity.CostInfo;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.interactor.CostInteractor;
import com.mivito.mobileoa.interactor.impl.CostInteractorImpl;
import com.mivito.mobileoa.listener.CostLoadedListener;
import com.mivito.mobileoa.presenter.CostPresenter;

public class CostPresenterImpl extends BasePresenterImp implements CostPresenter {
    private Context mContext = null;
    private CostInteractor costInteractor = null;

    public CostPresenterImpl(Context context, final CostLoadedListener<CostInfo> listener){
        mContext = context;
        // The empty braces make an anonymous subclass with no overrides, so every call runs
        // CostInteractorImpl's own methods.
        costInteractor = new CostInteractorImpl(listener) {
        };
    }

    @Override
    public void getCostOwn(String description, HospitalInfo hospital, DoctorInfo doctor, ProductionInfo production, String beginTime, String endTime, int status, String keyword, int pageNow, int size) {
        costInteractor.getCostOwn(description,hospital,doctor,production,beginTime,endTime,status,keyword,pageNow,size);
    }

    @Override
    public void createCost(String description, HospitalInfo hospital, DoctorInfo doctor, ProductionInfo production, String comeDate, String outDate, String modeCost, String remark) {
        costInteractor.createCost(description,hospital,doctor,production,comeDate,outDate,modeCost,remark);
    }

    @Override
    public void editCost(int id, String description, HospitalInfo hospital, DoctorInfo doctor, ProductionInfo production, String comeDate, String outDate, String modeCost, String remark) {
        costInteractor.editCost(id,description,hospital,doctor,production,comeDate,outDate,modeCost,remark);
    }

    @Override
    public void getCostOpreate(String description, HospitalInfo hospital, DoctorInfo doctor, ProductionInfo production, String beginTime, String endTime, int status, String keyword, int pageNow,int size) {
        costInteractor.getCostOpreate(description,hospital,doctor,production,beginTime,endTime,status,keyword,pageNow,size);
    }

    @Override
    public void backCost(int id, String feedback) {
        costInteractor.backCost(id,feedback);
    }

    @Override
    public void completeCost(int id, String feedback, String modeCost) {
        costInteractor.completeCost(id,feedback,modeCost);
    }

    @Override
    public void successCost(int id, String feedback, String modeCost) {
        costInteractor.successCost(id,feedback,modeCost);
    }

    @Override
    public void deleteCost(int id){
        costInteractor.deleteCost(id);
    }

    @Override
    public void getCost(int id){
        costInteractor.getCost(id);
    }

    @Override
    public void getCostCount() {
        costInteractor.getCostCount();
    }

    @Override
    public void detachView() {
        costInteractor.detachView();
    }
}
