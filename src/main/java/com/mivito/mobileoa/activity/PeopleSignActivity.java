/*
 * Receives the face SDK's detection result and always closes the screen. On success the first
 * image in the SDK's map goes back as a base64 string; otherwise the SDK's message is toasted and
 * the caller sees a cancel.
 */
package com.mivito.mobileoa.activity;

import android.content.Intent;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;

import java.util.HashMap;

/**
 * 人像采集: the face SDK's capture screen; a captured face (base64) is returned under
 * {@code "origin"}, otherwise the SDK's message is shown and nothing is returned.
 */
public class PeopleSignActivity extends FaceDetectActivity {

    @Override
    protected void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        if (status == FaceStatusEnum.OK && base64ImageMap != null && !base64ImageMap.isEmpty()) {
            Intent intent = new Intent();
            // HashMap iteration order is unspecified, so when the map holds several images any one
            // of them may be returned.
            intent.putExtra("origin", base64ImageMap.values().iterator().next());
            setResult(RESULT_OK, intent);
        } else {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
