/*
 * Wraps a list of AppActiveBean rows together with an overall int total_visit.
 */
package com.mitano.lancareweb.natives.datastatistics.bean.appactive;

import java.util.List;

public class AppActiveList {
    /**
     * This total is a separate field and is not derived from the rows in the list.
     */
    private int total_visit;
    private List<AppActiveBean> list;

    public int getTotal_visit() {
        return total_visit;
    }

    public void setTotal_visit(int total_visit) {
        this.total_visit = total_visit;
    }

    public List<AppActiveBean> getList() {
        return list;
    }

    public void setList(List<AppActiveBean> list) {
        this.list = list;
    }
}
