/*
 * Routes sales-record work to a SaleInteractorImpl that holds the caller's listener: filtered and
 * paged queries, creating, deleting and modifying records, and counting per user over a date
 * range. Each method forwards its arguments unchanged. Because all are void, outcomes arrive only
 * through that listener. The context is stored but not passed on.
 */
package com.mivito.mobileoa.presenter.impl;

import android.content.Context;

import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.interactor.SaleInteractor;
import com.mivito.mobileoa.interactor.impl.SaleInteractorImpl;
import com.mivito.mobileoa.listener.SaleLoadedListener;
import com.mivito.mobileoa.presenter.SalePresenter;
import com.mivito.mobileoa.view.SaleCountView;

public class SalePresenterImpl extends BasePresenterImp implements SalePresenter {
    private Context mContext = null;
    private SaleCountView mSaleCountView = null;
    private SaleInteractor mSaleInteractor = null;

    public SalePresenterImpl(Context context, SaleCountView saleCountView, SaleLoadedListener saleLoadedListener) {
        this.mContext = context;
        // Only the listener reaches the interactor; the empty braces form an anonymous subclass
        // that adds nothing.
        this.mSaleInteractor = new SaleInteractorImpl(saleLoadedListener) {
        };
    }

    @Override
    public void initialized() {
    }

    @Override
    public void loadData(int type, HospitalInfo producedHosptial, ProductionInfo production, DoctorInfo producedContact, String hosptialPharmacist, String beginDate, String endDate, int requestPage, int requestSize) {
        // Null filter objects are passed through as they are; this layer does not decide what a
        // missing hospital, product or contact means.
        mSaleInteractor.loadData(type, producedHosptial, production, producedContact, hosptialPharmacist, beginDate, endDate, requestPage, requestSize);
    }

    @Override
    public void create(int type, int salesCount, int productionId, String productionName, String specification, String unitName, int hosptialId, String hosptialName, int contactId, String contactName, String hosptialPharmacist, String uploadDate, String price) {
        // The long positional list mixes several ints and several Strings, so a reordered argument
        // compiles without error; keep this order identical to SaleInteractor.create.
        mSaleInteractor.create(type, salesCount, productionId, productionName, specification, unitName, hosptialId, hosptialName, contactId, contactName, hosptialPharmacist, uploadDate, price);
    }

    @Override
    public void delete(int id) {
        mSaleInteractor.delete(id);
    }

    @Override
    public void modify(int id, int type, int salesCount, int productionId, String productionName, String specification, String unitName, int hosptialId, String hosptialName, int contactId, String contactName, String hosptialPharmacist, String uploadDate, String price) {
        // Same parameters as create, with the record id in front.
        mSaleInteractor.modify(id, type, salesCount, productionId, productionName, specification, unitName, hosptialId, hosptialName, contactId, contactName, hosptialPharmacist, uploadDate, price);
    }

    @Override
    public void count(int userId, String beginDate, String endDate) {
        mSaleInteractor.count(userId, beginDate, endDate);
    }

    @Override
    public void detachView() {
        mSaleInteractor.detachView();
    }

}
