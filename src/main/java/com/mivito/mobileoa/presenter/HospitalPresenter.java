/*
 * Declares one paged hospital query filtered by level, keyword, province, city and area.
 */
package com.mivito.mobileoa.presenter;

public interface HospitalPresenter extends BasePresenter {
    void getHosptials(int pageIndex, int pageSize, int level, String keyWord, String province, String city, String area);
}
