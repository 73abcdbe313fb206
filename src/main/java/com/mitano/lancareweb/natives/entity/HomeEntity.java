/*
 * Gathers everything one home-screen payload carries into a single object. It holds posts,
 * knowledge items, a doctor, banners, consults, goods, two menu lists, activity banners, secret
 * consults, headline items, the user, self-contract text and url, and several int flags. It does
 * no work of its own; each field is read and written only through its getter and setter. No field
 * has a default, so every object field stays null and every int flag stays 0 until set, and a
 * caller iterating any list needs a null check first.
 */
package com.mitano.lancareweb.natives.entity;

import com.mitano.lancareweb.natives.dao.MenuEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeEntity {
    //未读消息个数
    private int res;
    private String msg;
    //圈子帖子
    private ArrayList<TopicEntity> posts;
    //知识
    private ArrayList<TipsEntity> knowledges;
    //医生信息
    private DoctorEntity doctor;
    private ArrayList<BannerEntity> banner;
    private ArrayList<ConsultEntity> consult;
    private ArrayList<GoodsEntity> goods;
    /**
     * menu and my use MenuEntity from the dao package, while the other element types come from
     * this package.
     */
    private ArrayList<MenuEntity> menu;
    private ArrayList<MenuEntity> my;
    /**
     * Activity items reuse the BannerEntity shape. This list is separate from activitylist, which
     * holds ActivityEntity items.
     */
    private ArrayList<BannerEntity> activity;
    private ArrayList<SecretConsultEntity> consultsecret;

    /**
     * Despite the field name, this holds HeadLineEntity items, not BannerEntity items.
     */
    private ArrayList<HeadLineEntity> font_banner;
    /**
     * A single User object, not a list; it is null when the payload carries no user.
     */
    private User userinfo;

    // 自助签约虚拟提示文本
    private String selfcontract_text;
    // 自助签约url
    private String selfcontract_url;
    // 是否需要虚拟对话
    private int is_selfcontract;
    // 是否需要弹出广告
    private int is_activity;
    /**
     * The only collection declared as List instead of ArrayList, so its setter accepts any List
     * implementation.
     */
    private List<ActivityEntity> activitylist;
    /**
     * 是否是有个人检测
     */
    private int is_owncontracttest;

    public int getIs_owncontracttest() {
        return is_owncontracttest;
    }

    public void setIs_owncontracttest(int is_owncontracttest) {
        this.is_owncontracttest = is_owncontracttest;
    }

    public void setActivitylist(List<ActivityEntity> activitylist) {
        this.activitylist = activitylist;
    }

    public int getIs_activity() {
        return is_activity;
    }

    public void setIs_activity(int is_activity) {
        this.is_activity = is_activity;
    }

    public String getSelfcontract_text() {
        return selfcontract_text;
    }

    public void setSelfcontract_text(String selfcontract_text) {
        this.selfcontract_text = selfcontract_text;
    }

    public String getSelfcontract_url() {
        return selfcontract_url;
    }

    public void setSelfcontract_url(String selfcontract_url) {
        this.selfcontract_url = selfcontract_url;
    }

    public int getIs_selfcontract() {
        return is_selfcontract;
    }

    public void setIs_selfcontract(int is_selfcontract) {
        this.is_selfcontract = is_selfcontract;
    }

    public ArrayList<BannerEntity> getActivity() {
        return activity;
    }

    public void setActivity(ArrayList<BannerEntity> activity) {
        this.activity = activity;
    }

    public ArrayList<SecretConsultEntity> getConsultsecret() {
        return consultsecret;
    }

    public void setConsultsecret(ArrayList<SecretConsultEntity> consultsecret) {
        this.consultsecret = consultsecret;
    }

    public User getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(User userinfo) {
        this.userinfo = userinfo;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public ArrayList<BannerEntity> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<BannerEntity> banner) {
        this.banner = banner;
    }

    public ArrayList<ConsultEntity> getConsult() {
        return consult;
    }

    public void setConsult(ArrayList<ConsultEntity> consult) {
        this.consult = consult;
    }

    public ArrayList<GoodsEntity> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<GoodsEntity> goods) {
        this.goods = goods;
    }

    public ArrayList<MenuEntity> getMenu() {
        return menu;
    }

    public void setMenu(ArrayList<MenuEntity> menu) {
        this.menu = menu;
    }

    public ArrayList<TopicEntity> getPosts() {
        return posts;
    }

    public void setPosts(ArrayList<TopicEntity> posts) {
        this.posts = posts;
    }

    public ArrayList<TipsEntity> getKnowledges() {
        return knowledges;
    }

    public void setKnowledges(ArrayList<TipsEntity> knowledges) {
        this.knowledges = knowledges;
    }

    public DoctorEntity getDoctor() {
        return doctor;
    }

    public void setDoctor(DoctorEntity doctor) {
        this.doctor = doctor;
    }

    public ArrayList<HeadLineEntity> getFont_banner() {
        return font_banner;
    }

    public void setFont_banner(ArrayList<HeadLineEntity> font_banner) {
        this.font_banner = font_banner;
    }

    public List<ActivityEntity> getActivitylist() {
        return activitylist;
    }

    public ArrayList<MenuEntity> getMy() {
        return my;
    }

    public void setMy(ArrayList<MenuEntity> my) {
        this.my = my;
    }
}
