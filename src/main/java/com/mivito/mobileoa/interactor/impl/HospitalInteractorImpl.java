/*
 * Runs a paged hospital search on SystemService with optional filters, using the telephone and
 * token of the user captured at construction. The method builds a fastjson body and passes the
 * observable and a Subscriber to addSubscription. It then forwards the whole Result to
 * listener.getHospitals, or the failure to listener.onError.
 */
package com.mivito.mobileoa.interactor.impl;

import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.interactor.HospitalInteractor;
import com.mivito.mobileoa.listener.ChooseHosptialListener;
import com.mivito.mobileoa.response.SystemService;
import com.mivito.mobileoa.utils.RetrofitUtils;

import rx.Subscriber;

public class HospitalInteractorImpl extends BaseInteractorImp implements HospitalInteractor {
    private ChooseHosptialListener<HospitalInfo> loadedListener = null;
    /**
     * Read once in the constructor and reused for every request.
     */
    private UserInfo userInfo;

    public HospitalInteractorImpl(ChooseHosptialListener<HospitalInfo> loadedListener) {
        this.loadedListener = loadedListener;
        this.userInfo = UserInfo.getUser();
    }


    @Override
    public void getHosptials(int productId, int page, int size, String hosptial, String level, String province, String city) {
        SystemService apiService = RetrofitUtils.getInstance().create(SystemService.class);
        JSONObject jsonObject = new JSONObject();
        // A productId of 0 means no product filter, and the string filters are skipped only when
        // null, so an empty string is still sent. For example, productId 0, level "A", the other
        // strings null, page 1 and size 20 give {"hospitalLevel":"A","page":1,"size":20}.
        if (productId != 0)
            jsonObject.put("productionId", productId);
        if (hosptial != null)
            jsonObject.put("hospitalName", hosptial);
        if (level != null)
            jsonObject.put("hospitalLevel", level);
        if (province != null)
            jsonObject.put("province", province);
        if (city != null)
            jsonObject.put("city", city);
        // page and size are sent whatever filters are present.
        jsonObject.put("page", page);
        jsonObject.put("size", size);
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
                    public void onNext(Result<HospitalInfo> hospitalInfoResult) {
                        loadedListener.getHospitals(hospitalInfoResult);
                    }
                });

    }


}
