// Stand-in for the Baidu map SDK (com.baidu.mapapi): the answer to a reverse look-up (never made here).
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {
}
