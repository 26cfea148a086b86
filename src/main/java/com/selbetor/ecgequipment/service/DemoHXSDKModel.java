/*
 * Fixed settings for the chat SDK model: the SDK's own roster is used, debug mode is on, and the
 * process name is the app's package name, read from the context the superclass holds.
 */
package com.selbetor.ecgequipment.service;

import android.content.Context;

/**
 * DEMO HXSDKModel，此model提供了默认的设置
 *
 */
public class DemoHXSDKModel extends DefaultHXSDKModel {

    public DemoHXSDKModel(Context ctx) {
        super(ctx);
    }

    @Override
    public boolean getUseHXRoster() {
        // 使用环信自带的通讯录功能
        return true;
    }

    @Override
    public boolean isDebugMode() {
        // 开启调试模式
        return true;
    }

    @Override
    public String getAppProcessName() {
        // 以应用包名作为进程名
        return context.getPackageName();
    }

}
