// Stand-in for the Baidu location SDK (com.baidu.location): one fix, with the address found for it.
package com.baidu.location;

/**
 * 一次定位结果。经纬度来自本机 LocationManager（坐标不做换算），城市与地址来自 Geocoder，查不到时为 null。
 * 定位失败时经纬度为 0，城市为 null。
 */
public class BDLocation {

    double latitude;
    double longitude;
    float radius;
    String coorType;
    String province;
    String city;
    String district;
    String street;
    String streetNumber;
    String addrStr;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** 定位精度（米）。 */
    public float getRadius() {
        return radius;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    /** 完整地址。 */
    public String getAddrStr() {
        return addrStr;
    }

    /** 同 getAddrStr()。 */
    public String getAddress() {
        return addrStr;
    }
}
