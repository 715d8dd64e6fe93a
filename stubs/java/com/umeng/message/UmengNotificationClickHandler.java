// Stand-in for the Umeng push SDK (com.umeng.message): the handler for opened notifications.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Told when the user opens a push notification. Apps override the actions they handle; by default
 * a custom action does nothing.
 */
public class UmengNotificationClickHandler {

    /**
     * A notification whose action is custom was opened; its payload is in {@code msg.custom}.
     */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
