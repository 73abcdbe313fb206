/*
 * Lets a list item report an integer view type for adapters that mix row layouts.
 */
package com.mitano.lancareweb.natives.chat.adapter;

public interface MultiItemEntity {
    int getItemType();
}
