/*
 * A plain holder for a title and a list of text lines, each line its own string. The setter stores
 * the list it is given as-is.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

import java.util.List;

/**
 * 健康值说明：标题与逐行说明
 */
public class HealthContentBean {

    /**
     * Stays null until setContent is called.
     */
    private List<String> content;
    private String title;

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
