// Stand-in for the app's server: a small HTTP server on 127.0.0.1 (JDK HttpServer) with a chat WebSocket beside it, state in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用服务器的替身。HTTP 在 http://127.0.0.1:端口/，聊天 WebSocket 在下一个端口（ws://127.0.0.1:端口+1/）。
 * 应用经系统属性 lancare.server（本服务器的 url()）改指这里：UrlManager.host() 把代码中写定的地址换到这里。
 * 测试：在首次用到 UrlManager 之前调用 StubServer.startForApp()，结束时 stop()。
 * 单独运行：java stubserver.StubServer [端口]（或 -Dstubserver.port=端口，默认 8090），
 * 如 mvn -q compile exec:java -Dexec.mainClass=stubserver.StubServer。
 */
public final class StubServer {
    public static final String PROPERTY = "lancare.server";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final State state;
    private final Router router = new Router();
    private final HttpServer http;
    private final ChatRelay relay;
    private final ExecutorService executor;

    private StubServer(State state, HttpServer http, ChatRelay relay) {
        this.state = state;
        this.http = http;
        this.relay = relay;
        state.rebase(url());
        for (Area area : Routes.AREAS) {
            area.register(router);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver-http");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        http.start();
    }

    /** 在 port（0 为在 20000-31999 中任取，避开系统分给出站连接的临时端口，停后重开同一端口时不被占用）及 port+1 上启动，数据取自 seed.json。 */
    public static StubServer start(int port) throws IOException {
        State state = State.load();
        InetAddress local = InetAddress.getByName("127.0.0.1");
        IOException last = null;
        for (int attempt = 0; attempt < 50; attempt++) {
            HttpServer http = null;
            try {
                int p = port != 0 ? port : 20000 + new java.util.Random().nextInt(12000);
                http = HttpServer.create(new InetSocketAddress(local, p), 0);
                int bound = http.getAddress().getPort();
                return new StubServer(state, http, new ChatRelay(state, local, bound + 1));
            } catch (IOException e) {
                if (http != null) {
                    http.stop(0);
                }
                last = e;
                if (port != 0) {
                    // 同一端口上一个实例刚停止时，端口可能还未释放：稍等再试
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ie) {
                        break;
                    }
                }
            }
        }
        throw last;
    }

    /**
     * 供测试：lancare.server 已设时在其端口启动（UrlManager 每个类加载器只读一次该设置，同一 JVM 里的测试须沿用同一端口），
     * 否则任取端口启动并设置它。用完 stop()。
     */
    public static StubServer startForApp() throws IOException {
        String set = System.getProperty(PROPERTY);
        if (set != null && !set.isEmpty()) {
            return start(java.net.URI.create(set).getPort());
        }
        StubServer s = start(0);
        System.setProperty(PROPERTY, s.url());
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String socketUrl() {
        return "ws://127.0.0.1:" + relay.port() + "/";
    }

    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        relay.stop();
        executor.shutdownNow();
    }

    private void serve(HttpExchange he) throws IOException {
        // 按原样取请求目标：客户端有 "//2/upload_avatar" 这样的路径，URI 会把其首段当作主机
        String target = he.getRequestURI().toString();
        int q = target.indexOf('?');
        Exchange ex = new Exchange(state, he.getRequestMethod(), q < 0 ? target : target.substring(0, q),
                q < 0 ? null : target.substring(q + 1), he.getRequestHeaders(), Exchange.readAll(he.getRequestBody()));
        Object reply;
        Router.Handler h = router.find(ex.path());
        if (h == null) {
            ex.status(404);
            reply = Reply.fail("未知地址: " + ex.path());
        } else {
            try {
                synchronized (state) {
                    reply = h.handle(ex);
                }
            } catch (Exception e) {
                ex.status(500);
                reply = Reply.fail(String.valueOf(e));
            }
        }
        byte[] bytes;
        String type = ex.contentType;
        if (reply instanceof byte[]) {
            bytes = (byte[]) reply;
            if (type == null) {
                type = "application/octet-stream";
            }
        } else if (reply instanceof String) {
            bytes = ((String) reply).getBytes(StandardCharsets.UTF_8);
            if (type == null) {
                type = "text/html; charset=utf-8";
            }
        } else {
            bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            if (type == null) {
                type = "application/json; charset=utf-8";
            }
        }
        he.getResponseHeaders().set("Content-Type", type);
        for (String c : ex.setCookies) {
            he.getResponseHeaders().add("Set-Cookie", c);
        }
        he.sendResponseHeaders(ex.status, bytes.length);
        try (OutputStream out = he.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubserver.port", 8090));
        System.out.println("stub server: " + s.url() + "  chat: " + s.socketUrl());
        System.out.println("run the app with -D" + PROPERTY + "=" + s.url());
        Thread.currentThread().join();
    }
}
