/*
 * Declares cost-record operations: counting, filtered listing, reading, creating, editing and
 * deleting costs, and moving a cost between states by id.
 */
package com.mivito.mobileoa.interactor;

import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;

public interface CostInteractor extends BaseInteractor {
    void getCostCount();
    /**
     * getCostOwn and getCostOpreate take the same filters: a name, hospital, doctor and product
     * entities, a date range, a page, a ctype string, a status and a sort.
     */
    void getCostOwn(String name, HospitalInfo hi, DoctorInfo di, ProductionInfo pi, String start, String end, int page, String ctype, int status, int sort);
    void getCostOpreate(String name, HospitalInfo hi, DoctorInfo di, ProductionInfo pi, String start, String end, int page, String ctype, int status, int sort);
    /**
     * completeCost takes a type and remark, while successCost takes news and describe and backCost
     * takes only news. Each status change therefore carries a different set of text fields.
     */
    void completeCost(int id, String type, String remark);
    void successCost(int id, String news, String describe);
    void backCost(int id, String news);

    void deleteCost(int id);

    void getCost(int id);

    void createCost(String category, HospitalInfo h, DoctorInfo d, ProductionInfo p, String amount, String remark, String date, String path);

    /**
     * Same fields as createCost, preceded by the id of the cost to change.
     */
    void editCost(int cost_id, String category, HospitalInfo h, DoctorInfo d, ProductionInfo p, String amount, String remark, String date, String path);
}
