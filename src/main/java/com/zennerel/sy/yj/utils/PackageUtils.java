/*
 * Reads the installed app's versionCode from the PackageManager. If its own package is not found,
 * the error is printed and 0 is returned.
 */
package com.zennerel.sy.yj.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用包信息
 */
public class PackageUtils {

    /**
     * 当前版本号 versionCode
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
