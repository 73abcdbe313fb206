/*
 * Plain data holder with three int counters and three lists, each behind a getter and setter that
 * simply store or return the value. Nothing here checks that the counters agree with one another
 * or with the lists.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

import java.util.List;

/**
 * @类名: LuckDrawBean
 */

public class LuckDrawBean {

    /**
     * Every list is kept as the reference given and is null until its setter runs, so callers must
     * check before iterating.
     */
    private List<PriceBean> list;
    private int hastimes;
    private int nowtimes;
    private int nowfeeamount;
    private List<PricePeopleBean> move_goods;
    private List<String> act_rule;

    public List<PriceBean> getList() {
        return list;
    }

    public void setList(List<PriceBean> list) {
        this.list = list;
    }

    public int getHastimes() {
        return hastimes;
    }

    public void setHastimes(int hastimes) {
        this.hastimes = hastimes;
    }

    public int getNowtimes() {
        return nowtimes;
    }

    public void setNowtimes(int nowtimes) {
        this.nowtimes = nowtimes;
    }

    public int getNowfeeamount() {
        return nowfeeamount;
    }

    public void setNowfeeamount(int nowfeeamount) {
        this.nowfeeamount = nowfeeamount;
    }

    public List<PricePeopleBean> getMove_goods() {
        return move_goods;
    }

    public void setMove_goods(List<PricePeopleBean> move_goods) {
        this.move_goods = move_goods;
    }

    public List<String> getAct_rule() {
        return act_rule;
    }

    public void setAct_rule(List<String> act_rule) {
        this.act_rule = act_rule;
    }
}
