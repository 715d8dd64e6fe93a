/*
 * Runs a face comparison as soon as the screen opens. It launches the capture screen for a result,
 * and once a face comes back it fetches an access token. It then posts the stored enrolled image
 * together with the new capture to the face API's match endpoint. The similarity score and a
 * same-person verdict are written into two text views. Both network calls extend FaceCallback,
 * which handles failure, so each request only supplies its success branch; the match request is
 * built inside the token request's success handler because it needs the token.
 */
package com.mivito.mobileoa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.utils.Constants;
import com.mivito.mobileoa.utils.PrefsUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 人脸识别 check: captures a face (through {@link FaceDetectExpActivity}, flag 1) and matches it
 * against the enrolled one (prefs {@code "origin"}) with the face API's match, then shows the
 * score and whether it is the same person (score of 80 or more, as at check-in).
 */
public class FacePeople2Activity extends BaseSwipeBackActivity {
    /**
     * Request code that ties the capture screen's result back to onActivityResult.
     */
    private static final int FACE_IDENTITY2 = 4;
    private TextView tvScore;
    private TextView tvResult;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_face_people2;
    }

    @Override
    protected void initViewsAndEvents() {
        ((TextView) ButterKnife.findById(this, R.id.title)).setText(getResources().getString(R.string.face_check));
        tvScore = ButterKnife.findById(this, R.id.tv_score);
        tvResult = ButterKnife.findById(this, R.id.tv_result);
        // Capture is started from view setup, so the user lands on the capture screen first; flag
        // 1 is sent along as an int extra.
        Intent intent = new Intent(this, FaceDetectExpActivity.class);
        intent.putExtra("flag", 1);
        startActivityForResult(intent, FACE_IDENTITY2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored once the base class has seen them.
        if (requestCode != FACE_IDENTITY2) {
            return;
        }
        // A cancelled or failed capture never reaches the network; only the message "no face
        // captured" is shown.
        if (resultCode != RESULT_OK) {
            tvResult.setText("未采集到人脸");
            return;
        }
        // Stays up across both requests and is closed only in the match call's success branch or
        // in FaceCallback.onError.
        showProgressBar(getResources().getString(R.string.loading), false);
        String getAccessTokenUrl = Constants.FACE_API_URL + "oauth/2.0/token?grant_type=client_credentials&client_id=" + "YOUR_API_KEY" + "&client_secret=" + "YOUR_SECRET_KEY";
        x.http().get(new RequestParams(getAccessTokenUrl), new FaceCallback() {
            @Override
            public void onSuccess(String result) {
                String access_token = JSONObject.parseObject(result).getString("access_token");
                RequestParams params = new RequestParams(Constants.FACE_API_URL + "rest/2.0/face/v2/match?access_token=" + access_token);
                String origin = PrefsUtil.getString(getApplicationContext(), "origin");
                // The images field holds two images joined by a comma: the enrolled one from prefs
                // first, then the fresh capture from the "now" extra. One match call therefore
                // compares exactly this pair.
                params.addBodyParameter("images", origin + "," + data.getStringExtra("now"));
                x.http().post(params, new FaceCallback() {
                    @Override
                    public void onSuccess(String result) {
                        closeProgressBar();
                        JSONObject json = JSONObject.parseObject(result);
                        // An error reply carries no "result" array, so its error_msg is shown
                        // instead of a score.
                        if (json.getJSONArray("result") == null) {
                            tvResult.setText("识别失败：" + json.getString("error_msg"));
                            return;
                        }
                        // Only the first entry of the result array is read. Example: a score of
                        // 79.5 prints "相似度：79.5" with "不是本人" (not the same person), while 80.0 or
                        // more prints the success text.
                        Double score = json.getJSONArray("result").getJSONObject(0).getDouble("score");
                        tvScore.setText("相似度：" + score);
                        tvResult.setText(score >= 80 ? "识别成功，是本人" : "不是本人");
                    }
                });
            }
        });
    }

    /**
     * The requests' error and end handling: the progress closes and the error is shown.
     */
    private abstract class FaceCallback implements Callback.CommonCallback<String> {
        /**
         * Shared by the token and match requests, so a failed token fetch ends the flow here and
         * no match call is made.
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            closeProgressBar();
            tvResult.setText("识别失败：" + ex.getMessage());
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }

    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected View getLoadingTargetView() {
        // The base class draws its loading states over the home_view container.
        return ButterKnife.findById(this, R.id.home_view);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        // Returns false, so the base class leaves the status bar as it is.
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        // Returns true, with RIGHT below as the mode used for entering and leaving.
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }
}
