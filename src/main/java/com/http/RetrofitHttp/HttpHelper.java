/*
 * Caches one Retrofit instance and one proxy per service interface. Whenever UrlManager.BASEURL
 * changes, the instance is rebuilt and the proxy cache is emptied, so services always use the
 * current base URL.
 */
package com.http.RetrofitHttp;

import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 接口工厂:以 UrlManager.BASEURL 为基址,与其他请求共用 HttpUtil 的客户端(Cookie、User-Agent)
 */
public class HttpHelper {
    private static Retrofit retrofit;
    private static String retrofitBase;
    /**
     * Keyed by interface class and cleared together with the Retrofit rebuild, so no cached proxy
     * keeps an old base URL.
     */
    private static final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    private static synchronized Retrofit retrofit() {
        String base = UrlManager.BASEURL;
        // A changed base URL is detected by string comparison on every call; Retrofit requires a
        // base URL that ends in "/".
        if (retrofit == null || !base.equals(retrofitBase)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(base)
                    .client(HttpUtil.client())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitBase = base;
            services.clear();
        }
        return retrofit;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T createJsonService(Class<T> service) {
        Retrofit r = retrofit();
        Object s = services.get(service);
        // Each proxy is created once per interface and reused until the base URL changes.
        if (s == null) {
            s = r.create(service);
            services.put(service, s);
        }
        return (T) s;
    }

    public static RequestJsonService getJsonService() {
        return createJsonService(RequestJsonService.class);
    }

    public static FileUpService getFileUpService() {
        // Shares the cache with getJsonService; its absolute @Url argument overrides the base URL.
        return createJsonService(FileUpService.class);
    }
}
