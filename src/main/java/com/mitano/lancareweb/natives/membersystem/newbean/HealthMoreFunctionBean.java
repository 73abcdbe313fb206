/*
 * Holds one way of raising the health value as four plain strings. No field is validated or given
 * a default, so each stays null until its setter runs.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

/**
 * 增加健康值的途径
 */
public class HealthMoreFunctionBean {

    /**
     * alias is kept apart from title, and nothing in this class links the two values.
     */
    private String alias;
    private String content;
    private String img_url;
    private String title;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
