/*
 * Forwards hospital searches to a HospitalInteractorImpl built around the given
 * ChooseHosptialListener, and forwards detachView to it.
 */
package com.mivito.mobileoa.presenter.impl;

import android.content.Context;

import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.interactor.HospitalInteractor;
import com.mivito.mobileoa.interactor.impl.HospitalInteractorImpl;
import com.mivito.mobileoa.listener.ChooseHosptialListener;
import com.mivito.mobileoa.presenter.HospitalPresenter;

public class HospitalPresenterImpl extends BasePresenterImp implements HospitalPresenter {

    private Context mContext = null;
    /**
     * Despite its name, this is a HospitalInteractor, created once in the constructor.
     */
    private HospitalInteractor mChooseInteractor = null;

    public HospitalPresenterImpl(Context context, ChooseHosptialListener<HospitalInfo> chooseHosptialListener) {
        mContext = context;
        mChooseInteractor = new HospitalInteractorImpl(chooseHosptialListener);
    }

    @Override
    public void getHosptials(int sales, int level, int page, String hospitalName, String keyword, String province, String city) {
        mChooseInteractor.getHosptials(sales, level, page, hospitalName, keyword, province, city);
    }


    @Override
    public void detachView() {
        mChooseInteractor.detachView();
    }
}
