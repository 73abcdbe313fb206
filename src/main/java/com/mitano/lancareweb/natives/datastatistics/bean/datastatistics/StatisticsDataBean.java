/*
 * Groups a name and a type with two int totals and two lists: totalqy sits beside the SignBean
 * list qianyue, and totalmz sits beside the OutPatientBean list menzhen.
 */
package com.mitano.lancareweb.natives.datastatistics.bean.datastatistics;

import java.util.List;

public class StatisticsDataBean {

      private String name;
      private String type;
      /**
       * The totals are stored separately and are not computed from the list sizes, so they can
       * differ from the number of entries.
       */
      private int totalqy;
      private int totalmz;
      /**
       * Each list stays null until its setter is called, so readers should expect null as well as
       * empty.
       */
      private List<SignBean> qianyue;
      private List<OutPatientBean> menzhen;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTotalqy() {
        return totalqy;
    }

    public void setTotalqy(int totalqy) {
        this.totalqy = totalqy;
    }

    public int getTotalmz() {
        return totalmz;
    }

    public void setTotalmz(int totalmz) {
        this.totalmz = totalmz;
    }

    public List<SignBean> getQianyue() {
        return qianyue;
    }

    public void setQianyue(List<SignBean> qianyue) {
        this.qianyue = qianyue;
    }

    public List<OutPatientBean> getMenzhen() {
        return menzhen;
    }

    public void setMenzhen(List<OutPatientBean> menzhen) {
        this.menzhen = menzhen;
    }
}
