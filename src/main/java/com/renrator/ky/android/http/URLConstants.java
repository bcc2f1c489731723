package com.renrator.ky.android.http;

/**
 * Server addresses. The origin is read from the system property "ky.host" (for example
 * System.setProperty("ky.host", "http://10.0.2.2:8080") before the first request); without it the
 * default is http://127.0.0.1:8080, which on a device reaches this machine after
 * "adb reverse tcp:8080 tcp:8080". The paths below belong to that server.
 */
public class URLConstants {

    /**
     * 服务器地址，不带结尾的"/"
     */
    public static String getHOST() {
        return System.getProperty("ky.host", "http://127.0.0.1:8080");
    }

    /**
     * 业务接口，所有type请求都发到这里
     */
    public static String getURL_HOST() {
        return getHOST() + "/app";
    }

    public static String getImOnlineTeach() {
        return getHOST() + "/im/onlineTeach";
    }

    public static String getIM_LOGIN_TIME() {
        return getHOST() + "/im/loginTime";
    }

    public static String getIM_ROOMLIST() {
        return getHOST() + "/im/roomList";
    }
}
