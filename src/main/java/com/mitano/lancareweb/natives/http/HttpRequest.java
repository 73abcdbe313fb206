/*
 * Runs POST requests with name/value pairs on a shared worker pool and reports each outcome to a
 * listener on the main thread. requestPost registers the listener and calls HttpUtil.postData on a
 * worker. It then closes the shared loading dialog and passes the raw body to setResult, which
 * switches to the main looper. There an empty body fails at once; otherwise isSuccess parses the
 * JSON and reads a "res" or "error" flag to choose onSuccess or onFailed.
 */
package com.mitano.lancareweb.natives.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mitano.lancareweb.natives.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {

    private HttpRequest() {
    }

    /**
     * Lazy holder idiom: INSTANCE is created when Singleton is first touched, which is the first
     * getInstance call.
     */
    public static HttpRequest getInstance() {
        return Singleton.INSTANCE;
    }

    private static class Singleton {
        private static final HttpRequest INSTANCE = new HttpRequest();
    }

    /**
     * At most six requests run at once; further ones wait in the pool's queue.
     */
    private ExecutorService service = Executors.newFixedThreadPool(6);
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Holds listeners of requests still in flight; an entry is removed on the main thread right
     * after its callback has run.
     */
    private List<OnHttpRequestListener> listenerList = new ArrayList<>();


    /**
     * Same as the overload below, with request code -1.
     */
    public void requestPost(final String postUrl,
                            final List<? extends NameValuePair> nameValuePairs,
                            final OnHttpRequestListener listener) {
        listenerList.add(listener);
        service.execute(new Runnable() {
            @Override
            public void run() {
                String result = HttpUtil.postData(postUrl, nameValuePairs);
                // Closed on the worker thread before delivery, whether the request worked or not.
                DialogUtil.getInstance().close();
                setResult(result, -1, listener);
            }
        });
    }

    public void requestPost(final int requestCode,
                            final String postUrl,
                            final List<? extends NameValuePair> nameValuePairs,
                            final OnHttpRequestListener listener) {
        listenerList.add(listener);
        service.execute(new Runnable() {
            @Override
            public void run() {
                String result = HttpUtil.postData(postUrl, nameValuePairs);
                DialogUtil.getInstance().close();
                setResult(result, requestCode, listener);
            }
        });
    }

    public List<OnHttpRequestListener> getListenerList() {
        return listenerList;
    }

    private void setResult(final String result,
                           final int requestCode,
                           final OnHttpRequestListener callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(result)) {
                    callBack.onFailed("网络请求失败");
                } else {
                    isSuccess(result, requestCode, callBack);
                }
                // Removed after the callback, so getListenerList still contains it while the
                // callback runs.
                listenerList.remove(callBack);
            }
        });
    }

    private void isSuccess(String result, int requestCode, OnHttpRequestListener listener) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            boolean res = false;
            // "res" wins over "error" when both are present. Example: {"res":"2"} succeeds,
            // {"res":"0","msg":"busy"} fails with "busy", {"error":false} succeeds, and an object
            // with neither key fails.
            if (isHasID(jsonObject, "res")) {
                res = jsonObject.getString("res").equals("1") || jsonObject.getString("res").equals("2");
            } else if (isHasID(jsonObject, "error")) {
                res = !jsonObject.getBoolean("error");
            }
            if (res) {
                listener.onSuccess(result, requestCode);
            } else {
                // getErrorMsg returns a key name, not a message; with neither "errmsg" nor "msg"
                // present, the listener gets an empty string.
                listener.onFailed(TextUtils.isEmpty(getErrorMsg(jsonObject)) ? "" : jsonObject.getString(getErrorMsg(jsonObject)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailed("网络请求失败");
        }
    }

    private String getErrorMsg(JSONObject jsonObject) {
        String errorMsg = "";
        if (isHasID(jsonObject, "errmsg")) {
            errorMsg = "errmsg";
        } else if (isHasID(jsonObject, "msg")) {
            errorMsg = "msg";
        }
        return errorMsg;
    }


    /**
     * True only when the key exists and its value is not JSON null.
     */
    private boolean isHasID(JSONObject jsonObject, String Key) {
        return !jsonObject.isNull(Key);
    }


}
