/*
 * Forwards delivery lookups to a DeliveryInteractorImpl built around the given listener, and
 * forwards detachView to that interactor too.
 */
package com.mivito.mobileoa.presenter.impl;

import android.content.Context;

import com.mivito.mobileoa.entity.DeliveryInfo;
import com.mivito.mobileoa.interactor.DeliveryInteractor;
import com.mivito.mobileoa.interactor.impl.DeliveryInteractorImpl;
import com.mivito.mobileoa.listener.DeliveryLoadedListener;
import com.mivito.mobileoa.presenter.DeliveryPresenter;

/**
 * Delivery Presenter
 *
 */

public class DeliveryPresenterImpl extends BasePresenterImp implements DeliveryPresenter {

    private Context mContext = null;
    /**
     * Built once in the constructor and used by both lookup overloads and detachView.
     */
    private DeliveryInteractor mDeliveryInteractor = null;

    public DeliveryPresenterImpl(Context context, DeliveryLoadedListener<DeliveryInfo> deliveryInfoDeliveryLoadedListener){
        mContext = context;
        mDeliveryInteractor = new DeliveryInteractorImpl(deliveryInfoDeliveryLoadedListener);
    }

    @Override
    public void getDeliveries() {
        mDeliveryInteractor.getDeliveries();
    }

    @Override
    public void getDeliveries(String beginTime, String endTime) {
        mDeliveryInteractor.getDeliveries(beginTime,endTime);
    }

    @Override
    public void detachView() {
        mDeliveryInteractor.detachView();
    }
}
