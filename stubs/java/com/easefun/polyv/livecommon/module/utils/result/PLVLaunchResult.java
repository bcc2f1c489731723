// Stand-in for the Polyv live scene launch result (vendor SDK, not served).
package com.easefun.polyv.livecommon.module.utils.result;

public class PLVLaunchResult {
    private final boolean success;
    private final String errorMessage;

    public PLVLaunchResult(boolean success, String errorMessage) {
        this.success = success;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() { return success; }

    public String getErrorMessage() { return errorMessage; }
}
