// Stand-in for the Polyv live scene login manager interface (vendor SDK, not served).
package com.easefun.polyv.livescenes.feature.login;

public interface IPLVSceneLoginManager {
    void loginLive(String appId, String appSecret, String userId, String channelId, OnLoginListener<PolyvLiveLoginResult> listener);

    void destroy();

    interface OnLoginListener<T> {
        void onLoginSuccess(T result);

        void onLoginFailed(String msg, Throwable throwable);
    }
}
