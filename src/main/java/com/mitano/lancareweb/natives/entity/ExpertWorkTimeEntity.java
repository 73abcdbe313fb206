/*
 * Pairs one date string with the list of expert time entries for it. Both fields start null and
 * change only through the setters.
 */
package com.mitano.lancareweb.natives.entity;

import java.util.List;

public class ExpertWorkTimeEntity {
    private String date_time;
    private List<ExpertInfoEntity> time_list;

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public List<ExpertInfoEntity> getTime_list() {
        return time_list;
    }

    public void setTime_list(List<ExpertInfoEntity> time_list) {
        this.time_list = time_list;
    }
}
