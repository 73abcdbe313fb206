/*
 * Callbacks for HttpRequest: success with the raw body, optionally with the request code, or a
 * failure text.
 */
package com.mitano.lancareweb.natives.http;

public interface OnHttpRequestListener {
    void onSuccess(String result);

    void onSuccess(String result, int requestCode);

    void onFailed(String errorMsg);
}
