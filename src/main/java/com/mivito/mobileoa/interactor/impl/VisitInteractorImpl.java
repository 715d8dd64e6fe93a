/*
 * Sends visit requests on behalf of the stored user and relays each server reply to a single
 * VisitLoadedListener. Every public method takes the same path: it builds a fastjson body from its
 * arguments, creates a VisitService through RetrofitUtils, and passes the service call with an
 * anonymous Subscriber to addSubscription from BaseInteractorImp. Each subscriber forwards onNext
 * to the listener method named after the request and onError to the listener's shared onError. The
 * listener and the user read in the constructor are the only state, and every request shares them.
 */
package com.mivito.mobileoa.interactor.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.Size;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.entity.VisitInfo;
import com.mivito.mobileoa.entity.VisitInfo2;
import com.mivito.mobileoa.entity.VisitStatInfo;
import com.mivito.mobileoa.interactor.VisitInteractor;
import com.mivito.mobileoa.listener.VisitLoadedListener;
import com.mivito.mobileoa.response.VisitService;
import com.mivito.mobileoa.utils.RetrofitUtils;
import com.mivito.mobileoa.utils.StringFormatUtils;

import java.util.List;

import rx.Subscriber;

/**
 * Keeps no per-request state: each method builds its own body and subscriber, so one request's
 * arguments never end up in another request's payload.
 */
public class VisitInteractorImpl extends BaseInteractorImp implements VisitInteractor {

    /**
     * Must be non-null, because every subscriber calls it without a check, on success and on error
     * alike.
     */
    private VisitLoadedListener<VisitInfo> loadedListener=null;
    /**
     * Read once in the constructor. Its telephone and token are the first two arguments of every
     * service call, so it must be non-null before any request is made.
     */
    private UserInfo userInfo;
    /**
     * Neither field is reassigned after construction, so a different user or listener needs a new
     * instance.
     */
    public VisitInteractorImpl(VisitLoadedListener<VisitInfo>listener){
        this.loadedListener=listener;
        userInfo= UserInfo.getUser();
    }

    /**
     * Requests the visits for one date. Unlike visitCreate, this method puts visitDate into the
     * body without any emptiness check, and the reply list goes to getVisitOwnSuccess.
     */
    @Override
    public void getVisitOwn(final String visitDate) {
        VisitService visitService= RetrofitUtils.getInstance().create(VisitService.class);
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("visitDate",visitDate);

        addSubscription(visitService.getVisitOwn(userInfo.getTelephone(),userInfo.getToken(),jsonObject), new Subscriber<List<VisitInfo>>() {
            // onCompleted is empty in every subscriber in this class, so the listener learns of
            // success only through onNext and of failure only through onError.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(List<VisitInfo> visitInfos) {
                loadedListener.getVisitOwnSuccess(visitInfos);
            }
        });

    }

    /**
     * Builds a nested body. Production is sent by id only, while hospital and doctor are sent by
     * id and name, so all three must be non-null. category is always sent, and assist is added by
     * id only when assitPerson is non-null. For example, category 2 with an empty visitDate, empty
     * content and no assistant gives a body with just production, hospital, doctor and category 2.
     */
    @Override
    public void visitCreate(ProductionInfo production, HospitalInfo hosiptial, DoctorInfo doctor, String visitDate, String content, int category, PersonInfo assitPerson) {
        VisitService visitService= RetrofitUtils.getInstance().create(VisitService.class);
        JSONObject jsonObject=new JSONObject();
        JSONObject productionGson=new JSONObject();
        JSONObject hospitalGson=new JSONObject();
        JSONObject doctorGson=new JSONObject();
        productionGson.put("id",production.getId());
        hospitalGson.put("id",hosiptial.getId());
        hospitalGson.put("name",hosiptial.getName());
        doctorGson.put("id",doctor.getId());
        doctorGson.put("name",doctor.getName());
        jsonObject.put("production",productionGson);
        jsonObject.put("hospital",hospitalGson);
        jsonObject.put("doctor",doctorGson);
        if (!StringFormatUtils.isEmpty(visitDate))
            jsonObject.put("visitDate",visitDate);
            // This check is not nested under the visitDate check despite its indent, because the
            // if on the line above guards only one statement. content is therefore tested on its
            // own.
            if(!StringFormatUtils.isEmpty(content))
                jsonObject.put("content",content);
        jsonObject.put("category",category);
        if(assitPerson!=null){
            JSONObject assitGson=new JSONObject();
            assitGson.put("id",assitPerson.getId());
            jsonObject.put("assist",assitGson);
        }

        addSubscription(visitService.visitCreate(userInfo.getTelephone(),userInfo.getToken(),jsonObject), new Subscriber<Result<VisitInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<VisitInfo> visitInfos) {
                loadedListener.visitCreateSuccess(visitInfos);
            }
        });

    }

    /**
     * Sends only the doctor's id, under "doctor", so doctor must be non-null. The Size reply goes
     * to getNumSuccess.
     */
    @Override
    public void getNum(DoctorInfo doctor) {
        JSONObject jsonObject=new JSONObject();

        JSONObject d=new JSONObject();
        d.put("id",doctor.getId());
        jsonObject.put("doctor",d);
        VisitService visitService=RetrofitUtils.getInstance().create(VisitService.class);
        addSubscription(visitService.getNum(userInfo.getTelephone(),userInfo.getToken(),jsonObject), new Subscriber<Size>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                    loadedListener.onError(e);
            }

            @Override
            public void onNext(Size size) {
                loadedListener.getNumSuccess(size);
            }
        });
    }

    /**
     * The body holds only startDate, sent unchecked. The reply is a list of VisitStatInfo rather
     * than the listener's element type, and it goes to getManageSuccess.
     */
    @Override
    public void getManage(String startDate) {
        VisitService visitService= RetrofitUtils.getInstance().create(VisitService.class);
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("startDate", startDate);
        addSubscription(visitService.getManage(userInfo.getTelephone(),userInfo.getToken(),jsonObject), new Subscriber<List<VisitStatInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(List<VisitStatInfo> visitStatInfos) {
                loadedListener.getManageSuccess(visitStatInfos);
            }
        });
    }

    /**
     * Builds a filter body in which each criterion is optional. ids must be non-null because its
     * size is read, and an empty array leaves the "ids" key out. Production, hospital and doctor
     * are added by id only when non-null. time is sent under the key "endDate", not "time". page
     * and size are always sent.
     */
    @Override
    public void getList(JSONArray ids, ProductionInfo production, HospitalInfo hosiptial, DoctorInfo doctor, String startDate, String time, int status, int page, int size) {
        VisitService visitService= RetrofitUtils.getInstance().create(VisitService.class);
        JSONObject jsonObject=new JSONObject();
        if(ids.size()!=0)
            jsonObject.put("ids",ids);
        if(production!=null){
            JSONObject productionGson=new JSONObject();
            productionGson.put("id",production.getId());
            jsonObject.put("production",productionGson);
        }
        if(hosiptial!=null){
            JSONObject hiponsGson=new JSONObject();
            hiponsGson.put("id",hosiptial.getId());
            jsonObject.put("hospital",hiponsGson);
        }
        if(doctor!=null){
            JSONObject doctoGson=new JSONObject();
            doctoGson.put("id",doctor.getId());
            jsonObject.put("doctor",doctoGson);
        }
        if(!StringFormatUtils.isEmpty(startDate))
            jsonObject.put("startDate",startDate);
        if(!StringFormatUtils.isEmpty(time))
            jsonObject.put("endDate",time);
        jsonObject.put("page",page);
        jsonObject.put("size",size);
        // -99 means no status filter. Any other value, including 0 or another negative number, is
        // sent. For example, status -99 leaves out the "status" key, while status 0 adds
        // "status":0.
        if(status!=-99)
            jsonObject.put("status",status);
        addSubscription(visitService.getList(userInfo.getTelephone(),userInfo.getToken(),jsonObject), new Subscriber<Result<VisitInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<VisitInfo> visitInfos) {
                loadedListener.getListSuccess(visitInfos);
            }
        });
    }

    /**
     * The visit id goes as its own service argument, not in the body. The reason goes under
     * "message", and the position goes under "coordinate" as longitude, latitude and the address
     * as name. arrive and leave use the same body shape.
     */
    @Override
    public void missVisit(int id, String reason, double longitude, double latitude, String address) {
        VisitService visitService= RetrofitUtils.getInstance().create(VisitService.class);
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("message",reason);
        JSONObject location=new JSONObject();
        location.put("longitude",longitude);
        location.put("latitude",latitude);
        location.put("name",address);
        jsonObject.put("coordinate",location);
        addSubscription(visitService.missVisit(userInfo.getTelephone(),userInfo.getToken(),id,jsonObject), new Subscriber<Result<VisitInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<VisitInfo> visitInfoResult) {
                loadedListener.missVisitSuccess(visitInfoResult);
            }
        });
    }

    /**
     * Uses the same body as missVisit with an empty message. currentPointX is sent as longitude
     * and currentPointY as latitude, so callers must pass them in that order.
     */
    @Override
    public void arrive(int id,double currentPointX, double currentPointY, String currentAddress) {
        VisitService visitService=RetrofitUtils.getInstance().create(VisitService.class);
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("message","");
        JSONObject location=new JSONObject();
        location.put("longitude",currentPointX);
        location.put("latitude",currentPointY);
        location.put("name",currentAddress);
        jsonObject.put("coordinate",location);
        addSubscription(visitService.arrive(userInfo.getTelephone(),userInfo.getToken(),id,jsonObject), new Subscriber<Result<VisitInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<VisitInfo> visitInfoResult) {
                loadedListener.arriveSuccess(visitInfoResult);
            }
        });
    }

    /**
     * Works like arrive but sends summary as the message. Unlike the other updates, the reply is
     * typed Result<VisitInfo2> and goes to leaveSuccess, which the listener declares with that
     * fixed type.
     */
    @Override
    public void leave(int id, String summary,double currentPointX, double currentPointY, String currentAddress) {
        VisitService visitService=RetrofitUtils.getInstance().create(VisitService.class);
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("message",summary);
        JSONObject location=new JSONObject();
        location.put("longitude",currentPointX);
        location.put("latitude",currentPointY);
        location.put("name",currentAddress);
        jsonObject.put("coordinate",location);
        addSubscription(visitService.leave(userInfo.getTelephone(),userInfo.getToken(),id,jsonObject), new Subscriber<Result<VisitInfo2>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<VisitInfo2> visitInfo2Result) {
                loadedListener.leaveSuccess(visitInfo2Result);
            }
        });
    }

    /**
     * Needs no body: only the id and the user's telephone and token are sent. The reply goes to
     * deleteVisitSuccess.
     */
    @Override
    public void deleteVisit(int id) {
        VisitService visitService=RetrofitUtils.getInstance().create(VisitService.class);
        addSubscription(visitService.deleteVisit(userInfo.getTelephone(),userInfo.getToken(),id), new Subscriber<Result<VisitInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<VisitInfo> visitInfoResult) {
                loadedListener.deleteVisitSuccess(visitInfoResult);
            }
        });
    }

    /**
     * Fetches one visit by id. The reply is a bare VisitInfo rather than a Result wrapper, and it
     * goes to getVisitSuccess.
     */
    @Override
    public void getVisit(int id) {
        VisitService visitService=RetrofitUtils.getInstance().create(VisitService.class);
        addSubscription(visitService.getVisit(userInfo.getTelephone(),userInfo.getToken(),id), new Subscriber<VisitInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(VisitInfo visitInfo) {
                loadedListener.getVisitSuccess(visitInfo);
            }
        });
    }



}
