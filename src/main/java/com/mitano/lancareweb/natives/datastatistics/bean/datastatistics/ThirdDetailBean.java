/*
 * Public-field holder with String totals, a res/msg pair, and DataBean rows that each carry a
 * boolean flag beside a title, price and num.
 */
package com.mitano.lancareweb.natives.datastatistics.bean.datastatistics;

import java.util.List;

public class ThirdDetailBean {

    public String total_price;
    public String total_num;
    public String msg;
    public int res;
    public List<DataBean> data;

    public static class DataBean {

        public boolean flag;
        public String title;
        public String price;
        public String num;
    }
}
