package com.renrator.ky.android.util;

import com.google.gson.Gson;

public class GsonUtils {

    /**
     * Parses a whole JSON reply into clazz.
     */
    public static <T> T format(Class<T> clazz, String json) {
        return new Gson().fromJson(json, clazz);
    }
}
