// Stand-in for the Tencent app-store self-update SDK (com.tencent.tmselfupdatesdk): there is no
// app store here, so no update is ever offered.
package com.tencent.tmselfupdatesdk;

/**
 * Process-wide self-update manager. It offers no update, so there is nothing to resume or release.
 */
public class TMSelfUpdateManager {

    private static TMSelfUpdateManager instance;

    private TMSelfUpdateManager() {
    }

    public static synchronized TMSelfUpdateManager getInstance() {
        if (instance == null) {
            instance = new TMSelfUpdateManager();
        }
        return instance;
    }

    /**
     * Called from the hosting activity's onResume to pick up a download in progress; there is
     * none.
     */
    public void onActivityResume() {
    }

    /**
     * Releases the manager when the hosting activity goes away; it holds nothing.
     */
    public void destroy() {
    }
}
