/*
 * Public-field task record made mostly of strings. open and seturl are the only ints, so they
 * default to 0 rather than null.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

public class MemberTaskBean {

    public String title;
    public String jumpurl;
    public String amount;
    public String img_ico;
    public String tasktype;
    public int open;
    public String status;
    public String perfect;
    public String tasktype_name;
    public int seturl;
    public String alias;
    public String type_Chinese;
}
