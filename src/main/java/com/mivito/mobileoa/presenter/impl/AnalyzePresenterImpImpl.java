/*
 * Passes analysis requests from the view straight to one AnalyzeInteractorImpl, one method per
 * request type, without checking or changing any argument. The constructor builds that interactor
 * around the given AnalyzeLoadedListener; the presenter never calls the listener itself and every
 * method returns void. Most requests share the same filters: organization, sale, hospital and
 * production id arrays plus start and end date strings. The hospital and production lookups
 * instead take a query with page and size. detachView forwards to the same interactor.
 */
package com.mivito.mobileoa.presenter.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.mivito.mobileoa.entity.AnalyzeInfo;
import com.mivito.mobileoa.interactor.AnalyzeInteractor;
import com.mivito.mobileoa.interactor.impl.AnalyzeInteractorImpl;
import com.mivito.mobileoa.listener.AnalyzeLoadedListener;
import com.mivito.mobileoa.presenter.AnalyzePresenter;

/**
 * Analyze Presenter
 */

public class AnalyzePresenterImpImpl extends BasePresenterImp implements AnalyzePresenter {

    private Context mContext = null;
    /**
     * Created once in the constructor and never reassigned, so every request and detachView reach
     * the same interactor instance.
     */
    private AnalyzeInteractor analyzeInteractor = null;

    /**
     * The listener is handed to the interactor and not kept here, so the callback object is fixed
     * for this presenter's lifetime; using a different one means building a new presenter.
     */
    public AnalyzePresenterImpImpl(Context context, AnalyzeLoadedListener<AnalyzeInfo> analyzeInfoAnalyzeLoadedListener){
        mContext = context;
        analyzeInteractor = new AnalyzeInteractorImpl(analyzeInfoAnalyzeLoadedListener);
    }

    @Override
    public void invoicing(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {
        analyzeInteractor.invoicing(orgIds,saleIds,hospitalIds,productionIds,startDate,endDate);
    }

    @Override
    public void hospitalPercent(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {
        analyzeInteractor.hospitalPercent(orgIds,saleIds,hospitalIds,productionIds,startDate,endDate);
    }

    @Override
    public void productionPercent(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {
        analyzeInteractor.productionPercent(orgIds,saleIds,hospitalIds,productionIds,startDate,endDate);
    }

    /**
     * Unlike the report requests, this lookup takes no hospital, production or date filters; page
     * and size pass through unchanged, so any paging convention is the interactor's.
     */
    @Override
    public void getHospital(JSONArray orgIds, JSONArray saleIds, String query, int page, int size) {
        analyzeInteractor.getHospital(orgIds,saleIds,query,page,size);
    }

    @Override
    public void getProductions(JSONArray orgIds, JSONArray saleIds, String query, int page, int size) {
        analyzeInteractor.getProductions(orgIds,saleIds,query,page,size);
    }

    @Override
    public void doctorNumInOffice(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {
        analyzeInteractor.doctorNumInOffice(orgIds,saleIds,hospitalIds,productionIds,startDate,endDate);
    }

    @Override
    public void doctorNumInPosition(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {
        analyzeInteractor.doctorNumInPosition(orgIds,saleIds,hospitalIds,productionIds,startDate,endDate);
    }

    @Override
    public void doctorNumInSale(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {
        analyzeInteractor.doctorNumInSale(orgIds,saleIds,hospitalIds,productionIds,startDate,endDate);
    }

    @Override
    public void doctorNumInVisit(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {
        analyzeInteractor.doctorNumInVisit(orgIds,saleIds,hospitalIds,productionIds,startDate,endDate);
    }

    /**
     * rate is the only request with a leading saleType int, and it is forwarded first, ahead of
     * the shared filters, in the same order the interactor takes them.
     */
    @Override
    public void rate(int saleType, JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {
        analyzeInteractor.rate(saleType,orgIds,saleIds,hospitalIds,productionIds,startDate,endDate);
    }

    @Override
    public void yearAndMonthRate(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {
        analyzeInteractor.yearAndMonthRate(orgIds,saleIds,hospitalIds,productionIds,startDate,endDate);
    }

    @Override
    public void detachView() {
        analyzeInteractor.detachView();
    }
}
