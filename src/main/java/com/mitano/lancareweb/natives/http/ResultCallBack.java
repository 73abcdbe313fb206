/*
 * Retrofit callback that unwraps HttpResult. A res of 1 goes to onSuccess with the data; any other
 * res goes to onResFailure and a toast of the server message. Transport errors and empty bodies
 * only toast. onComplete runs first on every path, and the loading dialog is closed.
 */
package com.mitano.lancareweb.natives.http;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResultCallBack<T> implements Callback<HttpResult<T>> {
    public abstract void onSuccess(T data);

    public void onResFailure(T data, String msg) {

    }

    @Override
    public void onFailure(Call call, Throwable t) {
        onComplete();
        Utils.showTextToast(LCWebApplication._context, "网络请求失败");
        DialogUtil.getInstance().close();
    }

    @Override
    public void onResponse(Call<HttpResult<T>> call, Response<HttpResult<T>> response) {
        onComplete();
        DialogUtil.getInstance().close();
        HttpResult<T> result = response.body();
        // An empty body skips both onSuccess and onResFailure.
        if (result == null) {
            Utils.showTextToast(LCWebApplication._context, "网络请求失败");
            return;
        }
        if (result.getRes() == 1) {
            onSuccess(result.getData());
        } else {
            onResFailure(result.getData(), result.getMsg());
            Utils.showTextToast(LCWebApplication._context, result.getMsg());
        }

    }

    protected void onComplete() {
    }
}
