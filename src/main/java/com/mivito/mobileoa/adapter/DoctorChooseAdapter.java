package com.mivito.mobileoa.adapter;

import android.content.Context;

import com.mivito.mobileoa.entity.DoctorInfo;

import java.util.List;

/**
 * Letter-indexed list of doctors for the doctor chooser: name, then office and hospital.
 */
public class DoctorChooseAdapter extends LetterChooseAdapter<DoctorInfo> {
    public DoctorChooseAdapter(Context mContext, List<DoctorInfo> list) {
        super(mContext, list);
    }

    @Override
    protected String detail(DoctorInfo doctor) {
        return join(doctor.getOffice(), doctor.getHospital() != null ? doctor.getHospital().getName() : null);
    }
}
