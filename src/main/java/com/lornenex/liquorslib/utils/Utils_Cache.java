/*
 * Adds up and empties the internal cache directory, and the external one only while external
 * storage reports MEDIA_MOUNTED. Both public methods walk the directory trees recursively. Sizes
 * are summed in bytes and turned into text with a unit by getFormatSize.
 */
package com.lornenex.liquorslib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache folders: the internal cache (Glide's and xUtils' disk
 * caches live there) and, when external storage is mounted, the external cache.
 */
public class Utils_Cache {

    // 获取缓存大小，如 "0B"、"12.35KB"、"3.20MB"
    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    // 清除缓存：删除缓存目录里的内容，目录本身保留
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        // listFiles returns null when the directory cannot be read, and that case ends the walk
        // for this branch.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A directory's contents are removed first because File.delete only removes empty
            // directories.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            // The result of delete is not checked, so a file that cannot be removed is skipped and
            // clearing goes on.
            child.delete();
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
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    // 格式化单位
    private static String getFormatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB: 3,355,443 bytes becomes
        // 3276.8 KB, then 3.2 MB, shown as "3.20MB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // setScale always keeps two decimals, so 1024 bytes reads "1.00KB".
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
