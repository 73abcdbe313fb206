// Stand-in for the app's server (stubserver): maps request paths to the areas' handlers.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 路径到处理的表。路径规范化：去掉主机、? 之后、开头和结尾的 /，连续的 / 合为一个。
 */
public final class Router {

    /** 一个接口的处理：由请求和状态得出回复（Reply.ok/fail，或任意可转 JSON 的对象；String、byte[] 原样输出）。 */
    public interface Handler {
        Object handle(Exchange ex) throws Exception;
    }

    private final Map<String, Handler> exact = new LinkedHashMap<>();
    private final Map<String, Handler> prefix = new LinkedHashMap<>();

    /** 登记一个接口；path 以 * 结尾时匹配所有以其前缀开头的路径。重复登记时后者为准。 */
    public Router on(String path, Handler handler) {
        String p = normalize(path);
        if (p.endsWith("*")) {
            prefix.put(p.substring(0, p.length() - 1), handler);
        } else {
            exact.put(p, handler);
        }
        return this;
    }

    Handler find(String path) {
        Handler h = exact.get(path);
        if (h != null) {
            return h;
        }
        String best = null;
        for (String p : prefix.keySet()) {
            if (path.startsWith(p) && (best == null || p.length() > best.length())) {
                best = p;
            }
        }
        return best == null ? null : prefix.get(best);
    }

    public static String normalize(String path) {
        String p = path == null ? "" : path;
        int q = p.indexOf('?');
        if (q >= 0) {
            p = p.substring(0, q);
        }
        int scheme = p.indexOf("://");
        if (scheme >= 0) {
            int slash = p.indexOf('/', scheme + 3);
            p = slash < 0 ? "" : p.substring(slash);
        }
        p = p.replaceAll("/+", "/");
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }
}
