/*
 * Comparator that sorts ChatEntity objects by ascending ctime, earliest first. Any other element
 * type fails the cast.
 */
package com.mitano.lancareweb.natives.util;

import com.mitano.lancareweb.natives.entity.ChatEntity;

import java.util.Comparator;

/**
 * 聊天记录按时间先后排序
 */
public class ChatListCompare implements Comparator<Object> {

    @Override
    public int compare(Object o1, Object o2) {
        long t1 = ((ChatEntity) o1).getCtime();
        long t2 = ((ChatEntity) o2).getCtime();
        // An explicit comparison avoids the overflow that casting a long difference to int could
        // cause.
        return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
    }
}
