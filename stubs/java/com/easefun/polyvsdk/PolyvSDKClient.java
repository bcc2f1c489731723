// Stand-in for the Polyv VOD SDK client (vendor SDK, not served): keeps the settings it is given, decodes nothing.
package com.easefun.polyvsdk;

import android.content.Context;

public class PolyvSDKClient {
    private static final PolyvSDKClient INSTANCE = new PolyvSDKClient();
    String config, aesKey, iv, viewerId;
    Context context;

    public static PolyvSDKClient getInstance() {
        return INSTANCE;
    }

    public void settingsWithConfigString(String config, String aesKey, String iv) {
        this.config = config;
        this.aesKey = aesKey;
        this.iv = iv;
    }

    public void initSetting(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setViewerId(String viewerId) {
        this.viewerId = viewerId;
    }
}
