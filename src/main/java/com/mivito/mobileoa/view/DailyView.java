/*
 * Declares report operations: filtered, paged own-report queries; paged comment and at-me lists;
 * detail by id; leader lookup; and creation with a draft flag and files.
 */
package com.mivito.mobileoa.view;

import com.alibaba.fastjson.JSONArray;

public interface DailyView {
    void getReportOwn(int type, JSONArray statuses, JSONArray userIds, String startTime, String endTime, String keyword,
                      int page, int size);

    void getCommenting(int page, int size);

    void getCommented(int page, int size);

    void getReportAtMe(int page, int size);

    void getReportDetial(int id);

    void getLeader();

    void reportCreate(int type, String title, String content, String summary, boolean isDraft,
                      JSONArray files);

    void getCommentCount(String keyword, JSONArray types, JSONArray userIds);

    /**
     * commentIds is a single String here, while the other id lists in this interface are
     * JSONArray.
     */
    void commentCreate(int id, String title, String content, int status, String commentIds, int type,
                       String attachment);

    void deleteReport(int id);
}
