/*
 * One callback method, whose map is a HashMap, so message ids arrive in no set order.
 */
package com.mitano.lancareweb.natives.service;

import java.util.HashMap;

/**
 * 消息已读状态变化:消息id → 已读状态
 */
public interface ReadStateChangeListener {
    void handleReadStateChange(HashMap<String, Integer> readMap);
}
