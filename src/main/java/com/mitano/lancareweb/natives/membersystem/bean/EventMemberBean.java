/*
 * Fixed pair of an int id and a message string, set only through the constructor.
 */
package com.mitano.lancareweb.natives.membersystem.bean;

public class EventMemberBean {
    private int id;
    private String memberMsg;

    public EventMemberBean(int id, String memberMsg) {
        this.id = id;
        this.memberMsg = memberMsg;
    }

    public int getId() {
        return id;
    }

    public String getMemberMsg() {
        return memberMsg;
    }
}
