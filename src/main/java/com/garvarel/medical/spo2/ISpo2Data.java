package com.garvarel.medical.spo2;

/**
 * 血氧数据：只有对应的 isXxxValid 为 true 时数值才可用。
 */
public interface ISpo2Data {
    /** 脉率 */
    short getPr();

    /** 血氧饱和度 */
    byte getSpo2();

    boolean isPrValid();

    boolean isSpo2Valid();

    /** 脉搏波形数据，可能为 null */
    byte[] getWave();

    /** 波形的点数 */
    int getWaveHz();
}
