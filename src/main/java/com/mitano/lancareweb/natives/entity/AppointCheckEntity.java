/*
 * Serializable record of the selections for one check appointment, filled field by field through
 * setters. clear() returns the selection fields to their unset state: -1 for the two int ids and
 * null for the strings. memeber_id, total_fee and is_unscramble keep their values through clear().
 * is_unscramble is an int flag that can be set directly or from a boolean.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class AppointCheckEntity  implements Serializable {


    public AppointCheckEntity() {
        super();
    }



    private String apply_check_date;

    private String apply_check_time;

    private String total_fee;

    /**
     * -1 means not chosen, here and in expert_id, and clear() resets both to -1; code testing
     * whether a choice was made should compare with -1, not 0.
     */
    private int check_obj = -1;  //检查对象

    private int expert_id = -1; //专家号

    private String check_hospital_id; //医院id

    private String scheduleid; //排班id

    private String scheduleid_ddfao;

    private int memeber_id;

    /**
     * Starts at 0. The boolean setter below stores only 1 or 0, while the int setter accepts any
     * int.
     */
    private int is_unscramble=0;

    private String  apply_check_datetime;



    public int getMemeber_id() {
        return memeber_id;
    }

    public void setMemeber_id(int memeber_id) {
        this.memeber_id = memeber_id;
    }


    public String getApply_check_date() {
        return apply_check_date;
    }

    public void setApply_check_date(String apply_check_date) {
        this.apply_check_date = apply_check_date;
    }

    public String getApply_check_time() {
        return apply_check_time;
    }

    public void setApply_check_time(String apply_check_time) {
        this.apply_check_time = apply_check_time;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }



    public int getCheck_obj() {
        return check_obj;
    }

    public void setCheck_obj(int check_obj) {
        this.check_obj = check_obj;
    }

    public String getCheck_hospital_id() {
        return check_hospital_id;
    }

    public void setCheck_hospital_id(String check_hospital_id) {
        this.check_hospital_id = check_hospital_id;
    }

    public int getExpert_id() {
        return expert_id;
    }

    public void setExpert_id(int expert_id) {
        this.expert_id = expert_id;
    }

    public String getScheduleid() {
        return scheduleid;
    }

    public void setScheduleid(String scheduleid) {
        this.scheduleid = scheduleid;
    }

    public String getScheduleid_ddfao() {
        return scheduleid_ddfao;
    }

    public void setScheduleid_ddfao(String scheduleid_ddfao) {
        this.scheduleid_ddfao = scheduleid_ddfao;
    }


    /**
     * 换检查项目时清空依赖项目的选择（地点、时间、专家、排班）；会员与解读开关保留
     */
    public void clear() {
        // total_fee is not among the reset fields, so a fee set for the old selection remains
        // until it is set again.
        check_obj = -1;
        check_hospital_id = null;
        apply_check_date = null;
        apply_check_time = null;
        apply_check_datetime = null;
        expert_id = -1;
        scheduleid = null;
        scheduleid_ddfao = null;
    }

    public int getIs_unscramble() {
        return is_unscramble;
    }

    public void setIs_unscramble(int is_unscramble) {
        this.is_unscramble = is_unscramble;
    }
    /**
     * Maps the boolean onto the int flag: setIs_unscramble(true) leaves is_unscramble at 1, and
     * false leaves it at 0.
     */
    public void setIs_unscramble(boolean is_unscramble) {
        this.is_unscramble = is_unscramble?1:0;
    }






    public String getApply_check_datetime() {
        return apply_check_datetime;
    }

    public void setApply_check_datetime(String apply_check_datetime) {
        this.apply_check_datetime = apply_check_datetime;
    }
}
