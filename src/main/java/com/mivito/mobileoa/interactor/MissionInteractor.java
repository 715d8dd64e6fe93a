/*
 * Declares task operations: counting, two filtered listings, reading, creating, and changes of
 * state by task id.
 */
package com.mivito.mobileoa.interactor;

import com.alibaba.fastjson.JSONArray;
import com.mivito.mobileoa.entity.PersonInfo;

public interface MissionInteractor extends BaseInteractor {
    void getTaskCount();

    /**
     * getTaskTo2 and getTaskAssign share one signature. status is a String here, while tasktype is
     * an int.
     */
    void getTaskTo2(String startTime, String endTime, PersonInfo personInfo2, String keyword, String status, int tasktype, int page, int size);
    void getTaskAssign(String startTime, String endTime, PersonInfo personInfo2, String keyword, String status, int tasktype, int page, int size);
    /**
     * rejectTask and completeTask carry text, while acceptTask, cancelTask and remindTask need
     * only the id.
     */
    void rejectTask(int id, String text);
    void acceptTask(int id);
    void cancelTask(int id);
    void completeTask(int id, String text);
    void getTask(int taskId);
    void remindTask(int id);

    /**
     * Items arrive as a JSON array alongside the type, content, describe and style fields.
     */
    void createTask(int taskType, String content, String describe, String style, JSONArray items);
}
