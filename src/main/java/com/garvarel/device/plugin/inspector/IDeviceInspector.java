package com.garvarel.device.plugin.inspector;

/**
 * 设备检查器
 * <p>
 * 检测设备的插拔状态
 */
public interface IDeviceInspector {

	/**
	 * A normal life cycle runs IDLE, INITING, INITED, SEARCHING, SEARCHED, then UNINITING back to
	 * IDLE. CANCEL_SEARCHING comes between SEARCHING and SEARCHED.
	 */
	int DEV_INSPECTOR_STATE_IDLE = 0;

	int DEV_INSPECTOR_STATE_INITING = 1;

	int DEV_INSPECTOR_STATE_INITED = 2;

	int DEV_INSPECTOR_STATE_SEARCHING = 3;

	int DEV_INSPECTOR_STATE_CANCEL_SEARCHING = 4;

	int DEV_INSPECTOR_STATE_SEARCHED = 5;

	int DEV_INSPECTOR_STATE_UNINITING = 6;

	/**
	 * 扩展状态从 100 开始
	 */
	int DEV_INSPECTOR_STATE_EXTEND = 100;

	public static enum DeviceType {
		/**
		 * 未知类型
		 */
		DEV_INSPECTOR_TYPE_UNKNOWN,
		/**
		 * 蓝牙设备
		 */
		DEV_INSPECTOR_TYPE_BT,

		/**
		 * USB设备
		 */
		DEV_INSPECTOR_TYPE_USB
	}

	DeviceType getType();

	/**
	 * 获取设备分类
	 * 
	 * @return 设备分类 设备提供厂商
	 */
	String getDevicePluginCategory();

	/**
	 * 初始化
	 */
	void init();

	/**
	 * 启用自动监视器
	 */
	void autoMonitor();

	/**
	 * 是否处于自动监视状态
	 * 
	 * @return
	 */
	boolean isAutoMonitor();

	/**
	 * 取消自动监视器
	 */
	void cancelMonitor();

	/**
	 * 搜索设备
	 */
	void searchDevice();

	/**
	 * 取消搜索设备
	 */
	void cancelSearching();

	void setOnStateListener(OnStateListener l);

	int getState();

	/**
	 * 反初化
	 */
	void uninit();

	/**
	 * Every callback has an empty default, so listeners override only what they need.
	 * onRequestPermissions returns true unless overridden.
	 */
	public static abstract class OnStateListener {

		/**
		 * 请求权限
		 * 
		 * @return true-授权成功 false-失败
		 */
		public boolean onRequestPermissions() {
			return true;
		};

		/**
		 * 当状态改变时候
		 * 
		 * @param oldState
		 *            旧状态
		 * @param newState
		 *            新状态
		 */
		public void onStateChanged(int oldState, int newState) {
		};

		public void onInited() {
		}

		public void onUninited() {
		}

		public void onSearchFinished() {
		}
	};

}
