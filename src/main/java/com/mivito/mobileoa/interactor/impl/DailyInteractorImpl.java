/*
 * Sends report and comment requests to a DailyService proxy and forwards each reply or error to
 * one DailyLoadedListener, using the telephone and token of the UserInfo read in the constructor.
 * Request bodies are fastjson objects in which optional inputs are left out by sentinel checks:
 * -99 for category, -1 for a comment's target id, null or empty arrays, and empty strings. Paged
 * lists always carry page and size. Single reports are addressed by an id argument to the service
 * rather than in the body.
 */
package com.mivito.mobileoa.interactor.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.CommentInfo;
import com.mivito.mobileoa.entity.DailyInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.StatisticalInfo;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.interactor.DailyInteractor;
import com.mivito.mobileoa.listener.DailyLoadedListener;
import com.mivito.mobileoa.response.DailyService;
import com.mivito.mobileoa.utils.RetrofitUtils;

import java.util.List;

import rx.Subscriber;

public class DailyInteractorImpl extends BaseInteractorImp implements DailyInteractor {
    /**
     * Every onNext and onError below calls this directly, so it must be non-null.
     */
    private DailyLoadedListener<DailyInfo> loadedListener = null;
    /**
     * Credentials snapshot taken once, so UserInfo.getUser() must return the signed-in user before
     * construction.
     */
    private UserInfo userInfo;

    public DailyInteractorImpl(DailyLoadedListener<DailyInfo> loadedListener) {
        this.loadedListener = loadedListener;
        userInfo = UserInfo.getUser();
    }

    /**
     * 获取日报信息
     *
     * @param category  报告类型
     */
    @Override
    public void getReportOwn(int category, JSONArray oids, JSONArray ids, String content,
                             String beginTime, String endTime,int page,int size) {
        // Builds the query for the caller's own reports: page and size are always sent, and the
        // other filters only when given.
        DailyService dailyService = RetrofitUtils.getInstance().create(DailyService.class);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page",page);
        jsonObject.put("size",size);
        // -99 disables the category filter. Category 2 sends "category": 2, while category -99
        // sends no key.
        if (category != -99)
            jsonObject.put("category", category);
        if (oids != null)
            jsonObject.put("oids", oids);
        if (ids != null)
            jsonObject.put("ids", ids);
        // These are null checks only, so an empty content string or empty arrays are still sent.
        // getCommentCount, by contrast, drops empty arrays.
        if (content != null)
            jsonObject.put("content", content);
        // The parameter names differ from the wire keys: beginTime is sent as beginDate and
        // endTime as endDate.
        if (beginTime != null)
            jsonObject.put("beginDate", beginTime);
        if (endTime != null)
            jsonObject.put("endDate", endTime);
        addSubscription(dailyService.getReportOwn(userInfo.getTelephone(), userInfo.getToken(), jsonObject), new Subscriber<Result<DailyInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<DailyInfo> dailyInfoResult) {
                // Only getContent() is handed on, while getReportAtMe passes the whole Result.
                loadedListener.getReportOwnSuccess(dailyInfoResult.getContent());
            }
        });
    }


    @Override
    public void reportCreate(int category, String content, String deviceName, String sendingPlace, boolean open, JSONArray pics) {
        DailyService dailyService = RetrofitUtils.getInstance().create(DailyService.class);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", content);
        jsonObject.put("category", category);
        jsonObject.put("deviceName", deviceName);
        jsonObject.put("sendingPlace", sendingPlace);
        jsonObject.put("open", open);
        // pics is read with size() without a null check, so callers must pass an array. An empty
        // array leaves the pics key out, while every other field is sent as given.
        if (pics.size() != 0) {
            jsonObject.put("pics", pics);
        }
        addSubscription(dailyService.reportCreate(userInfo.getTelephone(), userInfo.getToken(), jsonObject), new Subscriber<Result<DailyInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<DailyInfo> s) {
                loadedListener.reportCreateSuccess(s);
            }
        });
    }

    /**
     * 获取领导列表
     */
    @Override
    public void getLeader() {
        // Sends no body. The reply is a plain list of UserInfo passed through unchanged.
        DailyService dailyService = RetrofitUtils.getInstance().create(DailyService.class);
        addSubscription(dailyService.getLeader(userInfo.getTelephone(), userInfo.getToken()), new Subscriber<List<UserInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(List<UserInfo> list) {
                loadedListener.getLeaders(list);
            }
        });
    }

    /**
     * 获取@我的汇报
     */
    @Override
    public void getReportAtMe(int page,int size) {
        DailyService dailyService = RetrofitUtils.getInstance().create(DailyService.class);
        // The body holds only paging, and the whole Result goes to the listener.
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("page",page);
        jsonObject.put("size",size);
        addSubscription(dailyService.getReportAtMe(userInfo.getTelephone(), userInfo.getToken(),jsonObject), new Subscriber<Result<DailyInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<DailyInfo> list) {
                loadedListener.getReportAtMe(list);
            }
        });
    }

    /**
     * 获取评论同我相关的
     */
    @Override
    public void getCommenting(int page,int size) {
        DailyService dailyService = RetrofitUtils.getInstance().create(DailyService.class);
        // Uses the same paging-only body as getReportAtMe and passes the whole Result on.
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("page",page);
        jsonObject.put("size",size);
        addSubscription(dailyService.getCommenting(userInfo.getTelephone(), userInfo.getToken(),jsonObject), new Subscriber<Result<CommentInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<CommentInfo> list) {
                loadedListener.getCommenting(list);

            }
        });
    }

    /**
     * 获取由我评论的
     */
    @Override
    public void getCommented(int page,int size) {
        DailyService dailyService = RetrofitUtils.getInstance().create(DailyService.class);
        // Mirrors getCommenting and differs only in endpoint and listener callback.
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("page",page);
        jsonObject.put("size",size);
        addSubscription(dailyService.getCommented(userInfo.getTelephone(), userInfo.getToken(),jsonObject), new Subscriber<Result<CommentInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<CommentInfo> dailyInfos) {
                loadedListener.getCommented(dailyInfos);
            }
        });
    }

    @Override
    public void commentCreate(int sid, String sname, String avatar, int tid, String tname, int rid, String content) {
        DailyService dailyService = RetrofitUtils.getInstance().create(DailyService.class);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", sid);
        jsonObject.put("sname", sname);
        jsonObject.put("avatar", avatar);
        // -1 means the comment has no target user. tname is compared with equals, so it must be
        // non-null, and an empty string omits the key. For example, tid -1 and tname "" produce a
        // body with only sid, sname, avatar, report and content.
        if (tid != -1)
            jsonObject.put("tid", tid);
        if (!tname.equals(""))
            jsonObject.put("tname", tname);
        // The report being commented on is sent as a nested {"id": rid} object, not as a top-level
        // field.
        JSONObject json1 = new JSONObject();
        json1.put("id", rid);
        jsonObject.put("report", json1);
        jsonObject.put("content", content);
        addSubscription(dailyService.CommentCreate(userInfo.getTelephone(), userInfo.getToken(), jsonObject), new Subscriber<Result<CommentInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<CommentInfo> s) {
                loadedListener.CommentCreate(s);
            }
        });
    }

    /**
     * 获取汇报详情
     */
    @Override
    public void getReportDetial(int rid) {
        DailyService dailyService = RetrofitUtils.getInstance().create(DailyService.class);
        // rid goes to the getReport endpoint as its own argument, and the reply is a bare
        // DailyInfo without a Result wrapper.
        addSubscription(dailyService.getReport(userInfo.getTelephone(), userInfo.getToken(), rid), new Subscriber<DailyInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(DailyInfo s) {
                loadedListener.getDetailReport(s);
            }
        });
    }

    /**
     * 获取评论统计信息
     */
    @Override
    public void getCommentCount(String beginDate, JSONArray oids, JSONArray ids) {
        DailyService dailyService = RetrofitUtils.getInstance().create(DailyService.class);
        JSONObject jsonObject = new JSONObject();
        // beginDate is always put, even when null. oids and ids must be non-null because size() is
        // called on them, and empty ones are dropped. For example, oids [] and ids [3] give
        // beginDate plus "ids":[3].
        jsonObject.put("beginDate", beginDate);
        if (oids.size() != 0) {
            jsonObject.put("oids", oids);
        }
        if (ids.size() != 0) {
            jsonObject.put("ids", ids);
        }
        addSubscription(dailyService.getCommentCount(userInfo.getTelephone(), userInfo.getToken(), jsonObject), new Subscriber<List<StatisticalInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(List<StatisticalInfo> s) {
                loadedListener.getCommentCount(s);
            }
        });
    }

    /**
     * 删除汇报
     */
    @Override
    public void deleteReport(int id) {
        DailyService dailyService = RetrofitUtils.getInstance().create(DailyService.class);
        addSubscription(dailyService.deleteReport(userInfo.getTelephone(), userInfo.getToken(), id), new Subscriber<Result<DailyInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<DailyInfo> s) {
                // id is captured from the method argument and passed back with the result, so the
                // listener can match the reply to the removed report.
                loadedListener.deleteReport(s, id);
            }
        });

    }
}
