package com.mitano.lancareweb.natives.service;

import com.mitano.lancareweb.natives.entity.ChatEntity;

import java.io.IOException;

/**
 * 聊天长连接的事件,由 WebSocketService 通知
 */
public interface WebSocketListener {
    void onOpen();

    void onTextMessage(ChatEntity chat);

    void onClose(int code, String reason);

    void onFailure(IOException e);
}
