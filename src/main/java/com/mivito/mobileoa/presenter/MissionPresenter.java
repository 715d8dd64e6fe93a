/*
 * Declares task operations: counts, filtered paged lists of own and assigned tasks, and fetching
 * one task. A task can be accepted, completed, rejected, cancelled or reminded by its id, and new
 * tasks can be created.
 */
package com.mivito.mobileoa.presenter;

import com.alibaba.fastjson.JSONArray;
import com.mivito.mobileoa.entity.PersonInfo;

public interface MissionPresenter extends BasePresenter {

    void getTaskCount();
    // 我的任务 条件检索
    void getTaskTo2(String startDate, String endDate, PersonInfo personInfo, String status
            , String keyWord, int pageIndex, int pageSize, int direction);
    // 下属任务 条件检索
    void getTaskAssign(String startDate, String endDate, PersonInfo personInfo, String status
            , String keyWord, int pageIndex, int pageSize, int direction);

    void getTask(int missionId);

    void acceptTask(int missionId);

    void completeTask(int missionId, String remark);

    void rejectTask(int missionId, String refusal);

    void cancelTask(int missionId);

    void remindTask(int missionId);

    /**
     * createTask receives its person ids as a JSONArray, while the list queries filter by a single
     * PersonInfo.
     */
    void createTask( int genre, String title, String content,
                     String rDate, JSONArray ids);

}
