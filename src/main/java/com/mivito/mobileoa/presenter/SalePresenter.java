/*
 * Declares sale operations on top of the initialized call from Presenter: a filtered paged load,
 * create, modify, delete by id, and a count for a person over a date range.
 */
package com.mivito.mobileoa.presenter;

import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;

public interface SalePresenter extends Presenter {

    void loadData(int person, HospitalInfo hospitalInfo, ProductionInfo proInfo,
                  DoctorInfo doctorInfo, String keyWord, String createStart,
                  String createEnd, int pageIndex, int pageSize);

    /**
     * Unit price, applied quantity and amount are passed as Strings, while the ids, productionNum
     * and sales are ints.
     */
    void create(int productionId, int hospitalId, int doctorId, String unitPrice,
                String applyQuantity, String remarks, int productionNum,
                String amount, int sales, String consignee, String phone,
                String address, String remark);

    /**
     * modify takes the same fields as create, in the same order, preceded by the id of the record
     * to change.
     */
    void modify(int id, int productionId, int hospitalId, int doctorId, String unitPrice,
                String applyQuantity, String remarks, int productionNum,
                String amount, int sales, String consignee, String phone,
                String address, String remark);

    void delete(int id);

    void count(int person , String startDate , String endDate);


}
