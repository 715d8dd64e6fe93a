/*
 * Callback contract that VisitInteractorImpl reports to. Each request has its own success method,
 * and all failures share onError.
 */
package com.mivito.mobileoa.listener;

import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.Size;
import com.mivito.mobileoa.entity.VisitInfo2;
import com.mivito.mobileoa.entity.VisitStatInfo;

import java.util.List;

public interface VisitLoadedListener<T> {

    void onError(Throwable e);

    void getVisitSuccess(T chooseVisitInfo);

    void getVisitOwnSuccess(List<T> visitInfos);

    void visitCreateSuccess(Result<T> tResult);

    void getNumSuccess(Size size);

    void getManageSuccess(List<VisitStatInfo> visitStatInfos);

    void getListSuccess(Result<T> tResult);

    void missVisitSuccess(Result<T> result);

    void arriveSuccess(Result<T>result);

    /**
     * Fixed to Result<VisitInfo2> instead of Result<T>, matching the reply type of the leave
     * request.
     */
    void leaveSuccess(Result<VisitInfo2>result);

    void deleteVisitSuccess(Result<T>result);
}
