/*
 * A medicine entry, Serializable so it can be written out on its own or inside a Pharmacy's goods
 * list. No serialVersionUID is declared, so the default one Java computes changes whenever fields
 * change, and earlier serialized copies then fail to read back. Numeric ids and counts are ints
 * that default to 0, while prices and flags are strings.
 */
package com.mitano.lancareweb.natives.pharmacy.bean;

import java.io.Serializable;

/**
 * 药品
 */
public class MedicineBean implements Serializable {

    /**
     * activity_type is numeric and activity_type_pic is a separate string, and nothing here keeps
     * the two consistent.
     */
    private int activity_type;
    private String activity_type_pic;
    private String factory;
    /**
     * Defaults to 0 when unset, the same as an explicit zero.
     */
    private int goods_number;
    private int id;
    private String imgurl;
    private String intro;
    /**
     * is_cart and is_otc are strings, not booleans, so checks must compare the exact text callers
     * expect.
     */
    private String is_cart;
    private String is_otc;
    private String links;
    /**
     * memberprice and price are strings. Parse them before any arithmetic, because nothing here
     * checks their format.
     */
    private String memberprice;
    private String name;
    private String price;
    private String spec;
    /**
     * The only boolean field; it is false until setNeedMore(true) is called.
     */
    private boolean needMore;

    public int getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(int activity_type) {
        this.activity_type = activity_type;
    }

    public String getActivity_type_pic() {
        return activity_type_pic;
    }

    public void setActivity_type_pic(String activity_type_pic) {
        this.activity_type_pic = activity_type_pic;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public int getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(int goods_number) {
        this.goods_number = goods_number;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIs_cart() {
        return is_cart;
    }

    public void setIs_cart(String is_cart) {
        this.is_cart = is_cart;
    }

    public String getIs_otc() {
        return is_otc;
    }

    public void setIs_otc(String is_otc) {
        this.is_otc = is_otc;
    }

    public String getLinks() {
        return links;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public String getMemberprice() {
        return memberprice;
    }

    public void setMemberprice(String memberprice) {
        this.memberprice = memberprice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public boolean isNeedMore() {
        return needMore;
    }

    public void setNeedMore(boolean needMore) {
        this.needMore = needMore;
    }
}
