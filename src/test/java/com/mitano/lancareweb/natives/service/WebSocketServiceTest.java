/*
 * Tests WebSocketService against a single-connection server written on a raw ServerSocket, so the
 * exact frames on the wire can be checked. The test marks user 7 as logged in and starts
 * serveLoginThenClose on its own thread. It points the service's static socketUrl at that port,
 * registers a listener that records open and close events, and opens the socket. The server
 * completes the handshake, keeps the first text frame in login, then sends a close with code 1000
 * and reason bye. The test expects exactly one open then that close, a login JSON with the given
 * name and uid, and the service no longer connected.
 */
package com.mitano.lancareweb.natives.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.util.Constant;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = LCWebApplication.class)
public class WebSocketServiceTest {
    /**
     * Listener events as strings, compared as a whole list at the end so any extra or reordered
     * callback fails.
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * Written by the server thread and read by the test thread after join. volatile makes that
     * write visible across threads.
     */
    private volatile String login;

    @Test
    public void openSendsLoginAndServerCloseReachesListeners() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Constant.editSharedPreferences("is_login", "login", context);
        Constant.editSharedPreferences("user_id", "7", context);
        // Backlog of 1 on loopback. Port 0 picks a free port, which is read back to build the URL.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Thread chatServer = new Thread(() -> serveLoginThenClose(server));
            chatServer.start();
            WebSocketService.socketUrl = "ws://127.0.0.1:" + server.getLocalPort() + "/";
            WebSocketService service = WebSocketService.getInstance();
            service.addListener(new WebSocketListener() {
                @Override
                public void onOpen() {
                    events.add("open");
                }

                @Override
                public void onTextMessage(ChatEntity chat) {
                }

                @Override
                public void onClose(int code, String reason) {
                    events.add("close " + code + " " + reason);
                }

                @Override
                public void onFailure(IOException e) {
                }
            });
            service.open_websocket("张三", "7");
            // Waits for the exact close text, so a different code or reason times out after 10
            // seconds.
            waitFor(() -> events.contains("close 1000 bye"));
            // Joining ensures login has been written before it is parsed. The thread ends once it
            // reads the client's reply to the close.
            chatServer.join(5000);

            assertEquals("[open, close 1000 bye]", events.toString());
            JSONObject json = new JSONObject(login);
            assertEquals("login", json.getString("type"));
            assertEquals("张三", json.getString("client_name"));
            assertEquals("7", json.getString("uid"));
            assertFalse(service.isConnected());
        }
    }

    /** Answers the opening handshake, keeps the first text frame, then closes with 1000 "bye". */
    private void serveLoginThenClose(ServerSocket server) {
        try (Socket socket = server.accept()) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            String key = null;
            // Reads request header lines until the blank line that ends the handshake request.
            for (String line; !(line = readLine(in)).isEmpty(); ) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    // 18 is the length of "sec-websocket-key:", so the trimmed remainder is the
                    // client's key.
                    key = line.substring(18).trim();
                }
            }
            // Accept value as defined by the WebSocket standard: Base64 of the SHA-1 of the key
            // joined with the standard's fixed GUID. A client rejects a handshake with the wrong
            // value.
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            // Skips the first frame byte, which holds the FIN bit and opcode.
            in.readUnsignedByte();
            // Client frames always set the mask bit, so only the low 7 bits give the length. A
            // value of 126 means a 16-bit length follows.
            int len = in.readUnsignedByte() & 0x7f;
            if (len == 126) {
                len = in.readUnsignedShort();
            }
            byte[] mask = new byte[4];
            in.readFully(mask);
            byte[] payload = new byte[len];
            in.readFully(payload);
            // Unmasks in place by XORing each payload byte with mask byte i mod 4.
            for (int i = 0; i < len; i++) {
                payload[i] ^= mask[i % 4];
            }
            login = new String(payload, StandardCharsets.UTF_8);
            // Close frame: 0x88 is FIN plus the close opcode, then payload length 5, then status
            // 0x03E8 (1000, big-endian) and the three bytes of "bye".
            out.write(new byte[]{(byte) 0x88, 5, 0x03, (byte) 0xe8, 'b', 'y', 'e'});
            out.flush();
            // Waits for the first byte of the client's answering close before the socket is
            // closed.
            in.readUnsignedByte();
        } catch (Exception e) {
            // Any failure on this thread is rethrown as an AssertionError. In that case login
            // stays unset and the test's own checks fail.
            throw new AssertionError(e);
        }
    }

    private static String readLine(DataInputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Reads byte by byte up to LF, dropping CR. End of stream also ends the line, returning an
        // empty string that stops the header loop.
        for (int c; (c = in.read()) != '\n' && c != -1; ) {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    /**
     * Polls for up to 10 seconds, idling the main looper each round so posted callbacks run. It
     * then asserts once more, so a timeout fails with the message.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no callback within 10 s", done.getAsBoolean());
    }
}
