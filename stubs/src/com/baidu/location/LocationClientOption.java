// Stand-in for the Baidu location SDK (com.baidu.location): the options a LocationClient locates with.
package com.baidu.location;

public class LocationClientOption {

    /** 定位模式：高精度（GPS 与网络）、低功耗（仅网络）、仅设备（仅 GPS）。 */
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    boolean openGps;
    String coorType = "gcj02";
    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String addrType = "";

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    /** "all" 时结果带城市与地址。 */
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }
}
