package de.tavendo.autobahn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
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
public class WebSocketConnectionTest {
    private final List<String> events = new ArrayList<String>();

    @Test
    public void connectsSendsReceivesAndCloses() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Thread echo = new Thread(() -> serveOneEcho(server));
            echo.start();
            final WebSocketConnection connection = new WebSocketConnection();
            connection.connect("ws://127.0.0.1:" + server.getLocalPort() + "/", new WebSocketHandler() {
                @Override
                public void onOpen() {
                    events.add("open");
                    connection.sendTextMessage("{\"type\":\"login\"}");
                }

                @Override
                public void onTextMessage(String payload) {
                    events.add(payload);
                    connection.disconnect();
                }

                @Override
                public void onClose(int code, String reason) {
                    events.add("close " + code);
                }
            });
            waitFor(() -> events.contains("close 1000"));
            assertEquals("[open, echo {\"type\":\"login\"}, close 1000]", events.toString());
            assertFalse(connection.isConnected());
            echo.join(5000);
        }
    }

    @Test
    public void refusedConnectionClosesAbnormallyAndBadUriThrows() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        WebSocketConnection connection = new WebSocketConnection();
        connection.connect("ws://127.0.0.1:" + port + "/", new WebSocketHandler() {
            @Override
            public void onClose(int code, String reason) {
                events.add("close " + code);
            }
        });
        waitFor(() -> events.contains("close 1006"));
        assertFalse(connection.isConnected());
        try {
            connection.connect("http://127.0.0.1:" + port + "/", new WebSocketHandler());
            throw new AssertionError("no WebSocketException");
        } catch (WebSocketException expected) {
        }
    }

    /** Answers the opening handshake, echoes one text frame with "echo " before it, answers the close. */
    private static void serveOneEcho(ServerSocket server) {
        try (Socket socket = server.accept()) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            String key = null;
            for (String line; !(line = readLine(in)).isEmpty(); ) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring(18).trim();
                }
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            while (true) {
                int opcode = in.readUnsignedByte() & 0x0f;
                int len = in.readUnsignedByte() & 0x7f;
                byte[] mask = new byte[4];
                in.readFully(mask);
                byte[] payload = new byte[len];
                in.readFully(payload);
                for (int i = 0; i < len; i++) {
                    payload[i] ^= mask[i % 4];
                }
                if (opcode == 8) {
                    out.write(new byte[]{(byte) 0x88, 2, 0x03, (byte) 0xe8});
                    out.flush();
                    return;
                }
                byte[] reply = ("echo " + new String(payload, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                out.write(new byte[]{(byte) 0x81, (byte) reply.length});
                out.write(reply);
                out.flush();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String readLine(DataInputStream in) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int c; (c = in.read()) != '\n' && c != -1; ) {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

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
