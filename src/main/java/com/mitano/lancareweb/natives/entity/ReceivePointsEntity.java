/*
 * Holds the result of claiming points: an int result code and a message.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 领取积分结果
 */
public class ReceivePointsEntity {

    private String msg;
    private int res;

    public String getMsg() {
        return msg;
    }

    public int getRes() {
        return res;
    }
}
