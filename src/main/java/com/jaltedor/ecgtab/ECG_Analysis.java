package com.jaltedor.ecgtab;

import java.nio.ByteBuffer;

/**
 * Every native method is static, so all instances share one native port, filter and buffer state.
 */
public class  ECG_Analysis
{
	// 高质量数字滤波器类型
	public static final int  HQ_FILTER_NOTCH_50HZ = 0;
	public static final int  HQ_FILTER_NOTCH_60HZ = 1;
	public static final int  HQ_FILTER_NOTCH_CLOSE = 2;
	
	public static final int  HQ_FILTER_LP_20HZ	 = 3;	// 低通20Hz
	public static final int  HQ_FILTER_LP_30HZ 	 = 4;	// 低通30Hz	
	public static final int  HQ_FILTER_LP_40HZ 	 = 5;   // 低通40Hz
	public static final int  HQ_FILTER_LP_CLOSE	 = 6;   // 关闭低通
	
	public static final int  HQ_FILTER_HP_005  = 7;		// 高通0.05
	public static final int  HQ_FILTER_HP_015  = 8;		// 高通0.15
	public static final int  HQ_FILTER_HP_025  = 9;		// 高通0.25
	public static final int  HQ_FILTER_HP_050  = 10;	// 高通0.50
	public static final int  HQ_FILTER_HP_CLOSE = 11;	// 关闭高通
	
	/**
	 * 设置高质量数字滤波器
	 * @param hpFilter	高通选择
	 * @param lpFilter	低通选择
	 * @param notchFilter 陷波选择
	 * @return 参数合法并已设置时返回true
	 */
	public boolean setHqFilter(int hpFilter, int lpFilter, int notchFilter)
	{
		// Each filter group has its own number range (high-pass 7 to 11, low-pass 3 to 6, notch 0
		// to 2), so arguments in the wrong order are rejected.
		if (hpFilter < HQ_FILTER_HP_005 || hpFilter > HQ_FILTER_HP_CLOSE) {
			return false; // 参数非法
		}
		
		if (lpFilter < HQ_FILTER_LP_20HZ || lpFilter > HQ_FILTER_LP_CLOSE) {
			return false; // 参数非法	
		}
		
		if (notchFilter < HQ_FILTER_NOTCH_50HZ || notchFilter > HQ_FILTER_NOTCH_CLOSE) {
			return false; // 参数非法
		}
		
		// SetFilter runs only after all three values pass, so any bad value leaves the native
		// filter untouched by this call.
		SetFilter(hpFilter, lpFilter, notchFilter);
		return true;
	}
	
	/**
	 * 获得有效数据长度
	 * @return 有效数据长度
	 */
	public int getHqInValidLength()
	{
		// The native call writes the length into out[0]; its own return value is ignored.
		int[] out = new int[1];
		
		GetFilterLength(out);
		return out[0];
	}
	
	/**
	 * 获得心率
	 * @return 心率，单位：次/每分钟
	 */
	public int getHqHeartRate()
	{
		return GetHeartRate();
	}
	
    /*功能 : 打开端口
     *输入 : sPortName -- 输入要打开着的端口名字
     *返回 : 小于0表示打开失败*/
    private static native int  OpenPort(String sPortName);
        
    /*功能 : 启动数据采集
     *输入 : 无
     *返回 : true-启动数据采集成功; false-启动数据采集失败*/
    private static native boolean  StartAD();
    
    /*功能 : 停止数据采集
     *输入 : 无
     *返回 :true-停止数据采集成功; false-停止数据采集失败*/
    private static native boolean  StopAD();
    
    /*功能 : 读端口数据
     *输入 : 无
     *返回 : true-读端口数据成功; false-读端口数据失败*/
    private static native boolean  ReadEcgData();
    
    /*功能 : 获取有效数据段长度
     *输入 : len -- 存放长度的输出数组*/
    private static native int  GetFilterLength(int[] len); 
    
    /*功能 : 关闭端口
     *输入 : 无
     *返回 : 无*/
    private static native void ClosePort();
    
    /*功能 : 重新初始化设备
     *输入 : 无
     *返回 : true-初始化成功; false-初始化失败*/
    private static native boolean  InStall();
    
    /*功能 : 获取心率
     *输入 : 无
     *返回 : 心率*/
    private static native int  GetHeartRate();
 
    /*功能 : 传入ECG数据缓冲区
     *输入 : buf - ECG数据使用的ByteBuffer*/
    public static native boolean  GetBufferPtr(ByteBuffer buf);
    
    /*功能 : 复位滤波器*/
    private static native void ResetFilter();
    
    /*功能 : 设置滤波器
     *输入 : 高通、低通、陷波选择*/
    private static native void SetFilter(int hpFilter, int lpFilter, int notchFilter);
    
    /*ECG数据
     *result-返回相关结果值*/
    private static native int  AnalysisEcgData(float[] result,int age,int sex,short[] ecg_buffer,int secondCnt); 
    
    public boolean readHqEcgData(HqEcgLeadData lData) {
    	
    	return true;
    }
    
    /**
     * 通过串口建立通道和高质量模块通信
     * @param szPort	串口名称
     * @return			是否成功打开通道
     */
    public boolean openHqDevice(String szPort)
    {
    	// A result of 0 counts as success; only negative values mean the port failed to open.
    	int ret = OpenPort(szPort);
    	if (ret >= 0) {
    		return true; // 成功打开端口
    	} else {
    		return false; // 未能打开
    	}
    }
    
    /**
     * 启动高质量采集
     * @return 是否启动
     */
    public boolean startHqDevice()
    {
    	return StartAD() ? true : false;
    }
    
    /**
     * 关闭高质量采集
     * @return 是否关闭
     */
    public boolean stopHqDevice()
    {
    	return StopAD() ? true : false;
    }
    
    public boolean readHqEcgData()
    {
    	return ReadEcgData();
    }
    
    public boolean setHqEcgBuffer(ByteBuffer buffer)
    {
    	return GetBufferPtr(buffer);
    }
    
    public void closeHqDevice()
    {
    	ClosePort();
    }
    
    /**
     * Re-runs native device initialisation and returns its result directly.
     */
    public boolean reInitHqDevice()
    {
    	return InStall();
    }
    
    /**
     * 对ECG数据进行分析，结果存放到结构中
     * @param param 输入ECG数据和输出分析结果结构体
     * @return 是否正确分析完成
     */
    public boolean analysisHqEcg(HqEcgAnalysisParam param)
    {
    	// Only a native result of exactly 0 gives true; every other code gives false.
    	return (AnalysisEcgData(param.result, param.age, param.gender, param.data, param.secs) == 0) ? true : false;
    }
}
