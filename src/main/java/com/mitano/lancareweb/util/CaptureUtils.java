/*
 * Builds a camera intent that saves the photo into the app cache directory. It uses a FileProvider
 * Uri on API 24 and later and a plain file Uri before that.
 */
package com.mitano.lancareweb.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.mitano.lancareweb.natives.service.UpdateService;

import java.io.File;

/**
 * 拍照:照片存入应用缓存目录
 */
public class CaptureUtils {

    /** 应用缓存目录(优先外部存储) */
    public static String getAppCachePath(Context context) {
        // The external cache can be null when external storage is unavailable, so the internal
        // cache is the fallback.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /** 拍照意图,照片写入 缓存目录/fileName */
    public static Intent takePhoto(Context context, String fileName) {
        File file = new File(getAppCachePath(context), fileName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        // From API 24, passing a file Uri to another app raises FileUriExposedException. A content
        // Uri with read and write access granted is used instead.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, UpdateService.FILE_PROVIDER, file);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }
}
