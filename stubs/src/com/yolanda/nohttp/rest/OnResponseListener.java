// Stand-in for NoHttp's OnResponseListener (com.yolanda.nohttp, not served by any registry): the callbacks of a queued request, called on the main thread.
package com.yolanda.nohttp.rest;

public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
