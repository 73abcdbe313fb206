/*
 * Contract a screen implements so other code can push data to it, toggle its loading state, show
 * errors and get a Context.
 */
package com.mitano.lancareweb.base;

import android.content.Context;

public interface IBaseView<T> {

    /**
     * 显示数据
     */
    void showData(T t);

    /**
     * 显示加载
     */
    void showLoading();

    /**
     * 隐藏加载
     */
    void hideLoading();

    /**
     * 显示错误信息
     */
    void showErrorMsg(String msg);

    /**
     * 获取上下文对象
     */
    Context getContext();
}
