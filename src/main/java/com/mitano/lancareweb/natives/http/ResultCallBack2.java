/*
 * Retrofit callback for HttpResult. On res 1 it passes the data to two hooks through ThreadHelper;
 * otherwise it toasts the server message. Both hooks are empty by default, so subclasses override
 * only the one they need.
 */
package com.mitano.lancareweb.natives.http;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.util.threadHelper.ThreadHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResultCallBack2<T> implements Callback<HttpResult<T>> {

    public void onMainThreadSuccess(T data) {

    }

    public void onSubThreadSuccess(T data) {

    }

    @Override
    public void onFailure(Call<HttpResult<T>> call, Throwable t) {
        DialogUtil.getInstance().close();
        Utils.showTextToast(LCWebApplication._context, "网络请求失败");
    }

    @Override
    public void onResponse(Call<HttpResult<T>> call, Response<HttpResult<T>> response) {
        DialogUtil.getInstance().close();
        final HttpResult<T> result = response.body();
        // A null body, like a transport failure, toasts a fixed text, and no hook runs.
        if (result == null) {
            Utils.showTextToast(LCWebApplication._context, "网络请求失败");
            return;
        }
        if (result.getRes() == 1) {
            // ThreadHelper decides which thread each Task method runs on; result is final so both
            // anonymous methods can read it.
            ThreadHelper.startTask(new ThreadHelper.Task() {
                @Override
                protected void run() {
                    onSubThreadSuccess(result.getData());
                }

                @Override
                protected void onMainThread() {
                    onMainThreadSuccess(result.getData());
                }
            });
        } else {
            Utils.showTextToast(LCWebApplication._context, result.getMsg());
        }

    }
}
