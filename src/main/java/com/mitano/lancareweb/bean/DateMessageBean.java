/*
 * A response wrapper holding a result code and one RunningDataBean with the month's calendar;
 * getters, setters and toString give access to both.
 */
package com.mitano.lancareweb.bean;

/**
 * 返回的时间信息
 */

public class DateMessageBean {

//    返回状态码：
//    1：成功 data=[]返回不为空
//    参数错误 data=[]返回为空
    private int res;

    //返回详细数据
    private RunningDataBean data;


    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public RunningDataBean getData() {
        return data;
    }

    public void setData(RunningDataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DateMessageBean{" +
                "res=" + res +
                ", data=" + data +
                '}';
    }
}
