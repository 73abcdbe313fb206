/*
 * Holds a list of receiver address entries in data; with no setter here, the list stays null until
 * something fills the field.
 */
package com.mitano.lancareweb.natives.entity;

import java.util.List;

/**
 * 收货地址列表返回
 */
public class ReceiverAddressResult {

    private List<ReceiverAddressEntity> data;

    public List<ReceiverAddressEntity> getData() {
        return data;
    }
}
