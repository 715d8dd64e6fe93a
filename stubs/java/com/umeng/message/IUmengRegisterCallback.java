// Stand-in for the Umeng push SDK (com.umeng.message): the registration callback.
package com.umeng.message;

/**
 * Told the device token once the device is registered with the push service.
 */
public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
