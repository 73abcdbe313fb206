/*
 * Builds multipart form POST bodies from text fields and files and sends them synchronously with
 * the HttpUtil client, returning the response body as text. form adds the text fields, post and
 * postMoreFile add file parts on top, and send runs the call and closes the response.
 */
package com.mitano.lancareweb;

import com.mitano.lancareweb.natives.http.HttpUtil;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * multipart 文件上传(同步,须在后台线程调用),返回响应文本
 */
public class UploadUtil {

    private static RequestBody fileBody(File file) {
        // Guesses the MIME type from the file name. Names it cannot match fall back to
        // application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file);
    }

    private static String send(String url, MultipartBody.Builder body) throws IOException {
        Response response = HttpUtil.client().newCall(new Request.Builder().url(url).post(body.build()).build()).execute();
        try {
            // A non-2xx status throws IOException carrying the code, for example "HTTP 500",
            // instead of returning the body.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        } finally {
            // Closing in finally releases the response on both the success path and the error
            // path.
            response.close();
        }
    }

    private static MultipartBody.Builder form(Map<String, String> params) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Null values are sent as empty fields rather than skipped.
                body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        return body;
    }

    /** 普通字段与文件字段(字段名 → 文件) */
    public static String post(String url, Map<String, String> params, Map<String, File> files) throws IOException {
        MultipartBody.Builder body = form(params);
        if (files != null) {
            for (Map.Entry<String, File> e : files.entrySet()) {
                body.addFormDataPart(e.getKey(), e.getValue().getName(), fileBody(e.getValue()));
            }
        }
        return send(url, body);
    }

    /** 多个文件,以 img[] 字段上传 */
    public static String postMoreFile(String url, Map<String, String> params, List<File> files) throws IOException {
        MultipartBody.Builder body = form(params);
        if (files != null) {
            for (File file : files) {
                // Every file goes under the same field name, in list order.
                body.addFormDataPart("img[]", file.getName(), fileBody(file));
            }
        }
        return send(url, body);
    }
}
