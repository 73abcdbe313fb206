/*
 * Groups a named statistics function with its list of StatisticsFunDetialBean entries; both are
 * read-only, and lists stays null if never filled.
 */
package com.mitano.lancareweb.natives.datastatistics.bean.datastatisticsdetial;

import java.util.List;

/**
 * 统计功能项
 */
public class StatisticsFunctionBean {

    private String name;
    private List<StatisticsFunDetialBean> lists;

    public String getName() {
        return name;
    }

    public List<StatisticsFunDetialBean> getLists() {
        return lists;
    }
}
