// Stand-in for the app's server (stubserver): the older member-level comparison (rights per level and a right's details), the consultation messages grouped by sender and the consultation page.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员体系（旧版等级对比）：四列依次为普通会员与 member_levels 的前三级，
 * 条件行为升级所需健康值与价格，权益行为各等级 access 中的权益（按 alias 合并，享有为“✓”）。
 * 咨询消息与咨询页：app_messages 中 type 1 的消息，user_id 为发送人（fullname, avatar 随消息给出），由 MineRoutes 的消息列表交来。
 */
final class MemberSystemRoutes implements Area {
    static final int COLUMNS = 4;

    @Override
    public void register(Router r) {
        r.on("2/member_rights_details", MemberSystemRoutes::details);
        // 咨询页（咨询消息列表点一条打开）：显示该条咨询，并标为已读
        r.on("asking/*", ex -> {
            Map<String, Object> m = ex.state().find("app_messages", "id", ex.param("id"));
            ex.contentType("text/html; charset=utf-8");
            if (m == null) {
                return "<html><body>咨询不存在</body></html>";
            }
            m.put("isread", 1);
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>咨询</title></head><body><h3>" + m.get("fullname")
                    + "</h3><p>" + m.get("addtime") + "</p><p>" + m.get("content") + "</p></body></html>";
        });
    }

    /** 2/member_rights 不带 tab：level 为所看等级（1 起）。 */
    static Object rights(Exchange ex) {
        List<Map<String, Object>> ladder = levels(ex.state());
        int level = toInt(ex.param("level"));
        if (level < 1 || level > ladder.size()) {
            return Reply.fail("没有该等级");
        }
        List<Object> requirement = new ArrayList<>();
        requirement.add(row("所需健康值", null, ladder, l -> l.get("up_healthy") == null ? "0" : l.get("up_healthy")));
        requirement.add(row("升级价格", null, ladder, l -> l.get("price") == null ? "—" : l.get("price") + "元"));
        Map<String, Map<String, Object>> rights = new LinkedHashMap<>();
        for (Map<String, Object> l : ladder) {
            for (Map<String, Object> a : access(l)) {
                rights.putIfAbsent(String.valueOf(a.get("alias")), a);
            }
        }
        List<Object> access = new ArrayList<>();
        for (Map<String, Object> a : rights.values()) {
            Map<String, Object> r = row(String.valueOf(a.get("title")), a.get("alias"), ladder, l -> held(l, a.get("alias")) != null ? "✓" : "—");
            r.put("icon", a.get("icon"));
            access.add(r);
        }
        return Reply.ok(Reply.obj("requirement", requirement, "access", access));
    }

    /** 某项权益的说明及各等级的享有情况。 */
    static Object details(Exchange ex) {
        String alias = ex.param("alias");
        Map<String, Object> right = null;
        List<Object> levelDesc = new ArrayList<>();
        for (Map<String, Object> l : levels(ex.state())) {
            Map<String, Object> a = held(l, alias);
            right = right == null ? a : right;
            levelDesc.add(Reply.obj("title", l.get("name"), "desc", a == null ? "不享有" : a.get("introduce")));
        }
        if (right == null) {
            return Reply.fail("没有该权益");
        }
        return Reply.ok(Reply.obj("title", right.get("title"), "introduce", right.get("introduce"),
                "consult_desc", right.getOrDefault("consult_desc", ""), "restriction", right.getOrDefault("restriction", "不限地区"),
                "level_desc", levelDesc));
    }

    /** 咨询消息（appType 1）：带 ruid 时只列该发送人的消息，否则每个发送人一行（其最新一条，new_num 为未读数）。 */
    static List<Map<String, Object>> consults(List<Map<String, Object>> all, Exchange ex) {
        String ruid = ex.param("ruid");
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Map<String, Object>> bySender = new LinkedHashMap<>();
        for (Map<String, Object> m : all) {
            if (ruid != null) {
                if (State.same(m.get("user_id"), ruid)) {
                    out.add(m);
                }
                continue;
            }
            Map<String, Object> g = bySender.computeIfAbsent(String.valueOf(m.get("user_id")), k -> new LinkedHashMap<>(m));
            if (String.valueOf(m.get("addtime")).compareTo(String.valueOf(g.get("addtime"))) > 0) {
                g.putAll(m);
            }
            g.put("new_num", toInt(String.valueOf(g.get("new_num"))) + ("0".equals(String.valueOf(m.get("isread"))) ? 1 : 0));
        }
        return ruid != null ? out : new ArrayList<>(bySender.values());
    }

    /** 前四级，每级为 name、up_healthy、price、access。 */
    private static List<Map<String, Object>> levels(State state) {
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(Reply.obj("name", MemberClubRoutes.BASE_LEVEL, "access", new ArrayList<>()));
        out.addAll(state.table("member_levels"));
        return out.subList(0, Math.min(COLUMNS, out.size()));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> access(Map<String, Object> level) {
        Object a = level.get("access");
        return a instanceof List ? (List<Map<String, Object>>) a : new ArrayList<>();
    }

    private static Map<String, Object> held(Map<String, Object> level, Object alias) {
        for (Map<String, Object> a : access(level)) {
            if (State.same(a.get("alias"), alias)) {
                return a;
            }
        }
        return null;
    }

    private static Map<String, Object> row(String title, Object alias, List<Map<String, Object>> ladder,
                                           java.util.function.Function<Map<String, Object>, Object> cell) {
        Map<String, Object> r = Reply.obj("title", title, "alias", alias, "icon", "");
        for (int i = 0; i < COLUMNS; i++) {
            r.put("col" + (i + 1), i < ladder.size() ? String.valueOf(cell.apply(ladder.get(i))) : "");
        }
        return r;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
