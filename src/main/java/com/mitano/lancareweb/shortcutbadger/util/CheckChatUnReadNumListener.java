package com.mitano.lancareweb.shortcutbadger.util;

/**
 * 消息观察者
 * 用于通知系统消息未读数刷新
 */
public interface CheckChatUnReadNumListener {

    /**
     * Receives the total unread count passed to BadgerObserver.execute.
     */
    void checkChatDBUnRead(int unreadMsgCountTotal);
}
