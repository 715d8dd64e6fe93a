/*
 * Declares sales-count operations. Create and modify share one field list, with modify adding the
 * id first. Both pass doctor, hospital and production as String ids, while loadData filters by the
 * entity objects. The year is an int in create and modify but a String in loadData and count.
 */
package com.mivito.mobileoa.view;

import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;

public interface SaleCountView {
    void initialized();
    void loadData(int month, HospitalInfo hospital, ProductionInfo production, DoctorInfo doctor, String year, String keyword, String status, int sort, int fetch);
    void delete(int id);
    void modify(int id,int year,int month,int type,String doctorId,String hospitalId,String productionId,int quantity,String unit,int price,String remark,String status,String reason,String time);
    void create(int year,int month,int type,String doctorId,String hospitalId,String productionId,int quantity,String unit,int price,String remark,String status,String reason,String time);
    void count(int month, String year,String keyword);
}
