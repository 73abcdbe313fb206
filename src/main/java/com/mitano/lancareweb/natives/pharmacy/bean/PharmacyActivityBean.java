/*
 * Groups two URL strings with a list of MedicineBean goods. getGoods returns the very list
 * reference passed to setGoods, so changes made through either reference show in both.
 */
package com.mitano.lancareweb.natives.pharmacy.bean;

import java.util.List;

public class PharmacyActivityBean {

    private String dateurl;
    private String typeurl;
    private List<MedicineBean> goods;

    public String getDateurl() {
        return dateurl;
    }

    public void setDateurl(String dateurl) {
        this.dateurl = dateurl;
    }

    public String getTypeurl() {
        return typeurl;
    }

    public void setTypeurl(String typeurl) {
        this.typeurl = typeurl;
    }

    public List<MedicineBean> getGoods() {
        return goods;
    }

    public void setGoods(List<MedicineBean> goods) {
        this.goods = goods;
    }
}
