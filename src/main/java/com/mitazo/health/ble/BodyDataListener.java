/*
 * Callback that receives eight body figures as display strings, some possibly null, plus status
 * text.
 */
package com.mitazo.health.ble;

/**
 * 身体数据变化监听器
 */
public interface BodyDataListener {
    /**
     * 显示 身体数据
     */
    void showBodyData(String TZ, String NZzf, String TXL, String PXZF, String TZL,
                      String JR, String BMI, String DXDL);

    void showStatus(String status);
}
