/*
 * Plain id and name pair for an associated institution, both strings with getters and setters and
 * no other logic.
 */
package com.mitano.lancareweb.natives.datastatistics.bean.datastatisticsdetial;

/**
 * 关联机构
 */
public class SearchAssociateResult {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
