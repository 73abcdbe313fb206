/*
 * An event carrying one id string, which stays null unless setId is called.
 */
package com.mitano.lancareweb.natives.pharmacy.bean.eventbus;

/**
 * 商城商品分享事件
 */
public class EventBusShopBean {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
