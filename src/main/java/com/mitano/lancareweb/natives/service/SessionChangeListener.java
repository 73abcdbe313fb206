/*
 * A single-method callback; each notification passes one SessionEntity to handleSession.
 */
package com.mitano.lancareweb.natives.service;

import com.mitano.lancareweb.natives.entity.SessionEntity;

/**
 * 会话列表有变化(新消息)时由 WebSocketService 通知
 */
public interface SessionChangeListener {
    void handleSession(SessionEntity session);
}
