/*
 * An event carrying a message string and an int result code that defaults to 0 when unset; senders
 * decide what each code means.
 */
package com.mitano.lancareweb.natives.pharmacy.bean.eventbus;

/**
 * 加入购物车结果事件
 */
public class EventBusAddCar {

    private String msg;
    private int res;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }
}
