/*
 * Callback contract for assorted utility and account requests. T is unused, and results arrive as
 * raw JSON, typed Result wrappers or plain strings. getToeknSuccess passes the token, telephone
 * and user name as separate strings.
 */
package com.mivito.mobileoa.listener;

import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.ResultForNew;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.view.area.Area;

public interface UtilLoadedListener<T> {

    void onError(Throwable e);
    void getContent(JSONObject jsonObject);
    void getAreas(ResultForNew<Area> areaResultForNew);
    void upAvatarSuccess(Result<UserInfo> userInfoResult);
    void changeSuccess(JSONObject result);

    void getToeknSuccess(String token,String telephne,String userName);

    void logoutSuccess(String result);
}
