// Stand-in for the Umeng push SDK (com.umeng.message.entity): a push message.
package com.umeng.message.entity;

/**
 * One push message.
 */
public class UMessage {

    /** The app's own payload (the app sends JSON here). */
    public String custom;
}
