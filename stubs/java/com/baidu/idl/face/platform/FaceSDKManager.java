// Stand-in for the Baidu face capture SDK (com.baidu.idl.face.platform): the SDK entry point.
// There is no face detector here, so capture never succeeds.
package com.baidu.idl.face.platform;

import android.content.Context;

/**
 * Process-wide entry point of the face capture SDK. {@link #initialize} records the licence it is
 * given; no licence check or detector is run.
 */
public class FaceSDKManager {

    private static FaceSDKManager instance;

    private Context context;
    private String licenseId;
    private String licenseFileName;

    private FaceSDKManager() {
    }

    public static synchronized FaceSDKManager getInstance() {
        if (instance == null) {
            instance = new FaceSDKManager();
        }
        return instance;
    }

    /**
     * Records the licence id and the name of the licence file (in assets). A null context is
     * accepted.
     */
    public void initialize(Context context, String licenseId, String licenseFileName) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.licenseId = licenseId;
        this.licenseFileName = licenseFileName;
    }
}
