/*
 * Holds a single public url string, which is null until assigned.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

public class MemberUpBean {

    public String url;
}
