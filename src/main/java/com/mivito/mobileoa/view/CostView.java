/*
 * Declares cost-record operations built on hospital, doctor and production entities. Create and
 * edit share one field list, with edit adding the id. Complete and success take a remark and an
 * amount, while back takes only a remark. The two list queries share identical filter, sort,
 * status and paging parameters.
 */
package com.mivito.mobileoa.view;

import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;

public interface CostView {
    void createCost(String title,HospitalInfo hospital,DoctorInfo doctor,ProductionInfo production,String description,String targetPerson,String amount,String remark);

    void getCost(int id);

    void editCost(int id,String title,HospitalInfo hospital,DoctorInfo doctor,ProductionInfo production,String description,String targetPerson,String amount,String remark);

    void deleteCost(int id);

    void completeCost(int id,String remark,String amount);

    void successCost(int id,String remark,String amount);

    void backCost(int id,String remark);

    void getCostOwn(String keyword,HospitalInfo hospital,DoctorInfo doctor,ProductionInfo production,String startDate,String endDate,int sort,String status,int page,int pageSize);

    void getCostOpreate(String keyword,HospitalInfo hospital,DoctorInfo doctor,ProductionInfo production,String startDate,String endDate,int sort,String status,int page,int pageSize);

    void getCostCount();
}
