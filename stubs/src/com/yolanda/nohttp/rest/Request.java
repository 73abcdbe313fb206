// Stand-in for NoHttp's Request (com.yolanda.nohttp, not served by any registry): url, method, form fields, file parts and headers of one request.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.RequestMethod;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * add() 追加字段，同名字段可出现多次。GET 的字段放进查询串；POST 无文件时为表单，有文件或开启
 * setMultipartFormEnable(true)（且有字段）时为 multipart/form-data。
 */
public abstract class Request<T> {
    private final String url;
    private final RequestMethod method;
    private final List<Object[]> params = new ArrayList<Object[]>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private SSLSocketFactory sslSocketFactory;
    private CacheMode cacheMode;
    private boolean multipartFormEnable;
    private Object cancelSign;

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void add(String key, String value) {
        if (key != null && value != null) {
            params.add(new Object[]{key, value});
        }
    }

    public void add(String key, FileBinary binary) {
        if (key != null && binary != null) {
            params.add(new Object[]{key, binary});
        }
    }

    /**
     * 设置请求头，同名的旧值被替换；值为 null 时不发送该头。
     */
    public void setHeader(String key, String value) {
        if (value == null) {
            headers.remove(key);
        } else {
            headers.put(key, value);
        }
    }

    public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    public void setMultipartFormEnable(boolean enable) {
        this.multipartFormEnable = enable;
    }

    /**
     * RequestQueue.cancelBySign(sign) 取消标记为 sign 的请求。
     */
    public void setCancelSign(Object sign) {
        this.cancelSign = sign;
    }

    Object getCancelSign() {
        return cancelSign;
    }

    CacheMode getCacheMode() {
        return cacheMode;
    }

    SSLSocketFactory getSSLSocketFactory() {
        return sslSocketFactory;
    }

    Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * 缓存键：方法、地址和全部普通字段。
     */
    String cacheKey() {
        StringBuilder sb = new StringBuilder(method.name()).append(' ').append(url);
        for (Object[] p : params) {
            if (p[1] instanceof String) {
                sb.append('&').append(p[0]).append('=').append(p[1]);
            }
        }
        return sb.toString();
    }

    okhttp3.Request.Builder toOkHttp() {
        if (method == RequestMethod.GET) {
            HttpUrl.Builder query = HttpUrl.parse(url).newBuilder();
            for (Object[] p : params) {
                if (p[1] instanceof String) {
                    query.addQueryParameter((String) p[0], (String) p[1]);
                }
            }
            return new okhttp3.Request.Builder().url(query.build()).get();
        }
        boolean hasFile = false;
        for (Object[] p : params) {
            hasFile |= p[1] instanceof FileBinary;
        }
        RequestBody body;
        if (hasFile || multipartFormEnable && !params.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Object[] p : params) {
                if (p[1] instanceof FileBinary) {
                    FileBinary binary = (FileBinary) p[1];
                    multipart.addFormDataPart((String) p[0], binary.getFileName(), binary.toRequestBody());
                } else {
                    multipart.addFormDataPart((String) p[0], (String) p[1]);
                }
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Object[] p : params) {
                form.add((String) p[0], (String) p[1]);
            }
            body = form.build();
        }
        return new okhttp3.Request.Builder().url(url).post(body);
    }

    protected abstract T parse(byte[] body, String charset) throws IOException;
}
