/*
 * Builds JSON request bodies for sale records, sends them through the Retrofit SaleService, and
 * passes each outcome to one SaleLoadedListener. Every method takes the same path. It creates the
 * service from the shared RetrofitUtils instance and assembles a fastjson object. It then hands
 * the observable, with the stored user's telephone and token, to the inherited addSubscription.
 * Each onNext maps to a listener callback of its own, while every onError goes to onError, and
 * onCompleted is left empty throughout. The user is read once in the constructor, so the
 * credentials stay fixed for the life of the object.
 */
package com.mivito.mobileoa.interactor.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.SaleInfo;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.interactor.SaleInteractor;
import com.mivito.mobileoa.listener.SaleLoadedListener;
import com.mivito.mobileoa.response.SaleService;
import com.mivito.mobileoa.utils.RetrofitUtils;
import com.mivito.mobileoa.utils.StringFormatUtils;

import rx.Subscriber;

public class SaleInteractorImpl extends BaseInteractorImp implements SaleInteractor {
    private SaleLoadedListener loadedListener = null;
    private UserInfo userInfo;

    public SaleInteractorImpl(SaleLoadedListener loadedListener) {
        this.loadedListener = loadedListener;
        // The user is read only here, unlike the other interactors, which refresh it on every
        // call. A logged-in user must therefore exist before this interactor is built, because
        // every request dereferences userInfo.
        userInfo = UserInfo.getUser();
    }

    @Override
    public void loadData(int category, HospitalInfo hospitalInfo, ProductionInfo productionInfo, DoctorInfo doctorInfo, String predictSalesAmount, String beginDate, String endDate, int page, int size) {
        // A new service proxy is created from RetrofitUtils.getInstance() on every call instead of
        // being kept in a field.
        SaleService saleService = RetrofitUtils.getInstance().create(SaleService.class);
        JSONObject json = new JSONObject();
        json.put("page", page);
        json.put("size", size);
        json.put("category", category);
        if (hospitalInfo != null) {
            JSONObject hospitalJson = new JSONObject();
            hospitalJson.put("id", hospitalInfo.getId());
            json.put("hospital", hospitalJson);
        }
        if (doctorInfo != null) {
            JSONObject doctorJson = new JSONObject();
            doctorJson.put("id", doctorInfo.getId());
            json.put("doctor", doctorJson);
        }
        if (productionInfo != null) {
            JSONObject productionJson = new JSONObject();
            productionJson.put("id", productionInfo.getId());
            json.put("production", productionJson);
        }
        if (!StringFormatUtils.isEmpty(predictSalesAmount)) {
            // The predicted sales amount travels under the key pss, the same key that create and
            // modify use.
            json.put("pss", predictSalesAmount);
        }
        if (!StringFormatUtils.isEmpty(beginDate)) {
            json.put("beginDate", beginDate);
        }
        if (!StringFormatUtils.isEmpty(endDate)) {
            json.put("endDate", endDate);
        }
        // The Result<SaleInfo> reply goes to onLoadSuccess unchanged, and any unpacking is left to
        // the listener.
        addSubscription(saleService.getSales(userInfo.getTelephone(), userInfo.getToken(), json),
                new Subscriber<Result<SaleInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(Result<SaleInfo> listResult) {
                        loadedListener.onLoadSuccess(listResult);
                    }
                });
    }

    @Override
    public void create(int category, int count, int productionId, String productionName, String productionSpecification, String packageUnit, int hospitalId, String hospitalName, int doctorId, String doctorName, String predictedSales, String uploadDate, String price) {
        SaleService saleService = RetrofitUtils.getInstance().create(SaleService.class);
        JSONObject json = new JSONObject();
        json.put("category", category);
        json.put("count", count);
        JSONObject hospital = new JSONObject();
        hospital.put("id", hospitalId);
        hospital.put("name", hospitalName);
        json.put("hospital", hospital);
        JSONObject doctor = new JSONObject();
        // A doctorId of 0 means no doctor, and the doctor key is then omitted entirely rather than
        // sent with id 0.
        if (doctorId != 0) {
            doctor.put("id", doctorId);
            doctor.put("name", doctorName);
            json.put("doctor", doctor);
        }
        JSONObject production = new JSONObject();
        production.put("id", productionId);
        production.put("name", productionName);
        production.put("specification", productionSpecification);
        production.put("packageUnit", packageUnit);
        json.put("production", production);
        if (!StringFormatUtils.isEmpty(predictedSales)) {
            json.put("pss", predictedSales);
        }
        json.put("uploadDate", uploadDate);
        if (!StringFormatUtils.isEmpty(price)) {
            json.put("price", price);
        }
        // The server reply is passed to createSuccess, so the listener can tell a create apart
        // from a load or an edit.
        addSubscription(saleService.saleCreate(userInfo.getTelephone(), userInfo.getToken(), json),
                new Subscriber<Result<SaleInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(Result<SaleInfo> listResult) {
                        loadedListener.createSuccess(listResult);
                    }
                });
    }

    @Override
    public void delete(int id) {
        SaleService saleService = RetrofitUtils.getInstance().create(SaleService.class);
        addSubscription(saleService.saleDelete(userInfo.getTelephone(), userInfo.getToken(), id),
                new Subscriber<Result<SaleInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(Result<SaleInfo> saleInfoLoadResultInfo) {
                        loadedListener.deleteSucess(saleInfoLoadResultInfo);
                    }
                });
    }

    @Override
    public void modify(int id, int category, int count, int productionId, String productionName, String productionSpecification, String packageUnit, int hospitalId, String hospitalName, int doctorId, String doctorName, String predictedSales, String uploadDate, String price) {
        SaleService saleService = RetrofitUtils.getInstance().create(SaleService.class);
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("category", category);
        json.put("count", count);
        JSONObject hospital = new JSONObject();
        hospital.put("id", hospitalId);
        hospital.put("name", hospitalName);
        json.put("hospital", hospital);
        JSONObject doctor = new JSONObject();
        if (doctorId != 0) {
            doctor.put("id", doctorId);
            doctor.put("name", doctorName);
            json.put("doctor", doctor);
        }
        JSONObject production = new JSONObject();
        production.put("id", productionId);
        production.put("name", productionName);
        production.put("specification", productionSpecification);
        production.put("packageUnit", packageUnit);
        json.put("production", production);
        if (!StringFormatUtils.isEmpty(predictedSales)) {
            json.put("pss", predictedSales);
        }
        json.put("uploadDate", uploadDate);
        if (!StringFormatUtils.isEmpty(price)) {
            json.put("price", price);
        }
        addSubscription(saleService.saleodify(userInfo.getTelephone(), userInfo.getToken(), json),
                new Subscriber<Result<SaleInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(Result<SaleInfo> listResult) {
                        loadedListener.editSuccess(listResult);
                    }
                });
    }

    @Override
    public void count(int category, String beginTime, String endTime) {
        SaleService saleService = RetrofitUtils.getInstance().create(SaleService.class);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("category", category);
        jsonObject.put("beginDate", beginTime);
        jsonObject.put("endDate", endTime);
        addSubscription(saleService.saleCount(userInfo.getTelephone(), userInfo.getToken(), jsonObject),
                new Subscriber<JSONArray>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(JSONArray jsonArray) {
                        loadedListener.countSuccess(jsonArray);
                    }
                });
    }
}
