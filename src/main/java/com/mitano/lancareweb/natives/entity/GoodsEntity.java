/*
 * Describes a product card with image, name, link and price, all read-only Strings.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 首页商品
 */
public class GoodsEntity {

    private String goods_img;
    private String goods_name;
    private String link;
    /**
     * Price is text, so parse it before any calculation.
     */
    private String price;

    public String getGoods_img() {
        return goods_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getLink() {
        return link;
    }

    public String getPrice() {
        return price;
    }
}
