/*
 * An event carrying a cart count, an int type and a message. carNum and type both default to 0
 * when unset.
 */
package com.mitano.lancareweb.natives.pharmacy.bean.eventbus;

/**
 * 购物车数量事件
 */
public class EventBusCarNum {

    private int carNum;
    private int type;
    private String msg;

    public int getCarNum() {
        return carNum;
    }

    public void setCarNum(int carNum) {
        this.carNum = carNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
