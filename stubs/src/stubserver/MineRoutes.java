// Stand-in for the app's server (stubserver): the endpoints of "mine" (settings: password, account deletion; the profile and phone number; messages and family-space invitations).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * “我的”的接口。数据：表 doctors（password 为明文的 md5，空串表示未设密码；资料各字段，
 * mobile_type / email_type 为手机号、邮箱是否公开 1/0，email 由改邮箱写入），doctor_departments / doctor_positionals（科室、职称：
 * 两级的树 id, title, list），doctor_clinics（医生的执业地点：uid, title），practis_applies（申请加入诊所，由申请生成：uid, clinicid, status），
 * clinics（诊所，见 BookingRoutes），message_types（消息分类：type, name），
 * app_messages（消息：id, uid, type 分类, helpertype, content, addtime, isread, urlwap）；
 * 家庭空间的邀请（fs_invites，由邀请生成，被邀请人为 fs_users 中 id 为 mid 的账号）作为被邀请人分类 3 的消息列出，id 为 "fs" + 邀请 id。
 */
final class MineRoutes implements Area {
    static final String PROFILE = "2/settings_profile_new/tab:";

    @Override
    public void register(Router r) {
        r.on(PROFILE + "get_pass_status", ex -> {
            Map<String, Object> d = doctor(ex);
            if (d == null) {
                return Reply.fail("请先登录");
            }
            return Reply.ok(Reply.obj("pass_status", empty(d.get("password")) ? 0 : 1));
        });
        r.on(PROFILE + "set_password", MineRoutes::setPassword);
        r.on(PROFILE + "basics", MineRoutes::basics);
        r.on(PROFILE + "basics_edit", MineRoutes::basicsEdit);
        // ---- 消息 ----
        r.on("2/api_asks/tab:asks", MineRoutes::messageList);
        r.on("2/api_asks/tab:apptypes", ex -> {
            List<Object> types = new ArrayList<>();
            for (Map<String, Object> t : ex.state().table("message_types")) {
                types.add(Reply.obj("name", t.get("name"), "type", t.get("type"),
                        "count", unread(messages(ex, ex.userId(), String.valueOf(t.get("type"))))));
            }
            return Reply.obj("statusCode", 1, "data", types);
        });
        r.on("2/message", ex -> {
            Map<String, Object> m = message(ex, ex.param("id"));
            if (m == null) {
                return Reply.fail("消息不存在");
            }
            m.put("isread", 1);
            return Reply.ok(null);
        });
        r.on("2/api_asks/tab:readuid", ex -> {
            for (String type : values(ex.param("type"))) {
                for (Map<String, Object> m : messages(ex, ex.userId(), type)) {
                    message(ex, String.valueOf(m.get("id"))).put("isread", 1);
                }
            }
            return Reply.obj("statusCode", 1, "msg", "已全部标为已读");
        });
        // 点开的一条通知标为已读：crc = md5(serial + uid + id + 签名密钥)
        r.on("2/api_asks/tab:read", ex -> {
            Map<String, Object> m = ex.state().find("app_messages", "id", ex.param("id"));
            if (m == null || !State.same(m.get("uid"), ex.param("uid")) || !BookingRoutes.md5(ex.param("serial")
                    + ex.param("uid") + ex.param("id") + "YOUR_SIGN_KEY").equals(ex.param("crc"))) {
                return Reply.obj("statusCode", 0, "msg", "消息不存在或校验失败");
            }
            m.put("isread", 1);
            return Reply.obj("statusCode", 1, "msg", "已读");
        });
        r.on("2/api_asks/tab:del", ex -> {
            for (String id : values(ex.param("id"))) {
                Map<String, Object> m = ex.state().find("app_messages", "id", id);
                if (m != null && State.same(m.get("uid"), ex.userId())) {
                    ex.state().table("app_messages").remove(m);
                }
            }
            return Reply.obj("statusCode", 1, "msg", "删除成功");
        });
        r.on("2/api_asks/tab:deluid", ex -> {
            for (String type : values(ex.param("type"))) {
                ex.state().table("app_messages").removeIf(m -> State.same(m.get("uid"), ex.userId()) && State.same(m.get("type"), type));
            }
            return Reply.obj("statusCode", 1, "msg", "删除成功");
        });
        // 家庭空间邀请：待处理时 res 2（由用户选择），已处理时 res 1 附说明
        r.on("2/lcfs_api3/tab:needtoagree", ex -> {
            Map<String, Object> inv = invite(ex);
            if (inv == null) {
                return Reply.fail("邀请不存在");
            }
            inv.put("isread", 1);
            if ("pending".equals(inv.get("status"))) {
                return Reply.envelope(2, "", null);
            }
            return Reply.ok("agreed".equals(inv.get("status")) ? "您已同意该邀请" : "您已拒绝该邀请", null);
        });
        r.on("2/lcfs_api3/tab:agree", ex -> {
            Map<String, Object> inv = invite(ex);
            if (inv == null || !"pending".equals(inv.get("status"))) {
                return Reply.fail("邀请不存在或已处理");
            }
            Map<String, Object> to = ex.state().find("fs_users", "id", inv.get("mid"));
            if (ex.state().find("fs_members", "userid", to.get("userid")) != null) {
                return Reply.envelope(2, "您已在家庭空间中", null);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("spaceid", inv.get("spaceid"));
            m.put("userid", to.get("userid"));
            m.put("fullname", to.get("fullname"));
            m.put("relation", inv.get("relation"));
            m.put("relationtype", inv.get("relationtype"));
            m.put("index", FamilySpaceRoutes.index(String.valueOf(inv.get("relation")), String.valueOf(inv.get("relationtype"))));
            m.put("mobile", to.get("mobile"));
            ex.state().table("fs_members").add(m);
            inv.put("status", "agreed");
            return Reply.ok("已加入家庭空间", null);
        });
        r.on("2/lcfs_api3/tab:cancel", ex -> {
            Map<String, Object> inv = invite(ex);
            if (inv == null || !"pending".equals(inv.get("status"))) {
                return Reply.fail("邀请不存在或已处理");
            }
            inv.put("status", "refused");
            return Reply.ok("已拒绝邀请", null);
        });
        // 改手机号：先核对验证码与号码是否已被别的账号使用（res 2 由用户确认），再核对密码后改号
        r.on("2/settings_profile_mobile/tab:check", ex -> {
            Map<String, Object> d = doctor(ex);
            String mobile = ex.param("mobile", "");
            if (d == null) {
                return Reply.fail("请先登录");
            }
            if (!State.same(ex.state().vars.get("sms:" + mobile), ex.param("code"))) {
                return Reply.fail("验证码错误");
            }
            Map<String, Object> other = ex.state().find("doctors", "mobile", mobile);
            if (other == d) {
                return Reply.fail("新手机号与原手机号相同");
            }
            return other == null ? Reply.ok("", null) : Reply.envelope(2, "该手机号已绑定其他账号，继续将解除原账号的绑定，确定继续吗？", null);
        });
        r.on(PROFILE + "mobile_edit", ex -> {
            Map<String, Object> d = doctor(ex);
            String mobile = ex.param("mobile", "");
            if (d == null) {
                return Reply.fail("请先登录");
            }
            if (!State.same(d.get("password"), BookingRoutes.md5(ex.param("password", "")))) {
                return Reply.fail("密码错误");
            }
            if (!LoginRoutes.checkSms(ex, mobile, ex.param("mobile_code"))) {
                return Reply.fail("验证码错误");
            }
            Map<String, Object> other = ex.state().find("doctors", "mobile", mobile);
            if (other != null) {
                other.put("mobile", "");
            }
            d.put("mobile", mobile);
            return Reply.ok("保存成功", null);
        });
        // 会员名片（扫“lancare_member_用户id”二维码后查看）：性别 m/f，年龄由身份证号的出生年算出
        r.on("2/clinic_feedbacks.json", ex -> {
            Map<String, Object> d = ex.state().find("doctors", "id", ex.param("uid"));
            if (d == null) {
                return Reply.fail("没有该会员");
            }
            String card = d.get("citizen_id_number") == null ? "" : String.valueOf(d.get("citizen_id_number"));
            String age = card.length() == 18 ? String.valueOf(java.time.Year.now().getValue() - Integer.parseInt(card.substring(6, 10))) : "";
            return Reply.ok(Reply.obj("id", d.get("id"), "avatar", d.get("avatar") == null ? "" : d.get("avatar"),
                    "fullname", d.get("fullname") == null ? "" : d.get("fullname"), "gender", "2".equals(String.valueOf(d.get("gender"))) ? "f" : "m",
                    "age", age, "mobile", d.get("mobile") == null ? "" : d.get("mobile"), "citizen_id_number", card));
        });
        r.on(PROFILE + "set_myconceal", ex -> {
            Map<String, Object> d = doctor(ex);
            String variable = ex.param("variable", "");
            if (d == null || !("mobile_type".equals(variable) || "email_type".equals(variable))) {
                return Reply.fail(d == null ? "请先登录" : "参数错误");
            }
            d.put(variable, "1".equals(ex.param("typeval")) ? "1" : "0");
            return Reply.ok("设置成功", null);
        });
        r.on(PROFILE + "email_edit", ex -> {
            Map<String, Object> d = doctor(ex);
            String email = ex.param("new_email", "");
            if (d == null) {
                return Reply.fail("请先登录");
            }
            if (!email.matches("[\\w.-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+") || !email.equals(ex.param("new_email_confirm"))) {
                return Reply.fail(email.equals(ex.param("new_email_confirm")) ? "邮箱格式不正确" : "重复邮箱与新邮箱地址不一致");
            }
            if (!State.same(d.get("password"), BookingRoutes.md5(ex.param("password", "")))) {
                return Reply.fail("密码错误");
            }
            d.put("email", email);
            return Reply.ok("保存成功", null);
        });
        // 科室、职称：两级的树（id, title, list 下级）
        r.on("2/doctor/settings/tab:department", ex -> Reply.ok(ex.state().table("doctor_departments")));
        r.on("2/doctor/settings/tab:positional", ex -> Reply.ok(ex.state().table("doctor_positionals")));
        // 执业地点：带 clinicid 为申请加入该诊所，否则按关键字 keys 分页（pg，每页 10 条）列出诊所及本人的申请状态
        r.on("2/clinics/tab:practis", ex -> {
            Map<String, Object> d = doctor(ex);
            if (d == null) {
                return Reply.fail("请先登录");
            }
            List<Map<String, Object>> applies = ex.state().findAll("practis_applies", "uid", d.get("id"));
            if (ex.param("clinicid") != null) {
                Map<String, Object> c = ex.state().find("clinics", "id", ex.param("clinicid"));
                if (c == null || applies.stream().anyMatch(a -> State.same(a.get("clinicid"), c.get("id")))) {
                    return Reply.fail(c == null ? "诊所不存在" : "已申请该诊所");
                }
                ex.state().insert("practis_applies", Reply.obj("uid", d.get("id"), "clinicid", c.get("id"), "status", "pending"));
                return Reply.ok("申请已提交", null);
            }
            List<Object> hits = new ArrayList<>();
            for (Map<String, Object> c : ex.state().table("clinics")) {
                if ((c.get("title") + " " + c.get("address")).contains(ex.param("keys", ""))) {
                    boolean joined = ex.state().findAll("doctor_clinics", "uid", d.get("id")).stream().anyMatch(j -> State.same(j.get("title"), c.get("title")));
                    boolean applied = applies.stream().anyMatch(a -> State.same(a.get("clinicid"), c.get("id")));
                    hits.add(Reply.obj("id", c.get("id"), "title", c.get("title"), "address", c.get("address"),
                            "i_can_follow", joined || applied ? 0 : 1, "follow_text", joined ? "已加入" : applied ? "申请中" : "申请加入"));
                }
            }
            int from = (Math.max(1, toInt(ex.param("pg"), 1)) - 1) * 10;
            return Reply.obj("res", 1, "msg", "", "clinics", from >= hits.size() ? new ArrayList<>() : new ArrayList<>(hits.subList(from, Math.min(hits.size(), from + 10))));
        });
        r.on("2/clinics/tab:delete", ex -> {
            Map<String, Object> d = doctor(ex);
            List<Map<String, Object>> mine = d == null ? new ArrayList<>() : ex.state().findAll("doctor_clinics", "uid", d.get("id"));
            Map<String, Object> c = mine.stream().filter(j -> State.same(j.get("title"), ex.param("group_name"))).findFirst().orElse(null);
            if (c == null) {
                return Reply.fail(d == null ? "请先登录" : "没有该执业地点");
            }
            ex.state().table("doctor_clinics").remove(c);
            return Reply.ok("删除成功", null);
        });
        r.on("lancare/device/users/api/v1.0/delete", ex -> {
            Map<String, Object> d = doctor(ex);
            if (d == null) {
                return Reply.fail("请先登录");
            }
            ex.state().table("doctors").remove(d);
            ex.state().closeSession(ex.sessionId());
            return Reply.ok("账号已注销", null);
        });
    }

    /** 用户某分类的消息（分类 3 含家庭空间邀请），按关键字过滤。 */
    private static List<Map<String, Object>> messages(Exchange ex, String uid, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : ex.state().findAll("app_messages", "uid", uid)) {
            if (State.same(m.get("type"), type)) {
                out.add(m);
            }
        }
        if ("3".equals(type)) {
            for (Map<String, Object> inv : ex.state().table("fs_invites")) {
                Map<String, Object> to = ex.state().find("fs_users", "id", inv.get("mid"));
                if (to == null || !State.same(to.get("userid"), uid)) {
                    continue;
                }
                Map<String, Object> from = ex.state().find("fs_members", "userid", inv.get("from_uid"));
                Map<String, Object> space = ex.state().find("fs_spaces", "spaceid", inv.get("spaceid"));
                out.add(Reply.obj("id", "fs" + inv.get("id"), "uid", uid, "type", 3, "helpertype", "family",
                        "content", (from == null ? "" : from.get("fullname")) + "邀请您以“" + inv.get("relation") + "”身份加入“"
                                + (space == null ? "" : space.get("title")) + "”",
                        "addtime", inv.get("addtime") == null ? "" : inv.get("addtime"), "isread", "1".equals(String.valueOf(inv.get("isread"))) ? 1 : 0,
                        "urlwap", "", "spaceid", String.valueOf(inv.get("spaceid")), "user_id", String.valueOf(inv.get("from_uid"))));
            }
        }
        String key = ex.param("keyword", "");
        out.removeIf(m -> !String.valueOf(m.get("content")).contains(key));
        return out;
    }

    private static int unread(List<Map<String, Object>> list) {
        int n = 0;
        for (Map<String, Object> m : list) {
            n += "0".equals(String.valueOf(m.get("isread"))) ? 1 : 0;
        }
        return n;
    }

    /** 消息列表：appType 分类，pageIndex 从 1 起，每页 pageCount 条；另带全部未读数 unreadnum。 */
    private static Object messageList(Exchange ex) {
        String uid = ex.userId();
        int unread = 0;
        for (Map<String, Object> t : ex.state().table("message_types")) {
            unread += unread(messages(ex, uid, String.valueOf(t.get("type"))));
        }
        List<Map<String, Object>> all = messages(ex, uid, ex.param("appType", "3"));
        all = "1".equals(ex.param("appType")) ? MemberSystemRoutes.consults(all, ex) : all;
        int count = Math.max(1, toInt(ex.param("pageCount"), 10));
        int from = Math.max(0, toInt(ex.param("pageIndex"), 1) - 1) * count;
        List<Map<String, Object>> page = from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + count));
        return Reply.obj("statusCode", 1, "res", 1, "unreadnum", unread, "data", new ArrayList<>(page));
    }

    /** 请求中 JSON 数组（如 ["3"]）或逗号分隔的值。 */
    private static List<String> values(String s) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("[^\\[\\],\"\\s]+").matcher(s == null ? "" : s);
        while (m.find()) {
            out.add(m.group());
        }
        return out;
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** 消息 id 对应的行：家庭空间邀请或消息。 */
    private static Map<String, Object> message(Exchange ex, String id) {
        if (id != null && id.startsWith("fs")) {
            return ex.state().find("fs_invites", "id", id.substring(2));
        }
        return ex.state().find("app_messages", "id", id);
    }

    /** 发给当前用户的待处理邀请；否则 null。 */
    private static Map<String, Object> invite(Exchange ex) {
        Map<String, Object> inv = message(ex, "fs" + String.valueOf(ex.param("id")).replaceFirst("^fs", ""));
        Map<String, Object> to = inv == null ? null : ex.state().find("fs_users", "id", inv.get("mid"));
        return to != null && State.same(to.get("userid"), ex.userId()) ? inv : null;
    }

    /** 基本资料可改的字段 */
    static final String[] EDITABLE = {"fullname", "gender", "citizen_id_number", "hospital", "about_me", "provinceid", "cityid",
            "areaid", "streetid", "villageid", "communityid", "mylocation", "doctor_age", "doctor_department_number",
            "doctor_positional_number", "tags", "telephone"};
    /** 资料中的文字字段（没有时为空串） */
    static final String[] TEXT = {"about_me", "areaid", "areaname", "citizen_id_number", "cityid", "cityname", "communityid",
            "communityname", "doctor_age", "doctor_department", "doctor_department_number", "doctor_positional",
            "doctor_positional_number", "email", "fullname", "hospital", "mobile", "mylocation", "provinceid", "provincename",
            "streetid", "streetname", "tags", "telephone", "username", "villageid", "villagename"};

    /** 基本资料：医生的各字段；gender 为文字，genderType 为 1 男 2 女。 */
    private static Object basics(Exchange ex) {
        Map<String, Object> d = doctor(ex);
        if (d == null) {
            return Reply.fail("请先登录");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        for (String k : TEXT) {
            data.put(k, d.get(k) == null ? "" : String.valueOf(d.get(k)));
        }
        String gender = String.valueOf(d.get("gender"));
        data.put("gender", "1".equals(gender) ? "男" : "2".equals(gender) ? "女" : "");
        data.put("genderType", "1".equals(gender) || "2".equals(gender) ? gender : "");
        data.put("is_doctor", "1".equals(String.valueOf(d.get("is_reg_doctor"))) ? "1" : "0");
        List<Object> clinics = new ArrayList<>();
        for (Map<String, Object> c : ex.state().findAll("doctor_clinics", "uid", d.get("id"))) {
            clinics.add(Reply.obj("title", c.get("title")));
        }
        data.put("clinics", clinics);
        data.put("doctor_department", title(ex.state().table("doctor_departments"), d.get("doctor_department_number")));
        data.put("doctor_positional", title(ex.state().table("doctor_positionals"), d.get("doctor_positional_number")));
        data.put("idEditable", empty(d.get("citizen_id_number")));
        data.put("mobileType", "1".equals(String.valueOf(d.get("mobile_type"))));
        data.put("emailType", "1".equals(String.valueOf(d.get("email_type"))));
        Map<String, Object> out = Reply.ok(data);
        out.put("department_info", new ArrayList<>());
        out.put("positional_info", new ArrayList<>());
        return out;
    }

    /** 保存基本资料：姓名必填，带来的字段写入（性别代码 m/f 存为 1/2）；已有证件号时不可改。 */
    private static Object basicsEdit(Exchange ex) {
        Map<String, Object> d = doctor(ex);
        if (d == null) {
            return Reply.fail("请先登录");
        }
        if (ex.param("fullname", "").trim().isEmpty()) {
            return Reply.fail("请输入姓名");
        }
        for (String k : EDITABLE) {
            String v = ex.param(k);
            v = "gender".equals(k) && "m".equals(v) ? "1" : "gender".equals(k) && "f".equals(v) ? "2" : v;
            if (v != null && !("citizen_id_number".equals(k) && !empty(d.get(k)))) {
                d.put(k, v);
            }
        }
        return Reply.ok("保存成功", null);
    }

    /** 改密码：已有密码时须核对旧密码（明文，与存的 md5 比较），新密码与确认一致才存。 */
    private static Object setPassword(Exchange ex) throws Exception {
        Map<String, Object> d = doctor(ex);
        if (d == null) {
            return Reply.fail("请先登录");
        }
        if (!empty(d.get("password")) && !State.same(d.get("password"), BookingRoutes.md5(ex.param("password", "")))) {
            return Reply.fail("旧密码错误");
        }
        String pass = ex.param("new_pass", "");
        if (pass.isEmpty() || !pass.equals(ex.param("new_pass_confirm"))) {
            return Reply.fail("两次输入的新密码不一致");
        }
        d.put("password", BookingRoutes.md5(pass));
        return Reply.ok("密码修改成功", null);
    }

    /** 两级树中 id 的名称；没有时为空串。 */
    private static String title(List<Map<String, Object>> tree, Object id) {
        for (Map<String, Object> node : tree) {
            List<?> list = node.get("list") instanceof List ? (List<?>) node.get("list") : new ArrayList<>();
            for (Object o : list) {
                if (State.same(((Map<?, ?>) o).get("id"), id)) {
                    return String.valueOf(((Map<?, ?>) o).get("title"));
                }
            }
        }
        return "";
    }

    static Map<String, Object> doctor(Exchange ex) {
        String uid = ex.userId();
        return uid == null ? null : ex.state().find("doctors", "id", uid);
    }

    private static boolean empty(Object v) {
        return v == null || String.valueOf(v).isEmpty();
    }
}
