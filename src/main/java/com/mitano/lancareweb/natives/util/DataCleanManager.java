/*
 * Measures a directory tree's total file size as readable text and empties the external cache
 * directory. Both walk the tree recursively with listFiles, treating a null result from an
 * unreadable directory as empty.
 */
package com.mitano.lancareweb.natives.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清理
 */
public class DataCleanManager {

    /** 清除外部缓存目录的内容 */
    public static void cleanExternalCache(Context context) {
        // Only runs while external storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /** 目录大小,如 "1.50MB" */
    public static String getCacheSize(File dir) throws Exception {
        return formatSize(sizeOf(dir));
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // Stops on null or on anything that is not a directory; the directory passed in is kept,
        // and only its contents are deleted.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child);
                // Children are emptied first because File.delete fails on a non-empty directory.
                child.delete();
            }
        }
    }

    private static String formatSize(long bytes) {
        // Anything under 1024 bytes reads "0KB"; 1572864 bytes is 1536 KB and so reads "1.50MB".
        if (bytes < 1024) {
            return "0KB";
        }
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.CHINA, "%.2fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.CHINA, "%.2fMB", mb);
        }
        return String.format(Locale.CHINA, "%.2fGB", mb / 1024);
    }
}
