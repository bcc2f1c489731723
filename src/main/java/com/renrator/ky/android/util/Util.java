package com.renrator.ky.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renrator.ky.android.bean.UserInfo;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stores the logged-in user and the remembered account in the "user" preferences, plus small
 * device and input checks.
 */
public class Util {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * Saves the user as JSON; null removes it.
     */
    public static void saveUserInfo(Context context, UserInfo user) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putString("userInfo", user == null ? null : new Gson().toJson(user)).apply();
    }

    /**
     * The saved user, or null when none is saved.
     */
    public static UserInfo getUserInfo(Context context) {
        String json = prefs(context).getString("userInfo", null);
        return json == null ? null : new Gson().fromJson(json, UserInfo.class);
    }

    public static void saveUser(Context context, String userCode, String password) {
        prefs(context).edit().putString("userCode", userCode).putString("password", password).apply();
    }

    /**
     * The account saved by saveUser, under "userCode" and "password".
     */
    public static Map<String, String> getUser(Context context) {
        Map<String, String> user = new HashMap<>();
        user.put("userCode", prefs(context).getString("userCode", ""));
        user.put("password", prefs(context).getString("password", ""));
        return user;
    }

    public static void refreshTokenTime(Context context) {
        prefs(context).edit().putLong("tokenTime", System.currentTimeMillis()).apply();
    }

    /**
     * The Android id, else an id made once and kept. Empty for a null context, so App asks again
     * later.
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = prefs(context).getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs(context).edit().putString("deviceId", id).apply();
        }
        return id;
    }

    /**
     * An 11-digit mainland mobile number, e.g. "13812345678".
     */
    public static boolean isMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * Whether a network is connected; toasts when not.
     */
    public static boolean goToNetWork(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        Toast.makeText(activity, "网络连接错误，请稍后再试", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * The URL-decoded query parameters of url; empty when it has none.
     */
    public static Map<String, String> getParameters(String url) {
        Map<String, String> map = new HashMap<>();
        int start = url == null ? -1 : url.indexOf('?');
        if (start < 0) {
            return map;
        }
        for (String pair : url.substring(start + 1).split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } else if (!pair.isEmpty()) {
                    map.put(URLDecoder.decode(pair, "UTF-8"), "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
