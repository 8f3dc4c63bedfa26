/*
 * Static helpers that read and write strings and booleans in one private SharedPreferences file
 * named by PREF_NAME. Each call fetches that file again from the given Context.
 */
package com.zennerel.sy.yj.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置：全应用共用一个 SharedPreferences 文件
 */
public class PreferenceUtil {

    private static final String PREF_NAME = "yj_config";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply writes to disk in the background and returns at once. Reads made right after still
        // see the new value from memory.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    //引导页看完后写入 key_has_guide
    public static void setPrefBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }
}
