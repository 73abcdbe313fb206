/*
 * Builds NoHttp string requests (GET, form POST and multipart uploads) and runs them on one
 * shared, lazily created queue. Each builder clears NoHttp's cookie store and sets the same
 * user-agent, cookie, version and app-type headers, plus the SSL factory from SSLSocketClient. The
 * caller's what code serves both as the queue id and as the cancel sign, so stopHttpBySign(what)
 * cancels that request. Every response goes through getMyResponseListener. That listener copies
 * response cookies into the WebView cookie store, parses the body as a JSONObject and reports to
 * the caller's JsonCallback.
 */
package com.http;

import android.util.Log;
import android.webkit.CookieManager;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.SSLSocketClient;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.StringUtils;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAsyncHttp {
    /**
     * Shared by all requests; it is created on first use by getRequestQueue and never replaced.
     */
    private static RequestQueue requestQueue;

    private static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // A thread-pool size of 5 lets at most five requests run at once.
            requestQueue = NoHttp.newRequestQueue(5);
        }
        return requestQueue;
    }

    /**
     * 根据签名取消对应的请求
     */
    public static void stopHttpBySign(int... signs) {
        // Each sign is cancelled separately; calling with no arguments cancels nothing.
        for (int i : signs) {
            getRequestQueue().cancelBySign(i);
        }
    }

    public static void stopAllHttpBySign() {
        // Cancels every request in the queue, whatever its sign.
        getRequestQueue().cancelAll();
    }

    /**
     * Sends the JSON object's text as the "json" field and the file as the "file" field of a POST.
     * No cache mode is set here, unlike in the post and get builders.
     */
    public static void postFile(String url, JSONObject json, File file, int what, JsonCallback jsoncallback) {
        java.net.CookieManager cookieManager = NoHttp.getCookieManager();
        // Clears cookies NoHttp stored from earlier responses, so the Cookie header set below is
        // the cookie source for this request.
        cookieManager.getCookieStore().removeAll();
        Request<String> request1 = NoHttp.createStringRequest(url, RequestMethod.POST);
        request1.add("json", json.toString());
        request1.add("file", new FileBinary(file));
        request1.setHeader("User-Agent", LCWebApplication.userAgentValue);
        request1.setHeader("Cookie", Tool.getCookieString());
        request1.setHeader("version", String.valueOf(Tool.getAppVersionCode(LCWebApplication.getApp())));
        request1.setHeader("ys-app-type", "android_manager");
        request1.setSSLSocketFactory(SSLSocketClient.getSSLSocketFactory());
        // The what code doubles as the cancel sign, so stopHttpBySign(what) finds this request.
        request1.setCancelSign(what);
        // what goes both to the queue and to the listener, which compares the two in onSucceed.
        getRequestQueue().add(what, request1, getMyResponseListener(what, jsoncallback));
    }

    /**
     * POST 请求 ，普通参数
     *
     * @param url
     * @param params
     * @param what
     * @param jsoncallback
     */
    public static void post(String url, final Map<String, String> params, int what, JsonCallback jsoncallback) {
        Log.e("test", "http json @ " + params);

        java.net.CookieManager cookieManager = NoHttp.getCookieManager();
        cookieManager.getCookieStore().removeAll();
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);

        // Codes that are multiples of 100 fall back to the cache when the network fails. For
        // example, what=200 reads the cache after a failed request, while what=201 does not.
        if (what % 100 == 0)
            request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);

        // Each entry becomes one request parameter; with null params the request carries headers
        // only.
        if (params != null) {
            Set<Entry<String, String>> set = params.entrySet();
            for (Entry<String, String> e : set) {
                Log.d("test", e.toString());
                request.add(e.getKey(), e.getValue());
            }
        }
        request.setHeader("content_Type", "application/json;charset=utf-8");
        request.setHeader("User-Agent", LCWebApplication.userAgentValue);
        request.setHeader("Cookie", Tool.getCookieString());
        // The version header carries the app's version code as decimal text.
        request.setHeader("version", String.valueOf(Tool.getAppVersionCode(LCWebApplication.getApp())));
        request.setHeader("ys-app-type", "android_manager");
        request.setSSLSocketFactory(SSLSocketClient.getSSLSocketFactory());
        request.setCancelSign(what);
        getRequestQueue().add(what, request, getMyResponseListener(what, jsoncallback));
    }

    /**
     * Builds the same request as the overload above, with the same cache rule and headers.
     */
    public static void post(String url, final Map<String, String> params, boolean isJson, int what, JsonCallback jsoncallback) {
        Log.e("test", "http json @ " + params);

        java.net.CookieManager cookieManager = NoHttp.getCookieManager();
        cookieManager.getCookieStore().removeAll();
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);

        if (what % 100 == 0)
            request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);

        if (params != null) {
            Set<Entry<String, String>> set = params.entrySet();
            for (Entry<String, String> e : set) {
                Log.d("test", e.toString());
                request.add(e.getKey(), e.getValue());
            }
        }
        request.setHeader("content_Type", "application/json;charset=utf-8");
        request.setHeader("User-Agent", LCWebApplication.userAgentValue);
        request.setHeader("Cookie", Tool.getCookieString());
        request.setHeader("version", String.valueOf(Tool.getAppVersionCode(LCWebApplication.getApp())));
        request.setHeader("ys-app-type", "android_manager");
        request.setSSLSocketFactory(SSLSocketClient.getSSLSocketFactory());
        request.setCancelSign(what);
        getRequestQueue().add(what, request, getMyResponseListener(what, jsoncallback));
    }

    /**
     * Fills in role, rank, username, password and SESSIONID from stored values, but only where
     * params has no usable value; values already given are kept. The map passed in is modified,
     * and a null session is stored as an empty string.
     */
    private static void findMust(Map<String, String> params) {
        if (!isHave("role", params))
            params.put("role", Constant.getValue(LCWebApplication._context, "user_role"));
        if (!isHave("rank", params))
            params.put("rank", Constant.getValue(LCWebApplication._context, "rank"));
        if (!isHave("username", params))
            params.put("username", Constant.getValue(LCWebApplication._context, "account"));
        if (!isHave("password", params))
            params.put("password", Constant.getValue(LCWebApplication._context, "user_pass"));
        if (!isHave("SESSIONID", params)) {
            String session = Constant.getSession(LCWebApplication._context);
            params.put("SESSIONID", session == null ? "" : session);
        }
    }

    /**
     * Returns false whenever StringUtils.isEmpty judges the mapped value empty, so an empty string
     * counts as missing.
     */
    private static boolean isHave(String string, Map<String, String> params) {
        if (StringUtils.isEmpty(params.get(string)))
            return false;
        return true;
    }

    /**
     * POST with no parameters, only the shared headers.
     */
    public static void post(String url, int what, JsonCallback jsoncallback) {
        java.net.CookieManager cookieManager = NoHttp.getCookieManager();
        cookieManager.getCookieStore().removeAll();
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        if (what % 100 == 0)
            request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);

        request.setHeader("content_Type", "application/json;charset=utf-8");
        request.setHeader("User-Agent", LCWebApplication.userAgentValue);
        request.setHeader("Cookie", Tool.getCookieString());
        request.setHeader("version", String.valueOf(Tool.getAppVersionCode(LCWebApplication.getApp())));
        request.setHeader("ys-app-type", "android_manager");
        request.setSSLSocketFactory(SSLSocketClient.getSSLSocketFactory());
        request.setCancelSign(what);
        getRequestQueue().add(what, request, getMyResponseListener(what, jsoncallback));
    }

    /**
     * GET with the shared headers but without the content-type header the POST builders add.
     */
    public static void get(String url, int what, JsonCallback jsoncallback) {
        java.net.CookieManager cookieManager = NoHttp.getCookieManager();
        cookieManager.getCookieStore().removeAll();
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        if (what % 100 == 0)
            request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        request.setHeader("User-Agent", LCWebApplication.userAgentValue);
        request.setHeader("Cookie", Tool.getCookieString());
        request.setHeader("version", String.valueOf(Tool.getAppVersionCode(LCWebApplication.getApp())));
        request.setHeader("ys-app-type", "android_manager");
        request.setSSLSocketFactory(SSLSocketClient.getSSLSocketFactory());
        request.setCancelSign(what);
        getRequestQueue().add(what, request, getMyResponseListener(what, jsoncallback));
    }


    /**
     * Wraps one JsonCallback for one request. onStart, onFinish and onFailed forward directly,
     * while onSucceed only acts when the id passed back matches the what the listener was built
     * with.
     */
    private static OnResponseListener getMyResponseListener(final int what, final JsonCallback jsonCallback) {
        return new OnResponseListener<String>() {
            @Override
            public void onSucceed(int whatt, Response<String> response) {
                if (what == whatt) {
                    List<HttpCookie> lstCookies = response.getHeaders().getCookies();
                    String tempCookie = "";
                    List<String> cookieStrings = new ArrayList<>();
                    for (HttpCookie cookie : lstCookies) {
                        // Each cookie becomes one string; for example, name SID, value 1, path /
                        // and domain d give "SID=1;path=/;domain=d;".
                        String oneCookie = cookie.getName() + "=" + cookie.getValue() + ";" + "path=" + cookie.getPath() + ";" + "domain=" + cookie.getDomain() + ";";
                        cookieStrings.add(oneCookie);
                        // tempCookie only serves the emptiness check below; cookies are stored one
                        // by one from cookieStrings.
                        tempCookie = (tempCookie + oneCookie);
                    }
                    // With no cookies in the response, the WebView store is not touched.
                    if (!tempCookie.equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        for (String oneCookie : cookieStrings) {
                            cookieManager.setCookie("https://m.company.example/", oneCookie);
                        }
                    }
                    String strResponse = response.get();
                    Log.e("onSucceed: ", strResponse);
                    JSONObject jsonObject = null;
                    // A body that is not a JSON object, such as "[1,2]" or plain text, throws
                    // here; the callback then gets onError and onResponse is skipped.
                    try {
                        jsonObject = new JSONObject(strResponse);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jsonCallback.onError(e, whatt);
                        return;
                    }
                    jsonCallback.onResponse(jsonObject, whatt);
                }
            }

            @Override
            public void onStart(int what) {
                jsonCallback.onBefore(what);
            }

            @Override
            public void onFinish(int what) {
                jsonCallback.onAfter(what);
            }

            @Override
            public void onFailed(int whatt, Response<String> response) {
                // Hands the exception recorded on the failed response to the callback, together
                // with the id NoHttp reports.
                Exception e = response.getException();
                jsonCallback.onError(e, whatt);
            }
        };
    }


    /**
     * Multipart POST: map entries become text fields and files become file parts.
     */
    public static void postFile(String url, Map<String, String> map, File[] files, int what, JsonCallback callback) {

        java.net.CookieManager cookieManager = NoHttp.getCookieManager();
        cookieManager.getCookieStore().removeAll();

        Request<String> request21 = NoHttp.createStringRequest(url, RequestMethod.POST);

        if (map != null) {
            Set<Map.Entry<String, String>> entryseSet = map.entrySet();
            for (Map.Entry<String, String> entry : entryseSet) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                // Entries with empty values are left out of the request.
                if (!StringUtils.isEmpty(value.toString())) {
                    request21.add(key.toString(), value.toString());
                }
            }
        }

        if (files != null) {
            for (File file : files) {
                // Null or non-existent files are skipped; each kept file goes under "img" plus its
                // name, so a.jpg is sent as the part "imga.jpg".
                if (file != null && file.exists()) {
                    request21.add("img" + file.getName(), new FileBinary(file));
                }
            }
            // Multipart is enabled whenever files is non-null, even if no file passed the check
            // above.
            request21.setMultipartFormEnable(true);
        }
        request21.setHeader("User-Agent", LCWebApplication.userAgentValue);
        request21.setHeader("Cookie", Tool.getCookieString());
        request21.setHeader("version", String.valueOf(Tool.getAppVersionCode(LCWebApplication.getApp())));
        request21.setHeader("ys-app-type", "android_manager");
        request21.setSSLSocketFactory(SSLSocketClient.getSSLSocketFactory());
        request21.setCancelSign(what);
        getRequestQueue().add(what, request21, getMyResponseListener(what, callback));

    }

    /**
     * Works like the File-array postFile, except that every file is sent under the one field name
     * "img[]".
     */
    public static void postCircelFile(String url, Map<String, String> map, List<File> fileList, int what, JsonCallback callback) {
        java.net.CookieManager cookieManager = NoHttp.getCookieManager();
        cookieManager.getCookieStore().removeAll();

        Request<String> request21 = NoHttp.createStringRequest(url, RequestMethod.POST);

        if (map != null) {
            Set<Map.Entry<String, String>> entryseSet = map.entrySet();
            for (Map.Entry<String, String> entry : entryseSet) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                if (!StringUtils.isEmpty(value.toString())) {
                    request21.add(key.toString(), value.toString());
                }
            }
        }

        if (fileList != null) {
            for (File file : fileList) {
                if (file != null && file.exists()) {
                    // All files share the "img[]" key, so two files give two parts with the same
                    // name.
                    request21.add("img[]", new FileBinary(file));
                }
            }
            request21.setMultipartFormEnable(true);
        }
        request21.setHeader("User-Agent", LCWebApplication.userAgentValue);
        request21.setHeader("Cookie", Tool.getCookieString());
        request21.setHeader("version", String.valueOf(Tool.getAppVersionCode(LCWebApplication.getApp())));
        request21.setHeader("ys-app-type", "android_manager");
        request21.setSSLSocketFactory(SSLSocketClient.getSSLSocketFactory());
        request21.setCancelSign(what);
        getRequestQueue().add(what, request21, getMyResponseListener(what, callback));
    }
}
