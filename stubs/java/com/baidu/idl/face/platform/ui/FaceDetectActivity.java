// Stand-in for the Baidu face capture SDK (com.baidu.idl.face.platform.ui): the camera screen that
// captures a face. Without the SDK licence the screen refuses to capture; with it, this device has no
// camera or face detector, so no face is ever captured.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

/**
 * Face capture screen. As soon as it is created the capture ends: without the SDK licence
 * ({@link FaceSDKManager#isAuthorized()}) with {@link FaceStatusEnum#Error_LicenseInvalid} and no
 * images; with it, as there is no camera, with {@link FaceStatusEnum#Error_DetectTimeout} and no images.
 * By default the screen then closes with RESULT_CANCELED. Subclasses override
 * {@link #onDetectCompletion(FaceStatusEnum, String, HashMap)} to handle the outcome.
 */
public class FaceDetectActivity extends Activity {

    /**
     * No content view or camera preview is set, so nothing is drawn before the screen closes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap<String, String> images = new HashMap<String, String>();
        if (!FaceSDKManager.getInstance().isAuthorized()) {
            onDetectCompletion(FaceStatusEnum.Error_LicenseInvalid, "人脸识别未授权，无法采集", images);
        } else {
            onDetectCompletion(FaceStatusEnum.Error_DetectTimeout, "未检测到人脸", images);
        }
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
