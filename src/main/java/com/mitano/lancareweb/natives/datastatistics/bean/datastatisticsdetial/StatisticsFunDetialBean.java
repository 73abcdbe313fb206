/*
 * Read-only name and num pair, both strings, held as entries in StatisticsFunctionBean's lists.
 */
package com.mitano.lancareweb.natives.datastatistics.bean.datastatisticsdetial;

/**
 * 统计明细
 */
public class StatisticsFunDetialBean {

    private String name;
    private String num;

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }
}
