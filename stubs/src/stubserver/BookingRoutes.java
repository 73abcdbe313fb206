// Stand-in for the app's server (stubserver): the endpoints of bookings and services (registration, outpatient bills, QR pay, blood-pressure upload).
package stubserver;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.DateTimeException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约挂号与服务的接口。数据：
 * reg_slots（排班：id, register_detail_id, hospital_id, hospital_name, dept_no, dept_name, doctor_no, doctor_name,
 * register_date, hour_start, hour_end, time_desc, register_fee, clinic_fee, other_fee, used_amount 余号），
 * reg_profiles（就诊人资料：user_id, fullname, mobile, citizen_id_number），reg_applies（预约单，由 create 生成），
 * reg_cities（可预约城市：city_id, city_name），reg_hospitals（医院：id, hospital_name, city_id, pay_type 付款方式表, homecare），
 * reg_departments（科室：id, hospital_id, dept_no, dept_name, father_id 上级，一级为 0），
 * op_orders（门诊缴费单：orderno, userId, amountStr, scoreAmount, status 0 未缴 1 已缴 2 关闭, item_list），
 * bp_readings（血压录入，由上传生成），payments（扫码付款，由付款生成），
 * ddfao_orders（体检预约：apply_id, user_id, fullname, mobile, id_number, check_obj(_text), check_fee, hospital_name,
 * apply_check_date, apply_check_time, start/end_check_time, apply_status(_text), check_status(_text), complete_status(_text)），ddfao_points（检查地点），ddfao_roles（user_id, role），
 * ph_shops（药店：id, title, shop_addr, map_x, map_y, pingfen），ph_goods（药品：id, shop_id, barcode, name, price, ...），
 * archive_groups（档案分组：uid, type 1 档案 2 诊疗 3 处方, title），
 * ph_cart（购物车：uid, gid，由加入生成），
 * timeline（档案时间轴：uid, year, month, day, hour, minute, type, title, url），
 * clinics（诊所：id, title, address, groupname, type, map_x, map_y, ...），clinic_cities（cityID, cityname），
 * hospitals（医院：id, cityid 城市编码, title, address, groupname, type, map_x, map_y），
 * shops（商城入口：city_code, name, img, link, explain, pharmacyflag），shop_banners（city_code, title, img, link），
 * stat_signs（签约：clinic_id, clinic_name, sign_date），stat_visits（门诊：clinic_id, clinic_name, kind gh/zl/mzky/dsky, visit_date）。
 */
final class BookingRoutes implements Area {
    static final String REG = "2/settings/registerapply/tab:";
    static final String PAY = "payment/zhenhou/";
    /** 血压计上传校验用的密钥，与客户端写定的一致 */
    static final String CRC_KEY = "YOUR_CRC_KEY";

    @Override
    public void register(Router r) {
        // 医生某日的号源
        r.on("2/settings/registerapply.json/tab:get_doctor_detail", ex -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> s : ex.state().table("reg_slots")) {
                if (State.same(s.get("hospital_id"), ex.param("hospital_id"))
                        && State.same(s.get("doctor_no"), ex.param("doctor_no"))
                        && State.same(s.get("register_date"), ex.param("register_date"))) {
                    out.add(s);
                }
            }
            return Reply.ok(out);
        });
        r.on(REG + "create", BookingRoutes::create);
        r.on(REG + "get_apply_detail", ex -> {
            Map<String, Object> a = ex.state().find("reg_applies", "apply_id", ex.param("apply_id"));
            return a == null ? Reply.fail("预约不存在") : Reply.ok(checkTimes(a));
        });
        // 预约记录：本人开的单，按状态、就诊人（空为全部）、关键字（就诊人或医生名）筛选，分页
        r.on(REG + "get_apply_list", ex -> {
            List<Map<String, Object>> hits = new ArrayList<>();
            String key = ex.param("keyword", "");
            for (Map<String, Object> a : ex.state().table("reg_applies")) {
                if (State.same(a.get("opener_id"), ex.param("opener_id"))
                        && (ex.param("status") == null || State.same(a.get("status"), ex.param("status")))
                        && (ex.param("user_id", "").isEmpty() || State.same(a.get("user_id"), ex.param("user_id")))
                        && (String.valueOf(a.get("user_name")).contains(key) || String.valueOf(a.get("doctor_name")).contains(key))) {
                    hits.add(a);
                }
            }
            int size = Integer.parseInt(ex.param("page_size", "10"));
            int from = Math.min(hits.size(), (Integer.parseInt(ex.param("current_page", "1")) - 1) * size);
            return Reply.ok(new ArrayList<>(hits.subList(from, Math.min(hits.size(), from + size))));
        });
        r.on(REG + "cancel_register", ex -> {
            Map<String, Object> a = ex.state().find("reg_applies", "apply_id", ex.param("apply_id"));
            if (a == null) {
                return Reply.fail("预约不存在");
            }
            if (!State.same(a.get("status"), 1)) {
                return Reply.fail("该预约不能取消");
            }
            a.put("status", 3L);
            a.put("status_msg", "已取消");
            a.put("cancel_flag", 0L);
            Map<String, Object> slot = ex.state().find("reg_slots", "register_detail_id", a.get("register_detail_id"));
            if (slot != null) {
                slot.put("used_amount", number(slot.get("used_amount")) + 1);
            }
            return Reply.ok("取消成功", null);
        });
        r.on(REG + "check_in", ex -> {
            Map<String, Object> a = ex.state().find("reg_applies", "apply_id", ex.param("apply_id"));
            if (a == null || !State.same(a.get("status"), 1)) {
                return Reply.fail("该预约不能签到");
            }
            Map<String, Object> t = checkTimes(a);
            if (number(t.get("current_time")) <= 0 || number(t.get("current_time")) > number(t.get("check_time"))) {
                return Reply.fail("不在签到时间内");
            }
            a.put("check_in", 1L);
            return Reply.ok("签到成功", null);
        });

        // 可预约的城市、城市的医院（分页）、医院的科室（一级科室带其下级 child）
        r.on(REG + "get_apply_city", ex -> Reply.ok(ex.state().table("reg_cities")));
        r.on(REG + "get_hospital", ex -> Reply.ok(page(ex.state().findAll("reg_hospitals", "city_id", ex.param("city_id")),
                ex.param("current_page", "1"), ex.param("page_size", "10"))));
        r.on(REG + "get_department", ex -> {
            List<Map<String, Object>> depts = ex.state().findAll("reg_departments", "hospital_id", ex.param("hospital_id"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> d : depts) {
                if (State.same(d.get("father_id"), 0)) {
                    Map<String, Object> top = new LinkedHashMap<>(d);
                    List<Map<String, Object>> child = new ArrayList<>();
                    for (Map<String, Object> c : depts) {
                        if (State.same(c.get("father_id"), d.get("id"))) {
                            child.add(c);
                        }
                    }
                    top.put("child", child);
                    out.add(top);
                }
            }
            return Reply.ok(out);
        });
        // 某日某科室出诊的医生：由号源按医生汇总，已约（预约成功的单）加余号为限额
        r.on(REG + "get_doctor_list", ex -> {
            Map<String, Map<String, Object>> doctors = new LinkedHashMap<>();
            for (Map<String, Object> s : ex.state().table("reg_slots")) {
                if (State.same(s.get("hospital_id"), ex.param("hospital_id")) && State.same(s.get("dept_no"), ex.param("dept_no"))
                        && State.same(s.get("register_date"), ex.param("register_date"))) {
                    Map<String, Object> d = doctors.computeIfAbsent(String.valueOf(s.get("doctor_no")), k -> new LinkedHashMap<>(s));
                    long booked = 0;
                    for (Map<String, Object> a : ex.state().findAll("reg_applies", "register_detail_id", s.get("register_detail_id"))) {
                        booked += State.same(a.get("status"), 1) ? 1 : 0;
                    }
                    d.put("appointment_num", number(d.get("appointment_num")) + booked);
                    d.put("appointment_limits", number(d.get("appointment_limits")) + booked + number(s.get("used_amount")));
                }
            }
            return Reply.ok(page(new ArrayList<>(doctors.values()), ex.param("current_page", "1"), ex.param("page_size", "10")));
        });
        // 就诊人选定后的价格：没有减免规则，即该号源的挂号费
        r.on("2/settings/registerapply.json/tab:get_discount_price", ex -> {
            Map<String, Object> slot = ex.state().find("reg_slots", "register_detail_id", ex.param("register_detail_id"));
            return slot == null ? Reply.fail("号源不存在") : Reply.ok(Reply.obj("discount_price", slot.get("register_fee")));
        });
        // 改为自费：记下费用类型，答该单的付款页
        r.on(REG + "medical_insurance_private", ex -> {
            Map<String, Object> a = ex.state().find("reg_applies", "apply_id", ex.param("apply_id"));
            if (a == null || !State.same(a.get("status"), 1)) {
                return Reply.fail("该预约不能修改");
            }
            a.put("charge_type", "自费");
            Map<String, Object> m = Reply.ok(null);
            m.put("pay_url", a.get("pay_url") == null ? "" : a.get("pay_url"));
            return m;
        });
        // 挂号记录的成员：本人（取就诊人资料或账号的姓名）与其家庭成员，user_id 同预约单上的就诊人 id
        r.on(REG + "get_family", ex -> {
            String uid = ex.param("user_id", ex.userId());
            Map<String, Object> self = ex.state().find("reg_profiles", "user_id", uid);
            if (self == null) {
                self = ex.state().find("doctors", "id", uid);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            out.add(Reply.obj("user_id", uid, "user_name", self == null ? "本人" : self.get("fullname")));
            for (Map<String, Object> m : ex.state().findAll("family_members", "homeowner_id", uid)) {
                out.add(Reply.obj("user_id", m.get("userid"), "user_name", m.get("fullname")));
            }
            return Reply.ok(out);
        });
        // 有开通上门护理的医院时显示挂号/护理切换
        r.on("2/settings_registerapply/tab:get_homecare_status", ex -> {
            Map<String, Object> m = Reply.ok(null);
            m.put("homecare_status", ex.state().find("reg_hospitals", "homecare", 1) == null ? 0L : 1L);
            return m;
        });
        // 筛选时段（就诊日期）内本人开的挂号数与其中的取消数
        r.on(REG + "get_reg_cancel_doctor_num", ex -> {
            long registered = 0;
            long cancelled = 0;
            for (Map<String, Object> a : ex.state().findAll("reg_applies", "opener_id", ex.userId())) {
                String d = String.valueOf(a.get("register_date"));
                if (d.compareTo(ex.param("begin", "")) >= 0 && d.compareTo(ex.param("end", "")) <= 0) {
                    registered++;
                    cancelled += State.same(a.get("status"), 3) ? 1 : 0;
                }
            }
            Map<String, Object> m = Reply.ok(null);
            m.put("register_num", registered);
            m.put("cancel_num", cancelled);
            return m;
        });
        // 完善就诊人资料；手机号与资料中的不同时须短信验证码
        r.on("2/settings_profile_business/tab:basics", ex -> {
            Map<String, Object> p = ex.state().find("reg_profiles", "user_id", ex.param("uid"));
            String mobile = ex.param("mobile", "");
            if (p != null && !State.same(p.get("mobile"), mobile) && !LoginRoutes.checkSms(ex, mobile, ex.param("mobile_code", ""))) {
                return Reply.fail("短信验证码错误");
            }
            if (p == null) {
                p = ex.state().insert("reg_profiles", Reply.obj("user_id", ex.param("uid")));
            }
            p.put("fullname", ex.param("fullname"));
            p.put("mobile", mobile);
            p.put("citizen_id_number", ex.param("citizen_id_number"));
            return Reply.ok("保存成功", null);
        });

        // 数据统计：按所选时段（日、周、月、年）统计各机构的签约数与门诊各项数
        r.on("2/app_statistics/tab:total", ex -> {
            String since = java.time.LocalDate.now().minusDays(periodDays(ex.param("type", "gbdays")) - 1).toString();
            Map<String, Map<String, Object>> signs = new LinkedHashMap<>();
            long totalSign = 0;
            for (Map<String, Object> row : ex.state().table("stat_signs")) {
                if (String.valueOf(row.get("sign_date")).compareTo(since) >= 0) {
                    Map<String, Object> g = signs.computeIfAbsent(String.valueOf(row.get("clinic_id")),
                            k -> Reply.obj("id", k, "name", row.get("clinic_name"), "num", "0"));
                    g.put("num", String.valueOf(Long.parseLong((String) g.get("num")) + 1));
                    totalSign++;
                }
            }
            Map<String, Map<String, Object>> visits = new LinkedHashMap<>();
            long totalVisit = 0;
            for (Map<String, Object> row : ex.state().table("stat_visits")) {
                if (String.valueOf(row.get("visit_date")).compareTo(since) >= 0) {
                    Map<String, Object> g = visits.computeIfAbsent(String.valueOf(row.get("clinic_id")),
                            k -> Reply.obj("id", k, "name", row.get("clinic_name"), "sort", String.valueOf(visits.size() + 1),
                                    "ghnum", "0", "zlnum", "0", "mzkynum", "0", "dskynum", "0"));
                    String key = row.get("kind") + "num";
                    g.put(key, String.valueOf(Long.parseLong(String.valueOf(g.get(key))) + 1));
                    totalVisit++;
                }
            }
            return Reply.ok(Reply.obj("type", ex.param("type"), "totalqy", totalSign, "totalmz", totalVisit,
                    "qianyue", new ArrayList<>(signs.values()), "menzhen", new ArrayList<>(visits.values())));
        });

        // 体检预约与专家解读（DDFAO），各操作由 tab 区分
        r.on("2/ddfao_api", BookingRoutes::ddfao);

        // 智能药房：按条形码或关键字查药，按药店分组
        r.on("2/lcips_api/tab:barcode", ex -> medicines(ex, "barcode", ex.param("barcode")));
        r.on("2/lcips_api/tab:keytodrugs", ex -> medicines(ex, "name", ex.param("keyword")));
        // 购物车：加入（药品须有库存）、件数
        r.on("2/lcips_api/tab:addcar", ex -> {
            Map<String, Object> g = ex.state().find("ph_goods", "id", ex.param("gid"));
            if (g == null || number(g.get("goods_number")) <= 0) {
                return Reply.fail("该药品暂无库存");
            }
            ex.state().insert("ph_cart", Reply.obj("uid", ex.param("uid"), "gid", ex.param("gid")));
            return Reply.ok("已加入购物车", null);
        });
        r.on("2/lcips_api/tab:carsnum", ex -> {
            Map<String, Object> m = Reply.ok(null);
            m.put("num", ex.state().findAll("ph_cart", "uid", ex.param("uid")).size());
            return m;
        });

        // 我的档案（type 1）、诊疗记录（2）、处方（3）的分组
        r.on("2/menulist.json", ex -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : ex.state().findAll("archive_groups", "uid", ex.param("uid"))) {
                if (State.same(g.get("type"), ex.param("type"))) {
                    out.add(g);
                }
            }
            return Reply.envelope(1, "", out);
        });

        // 健康档案时间轴：time 0 全部 1 近一周 2 近一月 3 近一年，type 0 全部，否则按类别；新的在前，分页
        r.on("2/timeline", ex -> {
            int time = Integer.parseInt(ex.param("time", "0"));
            String since = time == 0 ? "" : java.time.LocalDate.now().minusDays(time == 1 ? 7 : time == 2 ? 30 : 365).toString();
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> t : ex.state().findAll("timeline", "uid", ex.param("uid"))) {
                String date = String.format("%s-%02d-%02d", t.get("year"), number(t.get("month")), number(t.get("day")));
                if (date.compareTo(since) >= 0 && ("0".equals(ex.param("type", "0")) || State.same(t.get("type"), ex.param("type")))) {
                    hits.add(t);
                }
            }
            hits.sort((a, b) -> String.valueOf(b.get("year")).compareTo(String.valueOf(a.get("year"))) != 0
                    ? String.valueOf(b.get("year")).compareTo(String.valueOf(a.get("year")))
                    : Long.compare(number(b.get("month")) * 100 + number(b.get("day")), number(a.get("month")) * 100 + number(a.get("day"))));
            int size = Integer.parseInt(ex.param("pgn", "10"));
            int from = Math.min(hits.size(), (Integer.parseInt(ex.param("pg", "1")) - 1) * size);
            return Reply.ok(new ArrayList<>(hits.subList(from, Math.min(hits.size(), from + size))));
        });

        // 找诊所：按关键字（名称或地址）查，分页；附开通城市
        r.on("2/clinics/show.json", ex -> {
            String key = ex.param("keys", "");
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> c : ex.state().table("clinics")) {
                if (String.valueOf(c.get("title")).contains(key) || String.valueOf(c.get("address")).contains(key)) {
                    hits.add(c);
                }
            }
            int size = Integer.parseInt(ex.param("pgn", "10"));
            int from = Math.min(hits.size(), (Integer.parseInt(ex.param("pg", "1")) - 1) * size);
            return Reply.ok(Reply.obj("clinics", new ArrayList<>(hits.subList(from, Math.min(hits.size(), from + size))),
                    "city", ex.state().table("clinic_cities")));
        });

        // 附近医院：所在城市（cityid）的医院，至多 pgn 家；与诊所一样放在 data.clinics
        r.on("2/hospitals/show.json", ex -> {
            List<Map<String, Object>> hits = ex.state().findAll("hospitals", "cityid", ex.param("cityid", ""));
            int size = Integer.parseInt(ex.param("pgn", "10"));
            return Reply.ok(Reply.obj("clinics", new ArrayList<>(hits.subList(0, Math.min(hits.size(), size)))));
        });

        // 商城：本城市开通的服务入口与横幅（横幅在信封顶层的 banner）
        r.on("2/shop", ex -> {
            Map<String, Object> m = Reply.ok(ex.state().findAll("shops", "city_code", ex.param("cityCode")));
            m.put("banner", ex.state().findAll("shop_banners", "city_code", ex.param("cityCode")));
            return m;
        });

        // 门诊缴费
        r.on(PAY + "orders/get_order_list", ex -> {
            String status = ex.param("order_status", "3");
            int page = Integer.parseInt(ex.param("start_page", "1"));
            int size = Integer.parseInt(ex.param("end_page", "10"));
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> o : ex.state().table("op_orders")) {
                if (("3".equals(status) || State.same(o.get("status"), status))
                        && (ex.userId() == null || State.same(o.get("userId"), ex.userId()))) {
                    mine.add(o);
                }
            }
            int from = Math.min(mine.size(), (page - 1) * size);
            return Reply.ok(new ArrayList<>(mine.subList(from, Math.min(mine.size(), from + size))));
        });
        r.on(PAY + "orders/get_order_detail", ex -> {
            Map<String, Object> o = ex.state().find("op_orders", "orderno", ex.param("order_no"));
            return o == null ? Reply.fail("订单不存在") : Reply.ok(o);
        });
        r.on(PAY + "score/scoreUse", ex -> {
            Map<String, Object> o = ex.state().find("op_orders", "orderno", ex.param("orderno"));
            if (o == null) {
                return Reply.fail("订单不存在");
            }
            boolean use = "0".equals(ex.param("isUse"));
            o.put("isUseScore", use ? 0L : 1L);
            o.put("useScoreCount", use ? ex.param("score", "0") : "0");
            return Reply.ok(o);
        });
        // 预支付：积分抵清时直接缴清（payScore 1），否则返回调起第三方支付的数据，订单仍为未缴
        r.on(PAY + "app/pay/prepay", ex -> {
            Map<String, Object> o = ex.state().find("op_orders", "orderno", ex.param("orderno"));
            if (o == null) {
                return Reply.fail("订单不存在");
            }
            // orderType 2 为账户充值：金额取请求，订单状态不变
            boolean recharge = "2".equals(ex.param("orderType"));
            if (!recharge && !State.same(o.get("status"), 0)) {
                return Reply.fail("订单不是待缴费状态");
            }
            BigDecimal due = recharge ? new BigDecimal(ex.param("amount", "0"))
                    : new BigDecimal(String.valueOf(o.get("amountStr"))).subtract(new BigDecimal(ex.param("score", "0")));
            Map<String, Object> data = new LinkedHashMap<>();
            if (recharge && due.signum() <= 0) {
                return Reply.fail("充值金额有误");
            }
            if (due.signum() <= 0) {
                o.put("status", 1L);
                o.put("statustr", "已缴费");
                data.put("payScore", "1");
                return Reply.ok(data);
            }
            data.put("payScore", "0");
            if ("alipay".equals(ex.param("paytype"))) {
                data.put("orderInfo", "out_trade_no=" + o.get("orderno") + "&total_amount=" + due.toPlainString());
            } else {
                data.put("appid", "wx-stub");
                data.put("partnerid", "stub");
                data.put("prepayid", "prepay-" + o.get("orderno"));
                data.put("package", "Sign=WXPay");
                data.put("noncestr", "n" + o.get("orderno"));
                data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                data.put("sign", md5(o.get("orderno") + ":" + due.toPlainString()));
            }
            return Reply.ok(data);
        });

        // 扫码付款：核对签名 md5("YOUR_SIGNATURE_KEY:"+uid)+base64("")，记下付款
        r.on("2/payment", ex -> {
            String uid = ex.param("uid");
            if (uid == null || !(md5("YOUR_SIGNATURE_KEY:" + uid)).equals(ex.param("signature"))) {
                return Reply.envelope(0, "签名错误", "签名错误");
            }
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("uid", uid);
            p.put("merchant_id", ex.param("merchant_id"));
            p.put("amount", ex.param("amount"));
            ex.state().insert("payments", p);
            return Reply.ok("付款成功");
        });

        // 血压录入（仿血压计上传）：crc 校验，同一时间重复录入时 statusCode 0
        r.on("2/setSelfcheckingdata_uid/tab:100", ex -> {
            String uid = ex.param("uid");
            String crc = md5(uid + ex.param("checkTime") + ex.param("sbp") + ex.param("dbp") + ex.param("pulse")
                    + ex.param("serial") + ex.param("guid") + CRC_KEY);
            if (!crc.equals(ex.param("crc"))) {
                return Reply.obj("statusCode", -1L, "msg", "校验失败", "statusMsg", "校验失败");
            }
            for (Map<String, Object> b : ex.state().findAll("bp_readings", "uid", uid)) {
                if (State.same(b.get("checkTime"), ex.param("checkTime"))) {
                    return Reply.obj("statusCode", 0L, "msg", "重复数据", "statusMsg", "重复数据");
                }
            }
            Map<String, Object> b = new LinkedHashMap<>();
            for (String k : new String[]{"uid", "checkTime", "sbp", "dbp", "pulse"}) {
                b.put(k, ex.param(k));
            }
            ex.state().insert("bp_readings", b);
            return Reply.obj("statusCode", 1L, "msg", "ok", "statusMsg", "ok");
        });
    }

    /**
     * 挂号：号源须有余号；就诊人没有身份证号（请求和资料中都没有）时答 999 要求完善资料；否则生成预约单，余号减一。
     */
    static Object create(Exchange ex) {
        State st = ex.state();
        Map<String, Object> slot = st.find("reg_slots", "register_detail_id", ex.param("register_detail_id"));
        if (slot == null || !State.same(slot.get("hospital_id"), ex.param("hospital_id"))) {
            return Reply.fail("号源不存在");
        }
        if (number(slot.get("used_amount")) <= 0) {
            return Reply.fail("该时段已约满");
        }
        String userId = ex.param("user_id");
        Map<String, Object> profile = st.find("reg_profiles", "user_id", userId);
        String idCard = ex.param("idcard", profile == null ? null : (String) profile.get("citizen_id_number"));
        if (idCard == null || idCard.isEmpty()) {
            Map<String, Object> need = new LinkedHashMap<>();
            need.put("citizen_id_number", "");
            need.put("fullname", profile == null ? ex.param("user_name", "") : profile.get("fullname"));
            need.put("mobile", profile == null ? ex.param("mobile", "") : profile.get("mobile"));
            // 为家庭成员预约时由成员资料页完善（no），为本人预约时完善本人资料
            need.put("status", State.same(userId, ex.param("opener_id")) ? "self" : "no");
            return Reply.envelope(999, "请先完善就诊人资料", need);
        }
        slot.put("used_amount", number(slot.get("used_amount")) - 1);
        Map<String, Object> a = new LinkedHashMap<>();
        // 记录列表以 id 打开详情，详情按 apply_id 查，两者取同一值
        a.put("apply_id", String.valueOf(st.table("reg_applies").size() + 1001));
        a.put("id", a.get("apply_id"));
        for (String k : new String[]{"hospital_id", "hospital_name", "dept_no", "dept_name", "doctor_no", "doctor_name",
                "register_date", "hour_start", "hour_end", "time_desc", "register_fee", "clinic_fee", "other_fee", "register_detail_id"}) {
            a.put(k, slot.get(k));
        }
        a.put("user_id", userId);
        a.put("user_name", ex.param("user_name", profile == null ? "" : String.valueOf(profile.get("fullname"))));
        a.put("opener_id", ex.param("opener_id"));
        a.put("pay_name", ex.param("pay_name", "去医院支付"));
        a.put("pay_type", number(ex.param("pay_type", "1")));
        a.put("status", 1L);
        a.put("status_msg", "预约成功");
        a.put("cancel_flag", 1L);
        a.put("check_in", 0L);
        a.put("count_down", 0L);
        a.put("insert_time", String.valueOf(System.currentTimeMillis() / 1000));
        a.put("icon_color", "#2E7CF6");
        a.put("service_description", "");
        // 记录列表按 url_type 1 打开详情
        a.put("url_type", 1L);
        a.put("url_address", "");
        a.put("charge_type", ex.param("charge_type", ""));
        st.insert("reg_applies", a);
        return Reply.ok("预约成功", Reply.obj("apply_id", a.get("apply_id"), "url_type", 1L, "url_address", ""));
    }

    /**
     * 预约单带上签到时限（秒）：就诊开始前一小时至结束可签到，check_time 为这段时长，current_time 为此刻到结束
     * （已过为 0）。没有就诊时段的单原样返回。
     */
    static Map<String, Object> checkTimes(Map<String, Object> a) {
        Map<String, Object> out = new LinkedHashMap<>(a);
        try {
            LocalDate day = LocalDate.parse(String.valueOf(a.get("register_date")));
            LocalDateTime end = day.atTime(LocalTime.parse(String.valueOf(a.get("hour_end"))));
            LocalDateTime opens = day.atTime(LocalTime.parse(String.valueOf(a.get("hour_start")))).minusHours(1);
            out.put("current_time", Math.max(0, Duration.between(LocalDateTime.now(), end).getSeconds()));
            out.put("check_time", Duration.between(opens, end).getSeconds());
        } catch (DateTimeException e) {
            // 没有就诊时段
        }
        return out;
    }

    /** 按出生日期算的周岁，没有出生日期时为 0 */
    static int age(Object birthdate) {
        try {
            return Period.between(LocalDate.parse(String.valueOf(birthdate)), LocalDate.now()).getYears();
        } catch (DateTimeException e) {
            return 0;
        }
    }

    /** 第 page 页（从 1 起），每页 size 行 */
    static List<Map<String, Object>> page(List<Map<String, Object>> rows, String page, String size) {
        int n = Integer.parseInt(size);
        int from = Math.min(rows.size(), (Integer.parseInt(page) - 1) * n);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + n)));
    }

    /**
     * 体检预约：apply_status 1 待付款，2 已预约（可取消），7 已取消。
     */
    static Object ddfao(Exchange ex) {
        State st = ex.state();
        String tab = ex.param("tab", "");
        switch (tab) {
            case "get_user_role": {
                Map<String, Object> role = st.find("ddfao_roles", "user_id", ex.userId());
                return Reply.ok(role == null ? 1L : role.get("role"));
            }
            case "member_appointment_list": {
                List<String> dates = new ArrayList<>();
                for (Map<String, Object> o : st.findAll("ddfao_orders", "user_id", ex.userId())) {
                    String d = String.valueOf(o.get("apply_check_date"));
                    if (d.startsWith(ex.param("month_date", "")) && !dates.contains(d)) {
                        dates.add(d);
                    }
                }
                return Reply.ok(dates);
            }
            case "member_appointment_date": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> o : st.findAll("ddfao_orders", "user_id", ex.userId())) {
                    if (State.same(o.get("apply_check_date"), ex.param("select_date"))) {
                        out.add(Reply.obj("apply_id", o.get("apply_id"), "apply_status", o.get("apply_status"),
                                "check_obj", o.get("check_obj"), "check_obj_text", o.get("check_obj_text"),
                                "time", o.get("start_check_time") + "-" + o.get("end_check_time"), "apply_status_text", o.get("apply_status_text")));
                    }
                }
                return Reply.ok(out);
            }
            case "appointment_get": {
                Map<String, Object> o = st.find("ddfao_orders", "apply_id", ex.param("apply_id"));
                return o == null ? Reply.fail("预约不存在") : Reply.ok(o);
            }
            case "appointment_cancel": {
                Map<String, Object> o = st.find("ddfao_orders", "apply_id", ex.param("apply_id"));
                if (o == null || !State.same(o.get("apply_status"), 2)) {
                    return Reply.fail("该预约不能取消");
                }
                o.put("apply_status", 7L);
                o.put("apply_status_text", "已取消");
                return Reply.ok(new ArrayList<>());
            }
            case "appointment_records": {
                List<Map<String, Object>> hits = new ArrayList<>();
                String key = ex.param("search_key", "");
                String day = ex.param("time_type", "");
                for (Map<String, Object> o : st.table("ddfao_orders")) {
                    if (String.valueOf(o.get("fullname")).contains(key)
                            && (day.isEmpty() || State.same(o.get("apply_check_date"), day))
                            && (ex.param("apply_status", "").isEmpty() || State.same(o.get("apply_status"), ex.param("apply_status")))) {
                        hits.add(o);
                    }
                }
                int size = Integer.parseInt(ex.param("page_size", "10"));
                int from = Math.min(hits.size(), (Integer.parseInt(ex.param("page", "1")) - 1) * size);
                return Reply.ok(new ArrayList<>(hits.subList(from, Math.min(hits.size(), from + size))));
            }
            case "appointment_save": {
                Map<String, Object> point = st.find("ddfao_points", "id", ex.param("check_hospital_id"));
                if (point == null) {
                    return Reply.fail("检查地点不存在");
                }
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("apply_id", (long) (st.table("ddfao_orders").size() + 501));
                o.put("id", String.valueOf(o.get("apply_id")));
                o.put("order_id", "D" + o.get("apply_id"));
                o.put("user_id", ex.param("memeber_id"));
                o.put("doctor_id", ex.userId());
                // 会员的姓名、手机号、身份证号取自医生的签约会员（member_list 所列）
                Map<String, Object> member = st.find("home_contracts", "id", ex.param("memeber_id"));
                o.put("fullname", member == null ? "" : member.get("fullname"));
                o.put("mobile", member == null ? "" : member.get("mobile"));
                o.put("id_number", member == null ? "" : member.get("citizen_id_number"));
                o.put("check_obj", number(ex.param("check_obj")));
                Map<String, Object> project = st.find("ddfao_projects", "check_obj", ex.param("check_obj"));
                o.put("check_obj_text", project == null ? "" : project.get("check_name"));
                o.put("hospital_name", point.get("title"));
                o.put("check_fee", point.get("check_fee"));
                o.put("amount", ex.param("total_fee", String.valueOf(point.get("check_fee"))));
                o.put("expert_fee", "0");
                String[] dt = ex.param("apply_check_datetime", " ").split(" ");
                o.put("apply_check_date", dt[0]);
                o.put("start_check_time", dt.length > 1 ? dt[1] : "");
                // 检查时长 30 分钟，与预约页所示的结束时间一致
                o.put("end_check_time", dt.length > 1 ? LocalTime.parse(dt[1]).plusMinutes(30).toString() : "");
                // 申请记录按 "开始-结束" 分列时段
                o.put("apply_check_time", o.get("start_check_time") + "-" + o.get("end_check_time"));
                o.put("apply_status", 1L);
                o.put("apply_status_text", "待付款");
                o.put("check_status", 1L);
                o.put("check_status_text", "待付款");
                o.put("complete_status", 0L);
                o.put("complete_status_text", "未预约解读");
                o.put("unScramble", false);
                st.insert("ddfao_orders", o);
                return Reply.ok(Reply.obj("order_id", o.get("order_id")));
            }
            case "member_list": {
                // 医生为其签约会员预约：按姓名或手机号查
                List<Map<String, Object>> out = new ArrayList<>();
                String key = ex.param("search_key", "");
                for (Map<String, Object> c : st.findAll("home_contracts", "docid", ex.userId())) {
                    if (String.valueOf(c.get("fullname")).contains(key) || String.valueOf(c.get("mobile")).contains(key)) {
                        out.add(Reply.obj("member_id", number(c.get("id")), "fullname", c.get("fullname"), "username", c.get("name"),
                                "age", age(c.get("birthdate")),
                                "gender", c.get("gender"), "mobile", c.get("mobile"), "id_number", c.get("citizen_id_number"),
                                "avatat", c.get("avatar"), "location", c.get("fulllocation")));
                    }
                }
                return Reply.ok(out);
            }
            default:
                return Reply.fail("未知操作: " + tab);
        }
    }

    /** 药店列表，每店带其匹配的药品（barcode 全等，name 包含关键字；给几个值时合其一即可）；无匹配时 res 0 */
    static Object medicines(Exchange ex, String field, String... values) {
        Map<String, Map<String, Object>> shops = new LinkedHashMap<>();
        for (Map<String, Object> g : ex.state().table("ph_goods")) {
            String v = String.valueOf(g.get(field));
            boolean hit = false;
            for (String value : values) {
                hit |= value != null && !value.isEmpty() && ("barcode".equals(field) ? v.equals(value) : v.contains(value));
            }
            Map<String, Object> shop = ex.state().find("ph_shops", "id", g.get("shop_id"));
            if (hit && shop != null) {
                Map<String, Object> out = shops.computeIfAbsent(String.valueOf(shop.get("id")), k -> {
                    Map<String, Object> m = new LinkedHashMap<>(shop);
                    m.put("goods", new ArrayList<>());
                    return m;
                });
                @SuppressWarnings("unchecked")
                List<Object> goods = (List<Object>) out.get("goods");
                goods.add(g);
            }
        }
        return shops.isEmpty() ? Reply.fail("没有找到相关药品") : Reply.ok(new ArrayList<>(shops.values()));
    }

    static int periodDays(String type) {
        switch (type) {
            case "gbweeks":
                return 7;
            case "gbmonths":
                return 30;
            case "gbyears":
                return 365;
            default:
                return 1;
        }
    }

    static long number(Object v) {
        try {
            return v == null ? 0 : new BigDecimal(String.valueOf(v)).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
