/*
 * Declares visit operations: counts for a doctor, one visit by id, a filtered paged list, and
 * manage and own lookups by keyword. Each visit has miss, leave, arrive and delete calls, and new
 * visits can be created.
 */
package com.mivito.mobileoa.presenter;

import com.alibaba.fastjson.JSONArray;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.ProductionInfo;

public interface VisitPresenter extends BasePresenter {

	void getNum(DoctorInfo doctorInfo);
	
	void getVisit(int id);
	
	void getList(JSONArray persons, ProductionInfo productionInfo, HospitalInfo hospitalInfo
			,DoctorInfo doctorInfo, String begindate, String enddate
			, int pageIndex,int pageSize, int status);
	
	void getManage(String keyword);
	
	void getVisitOwn(String keyword);

	/**
	 * missVisit and leave both send a reason with the location, while arrive sends only the
	 * location.
	 */
	void missVisit(int id,String reason,double lat, double lon, String address);

	void leave(int id, String reason, double lat, double lon, String address);
	 
	void deleteVisit(int id);

	void arrive(int id,double lat, double lon, String address);

	/**
	 * The visit date and phone are passed as Strings and the status as an int, together with the
	 * chosen product, hospital, doctor and person entities.
	 */
	void visitCreate(ProductionInfo productionInfo,HospitalInfo hospitalInfo,
	  	DoctorInfo doctorInfo,String visiDate,String phone,int status, PersonInfo personInfo);
}
