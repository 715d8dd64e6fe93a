/*
 * Declares visit operations. getList filters by a status array, production, hospital, doctor, a
 * start-date range, type and paging. visitCreate ties a production, hospital and doctor to a
 * target and an assigned person. arrive, leave and missVisit each record coordinates and an
 * address, the last two with a remark.
 */
package com.mivito.mobileoa.view;

import com.alibaba.fastjson.JSONArray;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.ProductionInfo;

public interface VisitView {
    void getList(JSONArray status, ProductionInfo production, HospitalInfo hospital, DoctorInfo doctor, String mininmumStartDate, String maxStartDate, int type, int page, int per);

    void getManage(String keyword);
    void getVisitOwn(String keyword);

    void getVisit(int id);

    void getNum(DoctorInfo doctor);

    void visitCreate(ProductionInfo production, HospitalInfo hospital, DoctorInfo doctor, String targetPerson, String targetDate, int type, PersonInfo assignedPerson);

    void deleteVisit(int id);

    void arrive(int id, double longitude, double latitude, String address);

    void leave(int id, String remark, double longitude, double latitude, String address);

    void missVisit(int id, String remark, double longitude, double latitude, String address);
}
