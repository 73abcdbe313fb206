/*
 * Holds one menu item for the member area as a fully mutable bean: titles, icon, position, time,
 * target url, and an availability flag with its message.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 会员空间菜单项
 */
public class MemberInfoEntity {

    private String futitle;
    private String icon;
    /**
     * position is text, so sorting by it numerically needs parsing first.
     */
    private String position;
    private String time;
    private String title;
    private String url;
    /**
     * usable is an int and usablemsg is its paired text. The setters accept any values, so keeping
     * the two consistent is the caller's job.
     */
    private int usable;
    private String usablemsg;

    public String getFutitle() {
        return futitle;
    }

    public void setFutitle(String futitle) {
        this.futitle = futitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUsable() {
        return usable;
    }

    public void setUsable(int usable) {
        this.usable = usable;
    }

    public String getUsablemsg() {
        return usablemsg;
    }

    public void setUsablemsg(String usablemsg) {
        this.usablemsg = usablemsg;
    }
}
