// Stand-in for autobahn-android's WebSocketConnection (de.tavendo.autobahn, not served by any registry): a WebSocket client handed on to OkHttp 3's WebSocket.
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 文本消息的 WebSocket 客户端。一个连接对象可反复 connect，每次使用新的 handler。
 */
public class WebSocketConnection {
    /** 连接失败或异常断开时交给 onClose 的状态码（RFC 6455 的 1006）。 */
    private static final int CLOSE_ABNORMAL = 1006;
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile WebSocket webSocket;
    private volatile boolean connected;
    /** 每次 connect 加一；旧连接迟到的事件不再改动连接状态。 */
    private volatile int generation;

    /**
     * 异步建立连接，结果经 handler 回调。地址须为 ws:// 或 wss://。
     */
    public void connect(String wsUri, final WebSocketHandler handler) throws WebSocketException {
        if (connected) {
            throw new WebSocketException("already connected");
        }
        if (wsUri == null || !(wsUri.startsWith("ws://") || wsUri.startsWith("wss://"))) {
            throw new WebSocketException("unsupported scheme for WebSockets URI: " + wsUri);
        }
        Request request;
        try {
            request = new Request.Builder().url(wsUri).build();
        } catch (IllegalArgumentException e) {
            throw new WebSocketException("invalid WebSockets URI: " + wsUri);
        }
        final int current = ++generation;
        webSocket = CLIENT.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                if (current != generation) {
                    ws.close(1000, null);
                    return;
                }
                connected = true;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onOpen();
                    }
                });
            }

            @Override
            public void onMessage(WebSocket ws, final String text) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onTextMessage(text);
                    }
                });
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(code, null);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                closed(ws, code, reason);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                closed(ws, CLOSE_ABNORMAL, String.valueOf(t.getMessage()));
            }

            // This stub hands onClose RFC close codes, the peer's code or 1006 on failure, unlike
            // autobahn, whose handler receives its own small codes such as CLOSE_NORMAL (1) or
            // CLOSE_CONNECTION_LOST (3).
            private void closed(WebSocket ws, final int code, final String reason) {
                if (current == generation) {
                    connected = false;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onClose(code, reason);
                    }
                });
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public void sendTextMessage(String payload) {
        WebSocket ws = webSocket;
        if (ws != null && connected) {
            ws.send(payload);
        }
    }

    /**
     * 发出正常关闭（1000）；对方确认后 handler.onClose 被调用。
     */
    public void disconnect() {
        WebSocket ws = webSocket;
        connected = false;
        if (ws != null) {
            ws.close(1000, null);
        }
    }
}
