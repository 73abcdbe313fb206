// Stand-in for the Baidu map SDK (com.baidu.mapapi): the image a marker shows, kept as a resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
