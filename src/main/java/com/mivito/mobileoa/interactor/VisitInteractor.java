/*
 * Declares visit operations: filtered listing, reading, creating and deleting visits, per-date
 * views, and arrive, leave and miss events that record position.
 */
package com.mivito.mobileoa.interactor;

import com.alibaba.fastjson.JSONArray;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.ProductionInfo;

public interface VisitInteractor extends BaseInteractor {
    /**
     * Filters by an item array, product, hospital and doctor entities, a time range and a type,
     * paged by page and size.
     */
    void getList(JSONArray itemList, ProductionInfo productionInfo, HospitalInfo hospitalInfo, DoctorInfo doctorInfo, String eventWorkStartTime, String eventWorkEndtime, int type, int page, int size);

    void getVisit(int id);

    void getVisitOwn(String date);

    /**
     * arrive, leave and missVisit all take longitude, latitude and an address for the visit id.
     * leave and missVisit also take news text.
     */
    void arrive(int id, double lon, double lat, String address);

    void leave(int id, String news, double lon, double lat, String address);

    void getManage(String date);

    /**
     * Takes the product, hospital, doctor and person entities plus a time range and type, the same
     * filters getList uses apart from paging.
     */
    void visitCreate(ProductionInfo productionInfo, HospitalInfo hospitalInfo, DoctorInfo doctorInfo, String eventWorkStartTime, String eventWorkEndtime, int type, PersonInfo personInfo);

    void getNum(DoctorInfo doctorInfo);

    void missVisit(int id, String news, double lon, double lat, String address);

    void deleteVisit(int id);
}
