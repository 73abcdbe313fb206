/*
 * Read-only check location with an id, title, address and three fee strings; being Serializable
 * lets it go into an Intent or Bundle.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

/**
 * 检查点
 */
public class CheckAddressEntity implements Serializable {

    private String address;
    private String check_fee;
    private String id;
    private String title;
    /**
     * total_fee is stored as given; the class never adds check_fee and unscramble_fee to derive
     * it.
     */
    private String total_fee;
    private String unscramble_fee;

    public String getAddress() {
        return address;
    }

    public String getCheck_fee() {
        return check_fee;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getUnscramble_fee() {
        return unscramble_fee;
    }
}
