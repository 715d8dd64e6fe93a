// Stand-in for the AMap (Gaode) location SDK (com.amap.api.location), whose served jars need Android-only
// native libraries. Written from the app's callers only: a location device whose position comes from a
// setting (Java system properties amap.latitude, amap.longitude, amap.address).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The location device. {@link #startLocation()} delivers one fix to the listener, later on the main
 * looper, with error code 0 and the position of the setting: Java system properties
 * {@code amap.latitude} / {@code amap.longitude} (degrees, default 31.2304 / 121.4737) and
 * {@code amap.address} (default "上海市黄浦区人民大道200号"; the address is left empty when the option
 * does not ask for one). The position never changes, so continuous mode delivers that one fix too.
 * {@link #stopLocation()} cancels a fix not yet delivered.
 */
public class AMapLocationClient {

    /** Default latitude: People's Square, Shanghai. */
    private static final double DEFAULT_LATITUDE = 31.2304d;
    private static final double DEFAULT_LONGITUDE = 121.4737d;
    private static final String DEFAULT_ADDRESS = "上海市黄浦区人民大道200号";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private Runnable pending;

    /**
     * @param context not needed here, since the position comes from a setting
     */
    public AMapLocationClient(Context context) {
        // The context is only checked for null here and then dropped, whereas the SDK keeps it to
        // reach the device's location services.
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Uses a copy of the option for the next fixes. */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option.copy();
    }

    /**
     * Starts locating: one fix is posted to the main looper.
     */
    public void startLocation() {
        cancelPending();
        started = true;
        final AMapLocationClientOption used = option;
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                if (!started) {
                    return;
                }
                // The SDK, when once-location is off, keeps delivering fixes at the option's
                // interval; this stub posts one fix per startLocation call in either mode.
                if (used.isOnceLocation()) {
                    started = false;
                }
                // The position comes from Java system properties, not from satellites or network
                // as in the SDK, and the error code is always 0.
                AMapLocation location = new AMapLocation(0, readLatitude(), readLongitude(),
                        used.isNeedAddress() ? readAddress() : "");
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        };
        mainHandler.post(pending);
    }

    /** Stops locating; a fix not yet delivered is dropped. */
    public void stopLocation() {
        started = false;
        cancelPending();
    }

    /** Stops locating and forgets the listener; the client is not used again. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void cancelPending() {
        if (pending != null) {
            mainHandler.removeCallbacks(pending);
            pending = null;
        }
    }

    /** The latitude setting, or the default when unset or not a number. */
    private static double readLatitude() {
        return readDouble("amap.latitude", DEFAULT_LATITUDE);
    }

    /** The longitude setting, or the default when unset or not a number. */
    private static double readLongitude() {
        return readDouble("amap.longitude", DEFAULT_LONGITUDE);
    }

    /** The address setting, or the default when unset; may be set to "" for "no address". */
    private static String readAddress() {
        return System.getProperty("amap.address", DEFAULT_ADDRESS);
    }

    private static double readDouble(String key, double fallback) {
        String value = System.getProperty(key);
        if (value == null) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
