// Stand-in for the AMap (Gaode) location SDK (com.amap.api.location), whose served jars need Android-only
// native libraries. Written from the app's callers only: a location device whose position comes from a
// setting (Java system properties amap.latitude, amap.longitude, amap.address).
package com.amap.api.location;

/**
 * How a {@link AMapLocationClient} locates. Only {@link #setNeedAddress} and
 * {@link #setOnceLocation} change what this stand-in delivers; the position comes from a setting,
 * so the positioning mode, Wi-Fi scanning and the mock-location switch are kept but have nothing
 * to act on.
 */
public class AMapLocationClientOption {

    /** How the position is found. */
    public enum AMapLocationMode {
        /** Satellites and network together. */
        Hight_Accuracy
    }

    /**
     * The SDK's AMapLocationMode also offers Battery_Saving and Device_Sensors. This stub has only
     * Hight_Accuracy, stores it here and never reads it.
     */
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean needAddress = true;
    private boolean onceLocation;
    private boolean wifiActiveScan = true;
    private boolean mockEnable;

    public void setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
    }

    /** Whether fixes carry an address text. */
    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    /** Whether the client stops by itself after one fix. */
    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    /**
     * Wi-Fi scanning and the mock-location switch are stored and copied but never read, unlike the
     * SDK, where they change how a fix is found.
     */
    public void setWifiActiveScan(boolean wifiActiveScan) {
        this.wifiActiveScan = wifiActiveScan;
    }

    /** Whether fixes from mock-location apps are accepted. */
    public void setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
    }

    /** A copy, so later changes to this option do not reach a client already given it. */
    AMapLocationClientOption copy() {
        AMapLocationClientOption copy = new AMapLocationClientOption();
        copy.locationMode = locationMode;
        copy.needAddress = needAddress;
        copy.onceLocation = onceLocation;
        copy.wifiActiveScan = wifiActiveScan;
        copy.mockEnable = mockEnable;
        return copy;
    }
}
