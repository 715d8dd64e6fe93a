/*
 * Reacts to a completed push registration by posting updateStatus onto the application's
 * main-thread handler.
 */
package com.mivito.mobileoa.application;

import com.umeng.message.IUmengRegisterCallback;

// 注册推送服务的状态监听
class UmengRegisterCallback implements IUmengRegisterCallback{
    final MyApplication app;

    UmengRegisterCallback(MyApplication app) {
        this.app = app;
    }

    @Override
    public void onRegistered(String registrationId) {
        app.handler.post(()->
                app.updateStatus());
    }
}
