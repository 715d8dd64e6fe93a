package com.mivito.mobileoa.activity;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.utils.Constants;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Face registration with the face REST API (host {@link Constants#FACE_API_URL}): whether the
 * signed-in user already has a registered face, and registering a captured face for a user.
 */
public class FaceDetectUtil {

    /**
     * 1 when the signed-in user (by work number) already has a face in the face API's group 1,
     * else 0 (also when the API cannot be reached). It waits for the two requests, up to ten
     * seconds, so it is called off the main thread.
     */
    public static int getSign() {
        final UserInfo user = UserInfo.getUser();
        if (user == null) {
            return 0;
        }
        FutureTask<Integer> task = new FutureTask<>(() -> {
            String token = JSONObject.parseObject(request(Constants.FACE_API_URL + "oauth/2.0/token?"
                    + "grant_type=client_credentials&client_id=" + "YOUR_API_KEY" + "&client_secret=" + "YOUR_SECRET_KEY", null))
                    .getString("access_token");
            JSONObject result = JSONObject.parseObject(request(Constants.FACE_API_URL + "rest/2.0/face/v3/faceset/user/get?access_token=" + token,
                    "user_id=" + URLEncoder.encode(user.getWork_id() + "", "UTF-8") + "&group_id=1"));
            return result.getIntValue("error_code") == 0 ? 1 : 0;
        });
        new Thread(task).start();
        try {
            return task.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Registers the face image (base64) for user {@code uid} in group {@code groupId}, and tells
     * the user how it went.
     */
    public static void addUser(String image, String groupId, String uid, String accessToken, final Context context) {
        RequestParams params = new RequestParams(Constants.FACE_API_URL + "rest/2.0/face/v2/faceset/user/add?access_token=" + accessToken);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("user_info", uid);
        params.addBodyParameter("group_id", groupId);
        params.addBodyParameter("images", image);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                if (json.getIntValue("error_code") != 0) {
                    Toast.makeText(context, "人脸注册失败：" + json.getString("error_msg"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "人脸注册成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(context, "人脸注册失败：" + ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * GET (no form) or POST of a url-encoded form; the answer's text.
     */
    private static String request(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (form != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        connection.disconnect();
        return new String(bytes.toByteArray(), "UTF-8");
    }
}
