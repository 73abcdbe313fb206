// Stand-in for autobahn-android's WebSocketException (de.tavendo.autobahn, not served by any registry): a WebSocket connection that cannot be started.
package de.tavendo.autobahn;

public class WebSocketException extends Exception {
    public WebSocketException(String message) {
        super(message);
    }
}
