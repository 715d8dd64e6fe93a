// Stand-in for the Baidu face capture SDK (com.baidu.idl.face.platform): the SDK entry point.
// There is no camera or face detector here: the licence is checked as the SDK would (a real licence id
// and its licence file in the app's assets); nothing here makes a face or a licence by itself.
package com.baidu.idl.face.platform;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Process-wide entry point of the face capture SDK. {@link #initialize} records the licence it is
 * given and checks it: the licence is in force only with a real licence id (not empty, not the
 * placeholder {@code YOUR_LICENSE_ID}) whose licence file is present in the app's assets. Without
 * it the capture screen refuses to capture.
 */
public class FaceSDKManager {
    /** The placeholder licence id shipped in the app's settings. */
    private static final String PLACEHOLDER_LICENSE = "YOUR_LICENSE_ID";

    private static FaceSDKManager instance;

    private Context context;
    private String licenseId;
    private String licenseFileName;
    private boolean authorized;

    private FaceSDKManager() {
    }

    public static synchronized FaceSDKManager getInstance() {
        if (instance == null) {
            instance = new FaceSDKManager();
        }
        return instance;
    }

    /**
     * Records the licence id and the name of the licence file (in assets) and checks them. A null
     * context is accepted (the licence file then cannot be found).
     */
    public void initialize(Context context, String licenseId, String licenseFileName) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.licenseId = licenseId;
        this.licenseFileName = licenseFileName;
        this.authorized = licenseId != null && !licenseId.trim().isEmpty() && !PLACEHOLDER_LICENSE.equals(licenseId)
                && hasLicenseFile();
    }

    private boolean hasLicenseFile() {
        if (context == null || licenseFileName == null) {
            return false;
        }
        try (InputStream in = context.getAssets().open(licenseFileName)) {
            // Only that the asset opens and holds at least one byte is checked; the licence's
            // contents are not verified.
            return in.read() >= 0;
        } catch (IOException e) {
            return false;
        }
    }

    /** Whether the SDK licence is in force. */
    public synchronized boolean isAuthorized() {
        return authorized;
    }
}
