/*
 * Callback contract for daily reports and their comments. Report lists use T, while details,
 * creation and comment results have fixed types. onError receives every failure.
 */
package com.mivito.mobileoa.listener;

import com.mivito.mobileoa.entity.CommentInfo;
import com.mivito.mobileoa.entity.DailyInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.StatisticalInfo;
import com.mivito.mobileoa.entity.UserInfo;

import java.util.List;

public interface DailyLoadedListener<T> {

    void onError(Throwable e);

    void getDetailReport(DailyInfo dailyInfo);

    void getReportOwnSuccess(List<T> dailyInfos);

    void getCommentCount(List<StatisticalInfo> statisticalInfos);

    void getLeaders(List<UserInfo> leaders);

    void reportCreateSuccess(Result<DailyInfo>dailyInfoResult);

    void getCommenting(Result<CommentInfo>result);

    void getCommented(Result<CommentInfo>result);

    void CommentCreate(Result<CommentInfo> result);

    void getReportAtMe(Result<DailyInfo>result);

    /**
     * Unlike the other callbacks, this one also passes an int position alongside the result.
     */
    void deleteReport(Result<DailyInfo>result,int position);
}
