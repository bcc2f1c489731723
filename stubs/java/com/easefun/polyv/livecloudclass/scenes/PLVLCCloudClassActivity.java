// Stand-in for the Polyv live cloud-class scene launcher (vendor SDK, not served): records the request, opens nothing.
package com.easefun.polyv.livecloudclass.scenes;

import android.app.Activity;

import com.easefun.polyv.livecommon.module.utils.result.PLVLaunchResult;
import com.easefun.polyv.livescenes.config.PolyvLiveChannelType;
import com.easefun.polyv.livescenes.feature.login.PLVSceneLoginManager;

public class PLVLCCloudClassActivity {
    static String channelId, viewerId, viewerName, viewerAvatar;
    static PolyvLiveChannelType channelType;

    public static PLVLaunchResult launchLive(Activity activity, String channelId, PolyvLiveChannelType channelType,
                                             String viewerId, String viewerName, String viewerAvatar) {
        PLVLCCloudClassActivity.channelId = channelId;
        PLVLCCloudClassActivity.channelType = channelType;
        PLVLCCloudClassActivity.viewerId = viewerId;
        PLVLCCloudClassActivity.viewerName = viewerName;
        PLVLCCloudClassActivity.viewerAvatar = viewerAvatar;
        return new PLVLaunchResult(false, PLVSceneLoginManager.NOT_AVAILABLE);
    }
}
