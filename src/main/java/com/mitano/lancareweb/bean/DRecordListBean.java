/*
 * A response with a result code, a message and a list of entries that pair a user with a doctor
 * and an expert. Each entry also carries a check item, an examination date and time, application
 * and check status, and booking details.
 */
package com.mitano.lancareweb.bean;

import java.util.List;

public class DRecordListBean {
    public int res;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String doctor_id; //	医生ID
        public String expert_id; //	专家ID
        /**
         * Held as a string ("0" or "1"), unlike the int fields apply_status and check_status.
         */
        public String status; //	状态（0-已查看 1-未查看）
        public String fullname; //			用户姓名
        public String mobile; //		用户手机号
        public String username; //		医生姓名
        public String check_obj; //检查项目
        public String check_obj_text; //检查项目文本意义
        public String completedate; //	体检日期
        public String completetime; //		体检时间
        public String applytime; //申请时间
        public String apply_id;
        public int apply_status;
        public String apply_status_text;//检查状态
        public int check_status;
        public String user_id; //用户ID
        public String check_text;//检查解析
        /**突变检查的预约信息*/
        public String apply_check_date;
        public String apply_check_time;

    }
}
