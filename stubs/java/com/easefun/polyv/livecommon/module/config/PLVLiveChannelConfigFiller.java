// Stand-in for the Polyv live channel config filler (vendor SDK, not served): records the account.
package com.easefun.polyv.livecommon.module.config;

public class PLVLiveChannelConfigFiller {
    static String userId, appId, appSecret;

    public static void setupAccount(String userId, String appId, String appSecret) {
        PLVLiveChannelConfigFiller.userId = userId;
        PLVLiveChannelConfigFiller.appId = appId;
        PLVLiveChannelConfigFiller.appSecret = appSecret;
    }
}
