/*
 * Public-field holder whose access list reuses MemberClubBean.LevelInfoBean.RightsBean, so that
 * nested class fixes its element shape.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

import java.util.List;

public class MemberRightSingleBean {

    public String name;
    public String icomax;
    public String bottom_up_level_explain;
    public String up_healthy;
    public String level_name;
    public List<MemberClubBean.LevelInfoBean.RightsBean> access;


}
