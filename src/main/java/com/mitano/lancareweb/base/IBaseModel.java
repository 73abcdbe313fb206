/*
 * Callbacks that report a loaded entity, a failure message or an error message.
 */
package com.mitano.lancareweb.base;

public interface IBaseModel<T> {

    void onSuccess(T entity);

    void onFaile(String result);

    void onError(String error);
}
