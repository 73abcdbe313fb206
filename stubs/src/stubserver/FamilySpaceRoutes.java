// Stand-in for the app's server (stubserver): the family-space endpoints for verifying a member (phone code, questions, doctor code), editing members and permissions.
package stubserver;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * 家庭空间：验证成员、编辑成员与权限。搜索与邀请见 ContractRoutes（表 fs_spaces, fs_members, fs_users）。
 * 验证方式取自 fs_users 的 checktype（1 手机验证码，2 问题，4 家医验证码）。问题的正确答案是该成员
 * （按身份证号或 userid）在 contracts 中的签约：医生 docid、套餐 packageid、开始日期 begintime；
 * 选项为 doctors 中的医生、sign_clinics 中的套餐，以及签约日期与前后各一个月。连续 3 次答错后 res 2，此后只能改用家医验证。
 * 手机验证码记在 vars "sms:手机号"（2/getcodenew 发出）；家医验证码记在 vars "fsdoc:uid:mid"，
 * 并以系统消息（app_messages）发给该成员的家庭医生。验证通过后该成员加入验证人的家庭空间
 * （验证人或添加人还没有空间时先新建一个，本人为户主）。
 * 成员的权限记在其 fs_members 行：visit_power, register_power, modify_power, inocu_power, referral_power（1 开 2 关，缺省为开）。
 */
final class FamilySpaceRoutes implements Area {
    private static final String FS = ContractRoutes.FS;
    /** 权限设置的 type 对应的字段 */
    private static final Map<String, String> POWERS = new LinkedHashMap<>();

    static {
        POWERS.put("2", "visit_power");
        POWERS.put("4", "register_power");
        POWERS.put("6", "modify_power");
        POWERS.put("7", "inocu_power");
        POWERS.put("8", "referral_power");
    }

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(Router r) {
        // ---- 验证 ----
        r.on(FS + "checktype", ex -> {
            Map<String, Object> target = target(ex);
            if (target == null) {
                return Reply.fail("成员不存在");
            }
            if (ex.state().find("fs_members", "userid", target.get("userid")) != null) {
                return Reply.fail("该成员已在家庭空间中");
            }
            int type = Integer.parseInt(String.valueOf(target.getOrDefault("checktype", 1)));
            Object data = target;
            if (type == 2 || type == 4) {
                Map<String, Object> c = contract(ex, target);
                if (c == null) {
                    return Reply.fail("该成员没有签约家庭医生，请用其他方式验证");
                }
                data = type == 4 ? doctor(ex, c) : Reply.obj("doctor", doctor(ex, c), "questions", questions(ex, c));
            }
            Map<String, Object> reply = Reply.ok(data);
            reply.put("checktype", type);
            reply.put("spaceid", me(ex) == null ? 0 : me(ex).get("spaceid"));
            return reply;
        });
        r.on("2/getcodenew/tab:mobile/show.json", ex -> {
            String mobile = ex.param("mobile", "");
            if (!mobile.matches("\\d{6,15}")) {
                return Reply.fail("手机号格式不正确");
            }
            LoginRoutes.sendSms(ex, mobile);
            return Reply.ok(Reply.obj("msg", "验证码已发送"));
        });
        r.on(FS + "checkbymobile", ex -> {
            Map<String, Object> target = target(ex);
            String mobile = ex.param("mobile", "");
            if (target == null || !State.same(target.get("mobile"), mobile)) {
                return Reply.fail("成员不存在");
            }
            if (!LoginRoutes.checkSms(ex, mobile, ex.param("code"))) {
                return Reply.fail("验证码错误");
            }
            return join(ex, target);
        });
        r.on(FS + "checkbyques", ex -> {
            Map<String, Object> target = target(ex);
            Map<String, Object> c = target == null ? null : contract(ex, target);
            if (c == null) {
                return Reply.fail("成员不存在");
            }
            String key = "fsques:" + ex.param("uid", ex.userId()) + ":" + target.get("id");
            int fails = (Integer) ex.state().vars.getOrDefault(key, 0);
            if (fails < 3 && State.same(c.get("docid"), ex.param("sel_docid")) && State.same(c.get("packageid"), ex.param("sel_mealid"))
                    && State.same(c.get("begintime"), ex.param("sel_datestr"))) {
                ex.state().vars.remove(key);
                return join(ex, target);
            }
            ex.state().vars.put(key, ++fails);
            return fails >= 3 ? Reply.envelope(2, "连续3次验证失败，请通过家庭医生验证", null) : Reply.fail("答案不正确，请重新选择");
        });
        r.on(FS + "checksenddoccode", ex -> {
            Map<String, Object> target = target(ex);
            Map<String, Object> c = target == null ? null : contract(ex, target);
            if (c == null || !State.same(c.get("docid"), ex.param("docid"))) {
                return Reply.fail("该成员的家庭医生不符");
            }
            Map<String, Object> me = me(ex);
            String code = String.format("%04d", random.nextInt(10000));
            ex.state().vars.put("fsdoc:" + ex.param("uid", ex.userId()) + ":" + target.get("id"), code);
            Map<String, Object> msg = Reply.obj("uid", c.get("docid"), "type", 3, "helpertype", "alert",
                    "content", (me == null ? "" : me.get("fullname")) + "申请将" + target.get("fullname") + "加入家庭空间，验证码：" + code,
                    "addtime", LocalDate.now().toString(), "isread", 0, "urlwap", "");
            ex.state().insert("app_messages", msg);
            return Reply.ok("已通知家庭医生，请向家医索要验证码", null);
        });
        r.on(FS + "checkbydoccode", ex -> {
            Map<String, Object> target = target(ex);
            if (target == null) {
                return Reply.fail("成员不存在");
            }
            String key = "fsdoc:" + ex.param("uid", ex.userId()) + ":" + target.get("id");
            if (!State.same(ex.state().vars.get(key), ex.param("code"))) {
                return Reply.fail("验证码错误");
            }
            ex.state().vars.remove(key);
            return join(ex, target);
        });

        // ---- 成员 ----
        r.on(FS + "getrelation", ex -> Reply.ok(ex.state().table("family_relations")));
        r.on(FS + "familyuserinfo", ex -> {
            Map<String, Object> m = member(ex);
            if (m == null) {
                return Reply.fail("成员不存在");
            }
            boolean self = State.same(m.get("userid"), ex.param("uid", ex.userId()));
            Map<String, Object> out = new LinkedHashMap<>(m);
            out.put("health", self ? 1 : power(m, "visit_power"));
            out.put("register", self ? 1 : power(m, "register_power"));
            out.put("referral", self ? 1 : power(m, "referral_power"));
            out.put("inocushow", 1);
            out.put("inocu", self ? 1 : power(m, "inocu_power"));
            // 健康档案、转诊、接种的网页（WebRoutes 的 dashboard 页面）；不可预约接种时 inocuurl 为提示文字
            String page = "http://" + ex.header("Host") + "/dashboard/family/mid:" + m.get("userid") + "/tab:";
            out.put("healthurl", page + "health");
            out.put("referralurl", page + "referral");
            out.put("inocuurl", State.same(out.get("inocu"), 1) ? page + "inoculation" : "该成员未开放接种预约");
            return Reply.ok(out);
        });
        r.on(FS + "updateuser", ex -> {
            Map<String, Object> m = member(ex);
            if (m == null) {
                return Reply.fail("成员不存在");
            }
            String uid = ex.param("uid", ex.userId());
            Map<String, Object> space = ex.state().find("fs_spaces", "spaceid", m.get("spaceid"));
            if (State.same(m.get("userid"), space.get("creator_id")) && !State.same(uid, space.get("creator_id"))) {
                return Reply.fail("只有户主可以修改户主信息");
            }
            if (!State.same(m.get("userid"), uid) && power(m, "modify_power") != 1) {
                return Reply.fail("该成员不允许他人修改资料");
            }
            String invalid = invalid(ex);
            if (invalid != null) {
                return Reply.fail(invalid);
            }
            for (String k : new String[]{"fullname", "citizen_id_number", "mobile"}) {
                m.put(k, ex.param(k, ""));
            }
            return Reply.ok("修改成功", null);
        });
        r.on(FS + "createuser", ex -> {
            String invalid = invalid(ex);
            if (invalid != null) {
                return Reply.fail(invalid);
            }
            long userid = 1;
            for (String t : new String[]{"fs_members", "fs_users", "doctors"}) {
                for (Map<String, Object> row : ex.state().table(t)) {
                    String id = String.valueOf(row.get(t.equals("doctors") ? "id" : "userid"));
                    userid = Math.max(userid, id.matches("\\d+") ? Long.parseLong(id) + 1 : 0);
                }
            }
            Map<String, Object> m = add(ex, mine(ex), Reply.obj("userid", userid, "fullname", ex.param("fullname"),
                    "citizen_id_number", ex.param("citizen_id_number"), "mobile", ex.param("mobile", "")));
            return Reply.ok("添加成功", m);
        });
        r.on(FS + "rmuser", ex -> {
            Map<String, Object> m = member(ex);
            if (m == null) {
                return Reply.fail("成员不存在");
            }
            String uid = ex.param("uid", ex.userId());
            Object creator = ex.state().find("fs_spaces", "spaceid", m.get("spaceid")).get("creator_id");
            if (State.same(m.get("userid"), creator)) {
                return Reply.fail("户主不能退出家庭空间");
            }
            if (!State.same(m.get("userid"), uid) && !State.same(uid, creator)) {
                return Reply.fail("只有户主可以删除成员");
            }
            ex.state().table("fs_members").remove(m);
            return Reply.ok("操作成功", null);
        });

        // ---- 权限 ----
        r.on(FS + "getauth", ex -> {
            Map<String, Object> m = member(ex);
            if (m == null) {
                return Reply.fail("您不在该家庭空间中");
            }
            Object creator = ex.state().find("fs_spaces", "spaceid", m.get("spaceid")).get("creator_id");
            Map<String, Object> data = Reply.obj("ishomeowner", State.same(m.get("userid"), creator) ? 1 : 2);
            for (String k : POWERS.values()) {
                data.put(k, power(m, k));
            }
            return Reply.ok(data);
        });
        r.on(FS + "setauth", ex -> {
            Map<String, Object> m = member(ex);
            String key = POWERS.get(ex.param("type", ""));
            String value = ex.param("value", "");
            if (m == null || key == null || !(value.equals("1") || value.equals("2"))) {
                return Reply.fail("设置失败");
            }
            m.put(key, Integer.parseInt(value));
            return Reply.ok("设置成功", null);
        });
    }

    /** 当前用户（参数 uid，或会话）所在空间中的成员行 */
    private static Map<String, Object> me(Exchange ex) {
        return ex.state().find("fs_members", "userid", ex.param("uid", ex.userId()));
    }

    /** 当前用户的成员行；还没有家庭空间时新建一个，本人为户主 */
    static Map<String, Object> mine(Exchange ex) {
        Map<String, Object> me = me(ex);
        if (me != null) {
            return me;
        }
        String uid = ex.param("uid", ex.userId());
        long spaceid = 1;
        for (Map<String, Object> sp : ex.state().table("fs_spaces")) {
            spaceid = Math.max(spaceid, Long.parseLong(String.valueOf(sp.get("spaceid"))) + 1);
        }
        Map<String, Object> d = ex.state().find("doctors", "id", uid);
        Object name = d == null ? "" : d.get("fullname");
        ex.state().table("fs_spaces").add(Reply.obj("spaceid", spaceid, "title", name + "的家庭空间", "creator_id", uid));
        me = Reply.obj("spaceid", spaceid, "userid", uid, "fullname", name, "relation", "户主", "relationtype", 1, "index", 1,
                "mobile", d == null ? "" : d.get("mobile"));
        ex.state().table("fs_members").add(me);
        return me;
    }

    /** 当前用户所在空间中 userid 为 mid 的成员；不同空间时为 null */
    private static Map<String, Object> member(Exchange ex) {
        Map<String, Object> me = me(ex);
        for (Map<String, Object> m : ex.state().findAll("fs_members", "userid", ex.param("mid"))) {
            if (me != null && State.same(m.get("spaceid"), me.get("spaceid"))) {
                return m;
            }
        }
        return null;
    }

    /** 被验证的账号：fs_users 中 id 为 mid 的行 */
    private static Map<String, Object> target(Exchange ex) {
        return ex.state().find("fs_users", "id", ex.param("mid"));
    }

    /** 该账号的签约：按身份证号，否则按 userid */
    private static Map<String, Object> contract(Exchange ex, Map<String, Object> user) {
        Map<String, Object> c = ex.state().find("contracts", "citizen_id_number", user.get("citizen_id_number"));
        return c != null ? c : ex.state().find("contracts", "userid", user.get("userid"));
    }

    private static Map<String, Object> doctor(Exchange ex, Map<String, Object> contract) {
        Map<String, Object> d = ex.state().find("doctors", "id", contract.get("docid"));
        return Reply.obj("docid", contract.get("docid"), "docname", d == null ? "" : d.get("fullname"));
    }

    /** 三个问题的选项：{id, name}，含签约的那一项 */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> questions(Exchange ex, Map<String, Object> c) {
        Map<String, Object> docs = new LinkedHashMap<>();
        for (Map<String, Object> d : ex.state().table("doctors")) {
            docs.put(String.valueOf(d.get("id")), d.get("fullname"));
        }
        docs.putIfAbsent(String.valueOf(c.get("docid")), doctor(ex, c).get("docname"));
        Map<String, Object> meals = new LinkedHashMap<>();
        for (Map<String, Object> clinic : ex.state().table("sign_clinics")) {
            for (Map<String, Object> p : (List<Map<String, Object>>) clinic.get("vippackages")) {
                meals.putIfAbsent(String.valueOf(p.get("id")), p.get("name"));
            }
        }
        meals.putIfAbsent(String.valueOf(c.get("packageid")), c.get("meal_name"));
        LocalDate begin = LocalDate.parse(String.valueOf(c.get("begintime")));
        TreeSet<String> dates = new TreeSet<>();
        for (int i = -1; i <= 1; i++) {
            dates.add(begin.plusMonths(i).toString());
        }
        Map<String, Object> dateOptions = new LinkedHashMap<>();
        for (String d : dates) {
            dateOptions.put(d, d);
        }
        return Reply.obj("docs", options(docs), "meals", options(meals), "dates", options(dateOptions));
    }

    private static List<Object> options(Map<String, Object> idToName) {
        List<Object> out = new ArrayList<>();
        idToName.forEach((id, name) -> out.add(Reply.obj("id", id, "name", name)));
        return out;
    }

    /** 验证通过：账号以所选关系加入当前用户的家庭空间 */
    private static Object join(Exchange ex, Map<String, Object> target) {
        if (ex.state().find("fs_members", "userid", target.get("userid")) != null) {
            return Reply.fail("该成员已在家庭空间中");
        }
        add(ex, mine(ex), Reply.obj("userid", target.get("userid"), "fullname", target.get("fullname"),
                "citizen_id_number", target.get("citizen_id_number"), "mobile", target.get("mobile")));
        return Reply.ok("验证成功，已加入家庭空间", null);
    }

    /** 以请求的 relation/relationtype 加入 me 的空间；index 为族谱中的位置 */
    private static Map<String, Object> add(Exchange ex, Map<String, Object> me, Map<String, Object> m) {
        String relation = ex.param("relation", "");
        m.put("spaceid", me.get("spaceid"));
        m.put("relation", relation);
        m.put("relationtype", ex.param("relationtype", "1"));
        m.put("index", index(relation, ex.param("relationtype", "1")));
        ex.state().table("fs_members").add(m);
        return m;
    }

    /** 族谱位置：1 户主 2 配偶 3 父母 5 子女 6 祖辈（关系类型 2 的父母）；其他为 0 */
    static int index(String relation, String relationtype) {
        switch (relation) {
            case "户主":
                return 1;
            case "配偶":
                return 2;
            case "父母":
                return "2".equals(relationtype) ? 6 : 3;
            case "子女":
                return 5;
            default:
                return 0;
        }
    }

    private static int power(Map<String, Object> m, String key) {
        return Integer.parseInt(String.valueOf(m.getOrDefault(key, 1)));
    }

    /** 成员资料的检查；通过时为 null */
    private static String invalid(Exchange ex) {
        String id = ex.param("citizen_id_number", "");
        String mobile = ex.param("mobile", "");
        if (ex.param("fullname", "").trim().isEmpty()) {
            return "姓名不能为空";
        }
        if (!id.isEmpty() && !id.matches("\\d{15}|\\d{17}[\\dXx]")) {
            return "身份证号格式不正确";
        }
        if (!mobile.isEmpty() && !mobile.matches("1\\d{10}")) {
            return "手机号格式不正确";
        }
        return null;
    }
}
