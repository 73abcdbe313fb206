/*
 * Holds one row of activity data: an api string, a title, and int visit counts for iOS, Android
 * and WAP, plus a total. Every field is a plain getter and setter pair.
 */
package com.mitano.lancareweb.natives.datastatistics.bean.appactive;

public class AppActiveBean {

     private String api;
     private String title;
     private int ios_visit;
     private int android_visit;
     private int wap_visit;
     /**
      * The total is stored as given and is not computed here from the three platform counts.
      */
     private int total_visit;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIos_visit() {
        return ios_visit;
    }

    public void setIos_visit(int ios_visit) {
        this.ios_visit = ios_visit;
    }

    public int getAndroid_visit() {
        return android_visit;
    }

    public void setAndroid_visit(int android_visit) {
        this.android_visit = android_visit;
    }

    public int getWap_visit() {
        return wap_visit;
    }

    public void setWap_visit(int wap_visit) {
        this.wap_visit = wap_visit;
    }

    public int getTotal_visit() {
        return total_visit;
    }

    public void setTotal_visit(int total_visit) {
        this.total_visit = total_visit;
    }
}
