// Stand-in for the Polyv live channel type (vendor SDK, not served).
package com.easefun.polyv.livescenes.config;

public enum PolyvLiveChannelType {
    CLOUD_CLASS
}
