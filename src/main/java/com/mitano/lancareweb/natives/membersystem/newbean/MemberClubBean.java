/*
 * Public-field data tree. The outer class holds two info objects, one sale object, an int and two
 * lists, and each nested static class describes one kind of element. RightsBean, nested in
 * LevelInfoBean, is also the element type of lists in MemberRightSingleBean and MemberRightsBean,
 * so changing it affects all three.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

import java.util.List;

public class MemberClubBean {

    public HealthUserinfoBean health_userinfo;
    public HealthUserUpinfoBean health_user_upinfo;
    public LimitTimeSaleInfo limit_time_sale_info;
    public int sign_status;
    public List<HealthValueAddBean> health_value_add;
    public List<LevelInfoBean> level_goods;

    public static class HealthUserinfoBean {

        public String health_value;
        public String nowlevel;
    }

    public static class HealthUserUpinfoBean {

        public String chese;
        public String cosor;
        public String end;
    }

    public static class LimitTimeSaleInfo {

        public boolean flag;
        public String title;
        public String content;
    }

    public static class HealthValueAddBean {

        public String title;
        public String content;
        public String img_url;
        public String jump_url;
    }

    public static class LevelInfoBean {

        public boolean flag;
        public String name;
        public String ico_img;
        /**
         * Each level carries two separate RightsBean lists, access and requirement. Both stay null
         * until the caller fills them.
         */
        public List<RightsBean> access;
        public List<RightsBean> requirement;

        public static class RightsBean {

            public String title;
            public String introduce;
            public String alias;
            public String icon;
            public String type;
            public int ownerstatus;
        }
    }
}
