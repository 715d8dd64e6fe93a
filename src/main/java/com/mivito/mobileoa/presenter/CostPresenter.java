/*
 * Declares expense claim operations. Claims can be listed in paged own and operate lists that
 * share the same filters, fetched one at a time, created, edited and counted. They are moved on by
 * the back, success and complete calls, or deleted, each keyed by costId.
 */
package com.mivito.mobileoa.presenter;

import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;

/**
 * Hospital, doctor and production filters are passed as whole entity objects rather than as ids.
 */
public interface CostPresenter extends BasePresenter {
    // 获取审核表
    void getCostOwn(String key, HospitalInfo hospitalInfo, DoctorInfo doctorInfo, ProductionInfo productionInfo,
                    String startDate, String endDate,int status,String costType,int pageIndex,int pageSize);
   // 获取审核列表
    void getCostOpreate(String key, HospitalInfo hospitalInfo, DoctorInfo doctorInfo, ProductionInfo productionInfo,
                        String startDate, String endDate,int status,String costType,int pageIndex,int pageSize);
    // 获取对应的报销单信息
    void getCost(int costId);
 // 创建报销单
    void createCost(String costOccurrence, HospitalInfo hospitalInfo, DoctorInfo doctorInfo,
                    ProductionInfo productionInfo, String costTotal, String costType, String content,
                    String costImages);
  // 修改报销单
    void editCost(int costId, String costOccurrence, HospitalInfo hospitalInfo,
                  DoctorInfo doctorInfo, ProductionInfo productionInfo, String costTotal,
                  String costType, String content, String costImages);
   // 获取其他审核列表
    void getCostCount();

    /**
     * backCost carries only a remark, while successCost and completeCost also carry an image
     * string.
     */
    void backCost(int costId,String remark);
   // 审核通过
    void successCost(int costId,String remark,String payImages);

    /**
     * The image argument here is named costImages, as in createCost and editCost, while
     * successCost names its own payImages.
     */
    void completeCost(int costId,String remark,String costImages);

    void deleteCost(int costId);
}
