// Stand-in for the app's server (stubserver): the server's data, kept in memory and seeded from seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 内存中的数据：表名 -> 行（键值对）。初始数据取自 seed.json（顶层每个键是一张表，值为行的数组）。
 * 处理请求和聊天转发都在本对象的锁内进行，处理中无需再加锁。
 */
public final class State {
    /** 类路径上的初始数据；没有时读工作目录下的 stubs/src/stubserver/seed.json，或系统属性 lancare.server.seed 指的文件。 */
    static final String SEED = "stubserver/seed.json";

    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    /** 非表格的数据，如发出的验证码：键自取，带区域前缀。 */
    public final Map<String, Object> vars = new HashMap<>();

    State(Reader seed) {
        JsonObject root = JsonParser.parseReader(seed).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            List<Map<String, Object>> rows = table(e.getKey());
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                rows.add(toMap(row.getAsJsonObject()));
            }
        }
    }

    static State load() throws IOException {
        InputStream in = State.class.getClassLoader().getResourceAsStream(SEED);
        if (in == null) {
            File f = new File(System.getProperty("lancare.server.seed", "stubs/src/" + SEED));
            in = Files.newInputStream(f.toPath());
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new State(r);
        }
    }

    /** 初始数据中各行字段值里的 "{server}" 换成本服务器的地址 url（如菜单图片 "{server}i/menus/menu.png"）。 */
    void rebase(String url) {
        for (List<Map<String, Object>> rows : tables.values()) {
            for (Map<String, Object> row : rows) {
                row.replaceAll((k, v) -> v instanceof String ? ((String) v).replace("{server}", url) : v);
            }
        }
    }

    /** 表（没有时建一张空表）。 */
    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** 第一行 key 的值（按字符串比较）等于 value 的行，没有时为 null。 */
    public Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (same(row.get(key), value)) {
                return row;
            }
        }
        return null;
    }

    public List<Map<String, Object>> findAll(String table, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (same(row.get(key), value)) {
                out.add(row);
            }
        }
        return out;
    }

    /** 加一行；没有 id 时取表中最大数字 id 加一（字符串）。返回该行。 */
    public Map<String, Object> insert(String table, Map<String, Object> row) {
        if (row.get("id") == null) {
            long max = 0;
            for (Map<String, Object> r : table(table)) {
                try {
                    max = Math.max(max, Long.parseLong(String.valueOf(r.get("id"))));
                } catch (NumberFormatException ignored) {
                    // 非数字 id 不参与编号
                }
            }
            row.put("id", String.valueOf(max + 1));
        }
        table(table).add(row);
        return row;
    }

    /** 为用户开一个会话，返回 SESSIONID。 */
    public String openSession(String userId) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, userId);
        return sid;
    }

    /** 会话对应的用户 id；未知会话为 null。 */
    public String sessionUser(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    public void closeSession(String sessionId) {
        sessions.remove(sessionId);
    }

    static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    static Map<String, Object> toMap(JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            m.put(e.getKey(), toValue(e.getValue()));
        }
        return m;
    }

    /** JSON 值转成 Map/List/String/Long/Double/Boolean/null。 */
    static Object toValue(JsonElement v) {
        if (v == null || v.isJsonNull()) {
            return null;
        }
        if (v.isJsonObject()) {
            return toMap(v.getAsJsonObject());
        }
        if (v.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : (JsonArray) v) {
                l.add(toValue(x));
            }
            return l;
        }
        JsonPrimitive p = v.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            double d = p.getAsDouble();
            return d == Math.rint(d) && !p.getAsString().contains(".") ? (Object) p.getAsLong() : (Object) d;
        }
        return p.getAsString();
    }
}
