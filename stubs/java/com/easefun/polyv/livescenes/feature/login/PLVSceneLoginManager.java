// Stand-in for the Polyv live scene login manager (vendor SDK, not served): records the channel and reports a cloud-class channel.
package com.easefun.polyv.livescenes.feature.login;

import android.os.Handler;
import android.os.Looper;

import com.easefun.polyv.livescenes.config.PolyvLiveChannelType;

public class PLVSceneLoginManager implements IPLVSceneLoginManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    String appId, userId, channelId;

    @Override
    public void loginLive(String appId, String appSecret, String userId, String channelId, OnLoginListener<PolyvLiveLoginResult> listener) {
        this.appId = appId;
        this.userId = userId;
        this.channelId = channelId;
        handler.post(() -> listener.onLoginSuccess(new PolyvLiveLoginResult(PolyvLiveChannelType.CLOUD_CLASS)));
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
