/*
 * Pairs a name string with an int img value and has no methods.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

/**
 * @类名: MemberLevelBean
 */

public class MemberLevelBean {

    public String name;
    public int img;
}
