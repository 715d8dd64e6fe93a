/*
 * Declares sale record operations: create, modify, delete, count over a time window, and filtered
 * loading.
 */
package com.mivito.mobileoa.interactor;

import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;

public interface SaleInteractor extends BaseInteractor {
    /**
     * The numeric fields saleCount and amount arrive as Strings, beside ints such as build, out,
     * people and attachType.
     */
    void create(int build, int out, int people, String saleCount, String amount, String saleTime, int people1, String belongto, int attachType, String remark, String address, String reportStudy, String path);

    /**
     * Mirrors create but takes a second build value, build1, right after build.
     */
    void modify(int build, int build1, int out, int people, String saleCount, String amount, String saleTime, int people1, String belongto, int attachType, String remark, String address, String reportStudy, String path);
    void delete(int id);
    void count(int id, String eventWorkStartTime, String eventWorkEndtime);
    /**
     * Filters by hospital, product and doctor entities, a time range, a keyword and sort, and
     * takes a size without a page.
     */
    void loadData(int select, HospitalInfo hospitalInfo, ProductionInfo productionInfo, DoctorInfo doctorInfo, String eventWorkStartTime, String eventWorkEndtime, String keyword, int sort, int size);
}
