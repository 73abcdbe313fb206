package com.garvarel.medical.impl;

import com.garvarel.medical.IMedicalListener;
import com.garvarel.medical.ecg.IEcgAnalysisResult;
import com.garvarel.medical.ecg.IEcgData;
import com.garvarel.medical.ecg.IEcgState;

import java.util.List;

/**
 * Constants repeat IEcg's values one for one. Ecg passes caller values straight through, so
 * editing either set alone changes what the implementation receives.
 */
public interface IEcgImpl extends IMedicalImpl {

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
    * @param notch notch
    * @param lp 低通
    * @param hp 高通设置
    * @return true 当前状态允许进行滤波器设置，false 不允许进行滤波器设置
    */
   boolean setFilter(int notch, int lp, int hp);

   /**
    * 检测当前滤波器状态
    * listener.onGetFilter会被调用，通知当前滤波器配置信息
    */
   void getFilter();

   /**
    * Registration takes EcgListenerImpl, so IEcg.EcgListener instances pass through Ecg without
    * conversion.
    */
   void addEcgListenerImpl(IEcgImpl.EcgListenerImpl listener);

   void clearToZero();

   /**
    * Raw-sample overload taking an array slice from offset for length samples. Ecg does not call
    * it.
    */
   void analyseEcg(short[] datas, int offset, int length);

   void removeEcgListenerImpl(IEcgImpl.EcgListenerImpl listener);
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
   void analyseEcg(List<IEcgData> datas, short gender, byte function);

   /**
    * onFilterChanged has an empty default, so subclasses override it only if needed. The other
    * three callbacks are abstract and must be implemented.
    */
   public static abstract class EcgListenerImpl extends IMedicalListener<IEcgData, IEcgState> {
      public abstract void onGetFilter(int n, int h, int l);

      /**
       * 滤波器配置改变
       * @param n
       * @param h
       * @param l
       */
      public void onFilterChanged(int n, int h, int l) {
      }

      /**
       * 开始分析
       */
      public abstract void onAnalysingEcg();

      /**
       * ECG分析结果
       *
       * @param success
       * @param result
       */
      public abstract void onAnalyseCompleted(boolean success,
                                              IEcgAnalysisResult result);
   }
}
