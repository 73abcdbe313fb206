/*
 * Callback pair that WheelView fires once when a drag or fling begins and once after the wheel has
 * settled on an item.
 */
package com.mitano.lancareweb.widget.wheelview;

/**
 * 滚轮滚动开始/结束监听
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
