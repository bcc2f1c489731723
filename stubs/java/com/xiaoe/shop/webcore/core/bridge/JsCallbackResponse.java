// Stand-in for the shop web SDK JS-bridge event data (vendor SDK, not served).
package com.xiaoe.shop.webcore.core.bridge;

public class JsCallbackResponse {
    private final String responseData;

    public JsCallbackResponse(String responseData) {
        this.responseData = responseData;
    }

    public String getResponseData() { return responseData; }
}
