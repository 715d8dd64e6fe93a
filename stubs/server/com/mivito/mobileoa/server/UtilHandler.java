// Stand-in for the app's backend, which can't be had: the app's UtilService paths.
package com.mivito.mobileoa.server;

import com.alibaba.fastjson.JSONObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.stream.Collectors;

/**
 * UtilService: avatar change, Qiniu upload token (bare text), content by key, logout (bare text
 * {"msg"}), password change and areas by parent id.
 * <p>
 * getArea answers the ResultForNew wrapper as {@code {"msg":…, "data":[Area…]}}, each Area
 * {@code {id, pid, name, depth, areacode}}.
 */
final class UtilHandler extends Handler {
    /** Secret the upload tokens are signed with (checked only by this server's Qiniu stand-in). */
    private static final String SECRET = "yilx-stub-secret";

    UtilHandler(Store store) {
        super(store);
    }

    @Override
    protected void register(StubServer s) {
        s.post("api/v1/sales/avatar", this::avatar);
        s.get("api/v1/pic/token/{key}", this::uploadToken);
        s.get("api/v1/content/{key}", this::content);
        s.get("api/v0/logout", this::logout);
        s.post("api/v1/sales/newPwd", this::newPassword);
        s.get("api/v1/area", this::areas);
    }

    private Object avatar(Call c) {
        String avatar = c.body().getString("avatar");
        check(!Lists.empty(avatar), "头像地址不能为空");
        c.user().put("avatar", avatar);
        return done("头像修改成功", store.user(c.user()));
    }

    /** A Qiniu-shaped token "ak:sign:base64(putPolicy)" whose scope names the key. */
    private Object uploadToken(Call c) throws Exception {
        JSONObject policy = new JSONObject(true);
        policy.put("scope", "yilx:" + c.param("key"));
        policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
        Base64.Encoder b64 = Base64.getUrlEncoder();
        String encoded = b64.encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String sign = b64.encodeToString(mac.doFinal(encoded.getBytes(StandardCharsets.UTF_8)));
        String token = "yilx-stub:" + sign + ":" + encoded;
        store.addUploadToken(token);
        return new Call.Text(200, token);
    }

    /** "about" → {value: html}; "android" → {version, url, description}. */
    private Object content(Call c) {
        JSONObject content = store.content(c.param("key"));
        check(content != null, "内容不存在");
        return content;
    }

    private Object logout(Call c) {
        store.dropToken(c.user());
        JSONObject r = new JSONObject();
        r.put("msg", "退出成功");
        return new Call.Text(200, r.toJSONString());
    }

    /** Body {oldPassword, newPassword}; the session ends, so the app signs in again. */
    private Object newPassword(Call c) {
        JSONObject body = c.body();
        check(c.user().getString("password").equals(body.getString("oldPassword")), "旧密码错误");
        check(!Lists.empty(body.getString("newPassword")), "新密码不能为空");
        c.user().put("password", body.getString("newPassword"));
        store.dropToken(c.user());
        JSONObject r = new JSONObject();
        r.put("msg", "密码修改成功，请重新登录");
        return r;
    }

    private Object areas(Call c) {
        int pid = Lists.empty(c.query("pid")) ? 0 : Integer.parseInt(c.query("pid"));
        JSONObject r = new JSONObject(true);
        r.put("msg", "查询成功");
        r.put("data", store.table("areas").stream().filter(a -> a.getIntValue("pid") == pid)
                .collect(Collectors.toList()));
        return r;
    }
}
