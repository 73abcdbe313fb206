/*
 * Pairs an int total_ask with a list of VoiceBean rows. The total is stored separately and is not
 * computed from the rows, whose own total_ask values are Strings.
 */
package com.mitano.lancareweb.natives.datastatistics.bean.im;

import java.util.List;

public class VoiceList {
  private int total_ask;

  private List<VoiceBean> list;

    public List<VoiceBean> getList() {
        return list;
    }

    public void setList(List<VoiceBean> list) {
        this.list = list;
    }

    public int getTotal_ask() {
        return total_ask;
    }

    public void setTotal_ask(int total_ask) {
        this.total_ask = total_ask;
    }
}
