/*
 * Ends the face SDK's capture screen with a result for its caller. On success with an image, the
 * image goes back under a key chosen by the "flag" extra. Otherwise the SDK's message is shown and
 * the result is cancelled.
 */
package com.mivito.mobileoa.activity;

import android.content.Intent;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;

import java.util.HashMap;

/**
 * 人脸识别 capture: the face SDK's capture screen. Extra {@code "flag"} 0 is enrolment, which
 * returns the captured face (base64) under {@code "origin"}; any other flag is a check, which
 * returns it under {@code "now"} to be matched against the enrolled one. Without a face the SDK's
 * message is shown and nothing is returned.
 */
public class FaceDetectExpActivity extends FaceDetectActivity {

    @Override
    protected void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        // Success alone is not enough: without an image there is nothing to return.
        if (status == FaceStatusEnum.OK && base64ImageMap != null && !base64ImageMap.isEmpty()) {
            Intent intent = new Intent();
            // A missing flag counts as 0, enrolment. Only one image is returned, the first the
            // map's iterator yields.
            intent.putExtra(getIntent().getIntExtra("flag", 0) == 0 ? "origin" : "now", base64ImageMap.values().iterator().next());
            setResult(RESULT_OK, intent);
        } else {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            // A cancelled result tells the caller to expect no image.
            setResult(RESULT_CANCELED);
        }
        // Closes the screen in both cases, so the caller always gets its result.
        finish();
    }
}
