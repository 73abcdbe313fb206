/*
 * Resolves a picked Uri to a filesystem path. A file Uri gives its path directly, and any other
 * scheme is queried through the content resolver for the DATA column of the first row.
 */
package com.mitano.lancareweb.natives.util.album.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 由选择结果的 Uri 取文件路径
 */
public class FileUtils {

    /** file:// 直接取路径;content:// 查询媒体库的文件路径;取不到时返回 null */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            // No cursor, no row, or an exception during the query all end in null. The cursor is
            // closed in every case.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
