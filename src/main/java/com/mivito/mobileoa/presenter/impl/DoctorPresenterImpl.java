/*
 * Forwards doctor lookups and profile completion to a DoctorInteractorImpl built around the given
 * ChooseDoctorListener. The lookups page by number and filter by product and user ids or by name
 * and office, or they fetch one doctor by id. completeDoctor sends the full set of profile fields
 * for one id.
 */
package com.mivito.mobileoa.presenter.impl;

import android.content.Context;

import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.interactor.DoctorInteractor;
import com.mivito.mobileoa.interactor.impl.DoctorInteractorImpl;
import com.mivito.mobileoa.listener.ChooseDoctorListener;
import com.mivito.mobileoa.presenter.DoctorPresenter;

public class DoctorPresenterImpl extends BasePresenterImp implements DoctorPresenter {

    private Context mContext = null;
    /**
     * Despite its name, this holds a DoctorInteractor; every request and detachView go through it.
     */
    private DoctorInteractor mChooseInteractor = null;

    public DoctorPresenterImpl(Context context, ChooseDoctorListener<DoctorInfo> chooseDoctorListener) {
        mContext = context;
        mChooseInteractor = new DoctorInteractorImpl(chooseDoctorListener);
    }

    @Override
    public void getDoctors(int pid, int userId, int page) {
        mChooseInteractor.getDoctors(pid, userId, page);
    }

    @Override
    public void getCompetitionDoctors(int pid, int page) {
        mChooseInteractor.getCompetitionDoctors(pid, page);
    }

    @Override
    public void getAllDoctors(int page) {
        mChooseInteractor.getAllDoctors(page);
    }

    @Override
    public void getDoctorWithPage(String name, String nameOffice, int pageSize, int pageNow) {
        mChooseInteractor.getDoctorWithPage(name, nameOffice, pageSize, pageNow);
    }

    @Override
    public void getDetialDoctors(int id) {
        mChooseInteractor.getDetialDoctors(id);
    }

    @Override
    public void loadDynmic(int id, int startPage, int pageSize) {
        mChooseInteractor.loadDynmic(id, startPage, pageSize);
    }

    @Override
    public void completeDoctor(int id, String birthDay, String email,String address, String school, String majors, String medicalCareNo, String license, String professionalFiled, String specialty,String title, String postName) {
        mChooseInteractor.completeDoctor(id, birthDay, email, address, school, majors, medicalCareNo,
                license, professionalFiled, specialty, title, postName);
    }

    @Override
    public void detachView() {
        mChooseInteractor.detachView();
    }
}
