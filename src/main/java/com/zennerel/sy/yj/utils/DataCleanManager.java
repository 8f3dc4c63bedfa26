/*
 * Measures and empties the app's internal and external cache directories. The external one is
 * counted and cleared only while external storage is mounted. Sizes are summed recursively over
 * all files and formatted into a short text in K, KB, MB or GB.
 */
package com.zennerel.sy.yj.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清除（内部缓存目录和外部缓存目录）
 */
public class DataCleanManager {

    /**
     * 缓存总大小，格式化后的文字
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 清除全部缓存
     */
    public static void clearAllCache(Context context) {
        deleteDirContent(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDirContent(context.getExternalCacheDir());
        }
    }

    //删除目录里的内容，目录本身保留
    private static void deleteDirContent(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        // listFiles returns null on an I/O error, and then nothing in this directory is deleted.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are emptied first because File.delete removes a directory only when it
                // is empty.
                deleteDirContent(file);
            }
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // A directory adds up its children, and a plain file contributes its length in
                // bytes.
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        // Anything under 1024 bytes gives "0K". Example: 1536000 bytes is 1500 KB, then 1.46 MB,
        // printed as "1.46MB".
        double kb = size / 1024;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            // Locale.US keeps the decimal separator a dot whatever the device language.
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", gb);
    }
}
