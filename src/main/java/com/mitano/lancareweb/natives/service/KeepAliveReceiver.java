/*
 * Handles only broadcasts whose action is "net-keepalive", passing the stored full name and user
 * id to WebSocketService; other actions are ignored.
 */
package com.mitano.lancareweb.natives.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mitano.lancareweb.natives.util.Constant;

/**
 * 心跳保活闹钟（WebSocketService.setKeepAliveAlarmpi 每 200 秒发出 "net-keepalive"）的接收者：
 * 聊天连接断开时重新连接并登录；已连接时 open_websocket 不做任何事（已退出登录则断开）。
 */
public class KeepAliveReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant means a null action is simply ignored.
        if ("net-keepalive".equals(intent.getAction())) {
            WebSocketService.getInstance().open_websocket(Constant.getValue(context, "full_name"),
                    Constant.getUserId(context));
        }
    }
}
