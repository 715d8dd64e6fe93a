/*
 * Declares trip operations. Create and modify take the same descriptive fields, with modify adding
 * the trip id first. Complete, success and back act on one trip by id with a remark, and delete
 * takes only the id. The two list queries take identical filter, sort, paging and fetch arguments.
 */
package com.mivito.mobileoa.view;

public interface BusinessView {
    void tripCreate(String title, String startTime, String endTime, String destination,
                    String reason, int days, String vehicle, String remark);
    void completeTrip(int id,String remark);
    void successTrip(int id,String remark);
    void backTrip(int id,String remark);
    void tripModify(int id,String title, String startTime, String endTime, String destination,
                    String reason, int days, String vehicle, String remark);
    void deleteTrip(int id);
    void getTripOwn(String keyword, String destination, String startDate, String endDate, String status, int sort, int page, int pageSize, int fetch);
    void getTripOperate(String keyword, String destination, String startDate, String endDate, String status, int sort, int page, int pageSize, int fetch);
    void getTrip(int id);
    void getTripCount();
}
