/*
 * Groups three StatisticsFunctionBean values under the keys mz, fw and lkwhyd, each read and
 * written through its own getter and setter. Each one stays null until its setter is called, so
 * callers should check before use.
 */
package com.mitano.lancareweb.natives.datastatistics.bean.datastatisticsdetial;

public class StatisticsDetialBean {

  private StatisticsFunctionBean mz;                  //门诊量

  private StatisticsFunctionBean fw;                 //服务量

  private StatisticsFunctionBean lkwhyd;            //留客问候与点评


    public StatisticsFunctionBean getMz() {
        return mz;
    }

    public void setMz(StatisticsFunctionBean mz) {
        this.mz = mz;
    }

    public StatisticsFunctionBean getFw() {
        return fw;
    }

    public void setFw(StatisticsFunctionBean fw) {
        this.fw = fw;
    }

    public StatisticsFunctionBean getLkwhyd() {
        return lkwhyd;
    }

    public void setLkwhyd(StatisticsFunctionBean lkwhyd) {
        this.lkwhyd = lkwhyd;
    }
}
