/*
 * Adds a list of archive groups to the inherited res string. There is no setter, so data is
 * read-only from outside.
 */
package com.mitano.lancareweb.natives.newbean;

import java.util.List;

/**
 * 我的档案、处方、诊疗记录列表返回
 */
public class ArchivesGroupResult extends BaseResultBean {

    private List<ArchivesGroupBean> data;

    public List<ArchivesGroupBean> getData() {
        return data;
    }
}
