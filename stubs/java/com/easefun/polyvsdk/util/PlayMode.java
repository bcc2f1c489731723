// Stand-in for the Polyv VOD SDK play mode (vendor SDK, not served): only the value the app uses.
package com.easefun.polyvsdk.util;

public enum PlayMode {
    portrait
}
