package com.selbetor.ecgequipment.service;

import android.content.Context;

/**
 * The chat SDK's settings, with plain defaults that an app's model overrides.
 */
public class DefaultHXSDKModel {

    protected Context context;

    public DefaultHXSDKModel(Context ctx) {
        context = ctx;
    }

    public boolean getUseHXRoster() {
        return false;
    }

    public boolean isDebugMode() {
        return false;
    }

    /**
     * The process that starts the SDK; null for none.
     */
    public String getAppProcessName() {
        return null;
    }
}
