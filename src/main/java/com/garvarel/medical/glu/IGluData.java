package com.garvarel.medical.glu;

/**
 * Check isValid before trusting getValue. This interface gives no value for invalid readings.
 */
public interface IGluData {

    /**
     * 是否有效数据
     * @return
     */
    public boolean isValid();

    /**
     * 数据值
     * @return
     */
    public float getValue();

}
