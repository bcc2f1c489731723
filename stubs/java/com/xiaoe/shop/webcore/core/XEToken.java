// Stand-in for the shop web SDK login token (vendor SDK, not served): a cookie name and value.
package com.xiaoe.shop.webcore.core;

public class XEToken {
    final String key, value;

    public XEToken(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
