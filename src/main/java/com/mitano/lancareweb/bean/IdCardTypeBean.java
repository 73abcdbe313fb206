/*
 * Describes one ID card type by its type code, name and rule string.
 */
package com.mitano.lancareweb.bean;

public class IdCardTypeBean {
    public String idtype;
    public String name;
    public String rule;
}
