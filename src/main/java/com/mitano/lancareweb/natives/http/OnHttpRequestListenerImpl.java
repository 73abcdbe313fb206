/*
 * Base listener that closes the loading dialog and toasts the error on failure. It routes the
 * coded success to the plain one and offers helpers that pull the "data" field out as JSON text.
 */
package com.mitano.lancareweb.natives.http;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class OnHttpRequestListenerImpl implements OnHttpRequestListener {

    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onFailed(String errorMsg) {
        DialogUtil.getInstance().close();
        Utils.showTextToast(LCWebApplication._context, errorMsg);
    }

    /**
     * The request code is dropped here; subclasses that need it override this overload.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        onSuccess(result);
    }

    /**
     * Returns "" when the body is not JSON or "data" is missing or not an object; getDataFromArray
     * does the same for an array.
     */
    public String getDataFromObject(String result) {
        String data = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            data = jsonObject.getJSONObject("data").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getDataFromArray(String result) {
        String data = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray dataArray = jsonObject.getJSONArray("data");
            data = dataArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
