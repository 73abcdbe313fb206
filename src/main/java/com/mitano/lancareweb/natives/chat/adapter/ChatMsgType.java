/*
 * Integer codes for chat message kinds: most are 1 to 9, TEXT_MSG_LINK is 101, and SND_OFFSET is
 * 10000.
 */
package com.mitano.lancareweb.natives.chat.adapter;

/**
 * @描述 聊天消息类型，
 */

public interface ChatMsgType {

    /**
     * 文本信息
     */
    public static final int TEXT_MSG = 1;

    /**
     * 带链接的信息
     */
    public static final int TEXT_MSG_LINK = 101;


    /**
     * The largest other code here is 101, so adding SND_OFFSET to any of them gives at least
     * 10001, which cannot equal an unshifted code.
     */
    public static final int SND_OFFSET = 10000;


    /**
     * 语音信息
     */
    public static final int VOICE_MSG = 2;

    /**
     * 图片信息
     */
    public static final int PIC_MSG = 3;

    public static final int MIDEIC_MSG = 4;
    /**
     * 撤销信息
     */
    public static final int COUNTERMAND_MSG = 5;

    public static final int SPECIAL_TEXT_TYPE = 6;

    public static  final  int PUBLIC_TYPE= 7;
    
    /**
     * 卡片状态
     */
    public static  final  int CARD_STATE_TYPE = 8;
    /**
     * 通知类型
     */
    public static  final  int NOTICE_MSG_TYPE= 9;
}
