/*
 * Carries only a title, and no setter exists.
 */
package com.mitano.lancareweb.natives.newbean;

/**
 * 档案、处方、诊疗记录分组
 */
public class ArchivesGroupBean {

    private String title;

    public String getTitle() {
        return title;
    }
}
