/*
 * Callback contract for task requests. Most actions return a Result<T>, getTaskSuccess gets a bare
 * T, createTaskSuccess gets raw JSON and getTaskCountSuccess gets a Size. Failures go to onError.
 */
package com.mivito.mobileoa.listener;

import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.Size;

public interface MissionLoadedListener<T> {
    void onError(Throwable e);

    void getTaskTo2Success(Result<T>result);

    void getTaskAssignSuccess(Result<T>result);

    void acceptTaskSuccess(Result<T>result);

    void rejectTaskSuccess(Result<T>result);

    void completeTaskSuccess(Result<T>result);

    void createTaskSuccess(JSONObject jsonObject);

    void remindTaskSuccess(Result<T>result);

    void getTaskSuccess(T task);

    void cancelTaskSuccess(Result<T>result);
    void getTaskCountSuccess(Size size);
}
