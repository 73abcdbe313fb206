// Stand-in for the app's server (stubserver): one request as the handlers read it (form, multipart, JSON, cookies, session) and what goes back.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求：参数合并自查询串、表单（urlencoded 或 multipart 的文本部分）、JSON 正文的顶层键、路径中 "键:值" 的段；
 * 后来者不覆盖先有的值（查询串优先）。文件部分在 file()/fileName()。
 */
public final class Exchange {

    /** multipart 中的一个文件。 */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final byte[] bytes;

        Part(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private final State state;
    private final String method;
    private final String path;
    private final Headers headers;
    private final byte[] body;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> cookies = new LinkedHashMap<>();
    private final List<Part> files = new ArrayList<>();
    private Object json;

    int status = 200;
    String contentType;
    final List<String> setCookies = new ArrayList<>();

    Exchange(State state, String method, String rawPath, String rawQuery, Headers headers, byte[] body) {
        this.state = state;
        this.method = method;
        this.path = Router.normalize(rawPath);
        this.headers = headers;
        this.body = body;
        parseForm(rawQuery);
        String type = header("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("multipart/")) {
            parseMultipart(header("Content-Type"));
        } else if (type.contains("json") || (type.isEmpty() && body.length > 0 && (body[0] == '{' || body[0] == '['))) {
            parseJson();
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
        for (String seg : path.split("/")) {
            int c = seg.indexOf(':');
            if (c > 0) {
                params.putIfAbsent(seg.substring(0, c), seg.substring(c + 1));
            }
        }
        String cookie = header("Cookie");
        if (cookie != null) {
            for (String kv : cookie.split(";")) {
                int e = kv.indexOf('=');
                if (e > 0) {
                    cookies.put(kv.substring(0, e).trim(), kv.substring(e + 1).trim());
                }
            }
        }
    }

    public State state() {
        return state;
    }

    public String method() {
        return method;
    }

    /** 规范化后的路径，如 "lancare/device/doctor/api/v1.0/pwdLogin"。 */
    public String path() {
        return path;
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    public String param(String name) {
        return params.get(name);
    }

    /** 参数，缺少或为空时取 fallback。 */
    public String param(String name, String fallback) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    public Map<String, String> params() {
        return params;
    }

    public String cookie(String name) {
        return cookies.get(name);
    }

    public byte[] body() {
        return body;
    }

    /** JSON 正文（Map/List/...），不是 JSON 时为 null。 */
    public Object json() {
        return json;
    }

    public List<Part> files() {
        return files;
    }

    public Part file(String name) {
        for (Part p : files) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }

    /** 请求带的 SESSIONID：参数、Cookie SESSIONID 或 PHPSESSID。 */
    public String sessionId() {
        String sid = param("SESSIONID");
        if (sid == null || sid.isEmpty()) {
            sid = cookie("SESSIONID");
        }
        if (sid == null || sid.isEmpty()) {
            sid = cookie("PHPSESSID");
        }
        return sid;
    }

    /** 会话对应的已登录用户 id；没有有效会话时取参数 uid / user_id / userId（客户端常直接带上）。 */
    public String userId() {
        String uid = state.sessionUser(sessionId());
        if (uid == null) {
            uid = param("uid");
        }
        if (uid == null) {
            uid = param("user_id");
        }
        if (uid == null) {
            uid = param("userId");
        }
        return uid;
    }

    /** 为用户开会话，回复中设置 Cookie SESSIONID，返回该 id。 */
    public String login(String userId) {
        String sid = state.openSession(userId);
        setCookie("SESSIONID", sid);
        return sid;
    }

    public void setCookie(String name, String value) {
        setCookies.add(name + "=" + value + "; Path=/");
    }

    public void status(int code) {
        status = code;
    }

    public void contentType(String type) {
        contentType = type;
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) {
                continue;
            }
            int e = kv.indexOf('=');
            String k = e < 0 ? kv : kv.substring(0, e);
            String v = e < 0 ? "" : kv.substring(e + 1);
            params.putIfAbsent(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void parseJson() {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            json = State.toValue(e);
            if (json instanceof Map) {
                for (Map.Entry<?, ?> en : ((Map<?, ?>) json).entrySet()) {
                    Object v = en.getValue();
                    if (v != null && !(v instanceof Map) && !(v instanceof List)) {
                        params.putIfAbsent(String.valueOf(en.getKey()), String.valueOf(v));
                    }
                }
            }
        } catch (RuntimeException ignored) {
            // 不是 JSON：只留原始正文
        }
    }

    private void parseMultipart(String contentType) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // 去掉分隔符前的 \r\n
            byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.add(new Part(name, fileName, data));
                } else {
                    params.putIfAbsent(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
