package com.mitano.lancareweb.shortcutbadger.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息观察者
 * 用于通知系统消息未读数刷新
 */
public class BadgerObserver {

    /**
     * Static and unsynchronized. A listener stays registered until it is removed, and the same
     * listener is never added twice.
     */
    private static List<CheckChatUnReadNumListener> observerlist = new ArrayList<>();

    /**
     * 添加监听
     *
     * @param observer
     */
    public static void addObserverListener(CheckChatUnReadNumListener observer) {
        if (!observerlist.contains(observer))
            observerlist.add(observer);
    }

    /**
     * 移除监听
     *
     * @param observer
     */
    public static void removeObserverListener(CheckChatUnReadNumListener observer) {
        if (observerlist.contains(observer))
            observerlist.remove(observer);
    }

    /**
     * 需要通知是执行
     *
     * @param notificationCount 总的未读数
     */
    public static void execute(int notificationCount) {
        for (CheckChatUnReadNumListener observer : observerlist) {
            // A listener must not add or remove listeners here, because changing the list during
            // this loop throws ConcurrentModificationException.
            observer.checkChatDBUnRead(notificationCount);
        }
    }
}
