// Stand-in for the app's chat socket server: relays the chat frames of natives/service/WebSocketService between connected users (WebSocket framing by OkHttp's RealWebSocket).
package stubserver;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.ws.RealWebSocket;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

/**
 * 聊天转发。客户端发来的帧（JSON）：
 * login {uid, client_name} 登记连接；logout {uid} 注销；
 * say {id, fromuserid, touserid, ...} 存入表 messages（isread=0）后发给 touserid 的连接，并回给发送者作为送达确认；
 * send_to_group 同上，发给表 group_members 中 gid=touserid 的成员；
 * joingroup/leavegroup {uid（可逗号分隔多个）, gid}、rmgroup {gid} 改 group_members；
 * toread {fromuserid, touserid, id:"a,b"} 把这些消息标为已读（isread=1），并转给双方。
 * 表 messages 供各区域的历史记录接口读取。
 */
final class ChatRelay {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final State state;
    private final ServerSocket server;
    private final Map<String, Set<WebSocket>> online = new HashMap<>();
    private final Map<WebSocket, String> users = new HashMap<>();
    private final List<Socket> sockets = new ArrayList<>();
    private volatile boolean stopped;

    ChatRelay(State state, InetAddress address, int port) throws IOException {
        this.state = state;
        this.server = new ServerSocket(port, 50, address);
        Thread t = new Thread(this::acceptLoop, "stubserver-chat");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        stopped = true;
        try {
            server.close();
        } catch (IOException ignored) {
            // 已关闭
        }
        synchronized (sockets) {
            for (Socket s : sockets) {
                try {
                    s.close();
                } catch (IOException ignored) {
                    // 已关闭
                }
            }
        }
    }

    private void acceptLoop() {
        while (!stopped) {
            try {
                final Socket s = server.accept();
                synchronized (sockets) {
                    sockets.add(s);
                }
                Thread t = new Thread(() -> serve(s), "stubserver-chat-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** 握手（RFC 6455 的 101 回复），之后的帧交给 RealWebSocket。 */
    private void serve(final Socket socket) {
        try {
            BufferedSource source = Okio.buffer(Okio.source(socket));
            BufferedSink sink = Okio.buffer(Okio.sink(socket));
            String key = null;
            String line = source.readUtf8LineStrict();
            if (!line.startsWith("GET ")) {
                socket.close();
                return;
            }
            while (!(line = source.readUtf8LineStrict()).isEmpty()) {
                int c = line.indexOf(':');
                if (c > 0 && line.substring(0, c).trim().equalsIgnoreCase("Sec-WebSocket-Key")) {
                    key = line.substring(c + 1).trim();
                }
            }
            if (key == null) {
                sink.writeUtf8("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n").flush();
                socket.close();
                return;
            }
            sink.writeUtf8("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + ByteString.encodeUtf8(key + GUID).sha1().base64() + "\r\n\r\n").flush();
            Request request = new Request.Builder().url("http://127.0.0.1:" + port() + "/").build();
            RealWebSocket ws = new RealWebSocket(request, new Listener(), new Random());
            ws.initReaderAndWriter("stubserver-chat-writer", 0, new RealWebSocket.Streams(false, source, sink) {
                @Override
                public void close() throws IOException {
                    socket.close();
                }
            });
            try {
                ws.loopReader();
            } catch (IOException e) {
                ws.failWebSocket(e, null);
            }
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // 已关闭
            }
        } finally {
            synchronized (sockets) {
                sockets.remove(socket);
            }
        }
    }

    private final class Listener extends WebSocketListener {
        @Override
        public void onMessage(WebSocket ws, String text) {
            synchronized (state) {
                Object frame;
                try {
                    frame = State.toValue(JsonParser.parseString(text));
                } catch (RuntimeException e) {
                    return;
                }
                if (frame instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> m = (Map<String, Object>) frame;
                    handle(ws, m, text);
                }
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(code, null);
            forget(ws);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            forget(ws);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, okhttp3.Response response) {
            forget(ws);
        }
    }

    private void forget(WebSocket ws) {
        synchronized (state) {
            String uid = users.remove(ws);
            if (uid != null && online.containsKey(uid)) {
                online.get(uid).remove(ws);
            }
        }
    }

    private void handle(WebSocket ws, Map<String, Object> m, String text) {
        String type = str(m.get("type"));
        String from = str(m.get("fromuserid"));
        String to = str(m.get("touserid"));
        switch (type) {
            case "login":
                forget(ws);
                users.put(ws, str(m.get("uid")));
                online.computeIfAbsent(str(m.get("uid")), k -> new HashSet<>()).add(ws);
                break;
            case "logout":
                forget(ws);
                break;
            case "say":
            case "send_to_group":
                if (m.get("ctime") == null) {
                    m.put("ctime", System.currentTimeMillis());
                }
                m.put("isread", 0);
                state.insert("messages", m);
                String out = StubServer.GSON.toJson(m);
                Set<String> targets = new HashSet<>();
                targets.add(from);
                if ("say".equals(type)) {
                    targets.add(to);
                } else {
                    for (Map<String, Object> member : state.findAll("group_members", "gid", to)) {
                        targets.add(str(member.get("uid")));
                    }
                }
                sendTo(targets, out);
                break;
            case "toread":
                List<String> ids = Arrays.asList(str(m.get("id")).split(","));
                for (Map<String, Object> msg : state.table("messages")) {
                    if (ids.contains(str(msg.get("id")))) {
                        msg.put("isread", 1);
                    }
                }
                sendTo(new HashSet<>(Arrays.asList(from, to)), text);
                break;
            case "joingroup": // uid 可为逗号分隔的多个成员（建群、加成员时）
                for (String uid : str(m.get("uid")).split(",")) {
                    if (state.findAll("group_members", "gid", m.get("gid")).stream()
                            .noneMatch(r -> State.same(r.get("uid"), uid))) {
                        Map<String, Object> row = new HashMap<>();
                        row.put("gid", str(m.get("gid")));
                        row.put("uid", uid);
                        state.table("group_members").add(row);
                    }
                }
                break;
            case "leavegroup":
                List<String> leaving = Arrays.asList(str(m.get("uid")).split(","));
                state.table("group_members").removeIf(r -> State.same(r.get("gid"), m.get("gid"))
                        && leaving.contains(str(r.get("uid"))));
                break;
            case "rmgroup":
                state.table("group_members").removeIf(r -> State.same(r.get("gid"), m.get("gid")));
                break;
            default:
                break;
        }
    }

    private void sendTo(Set<String> uids, String text) {
        for (String uid : uids) {
            Set<WebSocket> set = online.get(uid);
            if (set != null) {
                for (WebSocket w : set) {
                    w.send(text);
                }
            }
        }
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
