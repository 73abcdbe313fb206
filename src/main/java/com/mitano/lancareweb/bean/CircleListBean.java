/*
 * Circle list payload: a bg_image string and the info list of posts, both read-only after
 * deserialization.
 */
package com.mitano.lancareweb.bean;

import java.util.List;

/**
 * 健康圈列表
 */
public class CircleListBean {

    private String bg_image;
    private List<CircleItemBean> info;

    public String getBg_image() {
        return bg_image;
    }

    public List<CircleItemBean> getInfo() {
        return info;
    }
}
