// Stand-in for the Baidu face capture SDK (com.baidu.idl.face.platform.ui): the camera screen that
// captures a face. This device has no face detector, so every capture ends without a face.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

/**
 * Face capture screen. Without a detector no face is ever found: as soon as the screen is created
 * the capture ends with {@link FaceStatusEnum#Error_DetectTimeout} and no images, and by default
 * the screen closes with RESULT_CANCELED. Subclasses override
 * {@link #onDetectCompletion(FaceStatusEnum, String, HashMap)} to handle the outcome.
 */
public class FaceDetectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onDetectCompletion(FaceStatusEnum.Error_DetectTimeout, "未检测到人脸", new HashMap<String, String>());
    }

    /**
     * Called once when the capture ends, with its outcome, a message and the captured images
     * (base64, by name; empty when no face was captured).
     */
    protected void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        setResult(RESULT_CANCELED);
        finish();
    }
}
