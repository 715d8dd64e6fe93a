/*
 * Handles the token response that starts face matching. On success it reads access_token from the
 * JSON body, puts it in the match request's query, and posts two images, with MainActivity$4$1
 * handling the reply. A failed token request only shows the exception message, and cancellation
 * and completion do nothing.
 */
package com.mivito.mobileoa.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.utils.PrefsUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

class MainActivity$4 implements Callback.CommonCallback<String> {
    final MainActivity activity;
    final Intent data;

    MainActivity$4(MainActivity activity, Intent data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onSuccess(String result) {
        String access_token = JSONObject.parseObject(result).getString("access_token");
        // Match the stored face image against the newly captured one
        RequestParams params = new RequestParams("https://aip.baidubce.com/rest/2.0/face/v2/match?access_token=" + access_token);
        // The parameter is the image saved under preference key origin, a comma, then the now
        // extra of the result Intent. If that extra is absent, getStringExtra yields null and the
        // text null follows the comma.
        params.addBodyParameter("images", PrefsUtil.getString(activity.getApplicationContext(), "origin") + "," + data.getStringExtra("now"));
        x.http().post(params, new MainActivity$4$1(this));
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        activity.showToast(ex.getMessage());
    }

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
