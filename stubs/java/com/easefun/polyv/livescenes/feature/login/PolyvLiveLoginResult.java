// Stand-in for the Polyv live login result (vendor SDK, not served).
package com.easefun.polyv.livescenes.feature.login;

import com.easefun.polyv.livescenes.config.PolyvLiveChannelType;

public class PolyvLiveLoginResult {
    private final PolyvLiveChannelType channelType;

    public PolyvLiveLoginResult(PolyvLiveChannelType channelType) {
        this.channelType = channelType;
    }

    public PolyvLiveChannelType getChannelType() { return channelType; }
}
