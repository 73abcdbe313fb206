package com.garvarel.medical.ecg;

/**
 * 一段多导联心电数据。
 */
public interface IEcgData {
    /** 心率，-1 表示无 */
    int getHr();

    /** 第 index 导联的采样点 */
    short[] getLeadData(int index);

    /** 缓冲区是否已满（数据段完整） */
    boolean isBufferFull();

    /** 每个采样点的标志（起搏等） */
    byte[] getFlags();

    /** 采样率 */
    int getHz();

    /** 导联数 */
    int getLeadCount();

    /** 每导联的数据个数 */
    int getLeadDataCount();

    /** 第 index 个采样点是否有起搏 */
    boolean hasPacing(int index);
}
