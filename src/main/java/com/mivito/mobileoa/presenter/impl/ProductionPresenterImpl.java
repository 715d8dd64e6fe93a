/*
 * Forwards product list requests to a ProductionInteractorImpl built with the caller's selection
 * listener: the user's products, all products, or competitor products. None of the calls take
 * arguments, so which list is fetched depends only on which method is called, and results come
 * back through the listener.
 */
package com.mivito.mobileoa.presenter.impl;

import android.content.Context;

import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.interactor.ProductionInteractor;
import com.mivito.mobileoa.interactor.impl.ProductionInteractorImpl;
import com.mivito.mobileoa.listener.ChooseProductionListener;
import com.mivito.mobileoa.presenter.ProductionPresenter;

/**
 * 选择产品Presenter实现类
 */
public class ProductionPresenterImpl extends BasePresenterImp implements ProductionPresenter {

    private Context mContext = null;
    private ProductionInteractor mChooseInteractor = null;

    public ProductionPresenterImpl(Context context, ChooseProductionListener<ProductionInfo> chooseProductionListener) {
        this.mContext = context;
        // Unlike several presenters alongside it, the interactor is constructed directly rather
        // than as an anonymous subclass.
        this.mChooseInteractor = new ProductionInteractorImpl(chooseProductionListener);
    }

    @Override
    public void getProductions() {
        mChooseInteractor.getProductions();
    }

    @Override
    public void getAllProductions() {
        mChooseInteractor.getAllProductions();
    }

    @Override
    public void getCompetitionProductions() {
        mChooseInteractor.getCompetitionProductions();
    }

    @Override
    public void detachView() {
        mChooseInteractor.detachView();
    }
}
