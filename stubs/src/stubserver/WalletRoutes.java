// Stand-in for the app's server (stubserver): the wallet and coupons, the headlines and the doctor's signed meal orders.
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * 钱包与卡券、头条、已签约套餐的订单。数据：
 * wallet_records（收支：id, uid, amount, status 2 收入 1 支出, type 1 消费 2 充值 3 退款, statusdescription, insertdate "yyyy-MM-dd HH:mm:ss"），
 * coupons（用户的卡券：id, uid, status 0 可使用 1 已使用 2 已过期, is_new 1 未看过, is_card 0 优惠券 1 优惠卡, is_active 1 使用即领积分,
 * title, balance, endtime, type, cou_no 券号, rob_id 领自领券中心的哪张, ...；优惠卡的用卡记录在 coupon_uses），coupon_piazza（领券中心：id, type, quantity 余量, c_title, c_balance, c_is_card, c_endtime 时间戳, c_coupon_img, ...；领到后即用户卡券的 title, balance, is_card, endtime），coupon_banners（img, link, title），
 * pay_codes（付款码：uid, code, paid 1 已付；替身不收款，由测试置 paid）；开出的消费码记入 wallet_records（status 1, statusdescription 尚未使用, code 图片地址），
 * headlines（头条：id, title, img, link, input_time, city_id 空为各城市），
 * 订单取自签约的 contracts（id 即 cid, docid, userid, meal_name, begintime, endtime, status_id 1 待补签, ended 1 已解约）
 * 与其待支付的 sign_orders（contract_id, amount, status unpaid）；套餐价取自 sign_clinics 的 vippackages。
 */
final class WalletRoutes implements Area {
    private static final int PAGE = 10;
    private static final String UNUSED = "尚未使用";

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
        // 优惠卡的用卡记录（路径 id:卡券 id）：coupon_uses（coupon_id, used_time 时间戳, link）
        r.on("2/mycoupon/*", ex -> {
            List<Map<String, Object>> uses = ex.state().findAll("coupon_uses", "coupon_id", ex.param("id"));
            uses.sort((a, b) -> String.valueOf(b.get("used_time")).compareTo(String.valueOf(a.get("used_time"))));
            return Reply.ok(uses);
        });
        r.on("2/coupons_rob_look", ex -> {
            Map<String, Object> c = ex.state().find("coupons", "id", ex.param("rob_id"));
            if (c != null && State.same(c.get("uid"), ex.userId())) {
                c.put("is_new", 0);
            }
            return Reply.ok(null);
        });
        // 主动领取型卡券：使用后其面额记为积分（doctors.score）
        r.on("2/active_score_return/tab:coupons_scorereturn", ex -> {
            Map<String, Object> c = ex.state().find("coupons", "id", ex.param("asrId"));
            if (c == null || !State.same(c.get("uid"), ex.param("userId")) || !State.same(c.get("status"), 0)
                    || !State.same(c.get("is_active"), 1)) {
                return Reply.fail("该卡券不可领取积分");
            }
            long score = Math.round(Double.parseDouble(String.valueOf(c.get("balance"))));
            Map<String, Object> user = ex.state().find("doctors", "id", c.get("uid"));
            if (user != null) {
                user.put("score", Long.parseLong(String.valueOf(user.getOrDefault("score", 0))) + score);
            }
            c.put("status", 1);
            c.put("usedtime", LocalDate.now().toString());
            return Reply.ok("已领取" + score + "积分", null);
        });
        // 领券中心
        r.on("2/coupons_piazza", ex -> {
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> p : ex.state().findAll("coupon_piazza", "type", ex.param("type", "contract"))) {
                Map<String, Object> row = new LinkedHashMap<>(p);
                row.put("rob", robbed(ex, p) == null ? "0" : "1");
                hits.add(row);
            }
            Map<String, Object> reply = Reply.ok(page(hits, ex.param("pg", "1")));
            reply.put("banner", ex.state().table("coupon_banners"));
            return reply;
        });
        r.on("2/coupons_rob", ex -> {
            Map<String, Object> p = ex.state().find("coupon_piazza", "id", ex.param("id"));
            if (p == null) {
                return Reply.fail("优惠券不存在");
            }
            if (robbed(ex, p) != null) {
                return Reply.envelope(3, "", "您已领取过该优惠券");
            }
            long left = Long.parseLong(String.valueOf(p.get("quantity")));
            if (left < 1) {
                return Reply.envelope(2, "", "优惠券已抢光");
            }
            p.put("quantity", String.valueOf(left - 1));
            Map<String, Object> c = new LinkedHashMap<>(p);
            c.remove("id");
            c.remove("quantity");
            for (String k : new String[]{"title", "balance", "is_card", "endtime"}) {
                c.put(k, p.get("c_" + k));
            }
            c.put("rob_id", p.get("id"));
            c.put("uid", ex.userId());
            c.put("status", 0);
            c.put("is_new", 1);
            ex.state().insert("coupons", c);
            c.put("cou_no", String.format(Locale.ROOT, "%08d", Long.parseLong(String.valueOf(c.get("id")))));
            return Reply.ok("领取成功");
        });
        // 付款码：每次刷新换一个码（旧码作废）；替身不收款，码一直待支付（view 1），只有测试可把 paid 置 1
        r.on("2/pay_code", ex -> {
            String uid = ex.userId();
            if (uid == null || uid.isEmpty()) {
                return Reply.fail("请先登录");
            }
            Map<String, Object> code = ex.state().find("pay_codes", "uid", uid);
            if (code == null || "1".equals(ex.param("refresh")) && !State.same(code.get("paid"), 1)) {
                ex.state().table("pay_codes").remove(code);
                code = ex.state().insert("pay_codes", Reply.obj("uid", uid, "paid", 0, "code",
                        String.format(Locale.ROOT, "28%016d", ThreadLocalRandom.current().nextLong(10_000_000_000_000_000L))));
            }
            Map<String, Object> reply = Reply.ok(qr(ex, code.get("code")), null);
            reply.put("view", State.same(code.get("paid"), 1) ? 0 : 1);
            reply.put("barcode", qr(ex, code.get("code")));
            return reply;
        });
        // 蓝卡支付：op 1 余额；op 2 按金额开一张消费码（从余额中预扣，记为“尚未使用”，回复其二维码图片地址）；
        // op 4 收支记录一页；op 5 撤销尚未使用的消费码（退回余额）
        r.on("2/pay", ex -> {
            String uid = ex.userId();
            if (uid == null || uid.isEmpty()) {
                return Reply.fail("请先登录");
            }
            switch (ex.param("op", "")) {
                case "1":
                    return Reply.ok(money(sums(ex, uid)[0]), null);
                case "4": {
                    List<Map<String, Object>> recs = ex.state().findAll("wallet_records", "uid", uid);
                    recs.sort((x, y) -> String.valueOf(y.get("insertdate")).compareTo(String.valueOf(x.get("insertdate"))));
                    return Reply.ok(page(recs, ex.param("pg", "1")));
                }
                case "2": {
                    int amount;
                    try {
                        amount = Integer.parseInt(ex.param("amount", ""));
                    } catch (NumberFormatException e) {
                        return Reply.fail("请输入金额!");
                    }
                    if (amount <= 0) {
                        return Reply.fail("金额应大于0!");
                    }
                    if (amount > sums(ex, uid)[0]) {
                        return Reply.fail("余额不足");
                    }
                    Map<String, Object> rec = ex.state().insert("wallet_records", Reply.obj("uid", uid, "amount", money(amount),
                            "status", "1", "type", "1", "statusdescription", UNUSED,
                            "insertdate", LocalDateTime.now().withNano(0).toString().replace('T', ' ')));
                    rec.put("code", qr(ex, "pay:" + rec.get("id")));
                    return Reply.ok(String.valueOf(rec.get("code")), null);
                }
                case "5": {
                    Map<String, Object> rec = ex.state().find("wallet_records", "id", ex.param("id"));
                    if (rec == null || !State.same(rec.get("uid"), uid) || !UNUSED.equals(rec.get("statusdescription"))) {
                        return Reply.fail("该消费码不能撤销");
                    }
                    ex.state().table("wallet_records").remove(rec);
                    return Reply.ok("撤销成功", null);
                }
                default:
                    return Reply.fail("未知操作");
            }
        });
        r.on("2/qr/*", ex -> {
            ex.contentType("image/bmp");
            return qrImage(ex.param("text"));
        });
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

    /** 余额、累计收入、今日收入。 */
    private static Object finance(Exchange ex) {
        String uid = ex.userId();
        if (uid == null || uid.isEmpty()) {
            return Reply.fail("请先登录");
        }
        double[] sums = sums(ex, uid);
        return Reply.ok(Reply.obj("amount", money(sums[0]), "allmoney", money(sums[1]), "todayIncome", money(sums[2])));
    }

    /** 收支合计：{余额 = 收入 - 支出, 累计收入, 今日收入}。 */
    private static double[] sums(Exchange ex, String uid) {
        String today = LocalDate.now().toString();
        double[] out = new double[3];
        for (Map<String, Object> rec : ex.state().findAll("wallet_records", "uid", uid)) {
            double a = Double.parseDouble(String.valueOf(rec.get("amount")));
            boolean income = State.same(rec.get("status"), 2);
            out[0] += income ? a : -a;
            if (income) {
                out[1] += a;
                if (String.valueOf(rec.get("insertdate")).startsWith(today)) {
                    out[2] += a;
                }
            }
        }
        return out;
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

    /** 用户从领券中心领到的该券，没有时为 null。 */
    private static Map<String, Object> robbed(Exchange ex, Map<String, Object> piazza) {
        for (Map<String, Object> c : ex.state().findAll("coupons", "uid", ex.userId())) {
            if (State.same(c.get("rob_id"), piazza.get("id"))) {
                return c;
            }
        }
        return null;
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

    /** 内容的二维码图片地址（本服务的 2/qr/text:内容）。 */
    private static String qr(Exchange ex, Object text) {
        return "http://" + ex.header("Host") + "/2/qr/text:" + text;
    }

    /** 二维码图片：zxing 编码，存为 1 位色 BMP（安卓可直接解码）。 */
    private static byte[] qrImage(String text) throws Exception {
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
        int w = m.getWidth(), h = m.getHeight(), row = (w + 31) / 32 * 4, size = 62 + row * h;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(size).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'B').put((byte) 'M').putInt(size).putInt(0).putInt(62);
        b.putInt(40).putInt(w).putInt(h).putShort((short) 1).putShort((short) 1).putInt(0).putInt(row * h)
                .putInt(2835).putInt(2835).putInt(2).putInt(2);
        b.putInt(0x000000).putInt(0xFFFFFF); // 调色板：0 黑 1 白
        for (int y = h - 1; y >= 0; y--) {
            byte[] line = new byte[row];
            for (int x = 0; x < w; x++) {
                if (!m.get(x, y)) {
                    line[x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            b.put(line);
        }
        return b.array();
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, String pg) {
        int from = Math.min(rows.size(), (Integer.parseInt(pg) - 1) * PAGE);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE)));
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
