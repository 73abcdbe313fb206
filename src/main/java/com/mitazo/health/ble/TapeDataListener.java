package com.mitazo.health.ble;

/**
 * 电子腰围 数据变化监听器
 */
public interface TapeDataListener {
    /**
     * 腰围 、胸围、 臀围
     */
    void showCircumferences(float yw, float xw, float tw);

    /**
     * Receives connection and parsing progress text for display.
     */
    void showStatus(String status);
}
