/*
 * Builds a tree of labelled text entries out of one self-referencing type: apart from the int
 * ishow and the String showname, every field holds another ProtocolTextEntity. A root object links
 * its child entries through the named fields, and each child carries its own ishow and showname. A
 * caller therefore reaches a value with a chain such as getAsk1().getShowname(), walking one level
 * per getter.
 */
package com.mitano.lancareweb.natives.entity;

public class ProtocolTextEntity {
    /**
     * Setters store the given reference without copying, so one entry can sit under two fields and
     * a change to it shows through both; nothing stops a node from holding itself or an ancestor.
     */
    private ProtocolTextEntity duration;//续约时间
    private ProtocolTextEntity agreementtitle;
    /**
     * An int, so an entry that never had setIshow called reads as 0 rather than as a missing
     * value.
     */
    private int ishow;
    private String showname;
    private ProtocolTextEntity firstname;//家庭主要成员
    private ProtocolTextEntity secondname;
    private ProtocolTextEntity secondtel;
    private ProtocolTextEntity secondaddr;
    private ProtocolTextEntity secondcard;
    /**
     * Each getter returns null for a child that was never set, so a chained call such as
     * getAsk3().getShowname() throws NullPointerException unless ask3 is checked first.
     */
    private ProtocolTextEntity ask1;//"身体哪里不舒服？」
    private ProtocolTextEntity ask2;//"得过什么病吗？」
    private ProtocolTextEntity ask3;//"平时吃什么药？"
    private ProtocolTextEntity ask4;//"家人得过什么病吗？"
    private ProtocolTextEntity ask5;//"现在的饮食习惯？"
    private ProtocolTextEntity ask6;//"现在的锻炼习惯？"

    public ProtocolTextEntity getDuration() {
        return duration;
    }

    public void setDuration(ProtocolTextEntity duration) {
        this.duration = duration;
    }

    public ProtocolTextEntity getAgreementtitle() {
        return agreementtitle;
    }

    public void setAgreementtitle(ProtocolTextEntity agreementtitle) {
        this.agreementtitle = agreementtitle;
    }

    public int getIshow() {
        return ishow;
    }

    public void setIshow(int ishow) {
        this.ishow = ishow;
    }

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public ProtocolTextEntity getFirstname() {
        return firstname;
    }

    public void setFirstname(ProtocolTextEntity firstname) {
        this.firstname = firstname;
    }

    public ProtocolTextEntity getSecondname() {
        return secondname;
    }

    public void setSecondname(ProtocolTextEntity secondname) {
        this.secondname = secondname;
    }

    public ProtocolTextEntity getSecondtel() {
        return secondtel;
    }

    public void setSecondtel(ProtocolTextEntity secondtel) {
        this.secondtel = secondtel;
    }

    public ProtocolTextEntity getSecondaddr() {
        return secondaddr;
    }

    public void setSecondaddr(ProtocolTextEntity secondaddr) {
        this.secondaddr = secondaddr;
    }

    public ProtocolTextEntity getSecondcard() {
        return secondcard;
    }

    public void setSecondcard(ProtocolTextEntity secondcard) {
        this.secondcard = secondcard;
    }

    public ProtocolTextEntity getAsk1() {
        return ask1;
    }

    public void setAsk1(ProtocolTextEntity ask1) {
        this.ask1 = ask1;
    }

    public ProtocolTextEntity getAsk2() {
        return ask2;
    }

    public void setAsk2(ProtocolTextEntity ask2) {
        this.ask2 = ask2;
    }

    public ProtocolTextEntity getAsk3() {
        return ask3;
    }

    public void setAsk3(ProtocolTextEntity ask3) {
        this.ask3 = ask3;
    }

    public ProtocolTextEntity getAsk4() {
        return ask4;
    }

    public void setAsk4(ProtocolTextEntity ask4) {
        this.ask4 = ask4;
    }

    public ProtocolTextEntity getAsk5() {
        return ask5;
    }

    public void setAsk5(ProtocolTextEntity ask5) {
        this.ask5 = ask5;
    }

    public ProtocolTextEntity getAsk6() {
        return ask6;
    }

    public void setAsk6(ProtocolTextEntity ask6) {
        this.ask6 = ask6;
    }
}
