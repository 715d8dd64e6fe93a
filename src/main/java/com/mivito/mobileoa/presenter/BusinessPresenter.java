/*
 * Declares trip operations. Trips can be counted, created and modified, moved on by the success,
 * back and complete calls (each with a remark), listed as own or operated trips with filters and
 * paging, and fetched or deleted by id.
 */
package com.mivito.mobileoa.presenter;

public interface BusinessPresenter extends BasePresenter{

    void getTripCount();
    /**
     * tripCreate and tripModify take the same fields; tripModify only adds the tripId of the trip
     * to change.
     */
    void tripCreate(String atartTime,String endTime,String destination,
                    String purpose,String companions,int days,String transport,String remark);
    void tripModify(int tripId,String atartTime,String endTime,String destination,
                    String purpose,String companions,int days,String transport,String remark);
    void successTrip(int tripId,String remark);
    void backTrip(int tripId,String remark);
    void completeTrip(int tripId,String remark);
    /**
     * getTripOwn and getTripOperate take identical filter and paging parameters, so one filter
     * form can feed either call.
     */
    void getTripOwn(String startDate,String endDate,String key,String status
            ,String trip,int user,int direction
            ,int pageIndex,int pageSize);

    void getTripOperate(String startDate,String endDate,String key,String status
            ,String trip,int user,int direction
            ,int pageIndex,int pageSize);

    void getTrip(int tripId);

    void deleteTrip(int tripId);
}
