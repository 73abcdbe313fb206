/*
 * One examination item with title, price and selection fixed by the constructor, plus a pinyin
 * string set afterwards.
 */
package com.mitano.lancareweb.natives.examine.bean;

/**
 * 检查项目
 */
public class ProjectBean {

    /**
     * The constructor does not set this; it stays null until setPinyin is called.
     */
    private String pinyin;
    /**
     * Price is a string, so it must be parsed before it can be summed.
     */
    private String price;
    private String title;
    private boolean select;

    public ProjectBean(String title, String price, boolean select) {
        this.title = title;
        this.price = price;
        this.select = select;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }
}
