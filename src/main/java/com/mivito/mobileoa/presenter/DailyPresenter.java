/*
 * Declares report and comment operations: the leader lookup, creating and deleting reports, paged
 * lists of commented, commenting, own and at-me reports, one report's detail, creating comments,
 * and a comment count.
 */
package com.mivito.mobileoa.presenter;

import com.alibaba.fastjson.JSONArray;

public interface DailyPresenter extends BasePresenter {
    void getLeader();
    void reportCreate(int genre, String title, String content, String summary,
                      boolean recod, JSONArray images); // 创建

    void deleteReport(int id);

    void getCommented(int pageIndex , int pageSize);

    void getCommenting(int pageIndex,int pageSize);

    /**
     * Unlike the other paged lists, pageIndex comes first and pageSize last, with the filters in
     * between, so callers must keep this order.
     */
    void getReportOwn(int pageIndex, JSONArray genres, JSONArray ids,String startDate,
                      String endDate, String title, int direction, int pageSize);

    void getReportDetial(int reportId);

    void getReportAtMe(int pageIndex,int pageSize);

    /* *******************************************
     *                 评 论
     * *******************************************/

    void commentCreate(int reportId, String content, String images, int type
            , String reply, int parentId,String accept);

    /**
     * self and my are passed as JSONArray alongside a keyword.
     */
    void getCommentCount(String keyword, JSONArray self,JSONArray my);

}
