package com.garvarel.medical.ecg;

import com.garvarel.medical.IMedical;
import com.garvarel.medical.impl.IEcgImpl;

import java.util.List;

/**
 * The filter constants 0 to 11 do not overlap, so each value belongs to exactly one group.
 * setFilter takes one value from each group: notch, low pass, then high pass. ECG_FUNC_PACE and
 * ECG_GENDER_MALE are both 1, so the compiler cannot catch the two being swapped in analyseEcg.
 * IEcgImpl repeats these values, and Ecg forwards them untranslated, so the two sets must stay
 * equal.
 */
public interface IEcg extends IMedical {
    /**
     * NOTCH设置为50Hz
     * 
     */
    public final static int ECG_FILTER_NOTCH_50HZ = 0;
    /**
     * NOTCH设置为60Hz
     * 
     */
    public final static int ECG_FILTER_NOTCH_60HZ = 1;
    /**
     * NOTCH设置为关闭
     * 
     */
    public final static int ECG_FILTER_NOTCH_CLOSE = 2;
    /**
     * 低通设置为20Hz
     * 
     */
    public final static int ECG_FILTER_LP_20HZ = 3;
    /**
     * 低通设置为30Hz
     * 
     */
    public final static int ECG_FILTER_LP_30HZ = 4;
    /**
     * 低通设置为40Hz
     * 
     */
    public final static int ECG_FILTER_LP_40HZ = 5;
    /**
     * 低通设置为关闭
     * 
     */
    public final static int ECG_FILTER_LP_CLOSE = 6;
    /**
     * 高通设置为0.5Hz
     * 
     */
    public final static int ECG_FILTER_HP_005 = 7;
    /**
     * 高通设置为1.5Hz
     * 
     */
    public final static int ECG_FILTER_HP_015 = 8;
    /**
     * 高通设置为2.5Hz
     * 
     */
    public final static int ECG_FILTER_HP_025 = 9;
    /**
     * 高通设置为5.0Hz
     * 
     */
    public final static int ECG_FILTER_HP_050 = 10;
    /**
     * 高通设置为关闭
     * 
     */
    public final static int ECG_FILTER_HP_CLOSE = 11;
    /**
     * 计算分析参数设置成女性ECG_GENDER_FEMALE，男性时设置为{@link #ECG_GENDER_MALE}
     * 
     */
    public final static byte ECG_GENDER_FEMALE = 0;

    /**
     * 计算分析参数设置成男性，女性时设置为{@link #ECG_GENDER_FEMALE}
     * 
     */
    public final static byte ECG_GENDER_MALE = 1;
    /**
     * 计算分析功能设置为起搏
     * 
     */
    public final static byte ECG_FUNC_PACE = 1;

    /**
     * 设置滤波器
     * 
     * @param n
     *            Notch选择 取值如下：<br>
     *            {@link #ECG_FILTER_NOTCH_50HZ} <br>
     *            {@link #ECG_FILTER_NOTCH_60HZ} <br>
     *            {@link #ECG_FILTER_NOTCH_CLOSE} <br>
     * @param p
     *            Low Pass选择 取值如下：<br>
     *            {@link #ECG_FILTER_LP_20HZ} <br>
     *            {@link #ECG_FILTER_LP_30HZ} <br>
     *            {@link #ECG_FILTER_LP_40HZ} <br>
     *            {@link #ECG_FILTER_LP_CLOSE} <br>
     * @param h
     *            high Pass选择 取值如下：<br>
     *            {@link #ECG_FILTER_HP_005} <br>
     *            {@link #ECG_FILTER_HP_015} <br>
     *            {@link #ECG_FILTER_HP_025} <br>
     *            {@link #ECG_FILTER_HP_050} <br>
     *            {@link #ECG_FILTER_HP_CLOSE} <br>
     * @return true 当前状态允许进行滤波器设置，false 不允许进行滤波器设置
     */
    public boolean setFilter(int n, int p, int h);

    /**
     * 检测当前滤波器状态
     * listener.onGetFilter会被调用，通知当前滤波器配置信息
     */
    public void getFilter();

    /**
     * 注册监听器，监听器继承{@link EcgListener}用于接收事件
     * @param listener
     */
    public void addEcgListener(EcgListener listener);

    /**
     * 清零
     */
    public void clearToZero();

    /**
     *  启动ECG分析
     * @param datas 需要分析的ECG数据
     */
    public void analyseEcg(List<IEcgData> datas);

    /**
     * 解除监听器
     * @param listener
     */
    public void removeEcgListener(EcgListener listener);
    /**
     * 启动ECG分析
     *
     * @param datas
     *            需要分析的ECG数据
     * @param gender
     *            计算分析参数-性别 取值如下：<br>
     *            {@link #ECG_GENDER_FEMALE} <br>
     *            {@link #ECG_GENDER_MALE} <br>
     * @param function
     *            计算分析参数-功能 取值如下：<br>
     *            {@link #ECG_FUNC_PACE} <br>
     *
     */
    public void analyseEcg(List<IEcgData> datas, int gender,
                           byte function);
    /**
     * Applications subclass this rather than IEcgImpl.EcgListenerImpl, which keeps implementation
     * types out of their code.
     */
    public static abstract class EcgListener extends IEcgImpl.EcgListenerImpl {

        /**
         * Redeclared abstract so every listener must handle the filter report that getFilter
         * triggers.
         */
        @Override
        public abstract void onGetFilter(int n, int h, int l);
    }

}
