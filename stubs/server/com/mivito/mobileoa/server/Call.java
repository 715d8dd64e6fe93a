// Stand-in for the app's backend, which can't be had: one request and its answer.
package com.mivito.mobileoa.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request as the handlers see it: verb, path parameters, query and form parameters, the
 * headers, the raw body and its JSON reading, and the signed-in staff record (for api/v1 calls).
 * Handlers answer with a JSON value, a {@link Text}, a {@link Raw}, or throw {@link Fail}.
 */
public final class Call {
    /** A route's work: takes the call, returns what to send. */
    public interface Action {
        Object run(Call call) throws Exception;
    }

    /** A plain-text answer (the app reads these with the scalars converter or errorBody()). */
    public static final class Text {
        final int status;
        final String text;

        public Text(int status, String text) {
            this.status = status;
            this.text = text;
        }
    }

    /** Bytes with a content type and extra headers (file downloads, outside-service answers). */
    public static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        public Raw header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** Ends a call with an HTTP error status and a plain-text (Chinese) message body. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        public Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    final String method;
    final String path;
    final Headers headers;
    final byte[] body;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, String> query = new LinkedHashMap<>();
    /** The signed-in staff record; set for api/v1 (and logout) calls. */
    JSONObject user;
    private Object json;

    Call(String method, String path, String rawQuery, Headers headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        parseForm(rawQuery, query);
    }

    /** The signed-in staff record. */
    public JSONObject user() {
        return user;
    }

    public int userId() {
        return user.getIntValue("id");
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    /** A {name} segment of the route. */
    public String param(String name) {
        return params.get(name);
    }

    public int paramInt(String name) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数错误：" + name);
        }
    }

    /** A query-string parameter, or a field of a url-encoded form body. */
    public String query(String name) {
        String v = query.get(name);
        if (v == null && json == null && body.length > 0 && !looksJson()) {
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(new String(body, StandardCharsets.UTF_8), form);
            v = form.get(name);
        }
        return v;
    }

    private boolean looksJson() {
        String type = header("Content-Type");
        if (type != null && type.contains("json")) {
            return true;
        }
        for (byte b : body) {
            if (!Character.isWhitespace(b)) {
                return b == '{' || b == '[';
            }
        }
        return false;
    }

    /** The JSON body as an object; an empty object when there is none. */
    public JSONObject body() {
        Object o = json();
        return o instanceof JSONObject ? (JSONObject) o : new JSONObject();
    }

    /** The JSON body as an array; an empty array when it is not one. */
    public JSONArray bodyArray() {
        Object o = json();
        return o instanceof JSONArray ? (JSONArray) o : new JSONArray();
    }

    /** The parsed JSON body (object or array), or null when the body is empty or not JSON. */
    public Object json() {
        if (json == null && body.length > 0 && looksJson()) {
            try {
                json = JSON.parse(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                throw new Fail(400, "请求格式错误");
            }
        }
        return json;
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }
}
