// Stand-in for the Umeng push SDK (com.umeng.message): the push agent. There is no push service
// here, so the device never gets registered and no message ever arrives.
package com.umeng.message;

import android.content.Context;

/**
 * Process-wide push agent. Enabling it turns push on for this app, but registration with the push
 * service never completes: the device token stays empty and the register callback is not called.
 */
public class PushAgent {

    private static PushAgent instance;

    private boolean enabled;
    private boolean debugMode;
    private IUmengRegisterCallback registerCallback;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent() {
    }

    /**
     * The context is ignored here, while Umeng's agent keeps it for registering with its push
     * service.
     */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * Stored and never read here; in Umeng it turns on the SDK's log output.
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Turns push on. Registration is not reached, so nothing is reported.
     */
    public void enable() {
        enabled = true;
    }

    /**
     * Turns push on and keeps the callback that a completed registration would call; with no
     * push service it is never called.
     */
    public void enable(IUmengRegisterCallback callback) {
        enabled = true;
        registerCallback = callback;
    }

    /**
     * Keeps the handler that would be told when the user opens a push notification.
     */
    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    /**
     * The handler that is told when the user opens a push notification; a host (or a test) opens
     * one by calling its dealWithCustomAction with a message carrying the custom payload.
     */
    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * False: the device is never registered.
     */
    public boolean isRegistered() {
        return false;
    }

    /**
     * The device token, empty because the device is never registered.
     */
    public String getRegistrationId() {
        return "";
    }
}
