// Stand-in for the app's server (stubserver): the statistics endpoints (app activity, voice consultations, third-party business, institution search and details).
package stubserver;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数据统计（签约总览在 BookingRoutes 的 tab:total），各项由表中的行按时段汇总。表：
 * stat_app_visits（APP 访问：api, title 功能, class_name 类别, platform android/ios/wap, user_id, visit_date），
 * stat_voice_asks（语音咨询：doctor_name, hospital, ask_date, reply_minutes 首次回复用时（未回复为 null）, replies 回复数），
 * stat_third（三方业务单：kind 见 THIRD, group_id, group_name 机构, price, order_date），
 * stat_services（机构服务：clinic_id, clinic_name, section fw 服务量 / lkwhyd 留客问候与点评, name, service_date），
 * 以及 BookingRoutes 的 stat_signs、stat_visits。
 */
final class StatisticsRoutes implements Area {
    static final String STAT = "2/app_statistics/tab:";
    /** 三方业务的类别与名称 */
    static final Map<String, String> THIRD = new LinkedHashMap<>();
    /** 门诊各项（stat_visits.kind）的名称 */
    static final Map<String, String> VISITS = new LinkedHashMap<>();

    static {
        THIRD.put("consultation", "会诊");
        THIRD.put("local_transfer", "本地转诊");
        THIRD.put("remote_transfer", "异地转诊");
        THIRD.put("green_channel_count", "绿色通道");
        THIRD.put("thirdpartyexamination", "第三方检验");
        THIRD.put("ddfao", "DDFAO");
        VISITS.put("gh", "挂号");
        VISITS.put("zl", "诊疗");
        VISITS.put("mzky", "门诊快药");
        VISITS.put("dsky", "代售快药");
    }

    @Override
    public void register(Router r) {
        // APP 活跃：时段内各功能的访问次数（分平台），按总次数排名，每页 20
        r.on(STAT + "active", ex -> {
            Map<String, Map<String, Object>> byTitle = new LinkedHashMap<>();
            long total = 0;
            for (Map<String, Object> v : rows(ex, "stat_app_visits", "visit_date", since(ex.param("type", "gbdays")), "", "")) {
                Map<String, Object> g = byTitle.computeIfAbsent(String.valueOf(v.get("title")), k -> Reply.obj("api", v.get("api"),
                        "title", k, "ios_visit", 0L, "android_visit", 0L, "wap_visit", 0L, "total_visit", 0L));
                add(g, v.get("platform") + "_visit", 1);
                add(g, "total_visit", 1);
                total++;
            }
            return Reply.ok(Reply.obj("total_visit", total,
                    "list", BookingRoutes.page(ranked(byTitle, "total_visit"), ex.param("page", "1"), "20")));
        });
        // 功能详情：所选日期内名称含关键字的功能，分平台次数、访问人数及其占这段时间全部访问人数的比例
        r.on(STAT + "active_detail", ex -> {
            Map<String, Map<String, Object>> byTitle = new LinkedHashMap<>();
            Map<String, Set<Object>> users = new HashMap<>();
            Set<Object> everyone = new HashSet<>();
            for (Map<String, Object> v : rows(ex, "stat_app_visits", "visit_date", ex.param("begin_time", ""), ex.param("end_time", ""), "")) {
                everyone.add(v.get("user_id"));
                String title = String.valueOf(v.get("title"));
                if (title.contains(ex.param("module_name", ""))) {
                    Map<String, Object> g = byTitle.computeIfAbsent(title, k -> Reply.obj("title", k, "class_name", v.get("class_name"),
                            "android_visit_count", 0L, "ios_visit_count", 0L, "wap_visit_count", 0L, "total_visit", 0L));
                    add(g, v.get("platform") + "_visit_count", 1);
                    add(g, "total_visit", 1);
                    users.computeIfAbsent(title, k -> new HashSet<>()).add(v.get("user_id"));
                }
            }
            for (Map<String, Object> g : byTitle.values()) {
                int n = users.get(String.valueOf(g.get("title"))).size();
                g.put("user_count", String.valueOf(n));
                g.put("user_scale", String.format("%.1f%%", 100.0 * n / everyone.size()));
            }
            return Reply.ok(ranked(byTitle, "total_visit"));
        });
        // 语音对话：时段内各医生收到的咨询、首次回复与累计回复数，按咨询数排名，每页 20
        r.on(STAT + "voice", ex -> {
            List<Map<String, Object>> list = voices(ex, since(ex.param("type", "gbdays")), "", "");
            long total = 0;
            for (Map<String, Object> d : list) {
                total += BookingRoutes.number(d.get("total_ask"));
            }
            return Reply.ok(Reply.obj("total_ask", total, "list", BookingRoutes.page(list, ex.param("page", "1"), "20")));
        });
        r.on(STAT + "voice_detail", ex -> Reply.ok(voices(ex, ex.param("begin_time", ""), ex.param("end_time", ""),
                ex.param("doctor_name", ""))));

        // 机构联想：统计各表中出现过的、名称含关键字的机构
        r.on(STAT + "search", ex -> {
            Map<Object, Map<String, Object>> found = new LinkedHashMap<>();
            String[][] sources = {{"stat_signs", "clinic_id", "clinic_name"}, {"stat_visits", "clinic_id", "clinic_name"},
                    {"stat_services", "clinic_id", "clinic_name"}, {"stat_third", "group_id", "group_name"}};
            for (String[] t : sources) {
                for (Map<String, Object> row : ex.state().table(t[0])) {
                    if (String.valueOf(row.get(t[2])).contains(ex.param("keyword", ""))) {
                        found.putIfAbsent(row.get(t[1]), Reply.obj("id", row.get(t[1]), "name", row.get(t[2])));
                    }
                }
            }
            return Reply.ok(new ArrayList<>(found.values()));
        });
        // 机构详情：所选日期内该机构的门诊各项、服务量与留客问候点评，按项计数
        r.on("2/app_statistics.json/tab:detail", ex -> {
            String id = ex.param("groupid", "");
            if (id.isEmpty()) {
                return Reply.fail("请先选择机构");
            }
            String from = ex.param("starttime", "");
            String to = ex.param("endtime", "");
            Map<String, Map<String, Object>> mz = new LinkedHashMap<>();
            for (Map<String, Object> v : rows(ex, "stat_visits", "visit_date", from, to, id)) {
                String name = VISITS.getOrDefault(String.valueOf(v.get("kind")), String.valueOf(v.get("kind")));
                add(mz.computeIfAbsent(name, k -> Reply.obj("name", k, "num", 0L)), "num", 1);
            }
            Map<String, Map<String, Object>> fw = new LinkedHashMap<>();
            Map<String, Map<String, Object>> lkwhyd = new LinkedHashMap<>();
            for (Map<String, Object> s : rows(ex, "stat_services", "service_date", from, to, id)) {
                Map<String, Map<String, Object>> section = "lkwhyd".equals(s.get("section")) ? lkwhyd : fw;
                add(section.computeIfAbsent(String.valueOf(s.get("name")), k -> Reply.obj("name", k, "num", 0L)), "num", 1);
            }
            return Reply.ok(Reply.obj("mz", Reply.obj("name", "门诊量", "lists", new ArrayList<>(mz.values())),
                    "fw", Reply.obj("name", "服务量", "lists", new ArrayList<>(fw.values())),
                    "lkwhyd", Reply.obj("name", "留客问候与点评", "lists", new ArrayList<>(lkwhyd.values()))));
        });

        // 三方业务：一类业务在时段（day/week/month/year）内各机构的开单数与金额，按开单数排名，每页 10；
        // search_data 为所选时间（秒）内某机构（不给时为全部）各类业务的合计
        r.on("2/settings/third-count", ex -> "search_data".equals(ex.param("tab")) ? thirdDetail(ex) : thirdRank(ex));
        r.on("2/settings/third-count-thirdparty", StatisticsRoutes::thirdRank);
    }

    static Object thirdRank(Exchange ex) {
        String kind = ex.param("tab", "");
        if (!THIRD.containsKey(kind)) {
            return Reply.fail("未知业务: " + kind);
        }
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        long num = 0;
        BigDecimal price = BigDecimal.ZERO;
        for (Map<String, Object> o : rows(ex, "stat_third", "order_date", since(ex.param("type", "day")), "", "")) {
            if (kind.equals(o.get("kind"))) {
                Map<String, Object> g = groups.computeIfAbsent(String.valueOf(o.get("group_id")),
                        k -> Reply.obj("group_id", k, "title", o.get("group_name"), "num", 0L, "price", BigDecimal.ZERO));
                add(g, "num", 1);
                g.put("price", ((BigDecimal) g.get("price")).add(new BigDecimal(String.valueOf(o.get("price")))));
                num++;
                price = price.add(new BigDecimal(String.valueOf(o.get("price"))));
            }
        }
        List<Map<String, Object>> list = ranked(groups, "num");
        Map<String, Object> m = Reply.ok(BookingRoutes.page(list, ex.param("current_page", "1"), "10"));
        m.put("current_page", ex.param("current_page", "1"));
        m.put("total_page", (list.size() + 9) / 10);
        m.put("total_row", String.valueOf(list.size()));
        m.put("total_num", String.valueOf(num));
        m.put("total_price", price.toPlainString());
        return m;
    }

    static Object thirdDetail(Exchange ex) {
        Map<String, Map<String, Object>> kinds = new LinkedHashMap<>();
        for (Map.Entry<String, String> k : THIRD.entrySet()) {
            kinds.put(k.getKey(), Reply.obj("title", k.getValue(), "num", 0L, "price", BigDecimal.ZERO));
        }
        long num = 0;
        BigDecimal price = BigDecimal.ZERO;
        String group = ex.param("group_id", "");
        for (Map<String, Object> o : rows(ex, "stat_third", "order_date", day(ex.param("start")), day(ex.param("end")), "")) {
            Map<String, Object> k = kinds.get(String.valueOf(o.get("kind")));
            if (k != null && (group.isEmpty() || State.same(o.get("group_id"), group))) {
                BigDecimal p = new BigDecimal(String.valueOf(o.get("price")));
                add(k, "num", 1);
                k.put("price", ((BigDecimal) k.get("price")).add(p));
                num++;
                price = price.add(p);
            }
        }
        Map<String, Object> m = Reply.ok(new ArrayList<>(kinds.values()));
        m.put("total_num", String.valueOf(num));
        m.put("total_price", price.toPlainString());
        return m;
    }

    /** 各医生的语音咨询汇总（日期在 from..to、姓名含 name），按咨询数排名；avtime 为首次回复的平均用时 */
    static List<Map<String, Object>> voices(Exchange ex, String from, String to, String name) {
        Map<String, Map<String, Object>> byDoctor = new LinkedHashMap<>();
        for (Map<String, Object> a : rows(ex, "stat_voice_asks", "ask_date", from, to, "")) {
            if (String.valueOf(a.get("doctor_name")).contains(name)) {
                Map<String, Object> d = byDoctor.computeIfAbsent(String.valueOf(a.get("doctor_name")), k -> Reply.obj("doctor_name", k,
                        "hospital", a.get("hospital"), "total_ask", 0L, "total_read", 0L, "total_reponse", 0L, "minutes", 0L));
                add(d, "total_ask", 1);
                add(d, "total_read", a.get("reply_minutes") == null ? 0 : 1);
                add(d, "total_reponse", BookingRoutes.number(a.get("replies")));
                add(d, "minutes", BookingRoutes.number(a.get("reply_minutes")));
            }
        }
        for (Map<String, Object> d : byDoctor.values()) {
            long read = BookingRoutes.number(d.get("total_read"));
            long minutes = BookingRoutes.number(d.remove("minutes"));
            d.put("avtime", read == 0 ? "未回复" : minutes / read + "分钟");
        }
        return ranked(byDoctor, "total_ask");
    }

    /** 表中日期列在 from..to 之间（空为不限）、机构为 clinic（空为不限）的行 */
    static List<Map<String, Object>> rows(Exchange ex, String table, String dateKey, String from, String to, String clinic) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : ex.state().table(table)) {
            String d = String.valueOf(row.get(dateKey));
            if (d.compareTo(from) >= 0 && (to.isEmpty() || d.compareTo(to) <= 0)
                    && (clinic.isEmpty() || State.same(row.get("clinic_id"), clinic))) {
                out.add(row);
            }
        }
        return out;
    }

    /** 按 key 从大到小排好的各组 */
    static List<Map<String, Object>> ranked(Map<String, Map<String, Object>> groups, String key) {
        List<Map<String, Object>> out = new ArrayList<>(groups.values());
        out.sort((a, b) -> Long.compare(BookingRoutes.number(b.get(key)), BookingRoutes.number(a.get(key))));
        return out;
    }

    static void add(Map<String, Object> g, String key, long n) {
        g.put(key, BookingRoutes.number(g.get(key)) + n);
    }

    /** 统计时段的首日：当日、近一周、近一月、近一年（gbdays/day、gbweeks/week ...） */
    static String since(String type) {
        String gb = type.startsWith("gb") ? type : "gb" + type + "s";
        return LocalDate.now().minusDays(BookingRoutes.periodDays(gb) - 1).toString();
    }

    /** 秒数所在的日期 */
    static String day(String seconds) {
        return Instant.ofEpochSecond(Long.parseLong(seconds)).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }
}
