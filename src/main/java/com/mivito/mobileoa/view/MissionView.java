/*
 * Declares task operations: two filtered, sorted, paged list queries with identical parameters,
 * detail and count lookups, and state changes by id, where reject and complete carry a remark.
 * Creation takes a JSONArray of attachments.
 */
package com.mivito.mobileoa.view;

import com.alibaba.fastjson.JSONArray;
import com.mivito.mobileoa.entity.PersonInfo;

public interface MissionView {
    void getTaskTo2(String keyword,String type,PersonInfo person,String startDate,String endDate,int sort,int page,int per);

    void getTaskAssign(String keyword,String type,PersonInfo person,String startDate,String endDate,int sort,int page,int per);

    void getTask(int id);

    void getTaskCount();

    void acceptTask(int id);

    void rejectTask(int id,String remark);

    void completeTask(int id,String remark);

    void cancelTask(int id);

    void remindTask(int id);

    void createTask(int type,String title,String content,String targetPerson,JSONArray attachment);
}
