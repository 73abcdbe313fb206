/*
 * One tip for the home page with title, image, link, department, guidance text and creation date,
 * all read-only strings.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 首页知识
 */
public class TipsEntity {

    /**
     * A raw string; this class does no parsing or formatting of it.
     */
    private String createdate;
    private String department;
    private String guidance;
    private String img;
    private String link;
    private String title;

    public String getCreatedate() {
        return createdate;
    }

    public String getDepartment() {
        return department;
    }

    public String getGuidance() {
        return guidance;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
