/*
 * Forwards person and organization lookups to a ChooseInteractorImpl built around the given
 * listener. Every lookup takes no arguments except getSales, which passes an id together with a
 * parent TreeNode from the tree-view library unchanged. detachView forwards to the same
 * interactor.
 */
package com.mivito.mobileoa.presenter.impl;

import android.content.Context;

import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.interactor.ChooseInteractor;
import com.mivito.mobileoa.interactor.impl.ChooseInteractorImpl;
import com.mivito.mobileoa.listener.ChooseLoadedListener;
import com.mivito.mobileoa.presenter.ChoosePresenter;
import com.mivito.mobileoa.view.ChooseView;
import com.unnamed.b.atv.model.TreeNode;

/**
 * ChoosePresenter
 *
 */
public class ChoosePresenterImpl extends BasePresenterImp implements ChoosePresenter {
    private Context mContext = null;
    private ChooseView mChooseView = null;
    private ChooseInteractor mChooseInteractor = null;

    public ChoosePresenterImpl(Context context, ChooseView chooseView, ChooseLoadedListener<PersonInfo> chooseLoadedListener){
        mContext = context;
        mChooseView = chooseView;
        mChooseInteractor = new ChooseInteractorImpl(chooseLoadedListener);
    }

    @Override
    public void initialized() {

    }

    @Override
    public void getAllPersons() {
        mChooseInteractor.getAllPersons();
    }

    @Override
    public void getSubordinates() {
        mChooseInteractor.getSubordinates();
    }

    @Override
    public void getOrg() {
        mChooseInteractor.getOrg();
    }

    @Override
    public void getSales(int id, TreeNode parent) {
        mChooseInteractor.getSales(id,parent);
    }

    @Override
    public void getMyOrg() {
        mChooseInteractor.getMyOrg();
    }

    @Override
    public void detachView() {
        mChooseInteractor.detachView();
    }
}
