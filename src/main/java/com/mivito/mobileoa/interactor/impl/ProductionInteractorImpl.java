/*
 * Loads product lists for the signed-in user and hands them to a ChooseProductionListener. Each of
 * the three methods creates a SystemService and subscribes through addSubscription with the
 * telephone and token of the UserInfo read at construction. Each method sends its list reply to a
 * success callback and any failure to onError, and completion is ignored.
 */
package com.mivito.mobileoa.interactor.impl;

import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.interactor.ProductionInteractor;
import com.mivito.mobileoa.listener.ChooseProductionListener;
import com.mivito.mobileoa.response.SystemService;
import com.mivito.mobileoa.utils.RetrofitUtils;

import java.util.List;

import rx.Subscriber;

public class ProductionInteractorImpl extends BaseInteractorImp implements ProductionInteractor {

    /**
     * Read once in the constructor; getProductions also takes the user's id from it.
     */
    private UserInfo userInfo;
    /**
     * The single receiver for every reply and error from this class.
     */
    private ChooseProductionListener<ProductionInfo> loadedListener = null;

    public ProductionInteractorImpl(ChooseProductionListener<ProductionInfo> listener) {
        loadedListener = listener;

        userInfo = UserInfo.getUser();
    }

    /**
     * Only this call passes the user's id, so it asks for the list tied to that user. The list is
     * forwarded unchanged to getProductionsSuccess.
     */
    @Override
    public void getProductions() {

        final SystemService apiService = RetrofitUtils.getInstance().create(SystemService.class);

        addSubscription(apiService.getProductions(userInfo.getTelephone(), userInfo.getToken(), userInfo.getId()),
                new Subscriber<List<ProductionInfo>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(List<ProductionInfo> list) {
                        loadedListener.getProductionsSuccess(list);
                    }

                });
    }

    /**
     * Sends only credentials with no id, and its list goes to the separate
     * getAllProductionsSuccess callback.
     */
    @Override
    public void getAllProductions() {

        final SystemService apiService = RetrofitUtils.getInstance().create(SystemService.class);

        addSubscription(apiService.getAllProductions(userInfo.getTelephone(), userInfo.getToken()),
                new Subscriber<List<ProductionInfo>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(List<ProductionInfo> list) {
                        loadedListener.getAllProductionsSuccess(list);
                    }

                });
    }

    /**
     * Sends only credentials, like getAllProductions. Its results are delivered through
     * getProductionsSuccess, the same callback getProductions uses, not a callback of their own.
     */
    @Override
    public void getCompetitionProductions() {
        final SystemService apiService = RetrofitUtils.getInstance().create(SystemService.class);

        addSubscription(apiService.getCompetitionProductions(userInfo.getTelephone(), userInfo.getToken()),
                new Subscriber<List<ProductionInfo>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(List<ProductionInfo> list) {
                        loadedListener.getProductionsSuccess(list);
                    }

                });
    }
}
