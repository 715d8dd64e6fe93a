// Stand-in for the app's backend, which can't be had: the face REST API.
package com.mivito.mobileoa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Baidu face REST API, which the app reaches by address; here under
 * {@code /face/} (the face API host setting points at {@code http://127.0.0.1:port/face/}).
 * <ul>
 * <li>{@code GET|POST /face/oauth/2.0/token} (grant_type=client_credentials, client_id,
 * client_secret): {@code {"access_token", "expires_in"}}.</li>
 * <li>{@code POST /face/rest/2.0/face/v2/match?access_token=} form {@code images=a,b}:
 * {@code {"result":[{"index_i","index_j","score"}], "result_num"}}.</li>
 * <li>{@code POST /face/rest/2.0/face/v3/match?access_token=} JSON
 * {@code [{"image","image_type"},{…}]}: {@code {"error_code":0, "result":{"score", "face_list"}}}.</li>
 * <li>{@code POST …/v2|v3/faceset/user/add}: v3 {image, group_id, user_id, user_info} (JSON or
 * form), v2 form {uid, group_id, user_info, images}; the face is kept.</li>
 * <li>{@code POST …/v3/faceset/user/get} {user_id, group_id} and {@code …/v3/search}
 * {image, group_id_list}: against the kept faces.</li>
 * </ul>
 * Images are base64; the same bytes score 100, different ones a low score (at most 30). Errors
 * answer HTTP 200 with {error_code, error_msg}, as Baidu does.
 */
final class FaceHandler extends Handler {
    FaceHandler(Store store) {
        super(store);
    }

    @Override
    protected void register(StubServer s) {
        s.get("face/oauth/2.0/token", this::token);
        s.post("face/oauth/2.0/token", this::token);
        s.post("face/rest/2.0/face/v2/match", c -> authorized(c, () -> {
            String[] images = String.valueOf(param(c, "images")).split(",");
            if (images.length < 2) {
                return error(216101, "param[images] not exist");
            }
            JSONObject pair = new JSONObject(true);
            pair.put("index_i", "0");
            pair.put("index_j", "1");
            pair.put("score", score(images[0], images[1]));
            JSONObject r = ok();
            r.put("result_num", 1);
            r.put("result", new JSONArray(java.util.Collections.singletonList(pair)));
            return r;
        }));
        s.post("face/rest/2.0/face/v3/match", c -> authorized(c, () -> {
            JSONArray faces = c.bodyArray();
            if (faces.size() < 2) {
                return error(222200, "request body should be json format");
            }
            JSONObject result = new JSONObject(true);
            result.put("score", score(faces.getJSONObject(0).getString("image"), faces.getJSONObject(1).getString("image")));
            JSONArray list = new JSONArray();
            for (int i = 0; i < 2; i++) {
                JSONObject f = new JSONObject();
                f.put("face_token", faceToken(faces.getJSONObject(i).getString("image")));
                list.add(f);
            }
            result.put("face_list", list);
            return success(result);
        }));
        s.post("face/rest/2.0/face/v2/faceset/user/add", c -> authorized(c, () -> add(c, "uid", "images", false)));
        s.post("face/rest/2.0/face/v3/faceset/user/add", c -> authorized(c, () -> add(c, "user_id", "image", true)));
        s.post("face/rest/2.0/face/v3/faceset/user/get", c -> authorized(c, () -> {
            String group = String.valueOf(param(c, "group_id"));
            if (store.face(group, String.valueOf(param(c, "user_id"))) == null) {
                return error(223103, "user is not exist");
            }
            JSONObject user = new JSONObject(true);
            // user_info is always empty here, because add never stores the user_info sent with a
            // face; the Baidu API returns the info given when the user was added.
            user.put("user_info", "");
            user.put("group_id", group);
            JSONObject result = new JSONObject();
            result.put("user_list", new JSONArray(java.util.Collections.singletonList(user)));
            return success(result);
        }));
        s.post("face/rest/2.0/face/v3/search", c -> authorized(c, () -> search(c)));
    }

    private interface Work {
        JSONObject run() throws Exception;
    }

    private Object authorized(Call c, Work work) throws Exception {
        String token = c.query.get("access_token");
        if (token == null || !store.isFaceToken(token)) {
            return error(110, "Access token invalid or no longer valid");
        }
        return work.run();
    }

    private Object token(Call c) {
        if (!"client_credentials".equals(c.query("grant_type"))) {
            JSONObject r = new JSONObject();
            r.put("error", "unsupported_grant_type");
            r.put("error_description", "The authorization grant type is not supported");
            return new Call.Raw(400, "application/json", r.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        // A token is issued for any client_id and client_secret, which are never read here, unlike
        // the Baidu token endpoint, which rejects unknown credentials.
        String token = "24." + UUID.randomUUID().toString().replace("-", "");
        store.addFaceToken(token);
        JSONObject r = new JSONObject(true);
        r.put("access_token", token);
        r.put("expires_in", 2592000);
        r.put("scope", "vis-faceverify_faceverify");
        return r;
    }

    /** A request field from the JSON object body, else the form or query. */
    private static Object param(Call c, String name) {
        Object json = c.json();
        if (json instanceof JSONObject && ((JSONObject) json).containsKey(name)) {
            return ((JSONObject) json).get(name);
        }
        return json == null ? c.query(name) : c.query.get(name);
    }

    private JSONObject add(Call c, String userKey, String imageKey, boolean v3) {
        Object user = param(c, userKey), group = param(c, "group_id"), image = param(c, imageKey);
        if (user == null || group == null || image == null) {
            return error(216100, "invalid param");
        }
        for (String g : group.toString().split(",")) {
            store.putFace(g, user.toString(), image.toString());
        }
        if (!v3) {
            return ok();
        }
        JSONObject result = new JSONObject(true);
        result.put("face_token", faceToken(image.toString()));
        return success(result);
    }

    private JSONObject search(Call c) {
        String image = String.valueOf(param(c, "image"));
        String groups = "," + param(c, "group_id_list") + ",";
        JSONObject best = null;
        for (Map.Entry<String, String> face : store.faces().entrySet()) {
            String[] gu = face.getKey().split("/", 2);
            if (!groups.contains("," + gu[0] + ",")) {
                continue;
            }
            double score = score(image, face.getValue());
            if (best == null || score > best.getDoubleValue("score")) {
                best = new JSONObject(true);
                best.put("group_id", gu[0]);
                best.put("user_id", gu[1]);
                best.put("user_info", "");
                best.put("score", score);
            }
        }
        if (best == null) {
            return error(222207, "match user is not found");
        }
        JSONObject result = new JSONObject(true);
        result.put("face_token", faceToken(image));
        result.put("user_list", new JSONArray(java.util.Collections.singletonList(best)));
        return success(result);
    }

    /** 100 for the same image bytes; otherwise at most 30, by the share of equal bytes. */
    static double score(String a, String b) {
        // Scores by comparing the decoded bytes, not faces, unlike the Baidu API, which detects
        // and compares the faces in both images. Two photos of one person therefore score low here
        // unless their bytes are identical. For example, two 1000-byte images with 500 equal bytes
        // at the same places give round(300 × 500 / 1000) / 10 = 15.0.
        byte[] x = decode(a), y = decode(b);
        if (java.util.Arrays.equals(x, y)) {
            return 100;
        }
        int same = 0;
        for (int i = 0; i < Math.min(x.length, y.length); i++) {
            if (x[i] == y[i]) {
                same++;
            }
        }
        return Math.round(300.0 * same / Math.max(1, Math.max(x.length, y.length))) / 10.0;
    }

    private static byte[] decode(String image) {
        String s = image == null ? "" : image.trim();
        if (s.startsWith("data:") && s.contains(",")) {
            s = s.substring(s.indexOf(',') + 1);
        }
        try {
            return Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            return s.getBytes(StandardCharsets.UTF_8);
        }
    }

    private static String faceToken(String image) {
        return UUID.nameUUIDFromBytes(decode(image)).toString().replace("-", "");
    }

    private static JSONObject ok() {
        JSONObject r = new JSONObject(true);
        r.put("log_id", System.nanoTime());
        return r;
    }

    private static JSONObject success(JSONObject result) {
        JSONObject r = new JSONObject(true);
        r.put("error_code", 0);
        r.put("error_msg", "SUCCESS");
        r.put("log_id", System.nanoTime());
        r.put("timestamp", System.currentTimeMillis() / 1000);
        r.put("cached", 0);
        r.put("result", result);
        return r;
    }

    private static JSONObject error(int code, String message) {
        JSONObject r = new JSONObject(true);
        r.put("error_code", code);
        r.put("error_msg", message);
        r.put("log_id", System.nanoTime());
        return r;
    }
}
