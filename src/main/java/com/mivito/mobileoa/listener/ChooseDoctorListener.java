/*
 * Callback contract for doctor lookups. Most lists arrive as List<T>, completeDoctor gets a
 * Result<T>, getDetialDoctors gets raw JSON, and loadDynmic gets a Result<Dynmic> that does not
 * depend on T.
 */
package com.mivito.mobileoa.listener;

import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.Dynmic;
import com.mivito.mobileoa.entity.Result;

import java.util.List;

public interface ChooseDoctorListener<T> {
    void onError(Throwable e);
    void getDoctors(List<T> doctor);
    void getDoctorsWithPage(List<T> doctors);//分页查询医生
    void getAllDoctors(List<T>doctors);
    void getCompetitionDoctors(List<T>doctors);
    void completeDoctor(Result<T> result);
    void getDetialDoctors(JSONObject jsonObject);
    void loadDynmic(Result<Dynmic>result);
}
