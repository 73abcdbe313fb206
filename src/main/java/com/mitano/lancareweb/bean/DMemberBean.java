/*
 * Plain fields describing one member: name, age, gender, id, username, mobile, ID number, avatar
 * and location.
 */
package com.mitano.lancareweb.bean;

public class DMemberBean {
    public String fullname;
    public int age;
    public String gender;
    public int member_id;
    public String username;
    public String mobile; //	手机号
    public String id_number; //	身份证号
    public String avatat; //	用户头像
    public String location; //	用户所在地
}
