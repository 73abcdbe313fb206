/*
 * A name/value pair of a semantic slot. normValue is kept as a string and, like name, stays null
 * until set.
 */
package com.mitano.lancareweb.natives.pharmacy.bean.newinterface;

/**
 * 语义槽
 */
public class Slots {

    private String name;
    private String normValue;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNormValue() {
        return normValue;
    }

    public void setNormValue(String normValue) {
        this.normValue = normValue;
    }
}
