/*
 * A pharmacy with its goods list, a numeric distance and several text fields. It is Serializable,
 * and that works only if the goods list object is itself serializable, such as an ArrayList, since
 * its MedicineBean items are Serializable.
 */
package com.mitano.lancareweb.natives.pharmacy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 药店（goods 为店内药品，instance 为与当前位置的距离）
 */
public class Pharmacy implements Serializable {

    private List<MedicineBean> goods;
    /**
     * A double that is 0.0 when unset, which cannot be told apart from a real zero distance.
     */
    private double instance;
    /**
     * Both coordinates are strings and must be parsed before any distance or map calculation.
     */
    private String map_x;
    private String map_y;
    /**
     * The rating is kept as text; callers convert it if they need a number.
     */
    private String pingfen;
    private String shop_addr;
    private String shop_url;
    private String title;

    public List<MedicineBean> getGoods() {
        return goods;
    }

    public void setGoods(List<MedicineBean> goods) {
        this.goods = goods;
    }

    public double getInstance() {
        return instance;
    }

    public void setInstance(double instance) {
        this.instance = instance;
    }

    public String getMap_x() {
        return map_x;
    }

    public void setMap_x(String map_x) {
        this.map_x = map_x;
    }

    public String getMap_y() {
        return map_y;
    }

    public void setMap_y(String map_y) {
        this.map_y = map_y;
    }

    public String getPingfen() {
        return pingfen;
    }

    public void setPingfen(String pingfen) {
        this.pingfen = pingfen;
    }

    public String getShop_addr() {
        return shop_addr;
    }

    public void setShop_addr(String shop_addr) {
        this.shop_addr = shop_addr;
    }

    public String getShop_url() {
        return shop_url;
    }

    public void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
