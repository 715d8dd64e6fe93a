/*
 * Loads delivery records from the remote SystemService for the current user, either unfiltered or
 * filtered by province and city. Each call builds the service with RetrofitUtils and passes the
 * captured user's telephone and token. It then hands the resulting observable and a Subscriber to
 * addSubscription. The emitted list reaches the listener through a callback specific to the query,
 * and failures go to onError.
 */
package com.mivito.mobileoa.interactor.impl;

import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.DeliveryInfo;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.interactor.DeliveryInteractor;
import com.mivito.mobileoa.listener.DeliveryLoadedListener;
import com.mivito.mobileoa.response.SystemService;
import com.mivito.mobileoa.utils.RetrofitUtils;

import java.util.List;

import rx.Subscriber;

public class DeliveryInteractorImpl extends BaseInteractorImp implements DeliveryInteractor{
    private DeliveryLoadedListener<DeliveryInfo> loadedListener = null;
    /**
     * Read once from UserInfo.getUser() in the constructor and not re-read, so every request from
     * this instance uses this object's telephone and token.
     */
    private UserInfo userInfo;

    public DeliveryInteractorImpl(DeliveryLoadedListener loadedListener) {
        this.loadedListener = loadedListener;
        this.userInfo = UserInfo.getUser();
    }

    @Override
    public void getDeliveries() {
        SystemService systemService = RetrofitUtils.getInstance().create(SystemService.class);
        addSubscription(systemService.getDistri(userInfo.getTelephone(), userInfo.getToken()), new Subscriber<List<DeliveryInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(List<DeliveryInfo> deliveryInfos) {
                loadedListener.getDeliveries(deliveryInfos);
            }
        });
    }

    /**
     * For example, "Zhejiang" and "Hangzhou" give the body
     * {"province":"Zhejiang","city":"Hangzhou"}. Results arrive at getDeliveriesWithConditions
     * rather than getDeliveries, so the listener gets filtered and full responses through separate
     * callbacks.
     */
    @Override
    public void getDeliveries(final String province,final String city) {
        SystemService systemService = RetrofitUtils.getInstance().create(SystemService.class);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("province", province);
        jsonObject.put("city", city);
        addSubscription(systemService.getDistri(userInfo.getTelephone(), userInfo.getToken(), jsonObject), new Subscriber<List<DeliveryInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(List<DeliveryInfo> deliveryInfos) {
                loadedListener.getDeliveriesWithConditions(deliveryInfos);
            }
        });
    }
}
