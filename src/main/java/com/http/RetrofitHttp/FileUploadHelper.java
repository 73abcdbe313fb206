/*
 * Builds a multipart form part whose content type is guessed from the file extension.
 */
package com.http.RetrofitHttp;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 构造 multipart 文件字段
 */
public class FileUploadHelper {

    public static MultipartBody.Part prepareFilePart(String partName, File file) {
        // "sign.png" yields "image/png"; an unknown extension yields null, which falls back to
        // application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody body = RequestBody.create(
                MediaType.parse(type != null ? type : "application/octet-stream"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), body);
    }
}
