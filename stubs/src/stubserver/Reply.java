// Stand-in for the app's server (stubserver): the envelope {"res":1,"msg":..,"data":..} that the app's parsers read.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 回复信封。res 为数字 1（成功）或 0（失败）。
 */
public final class Reply {
    private Reply() {
    }

    public static Map<String, Object> ok(Object data) {
        return envelope(1, "", data);
    }

    public static Map<String, Object> ok(String msg, Object data) {
        return envelope(1, msg, data);
    }

    public static Map<String, Object> fail(String msg) {
        return envelope(0, msg, null);
    }

    public static Map<String, Object> envelope(int res, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("res", res);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    /** 键值交替构成的 JSON 对象：obj("title", t, "content", c)。 */
    public static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return m;
    }
}
