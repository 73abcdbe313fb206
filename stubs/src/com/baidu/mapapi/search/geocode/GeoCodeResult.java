// Stand-in for the Baidu map SDK (com.baidu.mapapi): the point found for an address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class GeoCodeResult {

    private final LatLng location;

    GeoCodeResult(LatLng location) {
        this.location = location;
    }

    /** 查不到时为 null。 */
    public LatLng getLocation() {
        return location;
    }
}
