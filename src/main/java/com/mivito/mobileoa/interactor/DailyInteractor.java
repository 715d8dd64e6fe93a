/*
 * Declares report operations: listing, comment counts, comment queues, detail, a leader lookup,
 * creating comments and reports, and deleting reports.
 */
package com.mivito.mobileoa.interactor;

import com.alibaba.fastjson.JSONArray;

public interface DailyInteractor extends BaseInteractor {
    /**
     * Filters by type, arrys and desc, a time range, a keyword and sort, and takes a size without
     * a page argument.
     */
    void getReportOwn(int type, JSONArray arrys, JSONArray desc, String startTime, String endTime, String keyword, int sort, int size);
    void getCommentCount(String endTime, JSONArray arrys, JSONArray desc);

    /**
     * getCommenting, getCommented and getReportAtMe share the same exmature and size pair.
     */
    void getCommenting(int exmature, int size);
    void getCommented(int exmature, int size);
    void getReportAtMe(int exmature, int size);
    void getReportDetial(int id);
    void getLeader();
    void commentCreate(int type, String attachments, String content, int exmature, String startTime, int size, String endTime);
    void reportCreate(int interactor, String keyword, String content, String s, boolean sort, JSONArray arrys);

    void deleteReport(int id);
}
