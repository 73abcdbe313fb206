// Stand-in for autobahn-android's WebSocketHandler (de.tavendo.autobahn, not served by any registry): the events of a WebSocketConnection, called on the main thread.
package de.tavendo.autobahn;

/**
 * 连接事件，均在主线程回调。onClose 的 code 为对方关闭帧中的状态码，连接失败或异常断开时为 1006。
 */
public class WebSocketHandler {

    public void onOpen() {
    }

    public void onTextMessage(String payload) {
    }

    public void onClose(int code, String reason) {
    }
}
