// Stand-in for the Polyv live cloud-class screen (vendor SDK, not served): launchLive starts it; it shows the channel and the viewer's name.
package com.easefun.polyv.livecloudclass.scenes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.easefun.polyv.livecommon.module.utils.result.PLVLaunchResult;
import com.easefun.polyv.livescenes.config.PolyvLiveChannelType;

public class PLVLCCloudClassActivity extends Activity {

    public static PLVLaunchResult launchLive(Activity activity, String channelId, PolyvLiveChannelType channelType,
                                             String viewerId, String viewerName, String viewerAvatar) {
        activity.startActivity(new Intent(activity, PLVLCCloudClassActivity.class)
                .putExtra("channelId", channelId)
                .putExtra("channelType", channelType)
                .putExtra("viewerId", viewerId)
                .putExtra("viewerName", viewerName)
                .putExtra("viewerAvatar", viewerAvatar));
        return new PLVLaunchResult(true, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows only the channel and viewer name as plain text, where the Polyv screen plays the
        // live channel.
        TextView text = new TextView(this);
        text.setText("直播频道 " + getIntent().getStringExtra("channelId") + " · " + getIntent().getStringExtra("viewerName"));
        setContentView(text);
    }
}
