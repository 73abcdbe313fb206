/*
 * Wraps the list of headline items; nothing here sets it, so it can be null.
 */
package com.mitano.lancareweb.natives.entity;

import java.util.List;

/**
 * 头条列表返回
 */
public class HeadLineResult {

    private List<HeadLineEntity> data;

    public List<HeadLineEntity> getData() {
        return data;
    }
}
