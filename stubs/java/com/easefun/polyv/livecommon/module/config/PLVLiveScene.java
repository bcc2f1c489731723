// Stand-in for the Polyv live scene helper (vendor SDK, not served).
package com.easefun.polyv.livecommon.module.config;

import com.easefun.polyv.livescenes.config.PolyvLiveChannelType;

public class PLVLiveScene {
    public static boolean isCloudClassSceneSupportType(PolyvLiveChannelType type) {
        return type != null;
    }
}
