/*
 * Callback contract for analysis requests. Each analysis success hands back a value of the chosen
 * type T, while the production and hospital lookups return fixed Result types. Failures go to
 * onError.
 */
package com.mivito.mobileoa.listener;

import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;

public interface AnalyzeLoadedListener<T> {

    void rateSuccess(T info);

    void doctorNumInSaleSuccess(T info);

    void invoicingSuccess(T info);

    void doctorNumInOfficeSuccess(T info);

    void doctorNumInPositionSuccess(T info);

    void productionPercentSuccess(T info);

    void yearAndMonthRateSuccess(T info);

    void doctorNumInVisitSuccess(T info);

    void hospitalPercentSuccess(T info);

    void getProductionsSuccess(Result<ProductionInfo> productionInfos);

    void getHospitalsSuccess(Result<HospitalInfo> hospitalInfoResult);

    void onError(Throwable e);
}
