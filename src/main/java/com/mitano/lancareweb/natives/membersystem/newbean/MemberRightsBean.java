/*
 * name is declared as Object, so it accepts any value type, and data reuses RightsBean.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

import java.util.List;

/**
 * @类名: MemberRightsBean
 */

public class MemberRightsBean {

    public String icomax;
    public Object name;
    public List<MemberClubBean.LevelInfoBean.RightsBean> data;
}
