// Stand-in for the app's server (stubserver): the older patient home (natives.home.HomeActivity, FrameActivity's tabs, the discovery list) (issue 11, job 8).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 旧版患者首页。用户取自 doctors 表（登录所用的账号表，可加 active_score_return 待领积分、score 积分）。表：
 * oldhome_menus（宫格菜单：name, link, img, alias, perfect, order；my 为 1 的同时列入“我的”），
 * oldhome_banners（轮播：img, link, title；activity 为 1 的是活动图），oldhome_consults（求助：content, insertdate, link, num_reply），
 * oldhome_knowledges（贴士：title, guidance, img, link, createdate, department），oldhome_goods（goods_name, goods_img, price, link），
 * oldhome_processus（发现里的活动：id, title, pro_img, href, start_time, end_time, status）；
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
            if (!mine || State.same(m.get("my"), 1)) {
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
        int from = (int) Math.min(all.size(), (Math.max(1, toLong(ex.param("pg", "1"))) - 1) * 10);
        return Reply.ok(all.subList(from, Math.min(all.size(), from + 10)));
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
