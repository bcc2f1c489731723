// Stand-in for the shop web SDK JS-bridge listener (vendor SDK, not served).
package com.xiaoe.shop.webcore.core.bridge;

public interface JsBridgeListener {
    int TOAST = 1, NEED_LOGIN = 2, TITLE = 4;

    void onJsInteract(int code, JsCallbackResponse response);
}
