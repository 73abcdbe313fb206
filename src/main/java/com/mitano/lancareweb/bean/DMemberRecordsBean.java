/*
 * A response with a result code, a message and a list of record entries, each with a time, text,
 * check item, detail id and a numeric status.
 */
package com.mitano.lancareweb.bean;

import java.util.List;

public class DMemberRecordsBean {
    public int res;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String time; //	咨询单开始时间
        public String text; //	内容
        public String check_obj; //	检查项目
        public String check_obj_text;//		检查项目文本意义
        public String apply_id; //		详情使用id
        /**
         * 0申请检查中，1检查通过，-1未检查，-2取消
         * 5待截图，6审核中，7审核通过，8审核失败
         * 3检查失败
         */
        public int text_status;
    }
}
