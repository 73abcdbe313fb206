package com.mitano.lancareweb.bean;

/**
 * Status types are mixed. apply_status, check_status, complete_status and is_unscramble are ints.
 * The pay statuses and is_cancel arrive as strings and are compared as "1" or "0".
 */
public class DExplainDetailBean {
    public int res;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String id; //咨询单的id
        public String user_id; //用户id
        public String doctor_id; //	医生ID
        public int apply_status; //	申请状态（0申请检查中，1检查通过，-1检查失败，-2取消）
        public String apply_check_date; //执行检查时的日期
        public String apply_check_time; //执行检查时间
        public String start_check_time; //检查开始时间
        public String end_check_time; //检查结束时间
        /**
         * Uses the same code set as apply_status; negative values mean failure or cancellation.
         */
        public int check_status; //检查状态（0申请检查中，1检查通过，-1检查失败，-2取消）
        public String check_time; //申请检查时间
        public String expert_id; //	专家id
        public String expert_name; //	专家名称
        public String hospital_name; //	所属医院
        public String avatar; //	专家头像
        public String fullname; //	用户昵称
        public String mobile; //用户手机号
        public String username; //		医生昵称
        public String checkobj; //	检查项目
        public String check_obj_text; //			检查文本意义
        public String check_hospital_id; //	检查医院id
        public int complete_status; //	检查支付状态（0未体检，1体检中）
        public String completedate; //	体检日期
        public String completetime; //体检时间
        public int is_unscramble; //		是否评分
        public String outtime; //		截止申请时间
        public String expert_fee;//医生费用

        public String check_status_text; //			状态文本意义

        public String check_pay_status; //		检查支付状态（1检查成功,0检查失败）
        public String check_pay_time; //		支付检查日期
        public String complete_pay_status; //			体检支付状态（1体检成功,0体检失败）
        public String complete_pay_time; //		支付体检日期
        public String complete_status_text; //		状态文本意义
        /**
         * The amount is a string, and so is expert_fee.
         */
        public String amount; //	支付金额
        public String id_number; //		用户身份证号
        public String is_cancel; //		是否为取消咨询 1-取消 0-为解除绑定

        public String order_id; //		检查订单号
        public String complete_order_id; //		体检订单号
        public String confirm_user_id; //		确认体检人的id
        public String confirm_time; //		确认时间
        public String report;//健康报告
    }
}
