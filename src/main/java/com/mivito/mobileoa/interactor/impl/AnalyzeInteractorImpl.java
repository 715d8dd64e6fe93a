/*
 * Sends sales-analysis queries to a remote service and hands each reply to a single listener.
 * Every request method follows the same path. It builds a fresh AnalyzeService proxy from
 * RetrofitUtils and assembles a JSON body holding only the filters that were actually supplied. It
 * sends that body with the telephone and token of the user captured at construction, and registers
 * an RxJava Subscriber through the inherited addSubscription. Failures from any request reach the
 * listener's shared onError, while each successful reply goes to a success callback specific to
 * that request; no result is kept in this class.
 */
package com.mivito.mobileoa.interactor.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.AnalyzeInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.interactor.AnalyzeInteractor;
import com.mivito.mobileoa.listener.AnalyzeLoadedListener;
import com.mivito.mobileoa.response.AnalyzeService;
import com.mivito.mobileoa.utils.RetrofitUtils;
import com.mivito.mobileoa.utils.StringFormatUtils;

import rx.Subscriber;

/**
 * Implements the AnalyzeInteractor requests on top of BaseInteractorImp, whose addSubscription
 * receives every observable built here. Nine of the eleven request methods take the same four ID
 * arrays and two date strings and build their bodies with the same checks, so a change to the
 * filter rules has to be repeated in each of them to keep the request bodies consistent.
 */
public class AnalyzeInteractorImpl extends BaseInteractorImp implements AnalyzeInteractor {

    /**
     * Receives every result and every error; each Subscriber below calls it without a null check,
     * so it must be non-null whenever a reply or failure arrives.
     */
    private AnalyzeLoadedListener<AnalyzeInfo> loadedListener = null;
    /**
     * Read once in the constructor, so every request from this instance carries the telephone and
     * token of the user current at that moment; a later change of user is not seen until a new
     * interactor is built. It must be non-null before any request method runs, since each one
     * dereferences it.
     */
    private UserInfo userInfo;

    /**
     * Only stores the listener and snapshots the current user; no request is sent until one of the
     * methods below is called.
     */
    public AnalyzeInteractorImpl(AnalyzeLoadedListener<AnalyzeInfo> loadedListener) {
        this.loadedListener = loadedListener;
        userInfo = UserInfo.getUser();
    }

    /**
     * Requests invoicing analysis filtered by organisation, salesperson, hospital, production and
     * date range, and reports the AnalyzeInfo reply through invoicingSuccess.
     */
    @Override
    public void invoicing(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {
        // A new service proxy is created on every call rather than kept in a field, so each
        // request uses whatever RetrofitUtils.getInstance() returns at that moment.
        AnalyzeService apiService = RetrofitUtils.getInstance().create(AnalyzeService.class);
        JSONObject jsonObject = new JSONObject();
        // A null or empty array is left out of the body entirely instead of being sent as an empty
        // list, so the server sees no key for that filter. Example: orgIds [3, 5], saleIds [] and
        // hospitalIds null give a body whose only ID key is "orgIds" holding [3, 5].
        if (orgIds != null && orgIds.size() != 0) {
            jsonObject.put("orgIds", orgIds);
        }
        if (saleIds != null && saleIds.size() != 0) {
            jsonObject.put("saleIds", saleIds);
        }
        if (hospitalIds != null && hospitalIds.size() != 0) {
            jsonObject.put("hospitalIds", hospitalIds);
        }
        if (productionIds != null && productionIds.size() != 0) {
            jsonObject.put("productionIds", productionIds);
        }
        // Dates are passed through as given, with no parsing or check that start precedes end; a
        // date that StringFormatUtils.isEmpty reports as empty is omitted, so a request with
        // neither date has no date keys at all.
        if (!StringFormatUtils.isEmpty(startDate)) {
            jsonObject.put("startDate", startDate);
        }
        if (!StringFormatUtils.isEmpty(endDate)) {
            jsonObject.put("endDate", endDate);
        }
        // The telephone and token travel as separate arguments beside the JSON body, which carries
        // only the filters.
        addSubscription(apiService.invoicing(userInfo.getTelephone(), userInfo.getToken(), jsonObject),
                new Subscriber<AnalyzeInfo>() {
                    // Completion needs no action because results arrive in onNext and nothing here
                    // tracks whether a request is still running.
                    @Override
                    public void onCompleted() {

                    }

                    // Whatever Throwable the observable emits is forwarded unchanged; the same
                    // listener onError serves every request method, so the Throwable is the only
                    // clue to which call failed.
                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    // Each emitted reply is passed straight to invoicingSuccess without
                    // inspection.
                    @Override
                    public void onNext(AnalyzeInfo result) {
                        loadedListener.invoicingSuccess(result);
                    }
                });
    }

    /**
     * Same filters and the same body as invoicing, but sent to the hospitalPercent endpoint, with
     * the reply reported through hospitalPercentSuccess.
     */
    @Override
    public void hospitalPercent(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {
        AnalyzeService apiService = RetrofitUtils.getInstance().create(AnalyzeService.class);
        JSONObject jsonObject = new JSONObject();
        if (orgIds != null && orgIds.size() != 0) {
            jsonObject.put("orgIds", orgIds);
        }
        if (saleIds != null && saleIds.size() != 0) {
            jsonObject.put("saleIds", saleIds);
        }
        if (hospitalIds != null && hospitalIds.size() != 0) {
            jsonObject.put("hospitalIds", hospitalIds);
        }
        if (productionIds != null && productionIds.size() != 0) {
            jsonObject.put("productionIds", productionIds);
        }
        if (!StringFormatUtils.isEmpty(startDate)) {
            jsonObject.put("startDate", startDate);
        }
        if (!StringFormatUtils.isEmpty(endDate)) {
            jsonObject.put("endDate", endDate);
        }
        addSubscription(apiService.hospitalPercent(userInfo.getTelephone(), userInfo.getToken(), jsonObject),
                new Subscriber<AnalyzeInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shares the listener's single error path with every other request.
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(AnalyzeInfo result) {
                        loadedListener.hospitalPercentSuccess(result);
                    }
                });
    }

    /**
     * Same filters and body as invoicing, sent to the productionPercent endpoint; the reply goes
     * to productionPercentSuccess.
     */
    @Override
    public void productionPercent(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {
        AnalyzeService apiService = RetrofitUtils.getInstance().create(AnalyzeService.class);
        JSONObject jsonObject = new JSONObject();
        if (orgIds != null && orgIds.size() != 0) {
            jsonObject.put("orgIds", orgIds);
        }
        if (saleIds != null && saleIds.size() != 0) {
            jsonObject.put("saleIds", saleIds);
        }
        if (hospitalIds != null && hospitalIds.size() != 0) {
            jsonObject.put("hospitalIds", hospitalIds);
        }
        if (productionIds != null && productionIds.size() != 0) {
            jsonObject.put("productionIds", productionIds);
        }
        if (!StringFormatUtils.isEmpty(startDate)) {
            jsonObject.put("startDate", startDate);
        }
        if (!StringFormatUtils.isEmpty(endDate)) {
            jsonObject.put("endDate", endDate);
        }
        addSubscription(apiService.productionPercent(userInfo.getTelephone(), userInfo.getToken(), jsonObject),
                new Subscriber<AnalyzeInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(AnalyzeInfo result) {
                        loadedListener.productionPercentSuccess(result);
                    }
                });
    }

    /**
     * Fetches one page of hospitals filtered by organisation and salesperson and optionally by a
     * search query. Unlike the analysis calls it takes no hospital, production or date filters,
     * and its reply is a Result of HospitalInfo rather than an AnalyzeInfo.
     */
    @Override
    public void getHospital(JSONArray orgIds, JSONArray saleIds, String query, int page, int size) {
        AnalyzeService apiService = RetrofitUtils.getInstance().create(AnalyzeService.class);
        JSONObject jsonObject = new JSONObject();
        if (orgIds != null && orgIds.size() != 0) {
            jsonObject.put("orgIds", orgIds);
        }
        if (saleIds != null && saleIds.size() != 0) {
            jsonObject.put("saleIds", saleIds);
        }
        // An empty query is dropped, so the request then filters only by whichever ID arrays were
        // supplied.
        if (!StringFormatUtils.isEmpty(query)) {
            jsonObject.put("query", query);
        }
        // Page and size are always sent, with no range check here, so zero or negative values
        // reach the server as given; the caller must supply the paging values the server expects.
        jsonObject.put("page", page);
        jsonObject.put("size", size);
        // Sent through the service's getHospitals method; this body has the same shape as the one
        // getProductions builds.
        addSubscription(apiService.getHospitals(userInfo.getTelephone(), userInfo.getToken(), jsonObject),
                new Subscriber<Result<HospitalInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(Result<HospitalInfo> data) {
                        // The whole Result wrapper is forwarded, leaving the listener to unpack
                        // the page of hospitals.
                        loadedListener.getHospitalsSuccess(data);
                    }
                });
    }

    /**
     * Builds the same body as getHospital (optional orgIds, saleIds and query, plus page and size
     * that are always sent) and reports a Result of ProductionInfo through getProductionsSuccess.
     */
    @Override
    public void getProductions(JSONArray orgIds, JSONArray saleIds, String query, int page, int size) {
        AnalyzeService apiService = RetrofitUtils.getInstance().create(AnalyzeService.class);
        JSONObject jsonObject = new JSONObject();
        if (orgIds != null && orgIds.size() != 0) {
            jsonObject.put("orgIds", orgIds);
        }
        if (saleIds != null && saleIds.size() != 0) {
            jsonObject.put("saleIds", saleIds);
        }
        if (!StringFormatUtils.isEmpty(query)) {
            jsonObject.put("query", query);
        }
        // As in getHospital, paging values are included unconditionally and unchecked.
        jsonObject.put("page", page);
        jsonObject.put("size", size);
        addSubscription(apiService.getProductions(userInfo.getTelephone(), userInfo.getToken(), jsonObject),
                new Subscriber<Result<ProductionInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(Result<ProductionInfo> data) {
                        loadedListener.getProductionsSuccess(data);
                    }
                });
    }

    /**
     * Uses the full filter set exactly as invoicing does; the reply is handed to
     * doctorNumInOfficeSuccess.
     */
    @Override
    public void doctorNumInOffice(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {
        AnalyzeService apiService = RetrofitUtils.getInstance().create(AnalyzeService.class);
        JSONObject jsonObject = new JSONObject();
        if (orgIds != null && orgIds.size() != 0) {
            jsonObject.put("orgIds", orgIds);
        }
        if (saleIds != null && saleIds.size() != 0) {
            jsonObject.put("saleIds", saleIds);
        }
        if (hospitalIds != null && hospitalIds.size() != 0) {
            jsonObject.put("hospitalIds", hospitalIds);
        }
        if (productionIds != null && productionIds.size() != 0) {
            jsonObject.put("productionIds", productionIds);
        }
        if (!StringFormatUtils.isEmpty(startDate)) {
            jsonObject.put("startDate", startDate);
        }
        if (!StringFormatUtils.isEmpty(endDate)) {
            jsonObject.put("endDate", endDate);
        }
        addSubscription(apiService.doctorNumInOffice(userInfo.getTelephone(), userInfo.getToken(), jsonObject),
                new Subscriber<AnalyzeInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(AnalyzeInfo result) {
                        loadedListener.doctorNumInOfficeSuccess(result);
                    }
                });
    }

    /**
     * Same body as doctorNumInOffice, sent to the doctorNumInPosition endpoint and reported
     * through doctorNumInPositionSuccess.
     */
    @Override
    public void doctorNumInPosition(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {
        AnalyzeService apiService = RetrofitUtils.getInstance().create(AnalyzeService.class);
        JSONObject jsonObject = new JSONObject();
        if (orgIds != null && orgIds.size() != 0) {
            jsonObject.put("orgIds", orgIds);
        }
        if (saleIds != null && saleIds.size() != 0) {
            jsonObject.put("saleIds", saleIds);
        }
        if (hospitalIds != null && hospitalIds.size() != 0) {
            jsonObject.put("hospitalIds", hospitalIds);
        }
        if (productionIds != null && productionIds.size() != 0) {
            jsonObject.put("productionIds", productionIds);
        }
        if (!StringFormatUtils.isEmpty(startDate)) {
            jsonObject.put("startDate", startDate);
        }
        if (!StringFormatUtils.isEmpty(endDate)) {
            jsonObject.put("endDate", endDate);
        }
        addSubscription(apiService.doctorNumInPosition(userInfo.getTelephone(), userInfo.getToken(), jsonObject),
                new Subscriber<AnalyzeInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(AnalyzeInfo result) {
                        loadedListener.doctorNumInPositionSuccess(result);
                    }
                });
    }

    /**
     * Same body again, sent to doctorNumInSale; the reply goes to doctorNumInSaleSuccess.
     */
    @Override
    public void doctorNumInSale(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {
        AnalyzeService apiService = RetrofitUtils.getInstance().create(AnalyzeService.class);
        JSONObject jsonObject = new JSONObject();
        if (orgIds != null && orgIds.size() != 0) {
            jsonObject.put("orgIds", orgIds);
        }
        if (saleIds != null && saleIds.size() != 0) {
            jsonObject.put("saleIds", saleIds);
        }
        if (hospitalIds != null && hospitalIds.size() != 0) {
            jsonObject.put("hospitalIds", hospitalIds);
        }
        if (productionIds != null && productionIds.size() != 0) {
            jsonObject.put("productionIds", productionIds);
        }
        if (!StringFormatUtils.isEmpty(startDate)) {
            jsonObject.put("startDate", startDate);
        }
        if (!StringFormatUtils.isEmpty(endDate)) {
            jsonObject.put("endDate", endDate);
        }
        addSubscription(apiService.doctorNumInSale(userInfo.getTelephone(), userInfo.getToken(), jsonObject),
                new Subscriber<AnalyzeInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(AnalyzeInfo result) {
                        loadedListener.doctorNumInSaleSuccess(result);
                    }
                });
    }

    /**
     * Same body again, sent to doctorNumInVisit; the reply goes to doctorNumInVisitSuccess.
     */
    @Override
    public void doctorNumInVisit(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {
        AnalyzeService apiService = RetrofitUtils.getInstance().create(AnalyzeService.class);
        JSONObject jsonObject = new JSONObject();
        if (orgIds != null && orgIds.size() != 0) {
            jsonObject.put("orgIds", orgIds);
        }
        if (saleIds != null && saleIds.size() != 0) {
            jsonObject.put("saleIds", saleIds);
        }
        if (hospitalIds != null && hospitalIds.size() != 0) {
            jsonObject.put("hospitalIds", hospitalIds);
        }
        if (productionIds != null && productionIds.size() != 0) {
            jsonObject.put("productionIds", productionIds);
        }
        if (!StringFormatUtils.isEmpty(startDate)) {
            jsonObject.put("startDate", startDate);
        }
        if (!StringFormatUtils.isEmpty(endDate)) {
            jsonObject.put("endDate", endDate);
        }
        addSubscription(apiService.doctorNumInVisit(userInfo.getTelephone(), userInfo.getToken(), jsonObject),
                new Subscriber<AnalyzeInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(AnalyzeInfo result) {
                        loadedListener.doctorNumInVisitSuccess(result);
                    }
                });
    }

    /**
     * Adds a saleType to the usual filters and differs from the other analysis calls in one key
     * name for the start date, while the end date keeps "endDate".
     */
    @Override
    public void rate(int saleType, JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {
        AnalyzeService apiService = RetrofitUtils.getInstance().create(AnalyzeService.class);
        JSONObject jsonObject = new JSONObject();
        // saleType is an int and is put before any check, so a value of 0 still appears as
        // "saleType": 0; it is the only filter in this body that is never omitted.
        jsonObject.put("saleType", saleType);
        if (orgIds != null && orgIds.size() != 0) {
            jsonObject.put("orgIds", orgIds);
        }
        if (saleIds != null && saleIds.size() != 0) {
            jsonObject.put("saleIds", saleIds);
        }
        if (hospitalIds != null && hospitalIds.size() != 0) {
            jsonObject.put("hospitalIds", hospitalIds);
        }
        if (productionIds != null && productionIds.size() != 0) {
            jsonObject.put("productionIds", productionIds);
        }
        // the start date goes under "date" for this request
        if (!StringFormatUtils.isEmpty(startDate)) {
            jsonObject.put("date", startDate);
        }
        // Example: startDate "s" and endDate "e" yield the keys "date" and "endDate"; renaming
        // "date" to "startDate" would change the request the server receives.
        if (!StringFormatUtils.isEmpty(endDate)) {
            jsonObject.put("endDate", endDate);
        }
        addSubscription(apiService.rate(userInfo.getTelephone(), userInfo.getToken(), jsonObject),
                new Subscriber<AnalyzeInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(AnalyzeInfo result) {
                        // The reply goes to rateSuccess, separate from yearAndMonthRateSuccess
                        // below.
                        loadedListener.rateSuccess(result);
                    }
                });
    }

    /**
     * Unlike rate, takes no saleType and sends the start date under "startDate", building the same
     * body as invoicing; the reply goes to yearAndMonthRateSuccess.
     */
    @Override
    public void yearAndMonthRate(JSONArray orgIds, JSONArray saleIds, JSONArray hospitalIds, JSONArray productionIds, String startDate, String endDate) {
        AnalyzeService apiService = RetrofitUtils.getInstance().create(AnalyzeService.class);
        JSONObject jsonObject = new JSONObject();
        if (orgIds != null && orgIds.size() != 0) {
            jsonObject.put("orgIds", orgIds);
        }
        if (saleIds != null && saleIds.size() != 0) {
            jsonObject.put("saleIds", saleIds);
        }
        if (hospitalIds != null && hospitalIds.size() != 0) {
            jsonObject.put("hospitalIds", hospitalIds);
        }
        if (productionIds != null && productionIds.size() != 0) {
            jsonObject.put("productionIds", productionIds);
        }
        if (!StringFormatUtils.isEmpty(startDate)) {
            jsonObject.put("startDate", startDate);
        }
        if (!StringFormatUtils.isEmpty(endDate)) {
            jsonObject.put("endDate", endDate);
        }
        // Credentials come from the user snapshot taken in the constructor, as in every other
        // request here.
        addSubscription(apiService.yearAndMonthRate(userInfo.getTelephone(), userInfo.getToken(), jsonObject),
                new Subscriber<AnalyzeInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(AnalyzeInfo result) {
                        loadedListener.yearAndMonthRateSuccess(result);
                    }
                });
    }
}
