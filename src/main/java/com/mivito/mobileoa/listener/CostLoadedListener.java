/*
 * Callback contract for cost requests. Single costs and lists use T, task and edit outcomes arrive
 * as Result<T>, and getCostCount receives a Size.
 */
package com.mivito.mobileoa.listener;

import com.mivito.mobileoa.entity.CostInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.Size;

import java.util.List;

public interface CostLoadedListener<T> {

    void onError(Throwable e);

    void getCost(T t);

    void getCostOwn(List<T> costInfos);

    void getCostCount(Size size);

    void getCostOpreate(List<T> costInfos);
    void completeTask(Result<T>costInfoResult);
    void successTask(Result<T> result);
    void rejectTask(Result<T>result);

    void editCost(Result<T>result);

    void createCost(Result<T>result);

    /**
     * Fixed to Result<CostInfo> instead of Result<T>, unlike the other Result callbacks in this
     * interface.
     */
    void deleteCost(Result<CostInfo>result);
}
