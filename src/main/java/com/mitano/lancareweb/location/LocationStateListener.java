/*
 * Callback contract that reports a location lookup as it starts, succeeds with a LocationBean, or
 * fails.
 */
package com.mitano.lancareweb.location;

/**
 * 定位过程:开始、成功、失败
 */
public interface LocationStateListener {
    void doing();

    void scuess(LocationBean locationBean);

    void error();
}
