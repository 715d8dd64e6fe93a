/*
 * Forwards business-trip requests from the view to a BusinessInteractorImpl built around the given
 * BusinessLoadedListener, keeping no state beyond the interactor and the context. The listing
 * methods, for own trips and for trips to operate on, take text filters, a date range, type,
 * status and paging. Create and modify take the trip fields, with modify adding the id first.
 * Back, complete and success each act on one trip by xid with a note. Every method returns void,
 * and detachView forwards to the interactor.
 */
package com.mivito.mobileoa.presenter.impl;

import android.content.Context;

import com.mivito.mobileoa.entity.BusinessInfo;
import com.mivito.mobileoa.interactor.BusinessInteractor;
import com.mivito.mobileoa.interactor.impl.BusinessInteractorImpl;
import com.mivito.mobileoa.listener.BusinessLoadedListener;
import com.mivito.mobileoa.presenter.BusinessPresenter;

public class BusinessPresenterImpl extends BasePresenterImp implements BusinessPresenter {
    private Context mContext = null;
    private BusinessInteractor businessInteractor = null;

    public BusinessPresenterImpl(Context context, final BusinessLoadedListener<BusinessInfo> listener){
        mContext = context;
        // The empty braces create an anonymous subclass with no overrides, so each call still runs
        // BusinessInteractorImpl's own methods.
        businessInteractor = new BusinessInteractorImpl(listener) {
        };
    }

    @Override
    public void getTripOwn(String content, String keyword, String destination, String begindate, String enddate, int type, int status,int pageNow,int size) {
        businessInteractor.getTripOwn(content,keyword,destination,begindate,enddate,type,status,pageNow,size);
    }

    @Override
    public void tripCreate(String content, String keyword, String destination, String fromDate, String toDate, int type, String descriptionMileage, String personId) {
        businessInteractor.tripCreate(content,keyword,destination,fromDate,toDate,type,descriptionMileage,personId);
    }

    @Override
    public void tripModify(int id, String content, String keyword, String destination, String fromDate, String toDate, int type, String descriptionMileage, String personId) {
        businessInteractor.tripModify(id,content,keyword,destination,fromDate,toDate,type,descriptionMileage,personId);
    }

    @Override
    public void getTripOperate(String content, String keyword, String destination, String fromDate, String toDate, int type, int status, int pageNow, int size) {
        businessInteractor.getTripOperate(content,keyword,destination,fromDate,toDate,type,status,pageNow,size);
    }

    @Override
    public void backTrip( int xid, String note) {
        businessInteractor.backTrip(xid,note);
    }

    @Override
    public void completeTrip( int xid, String note) {
        businessInteractor.completeTrip(xid,note);
    }

    @Override
    public void successTrip( int xid, String note) {
        businessInteractor.successTrip(xid,note);
    }

    @Override
    public void deleteTrip(int id){
        businessInteractor.deleteTrip(id);
    }

    @Override
    public void getTrip(int id){
        businessInteractor.getTrip(id);
    }

    @Override
    public void getTripCount() {
        businessInteractor.getTripCount();
    }

    @Override
    public void detachView() {
        businessInteractor.detachView();
    }
}
