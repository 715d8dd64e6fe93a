// Stand-in for the app's backend, which can't be had: Qiniu's form upload.
package com.mivito.mobileoa.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Qiniu's form upload, which the app reaches by address (the Qiniu SDK's upload
 * host). {@code POST /qiniu} (also the server root {@code POST /}) takes a multipart form with
 * {@code token} (one issued by {@code api/v1/pic/token/{key}}), {@code key} and {@code file};
 * it keeps the bytes and answers {@code {"key":…, "hash":…}} with an X-Reqid header, as Qiniu
 * does. A bad token answers 401 {@code {"error":…}}. {@code GET /qiniu/{key}} gives the bytes back.
 */
final class QiniuHandler extends Handler {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    QiniuHandler(Store store) {
        super(store);
    }

    @Override
    protected void register(StubServer s) {
        s.post("qiniu", this::upload);
        s.post("", this::upload);
        s.get("qiniu/{key}", c -> {
            byte[] bytes = store.file(c.param("key"));
            if (bytes == null) {
                return error(404, "file not found");
            }
            return new Call.Raw(200, "application/octet-stream", bytes);
        });
    }

    private Object upload(Call c) throws Exception {
        Map<String, byte[]> form = multipart(c);
        String token = text(form.get("token"));
        byte[] file = form.get("file");
        // The only check is that this exact token string was issued through addUploadToken; unlike
        // Qiniu, it verifies no signature and ignores the put policy's deadline, so an expired
        // token still passes.
        if (token == null || !store.isUploadToken(token)) {
            return error(401, "bad token");
        }
        String scope = JSON.parseObject(new String(Base64.getUrlDecoder().decode(token.substring(token.lastIndexOf(':') + 1)),
                StandardCharsets.UTF_8)).getString("scope");
        // A bucket-only scope with no colon leaves the whole bucket name as scopeKey, so a given
        // key must equal it and an absent key saves under it; Qiniu instead lets such a token
        // upload under any key.
        String scopeKey = scope.substring(scope.indexOf(':') + 1);
        String key = form.containsKey("key") ? text(form.get("key")) : scopeKey;
        if (!key.equals(scopeKey)) {
            return error(403, "key doesn't match with scope");
        }
        if (file == null) {
            return error(400, "file is empty");
        }
        store.putFile(key, file);
        JSONObject r = new JSONObject(true);
        r.put("key", key);
        r.put("hash", "F" + Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(file)));
        return raw(200, r);
    }

    private static Call.Raw error(int status, String message) {
        JSONObject r = new JSONObject();
        r.put("error", message);
        return raw(status, r);
    }

    private static Call.Raw raw(int status, JSONObject body) {
        return new Call.Raw(status, "application/json", body.toJSONString().getBytes(StandardCharsets.UTF_8))
                .header("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
    }

    private static String text(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body by field name. */
    static Map<String, byte[]> multipart(Call c) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = c.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] body = c.body;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            Matcher m = NAME.matcher(new String(body, start, headEnd - start, StandardCharsets.UTF_8));
            if (m.find()) {
                parts.put(m.group(1), Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2)));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
