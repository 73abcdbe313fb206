// Stand-in for the iFlytek AIUI SDK (com.iflytek.aiui): an agent with no understanding service behind it.
package com.iflytek.aiui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 语义理解代理。没有云端服务：保存配置与设置的参数，报告工作状态；每次送来的文字或录音都以
 * 错误事件（ERROR_NO_SERVICE）作答，不会有理解结果。事件在主线程交给监听器。
 */
public class AIUIAgent {

    // 事件类型
    private static final int EVENT_ERROR = 2;
    private static final int EVENT_STATE = 3;
    // 消息类型
    private static final int CMD_WRITE = 2;
    private static final int CMD_START = 5;
    private static final int CMD_STOP = 6;
    private static final int CMD_WAKEUP = 7;
    private static final int CMD_SET_PARAMS = 10;
    private static final int CMD_STOP_RECORD = 23;
    // 状态：1 空闲，2 就绪，3 工作中
    private static final int STATE_IDLE = 1;
    private static final int STATE_READY = 2;
    private static final int STATE_WORKING = 3;

    /** 没有语义理解服务。 */
    public static final int ERROR_NO_SERVICE = 20001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AIUIListener listener;
    private final JSONObject params;
    private boolean destroyed;

    private AIUIAgent(String config, AIUIListener listener) {
        this.listener = listener;
        this.params = parse(config);
    }

    public static AIUIAgent createAgent(Context context, String config, AIUIListener listener) {
        return new AIUIAgent(config, listener);
    }

    public void sendMessage(AIUIMessage message) {
        switch (message.msgType) {
            case CMD_START:
                post(new AIUIEvent(EVENT_STATE, STATE_READY, 0, "", null));
                break;
            case CMD_WAKEUP:
                post(new AIUIEvent(EVENT_STATE, STATE_WORKING, 0, "", null));
                break;
            case CMD_STOP:
                post(new AIUIEvent(EVENT_STATE, STATE_IDLE, 0, "", null));
                break;
            case CMD_SET_PARAMS:
                merge(params, parse(message.params));
                break;
            case CMD_WRITE:
            case CMD_STOP_RECORD:
                post(new AIUIEvent(EVENT_ERROR, ERROR_NO_SERVICE, 0, "没有语义理解服务", null));
                break;
            default:
                break;
        }
    }

    public void destroy() {
        destroyed = true;
    }

    private void post(final AIUIEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onEvent(event);
                }
            }
        });
    }

    private static JSONObject parse(String json) {
        try {
            return json == null || json.trim().isEmpty() ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** 按节合并：同名节里的键逐个覆盖。 */
    private static void merge(JSONObject target, JSONObject source) {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                JSONObject section = target.optJSONObject(key);
                JSONObject update = source.optJSONObject(key);
                if (section != null && update != null) {
                    merge(section, update);
                } else {
                    target.put(key, source.get(key));
                }
            } catch (JSONException e) {
                // 不会发生：键来自 source 本身
            }
        }
    }
}
