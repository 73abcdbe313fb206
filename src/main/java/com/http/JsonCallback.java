/*
 * Receives each request's lifecycle events, each tagged with the caller's what code.
 */
package com.http;

import org.json.JSONObject;

public interface JsonCallback {
    public void onBefore(int what);

    public void onAfter(int what);

    public void onResponse(JSONObject t, int what);

    public void onError(Exception e, int what);
}
