/*
 * One search-history entry that holds just a name string, readable and writable.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 搜索历史
 */
public class SearchEntity {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
