/*
 * Fetches doctor lists, one doctor's detail and a doctor's dynamic feed, and submits a doctor's
 * profile fields, all through SystemService. Each request is authenticated with the telephone and
 * token of the user captured at construction. Every method follows the same path: build the
 * service with RetrofitUtils, assemble path arguments or a fastjson body, then pass the observable
 * and an anonymous Subscriber to addSubscription from the base class. Each onNext forwards the
 * payload to the matching ChooseDoctorListener callback, each onError goes to listener.onError,
 * and onCompleted does nothing.
 */
package com.mivito.mobileoa.interactor.impl;

import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.Dynmic;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.interactor.DoctorInteractor;
import com.mivito.mobileoa.listener.ChooseDoctorListener;
import com.mivito.mobileoa.response.SystemService;
import com.mivito.mobileoa.utils.RetrofitUtils;
import com.mivito.mobileoa.utils.StringFormatUtils;

import java.util.List;

import rx.Subscriber;

public class DoctorInteractorImpl extends BaseInteractorImp implements DoctorInteractor {
    private ChooseDoctorListener<DoctorInfo> loadedListener = null;
    /**
     * Read once from UserInfo.getUser() in the constructor and not re-read before each request.
     */
    private UserInfo userInfo;

    public DoctorInteractorImpl(ChooseDoctorListener<DoctorInfo> loadedListener) {
        this.loadedListener = loadedListener;
        this.userInfo = UserInfo.getUser();
    }


    /**
     * Sends the user, production and hospital ids as separate arguments rather than as a JSON
     * body, and the full list goes to listener.getDoctors.
     */
    @Override
    public void getDoctors(int userId, int productionId, int hospitalId) {
        SystemService apiService = RetrofitUtils.getInstance().create(SystemService.class);
        addSubscription(apiService.getDoctors(userInfo.getTelephone(), userInfo.getToken(), userId, productionId, hospitalId),
                new Subscriber<List<DoctorInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from this request and from every other method here share
                        // listener.onError, so the callback alone does not show which call failed.
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(List<DoctorInfo> doctorInfos) {
                        loadedListener.getDoctors(doctorInfos);
                    }
                });
    }

    /**
     * Same pattern without a production id; these results stay apart from getDoctors by arriving
     * at listener.getCompetitionDoctors.
     */
    @Override
    public void getCompetitionDoctors(int userId, int HospitalId) {
        SystemService apiService = RetrofitUtils.getInstance().create(SystemService.class);
        addSubscription(apiService.getCompetitionDoctors(userInfo.getTelephone(), userInfo.getToken(), userId, HospitalId),
                new Subscriber<List<DoctorInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(List<DoctorInfo> doctorInfos) {
                        loadedListener.getCompetitionDoctors(doctorInfos);
                    }
                });

    }

    /**
     * Only the hospital id narrows this query, and the list arrives at listener.getAllDoctors.
     */
    @Override
    public void getAllDoctors(int hosptialId) {
        SystemService apiService = RetrofitUtils.getInstance().create(SystemService.class);
        addSubscription(apiService.getAllDoctors(userInfo.getTelephone(), userInfo.getToken(), hosptialId),
                new Subscriber<List<DoctorInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(List<DoctorInfo> doctorInfos) {
                        loadedListener.getAllDoctors(doctorInfos);
                    }
                });
    }

    @Override
    public void getDoctorWithPage(String name, String office, int page, int size) {
        SystemService apiService = RetrofitUtils.getInstance().create(SystemService.class);
        JSONObject jsonObject = new JSONObject();
        // A filter is left out of the body when StringFormatUtils.isEmpty reports it empty, while
        // page and size are always sent. For example, name "" and office "Cardiology" with page 0
        // and size 20 yield {"office":"Cardiology","page":0,"size":20}.
        if (!StringFormatUtils.isEmpty(name))
            jsonObject.put("doctorName", name);
        if (!StringFormatUtils.isEmpty(office))
            jsonObject.put("office", office);
        jsonObject.put("page", page);
        jsonObject.put("size", size);
        addSubscription(apiService.getDoctorWithPage(userInfo.getTelephone(), userInfo.getToken(), jsonObject),
                new Subscriber<Result<DoctorInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(Result<DoctorInfo> doctorInfoResult) {
                        // Only the content of the paged Result is passed on; the rest of the
                        // Result object is not forwarded.
                        loadedListener.getDoctorsWithPage(doctorInfoResult.getContent());
                    }
                });
    }

    @Override
    public void getDetialDoctors(int doctorId) {
        SystemService apiService = RetrofitUtils.getInstance().create(SystemService.class);
        addSubscription(apiService.getDetialDoctors(userInfo.getTelephone(), userInfo.getToken(), doctorId),
                new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(JSONObject s) {
                        loadedListener.getDetialDoctors(s);
                    }
                });
    }

    @Override
    public void loadDynmic(int doctorId, int page, int size) {
        SystemService apiService = RetrofitUtils.getInstance().create(SystemService.class);
        // The doctor id is nested inside its own object, with page and size at the top level. For
        // example, doctorId 5, page 1 and size 10 produce {"doctor":{"id":5},"page":1,"size":10}.
        JSONObject jsonObject = new JSONObject();
        JSONObject doctor = new JSONObject();
        doctor.put("id", doctorId);
        jsonObject.put("doctor", doctor);
        jsonObject.put("page", page);
        jsonObject.put("size", size);
        addSubscription(apiService.loadDynmic(userInfo.getTelephone(), userInfo.getToken(), jsonObject),
                new Subscriber<Result<Dynmic>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(Result<Dynmic> dynmic) {
                        // Unlike getDoctorWithPage, the whole Result is handed over here, not just
                        // its content.
                        loadedListener.loadDynmic(dynmic);
                    }
                });
    }

    /**
     * The doctor id travels as a separate argument while the profile fields form the body. Each
     * field is included only when StringFormatUtils.isEmpty reports it non-empty. A call with only
     * email and school set therefore sends just those two keys and leaves every other field out of
     * the request.
     */
    @Override
    public void completeDoctor(int id, String birthday, String email, String address, String school,
                               String card, String social, String researchFiel, String literature, String specialty,
                               String qualification, String position) {
        SystemService apiService = RetrofitUtils.getInstance().create(SystemService.class);
        JSONObject jsonObject = new JSONObject();
        if (!StringFormatUtils.isEmpty(birthday)) {
            jsonObject.put("birthday", birthday);
        }
        if (!StringFormatUtils.isEmpty(email)) {
            jsonObject.put("email", email);
        }
        if (!StringFormatUtils.isEmpty(address)) {
            jsonObject.put("address", address);
        }
        if (!StringFormatUtils.isEmpty(school)) {
            jsonObject.put("school", school);
        }
        if (!StringFormatUtils.isEmpty(card)) {
            jsonObject.put("card", card);
        }
        if (!StringFormatUtils.isEmpty(social)) {
            jsonObject.put("social", social);
        }
        // The parameter researchFiel is written under the key researchField.
        if (!StringFormatUtils.isEmpty(researchFiel)) {
            jsonObject.put("researchField", researchFiel);
        }
        if (!StringFormatUtils.isEmpty(literature)) {
            jsonObject.put("literature", literature);
        }
        if (!StringFormatUtils.isEmpty(specialty)) {
            jsonObject.put("specialty", specialty);
        }
        if (!StringFormatUtils.isEmpty(qualification)) {
            jsonObject.put("qualification", qualification);
        }
        if (!StringFormatUtils.isEmpty(position)) {
            jsonObject.put("position", position);
        }
        addSubscription(apiService.completeDoctor(userInfo.getTelephone(), userInfo.getToken(), id, jsonObject),
                new Subscriber<Result<DoctorInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(Result<DoctorInfo> o) {
                        // The whole response Result is forwarded to listener.completeDoctor.
                        loadedListener.completeDoctor(o);
                    }
                });
    }
}
