/*
 * A hot search keyword entry. sort is an int ordering key that defaults to 0. The class does no
 * sorting itself, so callers must order entries. links and tipimgurl are plain strings.
 */
package com.mitano.lancareweb.natives.pharmacy.bean;

/**
 * 药品搜索热词
 */
public class SearchBean {

    private String keywords;
    private String links;
    private int sort;
    private String tipimgurl;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getLinks() {
        return links;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getTipimgurl() {
        return tipimgurl;
    }

    public void setTipimgurl(String tipimgurl) {
        this.tipimgurl = tipimgurl;
    }
}
