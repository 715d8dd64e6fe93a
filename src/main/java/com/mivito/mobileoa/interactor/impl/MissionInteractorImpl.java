/*
 * Sends task (mission) requests for the signed-in user and hands each reply to one
 * MissionLoadedListener. Every public method follows the same path: it creates a MissionService
 * from the shared RetrofitUtils instance and builds a fastjson body from its arguments where the
 * call needs one. It then passes the service observable and an anonymous Subscriber to
 * addSubscription from the base class. Each request carries the telephone and token of the
 * UserInfo read at construction. A reply goes to the listener callback named after the method, any
 * failure goes to the listener's onError, and completion is ignored.
 */
package com.mivito.mobileoa.interactor.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.MissionInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.Size;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.interactor.MissionInteractor;
import com.mivito.mobileoa.listener.MissionLoadedListener;
import com.mivito.mobileoa.response.MissionService;
import com.mivito.mobileoa.utils.RetrofitUtils;

import rx.Subscriber;

public class MissionInteractorImpl extends BaseInteractorImp implements MissionInteractor {

    /**
     * The reference is read once in the constructor, and each request reads telephone and token
     * from it at call time.
     */
    private UserInfo userInfo;
    /**
     * This is the only receiver of results and errors, and every subscriber calls into it, so it
     * must be non-null before any request returns.
     */
    private MissionLoadedListener<MissionInfo> loadedListener = null;

    /**
     * Binds the listener and captures the current user; no request is made here.
     */
    public MissionInteractorImpl(MissionLoadedListener<MissionInfo> listener) {
        loadedListener = listener;

        userInfo = UserInfo.getUser();
    }

    /**
     * Queries assigned tasks and sends only the filters that are set. An empty string skips a text
     * or date field, a null to skips the assignee, and status -99 skips the status, while page and
     * size are always sent. For example, title "", content "report", to null, both dates "",
     * status -99, page 1 and size 20 give a body holding only content, page and size. A null
     * string argument throws NullPointerException at its equals check before any request is made.
     */
    @Override
    public void getTaskAssign(String title, String content, PersonInfo to,
                              String beginDate, String endDate, int status,
                              int page, int size) {

        // A new service proxy is created on each call from the shared Retrofit instance, and none
        // is kept in a field.
        final MissionService apiService = RetrofitUtils.getInstance().create(MissionService.class);
        JSONObject jsonObject = new JSONObject();
        if (!title.equals("")) {
            jsonObject.put("title", title);
        }
        if (!content.equals("")) {
            jsonObject.put("content", content);
        }
        if (to != null){
            // The person is sent as a nested object holding only its id, for example
            // {"to":{"id":7}}.
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("id", to.getId());
            jsonObject.put("to", jsonObject2);
        }

        if (!beginDate.equals("")) {
            jsonObject.put("beginDate", beginDate);
        }
        if (!endDate.equals("")) {
            jsonObject.put("endDate", endDate);
        }
        // -99 means no status filter
        if (status != -99) {
            jsonObject.put("status", status);
        }
        // Paging is never omitted, so callers must pass meaningful page and size values even when
        // every other filter is empty.
        jsonObject.put("page", page);
        jsonObject.put("size", size);

        // Result<MissionInfo> replies are passed unchanged to getTaskAssignSuccess.
        addSubscription(apiService.getTaskAssign(userInfo.getTelephone(), userInfo.getToken(), jsonObject),
                new Subscriber<Result<MissionInfo>>() {

                    // Completion carries no data, so the listener only ever hears onNext and
                    // onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any Throwable from the request arrives here unchanged, and the
                        // listener's onError is shared by every method, so it cannot tell from the
                        // error alone which request failed.
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(Result<MissionInfo> result) {
                        loadedListener.getTaskAssignSuccess(result);
                    }

                });
    }

    /**
     * Sends no body, only the user's credentials, and passes the Size reply unchanged to
     * getTaskCountSuccess.
     */
    @Override
    public void getTaskCount() {

        final MissionService apiService = RetrofitUtils.getInstance().create(MissionService.class);

        addSubscription(apiService.getTaskCount(userInfo.getTelephone(), userInfo.getToken()),
                new Subscriber<Size>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(Size result) {
                        loadedListener.getTaskCountSuccess(result);
                    }

                });
    }

    /**
     * Applies the same filter rules as getTaskAssign, including the empty-string, null and -99
     * skips and the NullPointerException on a null string. The person filter goes under belongTo
     * instead of to, and results go to getTaskTo2Success.
     */
    @Override
    public void getTaskTo2(String title, String content, PersonInfo belongTo,
                           String beginDate, String endDate, int status, int page, int size) {

        final MissionService apiService = RetrofitUtils.getInstance().create(MissionService.class);

        JSONObject jsonObject = new JSONObject();
        if (!title.equals("")) {
            jsonObject.put("title", title);
        }
        if (!content.equals("")) {
            jsonObject.put("content", content);
        }
        // For example, a person with id 7 becomes {"belongTo":{"id":7}}.
        if (belongTo != null){
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("id", belongTo.getId());
            jsonObject.put("belongTo", jsonObject2);
        }

        if (!beginDate.equals("")) {
            jsonObject.put("beginDate", beginDate);
        }
        if (!endDate.equals("")) {
            jsonObject.put("endDate", endDate);
        }
        // -99 means no status filter
        if (status != -99) {
            jsonObject.put("status", status);
        }
        jsonObject.put("page", page);
        jsonObject.put("size", size);

        addSubscription(apiService.getTaskTo2(userInfo.getTelephone(), userInfo.getToken(), jsonObject),
                new Subscriber<Result<MissionInfo>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(Result<MissionInfo> result) {
                        loadedListener.getTaskTo2Success(result);
                    }

                });
    }

    /**
     * Unlike the queries, every field is put unconditionally, so empty strings are sent as they
     * are rather than skipped. The JSONArray tos is placed in the body as the caller passed it,
     * and the raw JSONObject reply goes to createTaskSuccess.
     */
    @Override
    public void createTask(int priority, String title, String content,
                           String planCompleteDate, JSONArray tos) {

        final MissionService apiService = RetrofitUtils.getInstance().create(MissionService.class);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("priority", priority);
        jsonObject.put("title", title);
        jsonObject.put("content", content);
        jsonObject.put("planCompleteDate", planCompleteDate);
        jsonObject.put("tos", tos);

        // The reply is typed as a plain JSONObject rather than a Result wrapper, so the listener
        // must read its fields itself.
        addSubscription(apiService.createTask(userInfo.getTelephone(), userInfo.getToken(), jsonObject),
                new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(JSONObject result) {
                        loadedListener.createTaskSuccess(result);
                    }

                });
    }

    /**
     * Fetches one task by id, which goes to the service as its own argument with no body. The
     * reply is a bare MissionInfo rather than a Result wrapper.
     */
    @Override
    public void getTask(int id) {

        final MissionService apiService = RetrofitUtils.getInstance().create(MissionService.class);

        addSubscription(apiService.getTask(userInfo.getTelephone(), userInfo.getToken(), id),
                new Subscriber<MissionInfo>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(MissionInfo result) {
                        loadedListener.getTaskSuccess(result);
                    }

                });
    }

    /**
     * Sends only the id with no body and reports through remindTaskSuccess.
     */
    @Override
    public void remindTask(int id) {

        final MissionService apiService = RetrofitUtils.getInstance().create(MissionService.class);

        addSubscription(apiService.remindTask(userInfo.getTelephone(), userInfo.getToken(), id),
                new Subscriber<Result<MissionInfo>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(Result<MissionInfo> result) {
                        loadedListener.remindTaskSuccess(result);
                    }

                });
    }

    /**
     * Sends only the id with no body, in the same request shape as remindTask, and reports through
     * acceptTaskSuccess.
     */
    @Override
    public void acceptTask(int id) {

        final MissionService apiService = RetrofitUtils.getInstance().create(MissionService.class);

        addSubscription(apiService.acceptTask(userInfo.getTelephone(), userInfo.getToken(), id),
                new Subscriber<Result<MissionInfo>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(Result<MissionInfo> result) {
                        loadedListener.acceptTaskSuccess(result);
                    }

                });
    }

    /**
     * Sends the id plus a body holding only feedback, for example {"feedback":"done"}. The string
     * is put as given, with no empty-string check.
     */
    @Override
    public void completeTask(int id, String feedback) {

        final MissionService apiService = RetrofitUtils.getInstance().create(MissionService.class);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("feedback", feedback);

        addSubscription(apiService.completeTask(userInfo.getTelephone(), userInfo.getToken(), id, jsonObject),
                new Subscriber<Result<MissionInfo>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(Result<MissionInfo> result) {
                        loadedListener.completeTaskSuccess(result);
                    }

                });
    }

    /**
     * Uses the same request shape as completeTask, an id plus a feedback-only body, and reports
     * through rejectTaskSuccess.
     */
    @Override
    public void rejectTask(int id, String feedback) {

        final MissionService apiService = RetrofitUtils.getInstance().create(MissionService.class);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("feedback", feedback);

        addSubscription(apiService.rejectTask(userInfo.getTelephone(), userInfo.getToken(), id, jsonObject),
                new Subscriber<Result<MissionInfo>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(Result<MissionInfo> result) {
                        loadedListener.rejectTaskSuccess(result);
                    }

                });
    }

    /**
     * Sends only the id with no body and reports through cancelTaskSuccess.
     */
    @Override
    public void cancelTask(int id) {

        final MissionService apiService = RetrofitUtils.getInstance().create(MissionService.class);

        addSubscription(apiService.cancelTask(userInfo.getTelephone(), userInfo.getToken(), id),
                new Subscriber<Result<MissionInfo>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(Result<MissionInfo> result) {
                        loadedListener.cancelTaskSuccess(result);
                    }

                });
    }
}
