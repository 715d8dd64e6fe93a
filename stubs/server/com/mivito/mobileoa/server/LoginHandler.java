// Stand-in for the app's backend, which can't be had: the app's LoginService paths.
package com.mivito.mobileoa.server;

import com.alibaba.fastjson.JSONObject;

/**
 * LoginService: login and company choice (telephone + password → a fresh token and the UserInfo),
 * and the user refresh. The app has one company, so chooseCompany signs in like login.
 */
final class LoginHandler extends Handler {
    LoginHandler(Store store) {
        super(store);
    }

    @Override
    protected void register(StubServer s) {
        s.post("api/v0/login", this::login);
        s.post("api/v0/sales/chooseCompany", this::login);
        s.get("api/v1/sales/refresh", c -> store.user(c.user()));
    }

    /** Body {username, password, device, device_tokens, uuid[, companyId]}. */
    private Object login(Call c) {
        JSONObject body = c.body();
        JSONObject staff = store.staffByPhone(String.valueOf(body.getString("username")));
        if (staff == null || !staff.getString("password").equals(body.getString("password"))) {
            throw new Call.Fail(500, "用户名或密码错误");
        }
        staff.put("device", body.getString("device"));
        staff.put("device_tokens", body.getString("device_tokens"));
        staff.put("uuid", body.getString("uuid"));
        store.issueToken(staff);
        return store.user(staff);
    }
}
