/*
 * Turns cost-record requests into fastjson bodies or id arguments, sends them through a
 * CostService proxy made from the RetrofitUtils singleton, and routes each reply to one
 * CostLoadedListener. Every call sends the telephone and token of the UserInfo captured in the
 * constructor, and registers its subscriber through addSubscription, inherited from
 * BaseInteractorImp. The query and save methods share one body shape: optional filters are added
 * only when present, and hospital, doctor and production go out as nested objects holding just
 * their id. Results arrive in onNext and failures in onError, and both are forwarded to the
 * listener. onCompleted does nothing, so the listener hears nothing when a stream ends without a
 * value.
 */
package com.mivito.mobileoa.interactor.impl;

import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.CostInfo;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.Size;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.interactor.CostInteractor;
import com.mivito.mobileoa.listener.CostLoadedListener;
import com.mivito.mobileoa.response.CostService;
import com.mivito.mobileoa.utils.RetrofitUtils;
import com.mivito.mobileoa.utils.StringFormatUtils;

import rx.Subscriber;

public class CostInteractorImpl extends BaseInteractorImp implements CostInteractor {
    /**
     * Receives every result and error. Each callback below calls it directly, so it must be
     * non-null.
     */
    private CostLoadedListener<CostInfo> loadedListener = null;
    /**
     * Snapshot taken once in the constructor. Every request sends its telephone and token.
     */
    private UserInfo userInfo;

    /**
     * The user lookup runs eagerly, so UserInfo.getUser() must already return the signed-in user
     * when this interactor is created. Otherwise the first request cannot read credentials.
     */
    public CostInteractorImpl(CostLoadedListener<CostInfo> loadedListener) {
        this.loadedListener = loadedListener;
        userInfo = UserInfo.getUser();
    }


    /**
     * Builds a filtered, paged query of the caller's own cost records and reports the result
     * through the listener's getCostOwn.
     */
    @Override
    public void getCostOwn(String name, HospitalInfo hospitalInfo, DoctorInfo doctorInfo, ProductionInfo productionInfo, String description, String goal, int status, String remark, int page, int size) {
        // A fresh service proxy is created from the shared RetrofitUtils instance on every call.
        // No proxy is cached in this class.
        CostService apiService = RetrofitUtils.getInstance().create(CostService.class);
        JSONObject jsonObject = new JSONObject();
        if (!StringFormatUtils.isEmpty(name))
            jsonObject.put("name", name);
        // Each related entity is reduced to {"id": ...}. A null argument leaves the key out
        // entirely rather than sending an empty object.
        if (hospitalInfo != null) {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("id", hospitalInfo.getId());
            jsonObject.put("hospital", jsonObject1);
        }
        if (doctorInfo != null) {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("id", doctorInfo.getId());
            jsonObject.put("doctor", jsonObject1);
        }
        if (productionInfo != null) {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("id", productionInfo.getId());
            jsonObject.put("production", jsonObject1);
        }
        if (!StringFormatUtils.isEmpty(description))
            jsonObject.put("description", description);
        if (!StringFormatUtils.isEmpty(goal))
            jsonObject.put("goal", goal);
        // -99 means no status filter. With status -99 the body has no status key, while status 0
        // is sent as "status": 0.
        if (status != -99)
            jsonObject.put("status", status);
        // Paging is always sent, even when no filter is set. For example, page 2 and size 20 with
        // every other input empty gives just {"page":2,"size":20}.
        jsonObject.put("page", page);
        jsonObject.put("size", size);
        // Credentials travel as separate service arguments, outside the JSON body.
        addSubscription(apiService.getCostOwn(userInfo.getTelephone(), userInfo.getToken(), jsonObject), new Subscriber<Result<CostInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<CostInfo> l) {
                // Unwraps the Result so the listener receives only getContent(). The create and
                // edit paths pass the whole Result instead.
                loadedListener.getCostOwn(l.getContent());
            }
        });
    }

    /**
     * Builds a new cost record with the same optional-field rules as the queries, plus cost and
     * remark, and returns the whole Result through createCost.
     */
    @Override
    public void createCost(String name, HospitalInfo hospitalInfo, DoctorInfo doctorInfo, ProductionInfo productionInfo, String cost, String description, String goal, String remark) {
        CostService apiService = RetrofitUtils.getInstance().create(CostService.class);
        JSONObject jsonObject = new JSONObject();
        if (!StringFormatUtils.isEmpty(name))
            jsonObject.put("name", name);
        if (hospitalInfo != null) {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("id", hospitalInfo.getId());
            jsonObject.put("hospital", jsonObject1);
        }
        if (doctorInfo != null) {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("id", doctorInfo.getId());
            jsonObject.put("doctor", jsonObject1);
        }
        if (productionInfo != null) {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("id", productionInfo.getId());
            jsonObject.put("production", jsonObject1);
        }
        if (!StringFormatUtils.isEmpty(description))
            jsonObject.put("description", description);
        if (!StringFormatUtils.isEmpty(goal))
            jsonObject.put("goal", goal);
        // cost is the only field here put without a check, so an empty cost string is still sent.
        jsonObject.put("cost", cost);
        if (!StringFormatUtils.isEmpty(remark))
            jsonObject.put("remark", remark);
        addSubscription(apiService.createCost(userInfo.getTelephone(), userInfo.getToken(), jsonObject), new Subscriber<Result<CostInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<CostInfo> s) {
                loadedListener.createCost(s);
            }
        });

    }

    /**
     * Builds the same body as createCost, but the record to change is identified by id inside the
     * body rather than by a separate service argument.
     */
    @Override
    public void editCost(int id, String name, HospitalInfo hospitalInfo, DoctorInfo doctorInfo, ProductionInfo productionInfo, String cost, String description, String goal, String remark) {
        CostService apiService = RetrofitUtils.getInstance().create(CostService.class);
        JSONObject jsonObject = new JSONObject();
        // id is put unconditionally before the optional fields, so every edit body carries it.
        jsonObject.put("id", id);
        if (!StringFormatUtils.isEmpty(name))
            jsonObject.put("name", name);
        if (hospitalInfo != null) {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("id", hospitalInfo.getId());
            jsonObject.put("hospital", jsonObject1);
        }
        if (doctorInfo != null) {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("id", doctorInfo.getId());
            jsonObject.put("doctor", jsonObject1);
        }
        if (productionInfo != null) {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("id", productionInfo.getId());
            jsonObject.put("production", jsonObject1);
        }
        if (!StringFormatUtils.isEmpty(description))
            jsonObject.put("description", description);
        if (!StringFormatUtils.isEmpty(goal))
            jsonObject.put("goal", goal);

        jsonObject.put("cost", cost);
        if (!StringFormatUtils.isEmpty(remark))
            jsonObject.put("remark", remark);
        addSubscription(apiService.editCost(userInfo.getTelephone(), userInfo.getToken(), jsonObject), new Subscriber<Result<CostInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<CostInfo> s) {
                loadedListener.editCost(s);
            }
        });

    }

    /**
     * Builds exactly the same filter body as getCostOwn. Only the service endpoint and the
     * listener callback differ, so filter rules must be changed in both methods together.
     */
    @Override
    public void getCostOpreate(String name, HospitalInfo hospitalInfo, DoctorInfo doctorInfo, ProductionInfo productionInfo, String description, String goal, int status, String remark, int page, int size) {
        CostService apiService = RetrofitUtils.getInstance().create(CostService.class);
        JSONObject jsonObject = new JSONObject();
        if (!StringFormatUtils.isEmpty(name))
            jsonObject.put("name", name);
        if (hospitalInfo != null) {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("id", hospitalInfo.getId());
            jsonObject.put("hospital", jsonObject1);
        }
        if (doctorInfo != null) {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("id", doctorInfo.getId());
            jsonObject.put("doctor", jsonObject1);
        }
        if (productionInfo != null) {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("id", productionInfo.getId());
            jsonObject.put("production", jsonObject1);
        }
        if (!StringFormatUtils.isEmpty(description))
            jsonObject.put("description", description);
        if (!StringFormatUtils.isEmpty(goal))
            jsonObject.put("goal", goal);

        if (status != -99)
            jsonObject.put("status", status);
        jsonObject.put("page", page);
        jsonObject.put("size", size);
        addSubscription(apiService.getCostOpreate(userInfo.getTelephone(), userInfo.getToken(), jsonObject), new Subscriber<Result<CostInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<CostInfo> list) {
                loadedListener.getCostOpreate(list.getContent());
            }
        });

    }

    /**
     * Here the record id is passed as its own service argument and the body holds only the
     * message. The reply reaches the listener as rejectTask.
     */
    @Override
    public void backCost(int id, String message) {
        CostService apiService = RetrofitUtils.getInstance().create(CostService.class);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("message", message);
        addSubscription(apiService.backCost(userInfo.getTelephone(), userInfo.getToken(), id, jsonObject), new Subscriber<Result<CostInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<CostInfo> s) {
                loadedListener.rejectTask(s);
            }
        });
    }

    /**
     * Sends the message and the cost for record id, both put unconditionally. The whole Result
     * goes to the listener's completeTask.
     */
    @Override
    public void completeCost(int id, String message, String cost) {
        CostService apiService = RetrofitUtils.getInstance().create(CostService.class);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("message", message);
        jsonObject.put("cost", cost);
        addSubscription(apiService.completeCost(userInfo.getTelephone(), userInfo.getToken(), id, jsonObject), new Subscriber<Result<CostInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<CostInfo> s) {
                loadedListener.completeTask(s);
            }
        });
    }

    /**
     * Has the same request shape as completeCost but calls the successCost endpoint and reports
     * through successTask.
     */
    @Override
    public void successCost(int id, String message, String cost) {
        CostService apiService = RetrofitUtils.getInstance().create(CostService.class);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("message", message);
        jsonObject.put("cost", cost);
        addSubscription(apiService.successCost(userInfo.getTelephone(), userInfo.getToken(), id, jsonObject), new Subscriber<Result<CostInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<CostInfo> s) {
                loadedListener.successTask(s);
            }
        });
    }

    /**
     * Sends only the credentials and the id, with no body. The listener gets the whole Result
     * through deleteCost.
     */
    @Override
    public void deleteCost(int id) {
        CostService apiService = RetrofitUtils.getInstance().create(CostService.class);
        addSubscription(apiService.deleteCost(userInfo.getTelephone(), userInfo.getToken(), id), new Subscriber<Result<CostInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<CostInfo> s) {
                loadedListener.deleteCost(s);
            }
        });
    }

    /**
     * Fetches one record by id.
     */
    @Override
    public void getCost(int id) {
        CostService apiService = RetrofitUtils.getInstance().create(CostService.class);

        // The stream emits a bare CostInfo, not a Result wrapper, so this subscriber's type
        // differs from the list and update methods.
        addSubscription(apiService.getCost(userInfo.getTelephone(), userInfo.getToken(), id), new Subscriber<CostInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(CostInfo l) {
                loadedListener.getCost(l);
            }
        });
    }
    /**
     * Takes no filters and sends only credentials.
     */
    @Override
    public void getCostCount(){
        CostService apiService = RetrofitUtils.getInstance().create(CostService.class);

        // The reply is a Size object, passed straight to the listener without unwrapping.
        addSubscription(apiService.getCostCount(userInfo.getTelephone(), userInfo.getToken()), new Subscriber<Size>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Size size) {
                loadedListener.getCostCount(size);
            }
        });
    }
}
