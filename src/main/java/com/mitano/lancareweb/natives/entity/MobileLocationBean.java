/*
 * Wraps a list of location items, each holding an int id and a num string.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 手机号归属地
 */
public class MobileLocationBean {

    /** 归属地列表 */
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    /** 归属地条目 */
    public static class Item implements Serializable {
        /**
         * Item is Serializable but the outer class is not, so only items can be serialized on
         * their own.
         */
        private int id;
        private String num;

        public int getId() {
            return id;
        }

        public String getNum() {
            return num;
        }
    }
}
