/*
 * Public fields only. Callers set each value directly, and the booleans start false.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

/**
 * @类名: MemberAttendBean
 */
public class MemberAttendBean {

    public String date;
    public int healthy;
    public int sign;
    public int cycle_id;
    public int holiday_id;
    public boolean today;
    public boolean clickable;
}
