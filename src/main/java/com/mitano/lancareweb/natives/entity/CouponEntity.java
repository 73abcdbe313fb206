/*
 * One flat data class reused for several kinds of voucher, with its fields grouped by kind under
 * the existing section comments. The task-coupon group includes a nested CouponEntity, and the c_
 * and s_ fields describe a card opened from a coupon. Every accessor stores or returns its field
 * unchanged with no checks, so which fields are filled depends on where the data came from. Most
 * numeric-looking values are Strings, while card_cost, limit_user, is_new, is_card and is_receive
 * are ints.
 */
package com.mitano.lancareweb.natives.entity;

public class CouponEntity {

    /**
     * 测评券
     */
    private String id;
    /**
     * balance and balance_sur are Strings, so any arithmetic on them needs parsing by the caller.
     * card_cost is an int that reads 0 when absent.
     */
    private String balance;
    private String balance_sur;
    private int card_cost;
    private String title;
    private String starttime;



    /**
     * 优惠券
     */
    private String cou_no;
    private String endtime;
    private String type;
    private int limit_user;
    private int is_new;
    private int is_card;
    private String rob;
    private String status;
    /**
     * explains starts as "" and is_active as "0", so these two read non-null even when never set;
     * every other String field in the class reads null until it is set.
     */
    private String explains = "";
    private String is_active = "0";

    /**
     * Returns "0" when never set, because of the field initializer.
     */
    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public String getDetail_status() {
        return detail_status;
    }

    public void setDetail_status(String detail_status) {
        this.detail_status = detail_status;
    }

    /**
     * detail_status and is_doctor are declared after their accessors; Java allows this, and they
     * behave like every other field.
     */
    private String detail_status;

    public String getExplains() {
        return explains;
    }

    public void setExplains(String explains) {
        this.explains = explains;
    }

    //命名taskcoupon

    private String user_id;
    /**
     * Holds another CouponEntity, null until set, so callers reading its values must check it
     * first.
     */
    private CouponEntity coupons;
    private String cou_id;
    private int is_receive;
    private String usedtime;
    /**
     * Kept as a plain String and returned exactly as set.
     */
    private String pswd;

    //提货卡
    private String offline_id;
    private String type_extend;
    private String pay_status;
    private String coupon_img;
    private String price;

    private String obj_type;
    private String obj_id;
    private String is_rob;
    private String rob_id;


    //优惠券打开提货券(会员卡)
    private String c_title;
    /**
     * The c_ fields mirror title, is_card, balance, card_cost, endtime, coupon_img and explains of
     * the outer coupon. Every one of them is a String, even where the plain counterpart (is_card,
     * card_cost) is an int.
     */
    private String c_is_card;
    private String c_balance;
    private String c_card_cost;
    private String c_endtime;
    private String c_coupon_img;
    private String c_explains;
    /**
     * s_title and s_price pair with the c_ fields above and, like them, are Strings.
     */
    private String s_title;
    private String s_price;

    //项目券
    private String oper_code;
    /**
     * oper_time and quantity are Strings with no format enforced, so quantity must be parsed
     * before it is used as a number.
     */
    private String oper_time;
    private String quantity;
    private String remark;

    /**
     * url is set and read directly, and it is separate from c_coupon_img_banner below; filling one
     * does not fill the other.
     */
    private String url;

    //链接跳转
    private String c_coupon_img_banner;

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }


    public String getOffline_id() {
        return offline_id;
    }

    public void setOffline_id(String offline_id) {
        this.offline_id = offline_id;
    }

    public String getType_extend() {
        return type_extend;
    }

    public void setType_extend(String type_extend) {
        this.type_extend = type_extend;
    }
    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getIs_rob() {
        return is_rob;
    }

    public void setIs_rob(String is_rob) {
        this.is_rob = is_rob;
    }

    public String getRob_id() {
        return rob_id;
    }

    public void setRob_id(String rob_id) {
        this.rob_id = rob_id;
    }

    public String getCoupon_img() {
        return coupon_img;
    }

    public void setCoupon_img(String coupon_img) {
        this.coupon_img = coupon_img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }



    public String getObj_type() {
        return obj_type;
    }

    public void setObj_type(String obj_type) {
        this.obj_type = obj_type;
    }

    public String getObj_id() {
        return obj_id;
    }
    public void setObj_id(String obj_id) {
        this.obj_id = obj_id;
    }

    public String getCou_id() {
        return cou_id;
    }

    public void setCou_id(String cou_id) {
        this.cou_id = cou_id;
    }

    public String getUsedtime() {
        return usedtime;
    }

    public void setUsedtime(String usedtime) {
        this.usedtime = usedtime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPswd() {
        return pswd;
    }

    public void setPswd(String pswd) {
        this.pswd = pswd;
    }

    public int getIs_receive() {
        return is_receive;
    }

    public void setIs_receive(int is_receive) {
        this.is_receive = is_receive;
    }
    /**
     * Returns the same nested object that was passed to setCoupons, not a copy, so changes made
     * through it are seen by every holder.
     */
    public CouponEntity getCoupons() {
        return coupons;
    }

    public void setCoupons(CouponEntity coupons) {
        this.coupons = coupons;
    }



    public int getLimit_user() {
        return limit_user;
    }

    public void setLimit_user(int limit_user) {
        this.limit_user = limit_user;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    /**
     * is_card is an int here while getC_is_card returns a String, so comparing the two needs a
     * conversion.
     */
    public int getIs_card() {
        return is_card;
    }

    public void setIs_card(int is_card) {
        this.is_card = is_card;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance_sur() {
        return balance_sur;
    }

    public void setBalance_sur(String balance_sur) {
        this.balance_sur = balance_sur;
    }

    /**
     * An unset card_cost reads 0, the same as a cost set to 0.
     */
    public int getCard_cost() {
        return card_cost;
    }

    public void setCard_cost(int card_cost) {
        this.card_cost = card_cost;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCou_no() {
        return cou_no;
    }

    public void setCou_no(String cou_no) {
        this.cou_no = cou_no;
    }

    public String getIs_doctor() {
        return is_doctor;
    }

    public void setIs_doctor(String is_doctor) {
        this.is_doctor = is_doctor;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    private String is_doctor;



    public String getRob() {
        return rob;
    }

    public void setRob(String rob) {
        this.rob = rob;
    }

    public String getC_explains() {
        return c_explains;
    }

    public void setC_explains(String c_explains) {
        this.c_explains = c_explains;
    }

    public String getOper_code() {
        return oper_code;
    }

    public void setOper_code(String oper_code) {
        this.oper_code = oper_code;
    }

    public String getOper_time() {
        return oper_time;
    }

    public void setOper_time(String oper_time) {
        this.oper_time = oper_time;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getC_title() {
        return c_title;
    }

    public void setC_title(String c_title) {
        this.c_title = c_title;
    }

    public String getC_is_card() {
        return c_is_card;
    }

    public void setC_is_card(String c_is_card) {
        this.c_is_card = c_is_card;
    }

    public String getC_balance() {
        return c_balance;
    }

    public void setC_balance(String c_balance) {
        this.c_balance = c_balance;
    }

    public String getC_card_cost() {
        return c_card_cost;
    }

    public void setC_card_cost(String c_card_cost) {
        this.c_card_cost = c_card_cost;
    }

    public String getC_endtime() {
        return c_endtime;
    }

    public void setC_endtime(String c_endtime) {
        this.c_endtime = c_endtime;
    }

    public String getC_coupon_img() {
        return c_coupon_img;
    }

    public void setC_coupon_img(String c_coupon_img) {
        this.c_coupon_img = c_coupon_img;
    }

    public String getS_title() {
        return s_title;
    }

    public void setS_title(String s_title) {
        this.s_title = s_title;
    }

    public String getS_price() {
        return s_price;
    }

    public void setS_price(String s_price) {
        this.s_price = s_price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getC_coupon_img_banner() {
        return c_coupon_img_banner;
    }

    public void setC_coupon_img_banner(String c_coupon_img_banner) {
        this.c_coupon_img_banner = c_coupon_img_banner;
    }
}
