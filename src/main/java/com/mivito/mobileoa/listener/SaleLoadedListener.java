/*
 * Callback contract for sale records. It is not generic, so each success receives a
 * Result<SaleInfo>, except countSuccess, which receives a raw JSONArray.
 */
package com.mivito.mobileoa.listener;

import com.alibaba.fastjson.JSONArray;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.SaleInfo;

public interface SaleLoadedListener {

    void onError(Throwable e);

    void onLoadSuccess(Result<SaleInfo> saleInfos);

    void countSuccess(JSONArray counts);

    void editSuccess(Result<SaleInfo> result);

    void deleteSucess(Result<SaleInfo> result);

    void createSuccess(Result<SaleInfo> result);
}
