/*
 * Plain data holder for one membership benefit entry: an alias, an icon, a title and four generic
 * column strings, each with a getter and a setter and no other logic. Nothing here checks or
 * converts the values, so unset fields stay null.
 */
package com.mitano.lancareweb.natives.membersystem.bean;

/**
 * 会员权益的条件与可享内容
 */
public class CaseBean {

    private String alias;
    /**
     * The four col fields have no meaning defined in this class; the code that reads them decides
     * what each column shows.
     */
    private String col1;
    private String col2;
    private String col3;
    private String col4;
    private String icon;
    private String title;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCol1() {
        return col1;
    }

    public void setCol1(String col1) {
        this.col1 = col1;
    }

    public String getCol2() {
        return col2;
    }

    public void setCol2(String col2) {
        this.col2 = col2;
    }

    public String getCol3() {
        return col3;
    }

    public void setCol3(String col3) {
        this.col3 = col3;
    }

    public String getCol4() {
        return col4;
    }

    public void setCol4(String col4) {
        this.col4 = col4;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
