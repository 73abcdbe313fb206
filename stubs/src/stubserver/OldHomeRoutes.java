// Stand-in for the app's server (stubserver): the older patient home (natives.home.HomeActivity, FrameActivity's tabs, the discovery list).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 旧版患者首页。用户取自 doctors 表（登录所用的账号表，可加 active_score_return 待领积分、score 积分）。表：
 * oldhome_menus（宫格菜单：name, link, img, alias, perfect, order；my 为 1 的同时列入“我的”，为 2 的只列入“我的”），
 * oldhome_banners（轮播：img, link, title；activity 为 1 的是活动图），oldhome_consults（求助：content, insertdate, link, num_reply），
 * oldhome_knowledges（贴士：title, guidance, img, link, createdate, department），oldhome_goods（goods_name, goods_img, price, link），
 * oldhome_processus（发现里的活动：id, title, pro_img, href, start_time, end_time, status）；
 * oldhome_runs（约跑记录：uid, day "yyyy-MM-dd", distance, runtypename, totalseconds）；
 * 头条取 WalletRoutes 的 headlines。用户看过的最新活动 id 记在 vars "oldhome:seen:用户"。
 */
final class OldHomeRoutes implements Area {

    @Override
    public void register(Router r) {
        r.on("2/home", OldHomeRoutes::home);
        r.on("2/nine_grid", ex -> Reply.ok(Reply.obj("menu", menus(ex, false), "my", menus(ex, true))));
        r.on("2/processus", OldHomeRoutes::processus);
        r.on("2/processus_look", ex -> {
            int n = 0;
            for (Map<String, Object> p : ex.state().table("oldhome_processus")) {
                if (toLong(p.get("id")) > seen(ex)) {
                    n++;
                }
            }
            return Reply.ok(n);
        });
        r.on("2/coupons_piazza_look", ex -> {
            ex.state().vars.put("oldhome:piazza:" + ex.userId(), System.currentTimeMillis());
            return Reply.ok(null);
        });
        // 网页的黑白名单：没有名单时 status 0（不限制）
        r.on("2/url_set", ex -> {
            List<Map<String, Object>> list = ex.state().table("oldhome_urls");
            return Reply.obj("res", 1, "status", list.isEmpty() ? 0 : 1, "data", list);
        });
        r.on("2/new-comment/act:is_show", ex -> {
            Map<String, Object> share = ex.state().find("oldhome_shares", "uid", ex.userId());
            return share == null ? Reply.fail("") : Reply.ok(share);
        });
        r.on("2/active_score_return/tab:home_scorereturn", ex -> {
            Map<String, Object> user = ex.state().find("doctors", "id", ex.userId());
            long score = user == null ? 0 : toLong(user.get("active_score_return"));
            if (score <= 0) {
                return Reply.fail("没有可领取的积分");
            }
            user.put("score", toLong(user.get("score")) + score);
            user.put("active_score_return", 0);
            return Reply.ok("已领取" + score + "积分", null);
        });
        r.on("2/change_doctor_in_dashboard", OldHomeRoutes::changeDoctor);
        r.on("2/lcyp_api/tab:getrecords", OldHomeRoutes::runRecords);
        // 医生代会员挂号的记录：取 BookingRoutes 的 reg_applies 中由本人（opener_id）预约的
        r.on("2/api_doctor_register/tab:history_tab", ex -> Reply.ok(List.of(Reply.obj("type", "all", "desc", "全部"),
                Reply.obj("type", "1", "desc", "预约成功"), Reply.obj("type", "3", "desc", "已取消"))));
        r.on("2/api_doctor_register/tab:history", OldHomeRoutes::registerHistory);
        // 医生的全部签约会员（分页、按姓名或手机号搜索），数据同 HomeRoutes 的 home_contracts
        r.on("2/mycontracters.json/tab:all", ex -> {
            List<Map<String, Object>> hits = new ArrayList<>();
            String key = ex.param("keyword", "");
            for (Map<String, Object> c : ex.state().findAll("home_contracts", "docid", ex.param("docid", ex.userId()))) {
                if (String.valueOf(c.get("fullname")).contains(key) || String.valueOf(c.get("mobile")).contains(key)) {
                    hits.add(c);
                }
            }
            return Reply.ok(page(hits, toLong(ex.param("pageIndex", "1")), (int) toLong(ex.param("pageSize", "20"))));
        });
    }

    private static Object home(Exchange ex) {
        Map<String, Object> user = ex.state().find("doctors", "id", ex.userId());
        if (user == null) {
            return Reply.envelope(2, "登录已失效，请重新登录", null);
        }
        List<Object> banners = new ArrayList<>();
        List<Object> activities = new ArrayList<>();
        for (Map<String, Object> b : ex.state().table("oldhome_banners")) {
            (State.same(b.get("activity"), 1) ? activities : banners).add(b);
        }
        String city = ex.param("city_id_change", "");
        List<Map<String, Object>> headlines = new ArrayList<>();
        for (Map<String, Object> h : ex.state().table("headlines")) {
            Object c = h.get("city_id");
            if (c == null || String.valueOf(c).isEmpty() || State.same(c, city)) {
                headlines.add(h);
            }
        }
        headlines.sort((a, b) -> String.valueOf(b.get("input_time")).compareTo(String.valueOf(a.get("input_time"))));
        return Reply.ok(Reply.obj("userinfo", LoginRoutes.info(user), "banner", banners, "activity", activities,
                "consult", ex.state().table("oldhome_consults"), "knowledges", ex.state().table("oldhome_knowledges"),
                "goods", ex.state().table("oldhome_goods"),
                "font_banner", headlines.subList(0, Math.min(2, headlines.size()))));
    }

    /** 宫格菜单按 order 排序；mine 为真时只取列入“我的”的。 */
    private static List<Map<String, Object>> menus(Exchange ex, boolean mine) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : ex.state().table("oldhome_menus")) {
            if (mine ? State.same(m.get("my"), 1) || State.same(m.get("my"), 2) : !State.same(m.get("my"), 2)) {
                out.add(m);
            }
        }
        out.sort((a, b) -> Long.compare(toLong(a.get("order")), toLong(b.get("order"))));
        return out;
    }

    /** 发现列表，新的在前，每页 10 条；看过后首页不再提示。 */
    private static Object processus(Exchange ex) {
        List<Map<String, Object>> all = new ArrayList<>(ex.state().table("oldhome_processus"));
        all.sort((a, b) -> Long.compare(toLong(b.get("id")), toLong(a.get("id"))));
        if (!all.isEmpty() && ex.userId() != null) {
            ex.state().vars.put("oldhome:seen:" + ex.userId(), Math.max(seen(ex), toLong(all.get(0).get("id"))));
        }
        return Reply.ok(page(all, toLong(ex.param("pg", "1")), 10));
    }

    /** 换一个推荐医生：依次取下一位有姓名的医生。 */
    private static Object changeDoctor(Exchange ex) {
        List<Map<String, Object>> doctors = new ArrayList<>();
        for (Map<String, Object> d : ex.state().table("doctors")) {
            if (d.get("fullname") != null && !String.valueOf(d.get("fullname")).isEmpty()) {
                doctors.add(d);
            }
        }
        if (doctors.isEmpty()) {
            return Reply.fail("暂无推荐医生");
        }
        long next = toLong(ex.state().vars.get("oldhome:doctor")) + 1;
        ex.state().vars.put("oldhome:doctor", next);
        Map<String, Object> d = doctors.get((int) (next % doctors.size()));
        return Reply.ok(Reply.obj("fullname", d.get("fullname"), "avatar", d.get("avatar"), "about_me", d.get("about_me"),
                "gender", d.get("gender"), "link", d.get("link")));
    }

    /** 约跑记录（oldhome_runs：uid, day "yyyy-MM-dd", distance 公里, runtypename, totalseconds）按日汇总为所选月的日历。 */
    private static Object runRecords(Exchange ex) {
        String month = String.format("%s-%02d", ex.param("year", ""), toLong(ex.param("month", "0")));
        Map<String, List<Map<String, Object>>> days = new java.util.TreeMap<>();
        for (Map<String, Object> run : ex.state().findAll("oldhome_runs", "uid", ex.userId())) {
            String day = String.valueOf(run.get("day"));
            if (day.startsWith(month + "-")) {
                days.computeIfAbsent(day, k -> new ArrayList<>()).add(Reply.obj("days", day, "distance", run.get("distance"),
                        "runtypename", run.get("runtypename"), "totalseconds", run.get("totalseconds")));
            }
        }
        List<Object> calendar = new ArrayList<>();
        java.math.BigDecimal monthTotal = java.math.BigDecimal.ZERO;
        for (Map.Entry<String, List<Map<String, Object>>> d : days.entrySet()) {
            java.math.BigDecimal total = java.math.BigDecimal.ZERO;
            for (Map<String, Object> rec : d.getValue()) {
                total = total.add(new java.math.BigDecimal(String.valueOf(rec.get("distance"))));
            }
            monthTotal = monthTotal.add(total);
            calendar.add(Reply.obj("daynum", d.getKey().substring(8), "daystr", d.getKey(), "times", String.valueOf(d.getValue().size()),
                    "totaldistance", total.toPlainString(), "records", d.getValue()));
        }
        if (calendar.isEmpty()) {
            return Reply.fail("本月没有约跑记录");
        }
        return Reply.ok(Reply.obj("calendar", calendar, "monthtotaldistance", monthTotal.toPlainString()));
    }

    private static Object registerHistory(Exchange ex) {
        List<Map<String, Object>> hits = new ArrayList<>();
        String type = ex.param("type", "all");
        for (Map<String, Object> a : ex.state().findAll("reg_applies", "opener_id", ex.userId())) {
            if ("all".equals(type) || State.same(a.get("status"), type)) {
                Map<String, Object> profile = ex.state().find("reg_profiles", "user_id", a.get("user_id"));
                hits.add(Reply.obj("name", a.get("user_name"), "gender", profile == null ? "" : profile.getOrDefault("gender", ""),
                        "phone", profile == null ? "" : profile.getOrDefault("mobile", ""), "department", a.get("dept_name"),
                        "register_date", a.get("register_date") + " " + a.get("hour_start"), "register_order", a.get("apply_id"),
                        "status", a.get("status")));
            }
        }
        return Reply.ok(page(hits, toLong(ex.param("page", "1")), 10));
    }

    private static <T> List<T> page(List<T> all, long page, int size) {
        int from = (int) Math.min(all.size(), (Math.max(1, page) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static long seen(Exchange ex) {
        return toLong(ex.state().vars.get("oldhome:seen:" + ex.userId()));
    }

    private static long toLong(Object o) {
        try {
            return o == null ? 0 : Long.parseLong(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
