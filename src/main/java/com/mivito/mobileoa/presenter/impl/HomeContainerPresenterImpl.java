/*
 * Loads and edits the home menu. initialized reads the category list from the interactor and hands
 * it to the view, while addHome and deleteHome pass menu edits and the drag adapter to the
 * interactor. detachView is not overridden, so that call reaches the empty base method.
 */
package com.mivito.mobileoa.presenter.impl;

import android.content.Context;

import com.mivito.mobileoa.adapter.DragAdapter;
import com.mivito.mobileoa.entity.Meun;
import com.mivito.mobileoa.interactor.CommonContainerInteractor;
import com.mivito.mobileoa.interactor.impl.CommonContainerInteractorImpl;
import com.mivito.mobileoa.presenter.HomeContainerPresenter;
import com.mivito.mobileoa.view.CommonContainerView;

import java.util.List;

public class HomeContainerPresenterImpl extends BasePresenterImp implements HomeContainerPresenter {

    private Context mContext = null;
    private CommonContainerView mCommonContainerView = null;
    private CommonContainerInteractor mCommonContainerInteractor = null;

    public HomeContainerPresenterImpl(Context context, CommonContainerView commonContainerView,boolean func){
        mContext = context;
        mCommonContainerView = commonContainerView;
        mCommonContainerInteractor=new CommonContainerInteractorImpl(func);
    }

    @Override
    public void initialized() {
        // Relies on the constructor having set both the view and the interactor; the list is read
        // with the stored context and given directly to initializeHome.
        mCommonContainerView.initializeHome(mCommonContainerInteractor.getCommonCategoryList(mContext));
    }

    @Override
    public void addHome(Context mContext, List<Meun> meunList, Meun mMeun, DragAdapter mDeagAdapter) {
        mCommonContainerInteractor.addHome(mContext, meunList, mMeun, mDeagAdapter);

    }

    @Override
    public void deleteHome(Context mContext, List<Meun> meunList, int pos, DragAdapter mDeagAdapter) {
        mCommonContainerInteractor.deleteHome(mContext, meunList, pos, mDeagAdapter);
    }
}
