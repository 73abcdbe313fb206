/*
 * Public-field holder with a title, paging values (current_page as a String, total_page as an
 * int), totals kept as Strings, a res/msg pair, and a list of DataBean rows.
 */
package com.mitano.lancareweb.natives.datastatistics.bean.datastatistics;

import java.util.List;

public class ThirdBusinessBean {

    public String title;
    public String current_page;
    public int total_page;
    public String total_row;
    public String total_price;
    public String total_num;
    public String msg;
    public int res;
    public List<DataBean> data;

    /**
     * Each row carries a group_id, a title, a price and a num, all as Strings.
     */
    public static class DataBean {

        public String group_id;
        public String title;
        public String price;
        public String num;
    }
}
