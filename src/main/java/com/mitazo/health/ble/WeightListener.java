/*
 * Callback that receives a weight reading as a float, plus connection-status text.
 */
package com.mitazo.health.ble;

/**
 * 体重数据变化监听器
 */
public interface WeightListener {
    /**
     * 显示体重数据
     */
    void showWeight(float weight);

    void showStatus(String status);
}
