/*
 * A disease entry held as three strings. The pinyin initial is stored as given rather than derived
 * from name, so it can disagree with name if the two are set inconsistently.
 */
package com.mitano.lancareweb.natives.pharmacy.bean;

/**
 * 疾病（firstpinyin 为拼音首字母）
 */
public class DiseaseBean {

    private String firstpinyin;
    private String links;
    private String name;

    public String getFirstpinyin() {
        return firstpinyin;
    }

    public void setFirstpinyin(String firstpinyin) {
        this.firstpinyin = firstpinyin;
    }

    public String getLinks() {
        return links;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
