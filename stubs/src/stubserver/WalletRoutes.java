// Stand-in for the app's server (stubserver): the wallet and coupons, the headlines and the doctor's signed meal orders (issue 11, job 7).
package stubserver;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 钱包与卡券、头条、已签约套餐的订单。数据：
 * wallet_records（收支：uid, amount, status 2 收入 1 支出, statusdescription, insertdate "yyyy-MM-dd HH:mm:ss"），
 * coupons（用户的卡券：id, uid, status 0 可使用 1 已使用 2 已过期, is_new 1 未看过, is_card 0 优惠券 1 优惠卡, title, balance, endtime, ...），
 * headlines（头条：id, title, img, link, input_time, city_id 空为各城市），
 * 订单取自签约的 contracts（id 即 cid, docid, userid, meal_name, begintime, endtime, status_id 1 待补签, ended 1 已解约）
 * 与其待支付的 sign_orders（contract_id, amount, status unpaid）；套餐价取自 sign_clinics 的 vippackages。
 */
final class WalletRoutes implements Area {
    private static final int PAGE = 10;

    @Override
    public void register(Router r) {
        // ---- 钱包 ----
        r.on("2/minefinance", WalletRoutes::finance);
        r.on("2/my_coupons_look", ex -> {
            int n = 0;
            for (Map<String, Object> c : ex.state().findAll("coupons", "uid", ex.userId())) {
                if (State.same(c.get("status"), 0) && State.same(c.get("is_new"), 1)) {
                    n++;
                }
            }
            return Reply.ok(n);
        });
        r.on("2/my_coupons", WalletRoutes::coupons);
        // ---- 头条 ----
        r.on("2/headlines_list/*", WalletRoutes::headlines);
        // ---- 已签约套餐 ----
        r.on("2/mycontracters.json/tab:getservices", WalletRoutes::mealOrders);
        r.on("2/onlinesign_re/tab:contract", ex -> {
            Map<String, Object> c = contract(ex, ex.param("docid"));
            return c == null ? Reply.fail("订单不存在") : Reply.ok(order(ex, c));
        });
        r.on("2/cancelcontract/tab:get_left_over", ex -> {
            Map<String, Object> c = contract(ex, ex.param("docId"));
            if (c == null || State.same(c.get("ended"), 1)) {
                return Reply.fail("该签约已解除或不存在");
            }
            return Reply.ok("剩余服务期限" + leftDays(c) + "天，应退金额" + refund(ex, c) + "元，确定解除签约吗？", null);
        });
        r.on("2/cancelcontract/tab:end_contract", ex -> {
            Map<String, Object> c = contract(ex, ex.param("docId"));
            if (c == null || State.same(c.get("ended"), 1)) {
                return Reply.fail("该签约已解除或不存在");
            }
            if (ex.param("operate_name", "").isEmpty()) {
                return Reply.fail("请输入操作者姓名!");
            }
            String refund = refund(ex, c);
            c.put("ended", 1);
            c.put("operate_name", ex.param("operate_name"));
            c.put("operate_remark", ex.param("operate_remark", ""));
            Map<String, Object> o = ex.state().find("sign_orders", "contract_id", c.get("id"));
            if (o != null && "unpaid".equals(o.get("status"))) {
                o.put("status", "cancelled");
            }
            return Reply.ok("已解除签约，退款" + refund + "元", null);
        });
    }

    /** 余额 = 收入 - 支出；累计收入；今日收入。 */
    private static Object finance(Exchange ex) {
        String uid = ex.userId();
        if (uid == null || uid.isEmpty()) {
            return Reply.fail("请先登录");
        }
        String today = LocalDate.now().toString();
        double in = 0, out = 0, todayIn = 0;
        for (Map<String, Object> rec : ex.state().findAll("wallet_records", "uid", uid)) {
            double a = Double.parseDouble(String.valueOf(rec.get("amount")));
            if (State.same(rec.get("status"), 2)) {
                in += a;
                if (String.valueOf(rec.get("insertdate")).startsWith(today)) {
                    todayIn += a;
                }
            } else {
                out += a;
            }
        }
        return Reply.ok(Reply.obj("amount", money(in - out), "allmoney", money(in), "todayIncome", money(todayIn)));
    }

    /** 卡券一页（status 为 0/1/2 之一），附三种状态的张数；列出后不再算新卡券。 */
    private static Object coupons(Exchange ex) {
        List<Map<String, Object>> mine = ex.state().findAll("coupons", "uid", ex.userId());
        int[] counts = new int[3];
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> c : mine) {
            int s = Integer.parseInt(String.valueOf(c.get("status")));
            if (s >= 0 && s < 3) {
                counts[s]++;
            }
            if (State.same(c.get("status"), ex.param("status", "0"))) {
                hits.add(c);
            }
        }
        List<Map<String, Object>> page = page(hits, ex.param("pg", "1"));
        for (Map<String, Object> c : page) {
            c.put("is_new", 0);
        }
        Map<String, Object> reply = Reply.ok(page);
        reply.put("status_w", counts[0]);
        reply.put("status_u", counts[1]);
        reply.put("status_y", counts[2]);
        return reply;
    }

    /** 头条一页（路径 pg:N），本城市的与不分城市的，新的在前。 */
    private static Object headlines(Exchange ex) {
        String city = ex.param("city_id_change", "");
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> h : ex.state().table("headlines")) {
            Object c = h.get("city_id");
            if (c == null || String.valueOf(c).isEmpty() || State.same(c, city)) {
                hits.add(h);
            }
        }
        hits.sort((a, b) -> String.valueOf(b.get("input_time")).compareTo(String.valueOf(a.get("input_time"))));
        return Reply.ok(page(hits, ex.param("pg", "1")));
    }

    /** 医生与一位会员的签约订单（pageIndex / pageSize）。 */
    private static Object mealOrders(Exchange ex) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : ex.state().findAll("contracts", "docid", ex.param("docid"))) {
            if (State.same(c.get("userid"), ex.param("userid"))) {
                Map<String, Object> o = order(ex, c);
                rows.add(Reply.obj("contractid", c.get("id"), "title", c.get("meal_name"), "begintime", c.get("begintime"),
                        "endtime", c.get("endtime"), "orderfee", o.get("orderfee"), "status_str", o.get("orderstatus"),
                        "hasretroactive", "1".equals(String.valueOf(c.get("status_id"))) ? 1 : 0));
            }
        }
        int size = Integer.parseInt(ex.param("pageSize", "20"));
        int from = Math.min(rows.size(), (Integer.parseInt(ex.param("pageIndex", "1")) - 1) * size);
        return Reply.ok(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static Map<String, Object> contract(Exchange ex, String docid) {
        Map<String, Object> c = ex.state().find("contracts", "id", ex.param("cid"));
        return c != null && State.same(c.get("docid"), docid) ? c : null;
    }

    /** 订单详情：价格取套餐价，待支付的订单实付为 0。 */
    private static Map<String, Object> order(Exchange ex, Map<String, Object> c) {
        Map<String, Object> o = ex.state().find("sign_orders", "contract_id", c.get("id"));
        Map<String, Object> d = ex.state().find("doctors", "id", c.get("docid"));
        String fee = money(price(ex, c));
        String paid = o == null || "paid".equals(o.get("status")) ? fee : money(0);
        String status = State.same(c.get("ended"), 1) ? "已解约"
                : o == null ? "已签约" : "unpaid".equals(o.get("status")) ? "待支付" : "paid".equals(o.get("status")) ? "已支付" : "已取消";
        boolean retro = "1".equals(String.valueOf(c.get("status_id")));
        return Reply.obj("docname", d == null ? "" : d.get("fullname"), "orderstatus", status,
                "orderno", o == null ? "" : o.get("id"), "mealtitle", c.get("meal_name"), "username", c.get("fullname"),
                "mobile", c.get("mobile"), "begintime", c.get("begintime"), "endtime", c.get("endtime"),
                "ordertime", c.get("begintime"), "orderfee", fee, "payfee", paid, "orderpay", paid, "discount", money(0),
                "a_flg", retro ? 2 : 1, "a_str", retro ? "查看合同" : "查看协议",
                "end_contract_button", State.same(c.get("ended"), 1) ? 0 : 1);
    }

    private static double price(Exchange ex, Map<String, Object> c) {
        for (Map<String, Object> clinic : ex.state().table("sign_clinics")) {
            Object pkgs = clinic.get("vippackages");
            if (pkgs instanceof List) {
                for (Object p : (List<?>) pkgs) {
                    Map<?, ?> m = (Map<?, ?>) p;
                    if (State.same(m.get("id"), c.get("packageid"))) {
                        return Double.parseDouble(String.valueOf(m.get("price")));
                    }
                }
            }
        }
        return 0;
    }

    private static long leftDays(Map<String, Object> c) {
        LocalDate end = LocalDate.parse(String.valueOf(c.get("endtime")));
        return Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), end));
    }

    /** 按剩余天数退已付的金额；未支付的不退。 */
    private static String refund(Exchange ex, Map<String, Object> c) {
        Map<String, Object> o = ex.state().find("sign_orders", "contract_id", c.get("id"));
        if (o != null && !"paid".equals(o.get("status"))) {
            return money(0);
        }
        long total = ChronoUnit.DAYS.between(LocalDate.parse(String.valueOf(c.get("begintime"))),
                LocalDate.parse(String.valueOf(c.get("endtime"))));
        return money(total <= 0 ? 0 : price(ex, c) * Math.min(total, leftDays(c)) / total);
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, String pg) {
        int from = Math.min(rows.size(), (Integer.parseInt(pg) - 1) * PAGE);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE)));
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
