/*
 * One activity on the discovery page with title, image, link, start and end times and an int
 * status, all read-only.
 */
package com.mitano.lancareweb.natives.home.discovery;

/**
 * 发现页活动
 */
public class DiscoveryBean {

    /**
     * Start and end times are raw strings; nothing here parses or compares them.
     */
    private String end_time;
    private String href;
    private String pro_img;
    private String start_time;
    private int status;
    private String title;

    public String getEnd_time() {
        return end_time;
    }

    public String getHref() {
        return href;
    }

    public String getPro_img() {
        return pro_img;
    }

    public String getStart_time() {
        return start_time;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }
}
