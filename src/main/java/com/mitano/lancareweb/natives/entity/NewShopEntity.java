/*
 * Groups a list of banners and a list of shop entries as two package-visible fields with plain
 * accessors. Both stay null until set.
 */
package com.mitano.lancareweb.natives.entity;

import java.util.ArrayList;

public class NewShopEntity {
    ArrayList<BannerEntity> bannerEntities;
    ArrayList<ShopEntity> shopEntities;

    public ArrayList<ShopEntity> getShopEntities() {
        return shopEntities;
    }

    public void setShopEntities(ArrayList<ShopEntity> shopEntities) {
        this.shopEntities = shopEntities;
    }

    public ArrayList<BannerEntity> getBannerEntities() {
        return bannerEntities;
    }

    public void setBannerEntities(ArrayList<BannerEntity> bannerEntities) {
        this.bannerEntities = bannerEntities;
    }
}
