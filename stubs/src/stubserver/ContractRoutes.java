// Stand-in for the app's server (stubserver): the endpoints of contracts, the member club and "mine" (profile, settings).
package stubserver;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 签约、会员俱乐部与“我的”的接口。数据：
 * sign_clinics（诊所：id, title, docid 所属医生, vippackages 套餐[id, name, name_other, price, month, begintime, endtime, ispay, hascontent]），
 * sign_id_types（证件类型：idtype, name, rule 正则），sign_crowds（人群标签：name），
 * sign_residents（居民：userid, fullname, mobile, citizen_id_number, gender；签约时另记 idtype, telephone, user_crowd,
 * provinceid…communityid 各级地区 id 与 mylocation 详细地址），
 * regions（地区：key 级别 province/city/area/street/village/community, id, fatherid 上级 id, name），
 * contracts（签约：id 即 cid, docid, userid, packageid, groupId, fullname, mobile, citizen_id_number, address,
 * meal_name, clinic_name, begintime, endtime, status_id 1 待签协议 3 已签, agreement, protocols_* 协议各栏；
 * 由签约生成，签协议时存双方签名文件名 user_sign / doctor_sign，可补填电话），
 * family_relations（家庭成员关系：name），family_members（家庭签约成员，由添加生成：id 即 family_id, userid 居民,
 * homeowner_id 户主的 userid（户主本人为空）, relation, fullname, mobile），family_signs（家庭签约提交：id, docid, contracts 各成员的签约 id），
 * sign_orders（待支付的签约订单，由收费套餐的签约生成），
 * fs_spaces（家庭空间：spaceid, title, creator_id），fs_members（空间成员：spaceid, userid, fullname, relation, index 1 户主 2 配偶 3 父母 5 子女 6 祖辈），
 * fs_users（可邀请的账号：id, userid, fullname, phone, citizen_id_number, location, checktype），fs_invites（邀请，由邀请生成），
 * addresses（收货地址：id, uid, uname, mobile, pid, cid, aid, sid, detail, flag 默认 1；由保存生成，列出时带各级地区名），
 * feedback_types（意见类型：pid, name, sons 子类[sid, name]），feedbacks（意见，由提交生成：uid, title, type, dealtype 0 未读 1 已读 2 已回复），
 * member_levels（会员等级：type, name, up_healthy, price, access 权益[title, introduce, icon, ownerstatus]），
 * member_users（会员：uid, health_value, nowlevel, family_doctor 已签约家庭医生 1, health_records 已完善档案 1），member_orders（现金升级订单，由升级生成，status unpaid）。
 */
final class ContractRoutes implements Area {
    static final String FS = "2/lcfs_api3/tab:";

    @Override
    public void register(Router r) {
        // ---- 签约 ----
        r.on("2/onlinesign/tab:getpackage", ContractRoutes::packages);
        r.on("2/onlinefamiliessign2/tab:get_crowd_arr", ex -> {
            List<Object> names = new ArrayList<>();
            for (Map<String, Object> c : ex.state().table("sign_crowds")) {
                names.add(c.get("name"));
            }
            return Reply.ok(names);
        });
        r.on("2/api_get_coderule", ex -> Reply.ok(ex.state().table("sign_id_types")));
        r.on("2/onlinesign_getdocinfo/tab:getdocinfo", ex -> {
            Map<String, Object> d = ex.state().find("doctors", "id", ex.userId());
            if (d == null) {
                return Reply.fail("请先登录");
            }
            return Reply.ok(Reply.obj("provinceid", "11", "provincename", d.get("provincename"),
                    "cityid", "1101", "cityname", d.get("cityname"), "areaid", "110101", "areaname", d.get("areaname"),
                    "streetid", "暂未填写", "streetname", "", "villageid", "暂未填写", "villagename", "",
                    "communityid", "暂未填写", "communityname", "", "mylocation", "", "fulllocation", ""));
        });
        r.on("2/onlinesign/tab:search", ContractRoutes::searchResident);
        r.on("2/onlinefamiliessearch", ContractRoutes::searchResident);
        r.on("2/onlinesign.json/tab:dosign", ex -> "3".equals(ex.param("step")) ? signAgreement(ex) : sign(ex));
        // 签约协议的内容（按套餐），医生没有存下的签章（paper_url 为空，每次手签）
        r.on("2/onlinesign/tab:onlineservice", ex -> {
            Map<String, Object> pkg = null;
            for (Map<String, Object> c : ex.state().findAll("sign_clinics", "docid", ex.param("docId"))) {
                pkg = pkg != null ? pkg : findPackage(ex, String.valueOf(c.get("id")), ex.param("packageid"));
            }
            if (pkg == null) {
                return Reply.fail("请选择套餐类型");
            }
            Map<String, Object> out = Reply.ok(null);
            out.put("body", agreement(pkg));
            out.put("tipdata", tips());
            out.put("paper_url", "");
            return out;
        });
        // 地区：key 为级别，fatherid 为上级 id（省无上级）；各级的 id 另以 provinceID / areaID 给出
        r.on("2/get_region.json", ex -> {
            String key = ex.param("key", "province");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> g : ex.state().findAll("regions", "key", key)) {
                if ("province".equals(key) || State.same(g.get("fatherid"), ex.param("fatherid"))) {
                    out.add(Reply.obj("id", g.get("id"), "provinceID", g.get("id"), "areaID", g.get("id"), "name", g.get("name")));
                }
            }
            return Reply.ok(out);
        });
        r.on("2/onlinesign/tab:cancelorder", ex -> {
            Map<String, Object> o = ex.state().find("sign_orders", "id", ex.param("cid"));
            if (o == null || !State.same(o.get("userid"), ex.param("userid"))) {
                return Reply.fail("订单不存在");
            }
            o.put("status", "cancelled");
            return Reply.ok("订单已取消", null);
        });
        r.on("2/onlinesign_re/tab:agreement_view", ContractRoutes::agreementView);
        r.on("2/onlinesign_re/tab:complete", ContractRoutes::agreementView);
        r.on("2/onlinesign_re/tab:set", ContractRoutes::completeAgreement);
        // 家庭签约
        r.on("2/onlinefamiliessign2/tab:getpackage", ContractRoutes::packages);
        r.on("2/onlinefamiliessign/tab:getrelation", ex -> {
            List<Object> names = new ArrayList<>();
            for (Map<String, Object> rel : ex.state().table("family_relations")) {
                names.add(rel.get("name"));
            }
            return Reply.ok(names);
        });
        r.on("2/onlinefamiliessign2/tab:fsignup", ContractRoutes::addFamilyMember);
        r.on("2/onlinefamiliesupdate2/tab:fupuserdata", ContractRoutes::modifyFamilyMember);
        r.on("2/onlinefamiliessign/tab:delfamily", ex -> {
            Map<String, Object> m = ex.state().find("family_members", "id", ex.param("familyid"));
            if (m == null || !State.same(m.get("docid"), ex.param("docId"))) {
                return Reply.fail("成员不存在");
            }
            if (str(m.get("homeowner_id")).isEmpty()) {
                return Reply.fail("户主不可删除");
            }
            ex.state().table("family_members").remove(m);
            return Reply.ok("删除成功", null);
        });
        r.on("2/onlinefamiliessign/tab:uploadsignture", ContractRoutes::uploadFamily);
        r.on("2/onlinefamiliessign/sign/*", ex -> {
            Map<String, Object> f = ex.state().find("family_signs", "id", ex.param("fid"));
            if (f == null) {
                return "<html><body>家庭签约不存在</body></html>";
            }
            StringBuilder html = new StringBuilder("<html><body><p>家庭签约 " + f.get("id") + "，请各成员签名</p>");
            for (Object cid : (List<?>) f.get("contracts")) {
                Map<String, Object> c = ex.state().find("contracts", "id", cid);
                html.append("<p>").append(c.get("fullname")).append("：").append(c.get("meal_name")).append("</p>");
            }
            return html.append("</body></html>").toString();
        });
        r.on("2/online_supplement/tab:supplement", ex -> {
            Map<String, Object> c = ex.state().find("contracts", "id", ex.param("cid"));
            if (c == null || !State.same(c.get("docid"), ex.param("docid"))) {
                return Reply.fail("签约不存在");
            }
            String phone = ex.param("contactway", "");
            if (phone.length() < 7) {
                return Reply.fail("请输入正确的电话号码");
            }
            String old = String.valueOf(c.get("mobile") == null ? "" : c.get("mobile"));
            if (!old.isEmpty()) {
                // 已有电话：不改，回复已存的号码
                return Reply.envelope(2, old, null);
            }
            c.put("mobile", phone);
            return Reply.ok("操作成功", null);
        });

        // ---- 家庭空间 ----
        r.on(FS + "genealogy", ex -> {
            String uid = ex.param("uid", ex.userId());
            Map<String, Object> me = ex.state().find("fs_members", "userid", uid);
            if (me == null) {
                return Reply.ok(Reply.obj("spaceinfo", Reply.obj("spaceid", 0, "title", "", "ishomeowner", 0), "users", new ArrayList<>()));
            }
            Map<String, Object> space = ex.state().find("fs_spaces", "spaceid", me.get("spaceid"));
            List<Object> users = new ArrayList<>();
            for (Map<String, Object> m : ex.state().findAll("fs_members", "spaceid", me.get("spaceid"))) {
                Map<String, Object> u = new LinkedHashMap<>(m);
                u.put("isme", State.same(m.get("userid"), uid) ? 1 : 0);
                users.add(u);
            }
            return Reply.ok(Reply.obj("spaceinfo", Reply.obj("spaceid", space.get("spaceid"), "title", space.get("title"),
                    "ishomeowner", State.same(space.get("creator_id"), uid) ? 1 : 0, "creator_id", space.get("creator_id")), "users", users));
        });
        r.on(FS + "searchuser", ex -> {
            String key = ex.param("keyword", "");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> u : ex.state().table("fs_users")) {
                if (State.same(u.get("phone"), key) || State.same(u.get("citizen_id_number"), key)) {
                    out.add(u);
                }
            }
            return out.isEmpty() ? Reply.fail("没有找到该成员") : Reply.ok(out);
        });
        r.on(FS + "createinvite", ex -> {
            String uid = ex.param("uid", ex.userId());
            Map<String, Object> me = FamilySpaceRoutes.mine(ex);
            Map<String, Object> target = ex.state().find("fs_users", "id", ex.param("mid"));
            if (me == null || target == null) {
                return Reply.fail("邀请失败，成员不存在");
            }
            if (ex.state().find("fs_members", "userid", target.get("userid")) != null) {
                return Reply.fail("该成员已在家庭空间中");
            }
            Map<String, Object> inv = new LinkedHashMap<>();
            inv.put("spaceid", me.get("spaceid"));
            inv.put("from_uid", uid);
            inv.put("mid", target.get("id"));
            inv.put("relation", ex.param("relation"));
            inv.put("relationtype", ex.param("relationtype"));
            inv.put("status", "pending");
            ex.state().insert("fs_invites", inv);
            return Reply.obj("res", 1, "msg", "邀请已发送，等待对方同意", "spaceid", me.get("spaceid"));
        });

        // ---- 会员俱乐部 ----
        r.on("2/members_home", ex -> {
            Map<String, Object> u = member(ex);
            List<Object> levels = new ArrayList<>();
            for (Map<String, Object> l : ex.state().table("member_levels")) {
                levels.add(Reply.obj("flag", State.same(l.get("name"), u.get("nowlevel")), "name", l.get("name"), "ico_img", "", "access", l.get("access"),
                        "requirement", new ArrayList<>()));
            }
            return Reply.ok(Reply.obj("health_userinfo", Reply.obj("health_value", u.get("health_value"), "nowlevel", u.get("nowlevel")),
                    "health_user_upinfo", MemberClubRoutes.upinfo(ex.state(), u),
                    "limit_time_sale_info", Reply.obj("flag", true, "title", "现金升级", "content", "升级会员享受更多权益"),
                    "sign_status", MemberClubRoutes.signedToday(ex) ? 1 : 0, "health_value_add", MemberClubRoutes.features(), "level_goods", levels));
        });
        r.on("2/member_rights", ex -> {
            if ("healvalue-exchange".equals(ex.param("tab"))) {
                Map<String, Object> u = member(ex);
                List<Object> levels = new ArrayList<>();
                for (Map<String, Object> l : ex.state().table("member_levels")) {
                    levels.add(Reply.obj("type", l.get("type"), "title", l.get("name"), "img", "",
                            "healthy", "1".equals(ex.param("type_money")) ? l.get("price") + "元" : l.get("up_healthy") + "健康值"));
                }
                return Reply.ok(Reply.obj("level_name", u.get("nowlevel"), "now_img", "", "url_sign", self(ex) + "2/onlinesign",
                        "url_ph", self(ex) + "2/health_records", "family_doctor", u.get("family_doctor"),
                        "health_records", u.get("health_records"), "data_level", levels));
            }
            if ("members-uplevel".equals(ex.param("tab"))) {
                Map<String, Object> l = ex.state().find("member_levels", "type", ex.param("type"));
                if (l == null) {
                    return Reply.fail("没有该等级");
                }
                return Reply.ok(Reply.obj("name", l.get("name"), "icomax", "", "level_name", l.get("name"),
                        "bottom_up_level_explain", "支付" + l.get("price") + "元升级为" + l.get("name"),
                        "up_healthy", l.get("up_healthy"), "access", l.get("access")));
            }
            return ex.param("tab") == null ? MemberSystemRoutes.rights(ex) : Reply.fail("未知操作"); // 不带 tab：旧版会员体系的等级对比
        });
        r.on("2/member_cash_contract/tab:cash", ex -> {
            Map<String, Object> u = member(ex);
            Map<String, Object> l = ex.state().find("member_levels", "type", ex.param("level"));
            if (l == null) {
                return Reply.fail("没有该等级");
            }
            if (State.same(u.get("nowlevel"), l.get("name"))) {
                return Reply.fail("您已是" + l.get("name"));
            }
            // 只生成待支付订单；等级在支付完成后才会改变，替身上的支付永不完成
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("uid", u.get("uid"));
            o.put("level", l.get("type"));
            o.put("amount", l.get("price"));
            o.put("status", "unpaid");
            ex.state().insert("member_orders", o);
            return Reply.ok(Reply.obj("url", self(ex) + "2/member_cash_pay/oid:" + o.get("id")));
        });
        r.on("2/member_cash_pay/*", ex -> {
            Map<String, Object> o = ex.state().find("member_orders", "id", ex.param("oid"));
            if (o == null) {
                return "<html><body>订单不存在</body></html>";
            }
            return "<html><body><p>会员升级订单 " + o.get("id") + "，金额 " + o.get("amount") + " 元</p>"
                    + "<p>支付服务暂不可用，订单待支付</p></body></html>";
        });

        // ---- 我的 ----
        r.on("2/deliver_address", ContractRoutes::address);
        r.on("2/lcfeedback_api/tab:feedback", ex -> Reply.ok(Reply.obj("typelist", ex.state().table("feedback_types"),
                "notice", "您的意见我们会在3个工作日内回复")));
        r.on("2/lcfeedback_api/tab:dofeedback", ex -> {
            String uid = ex.userId();
            String content = ex.param("content", "").trim();
            Map<String, Object> type = ex.state().find("feedback_types", "pid", ex.param("pid"));
            if (uid == null || type == null) {
                return Reply.fail(uid == null ? "请先登录" : "请您选择问题类型");
            }
            if (content.replace(" ", "").length() < 10) {
                return Reply.fail("最少输入10个汉字");
            }
            List<Object> imgs = new ArrayList<>();
            for (Exchange.Part f : ex.files()) {
                imgs.add(self(ex) + "upload/feedback/" + f.fileName);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", uid);
            row.put("title", content);
            row.put("type", type.get("name"));
            row.put("pid", ex.param("pid"));
            row.put("sid", ex.param("sid", ""));
            row.put("mobile", ex.param("mobile", ""));
            row.put("imgs", imgs);
            row.put("dealtype", 0);
            row.put("reply", "");
            row.put("replytime", "");
            row.put("ctime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            ex.state().insert("feedbacks", row);
            return Reply.ok("提交成功", null);
        });
        r.on("2/lcfeedback_api/tab:feedbacklist", ex -> Reply.ok(ex.state().findAll("feedbacks", "uid", ex.userId())));
        r.on("2/logout", ex -> {
            ex.state().closeSession(ex.sessionId());
            return Reply.ok("已退出", null);
        });
    }

    /** 医生的诊所与套餐；没有诊所时回复顶层套餐（空）。 */
    private static Object packages(Exchange ex) {
        List<Object> clinics = new ArrayList<>();
        for (Map<String, Object> c : ex.state().findAll("sign_clinics", "docid", ex.param("docId", ex.userId()))) {
            clinics.add(c);
        }
        return Reply.ok(Reply.obj("clinics", clinics, "vippackages", new ArrayList<>()));
    }

    /** 居民资料中各级地区的字段前缀（provinceid / provincename …） */
    static final String[] LEVELS = {"province", "city", "area", "street", "village", "community"};

    /** 按手机号或证件号查找居民，回复已有居民的列表（新居民为空表）；家庭签约的查找同此。 */
    private static Object searchResident(Exchange ex) {
        String phone = ex.param("phone", "");
        String card = ex.param("cardnum", "");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : ex.state().table("sign_residents")) {
            if ((!phone.isEmpty() && State.same(p.get("mobile"), phone))
                    || (!card.isEmpty() && State.same(p.get("citizen_id_number"), card))) {
                out.add(resident(ex, p, true));
            }
        }
        return Reply.ok(out);
    }

    /**
     * 居民资料（字段同 ContractEntity）：地区名取自 regions，fulllocation 为各级地区名与详细地址；
     * cid 为待支付的签约订单号（没有为 0），upgrade_flg 1 表示尚无签约，upgrade_flg_str 为签约状态；
     * 在家庭签约中的关系与 family_id，withFamilies 时另列户主名下的成员。
     */
    static Map<String, Object> resident(Exchange ex, Map<String, Object> p, boolean withFamilies) {
        String uid = str(p.get("userid"));
        String card = str(p.get("citizen_id_number"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", uid);
        m.put("fullname", str(p.get("fullname")));
        m.put("mobile", str(p.get("mobile")));
        m.put("mobile_full", str(p.get("mobile")));
        m.put("citizen_id_number", card);
        m.put("citizen_id_number_full", card.isEmpty() ? "暂未填写" : card);
        m.put("idtype", str(p.get("idtype")).isEmpty() ? "1" : p.get("idtype"));
        m.put("gender", str(p.get("gender")));
        m.put("avatar", "");
        m.put("telephone", str(p.get("telephone")).isEmpty() ? "暂未填写" : p.get("telephone"));
        List<String> crowd = new ArrayList<>();
        for (String t : str(p.get("user_crowd")).split(",")) {
            if (!t.isEmpty()) {
                crowd.add(t);
            }
        }
        m.put("user_crowd", crowd);
        for (String level : LEVELS) {
            Map<String, Object> g = ex.state().find("regions", "id", p.get(level + "id"));
            m.put(level + "id", str(p.get(level + "id")));
            m.put(level + "name", g == null ? "" : g.get("name"));
        }
        m.put("mylocation", str(p.get("mylocation")));
        m.put("fulllocation", fullLocation(ex, p));
        Map<String, Object> contract = null;
        Map<String, Object> order = null;
        for (Map<String, Object> c : ex.state().findAll("contracts", "userid", uid)) {
            Map<String, Object> o = ex.state().find("sign_orders", "contract_id", c.get("id"));
            contract = c;
            order = o != null && "unpaid".equals(o.get("status")) ? o : order;
        }
        m.put("cid", order == null ? 0 : HomeRoutes.toLong(order.get("id")));
        m.put("upgrade_flg", contract == null ? "1" : "0");
        m.put("upgrade_flg_str", contract == null ? "未签约" : order != null ? "待支付" : "3".equals(contract.get("status_id")) ? "已签约" : "待签协议");
        m.put("upgrade_flg_button", contract == null ? "" : contract.get("meal_name"));
        m.put("upgrade_flg_icon", 0);
        Map<String, Object> member = ex.state().find("family_members", "userid", uid);
        m.put("relation", member == null ? "" : member.get("relation"));
        m.put("family_id", member == null ? 0 : HomeRoutes.toLong(member.get("id")));
        for (String k : new String[]{"name", "begintime", "endtime", "price", "mealId", "clinicsId", "clinicsName"}) {
            m.put(k, "");
        }
        List<Object> families = new ArrayList<>();
        for (Map<String, Object> f : ex.state().findAll("family_members", "homeowner_id", uid)) {
            Map<String, Object> r = ex.state().find("sign_residents", "userid", f.get("userid"));
            if (withFamilies && r != null) {
                families.add(resident(ex, r, false));
            }
        }
        m.put("families", families);
        return m;
    }

    /** 各级地区名与详细地址，以空格相连。 */
    private static String fullLocation(Exchange ex, Map<String, Object> p) {
        StringBuilder full = new StringBuilder();
        for (String level : LEVELS) {
            Map<String, Object> g = ex.state().find("regions", "id", p.get(level + "id"));
            full.append(g == null ? "" : g.get("name") + " ");
        }
        return full.append(str(p.get("mylocation"))).toString().trim();
    }

    /** 新居民建档，其余资料取自请求（见 fillResident）。 */
    private static Map<String, Object> newResident(Exchange ex, String name, String mobile, String card) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("userid", "u" + (ex.state().table("sign_residents").size() + 1));
        p.put("fullname", name);
        p.put("mobile", mobile);
        p.put("citizen_id_number", card);
        ex.state().table("sign_residents").add(p);
        return fillResident(ex, p);
    }

    /** 请求带来的证件类型、性别、电话、人群标签、各级地区 id 与详细地址写入居民资料。 */
    private static Map<String, Object> fillResident(Exchange ex, Map<String, Object> p) {
        for (String k : new String[]{"idtype", "gender", "telephone", "user_crowd", "mylocation"}) {
            if (ex.param(k) != null) {
                p.put(k, ex.param(k));
            }
        }
        for (String level : LEVELS) {
            if (ex.param(level + "id") != null) {
                p.put(level + "id", ex.param(level + "id"));
            }
        }
        return p;
    }

    private static Map<String, Object> findPackage(Exchange ex, String clinicId, String packageId) {
        Map<String, Object> clinic = ex.state().find("sign_clinics", "id", clinicId);
        if (clinic == null || !(clinic.get("vippackages") instanceof List)) {
            return null;
        }
        for (Object o : (List<?>) clinic.get("vippackages")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> p = (Map<String, Object>) o;
            if (State.same(p.get("id"), packageId)) {
                p.put("clinic_name", clinic.get("title"));
                return p;
            }
        }
        return null;
    }

    /** 本人签约：核对资料，新居民建档（已有居民更新资料），记下签约；需签协议时为待签协议（签协议见 signAgreement）。 */
    private static Object sign(Exchange ex) {
        String docId = ex.param("docId");
        if (ex.state().find("doctors", "id", docId) == null) {
            return Reply.fail("请先登录");
        }
        String name = ex.param("fullname", "");
        if (name.length() < 2) {
            return Reply.fail("签约者姓名应大于两个字符");
        }
        String mobile = ex.param("mobile", "");
        String card = ex.param("citizen_id_number", "");
        if (mobile.isEmpty() && card.isEmpty()) {
            return Reply.fail("请输入手机号或证件号");
        }
        if (!mobile.isEmpty() && !mobile.matches("1\\d{10}")) {
            return Reply.fail("请输入正确手机号");
        }
        if (!card.isEmpty()) {
            Map<String, Object> type = ex.state().find("sign_id_types", "idtype", ex.param("idtype", "1"));
            if (type == null || !card.matches(String.valueOf(type.get("rule")))) {
                return Reply.fail("请输入正确的证件号");
            }
        }
        Map<String, Object> pkg = findPackage(ex, ex.param("groupId"), ex.param("packageid"));
        if (pkg == null) {
            return Reply.fail("请选择套餐类型");
        }
        String userId = ex.param("userId", "");
        Map<String, Object> p;
        if (userId.isEmpty()) {
            if (!mobile.isEmpty() && ex.state().find("sign_residents", "mobile", mobile) != null) {
                return Reply.envelope(4, "该手机号已是会员，请在查找结果中选择", null);
            }
            p = newResident(ex, name, mobile, card);
        } else {
            p = ex.state().find("sign_residents", "userid", userId);
            if (p == null) {
                return Reply.fail("居民不存在");
            }
            fillResident(ex, p);
        }
        for (Map<String, Object> c : ex.state().findAll("contracts", "userid", p.get("userid"))) {
            Map<String, Object> order = ex.state().find("sign_orders", "contract_id", c.get("id"));
            if (order != null && "unpaid".equals(order.get("status")) && State.same(c.get("packageid"), pkg.get("id"))) {
                return Reply.obj("res", 3, "msg", "<p>该居民已有待支付的签约订单</p>", "cid", order.get("id"));
            }
        }
        boolean agreement = "1".equals(ex.param("isService")) && State.same(pkg.get("hascontent"), 1);
        Map<String, Object> c = newContract(ex, pkg, ex.param("groupId"), p, agreement ? "1" : "3",
                ex.param("bagin_time", String.valueOf(pkg.get("begintime"))));
        c.put("is_service", ex.param("isService", "0"));
        Map<String, Object> o = ex.state().find("sign_orders", "contract_id", c.get("id"));
        return Reply.obj("res", 1, "msg", "签约成功", "userId", p.get("userid"), "cid", c.get("id"),
                "orderId", o == null ? 0 : HomeRoutes.toLong(o.get("id")));
    }

    /** 记下居民 p 的一份签约（status_id 1 待签协议，3 已签）；收费套餐另生成待支付订单。 */
    private static Map<String, Object> newContract(Exchange ex, Map<String, Object> pkg, String clinicId, Map<String, Object> p,
                                                   String statusId, String begin) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("docid", ex.param("docId"));
        c.put("userid", p.get("userid"));
        c.put("packageid", pkg.get("id"));
        c.put("groupId", clinicId);
        c.put("fullname", p.get("fullname"));
        c.put("mobile", p.get("mobile"));
        c.put("citizen_id_number", p.get("citizen_id_number"));
        c.put("address", fullLocation(ex, p));
        c.put("introducer_mobile", ex.param("introducer_mobile", ""));
        c.put("meal_name", pkg.get("name"));
        c.put("clinic_name", pkg.get("clinic_name"));
        c.put("begintime", begin);
        c.put("endtime", pkg.get("endtime"));
        c.put("status_id", statusId);
        c.put("agreement", agreement(pkg));
        ex.state().insert("contracts", c);
        if (State.same(pkg.get("ispay"), 1)) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("contract_id", c.get("id"));
            o.put("userid", p.get("userid"));
            o.put("amount", pkg.get("price"));
            o.put("status", "unpaid");
            ex.state().insert("sign_orders", o);
        }
        return c;
    }

    /** ContractActivity 提交的声明与监护人各栏，存为协议中的栏位（protocols_*）。 */
    static final String[][] AGREEMENT_FIELDS = {{"guarder_one", "protocols_2_17_7"}, {"guarder_one_mobile", "protocols_2_18_7"},
            {"guarder_two", "protocols_2_17_8"}, {"guarder_two_mobile", "protocols_2_18_8"}, {"guarder_three", "protocols_2_17_9"},
            {"guarder_three_mobile", "protocols_2_18_9"}, {"declaration_three", "protocols_1_27"}, {"protocols_1_79", "protocols_1_79"}};

    /** 签协议（ContractActivity，step 3）：该居民待签协议的签约存下双方签名、电话（protocols_2_16）、住址与各栏，签约完成。 */
    private static Object signAgreement(Exchange ex) {
        Map<String, Object> c = null;
        for (Map<String, Object> row : ex.state().findAll("contracts", "userid", ex.param("userId"))) {
            if (State.same(row.get("docid"), ex.param("docId")) && State.same(row.get("packageid"), ex.param("packageid"))
                    && "1".equals(row.get("status_id"))) {
                c = row;
            }
        }
        if (c == null) {
            return Reply.fail("没有待签协议的签约");
        }
        String mobile = ex.param("protocols_2_16", "");
        if (mobile.isEmpty() && str(c.get("citizen_id_number")).isEmpty()) {
            return Reply.fail("请输入手机号或证件号");
        }
        if (!mobile.isEmpty() && !mobile.matches("1\\d{10}")) {
            return Reply.fail("请输入正确手机号");
        }
        if (ex.file("docimg") == null || ex.file("img") == null) {
            return Reply.fail(ex.file("docimg") == null ? "请医生签名!" : "请用户签名!");
        }
        c.put("mobile", mobile.isEmpty() ? c.get("mobile") : mobile);
        c.put("address", ex.param("address", str(c.get("address"))));
        c.put("protocols_1_25", "2".equals(ex.param("declaration_one")) ? "不同意" : "同意");
        c.put("protocols_1_26", "2".equals(ex.param("declaration_two")) ? "不同意" : "同意");
        for (String[] f : AGREEMENT_FIELDS) {
            c.put(f[1], ex.param(f[0], ""));
        }
        c.put("user_sign", ex.file("img").fileName);
        c.put("doctor_sign", ex.file("docimg").fileName);
        c.put("status_id", "3");
        Map<String, Object> o = ex.state().find("sign_orders", "contract_id", c.get("id"));
        boolean unpaid = o != null && "unpaid".equals(o.get("status"));
        return Reply.obj("res", 1, "msg", "签约成功", "userId", c.get("userid"), "cid", c.get("id"), "orderId", unpaid ? HomeRoutes.toLong(o.get("id")) : 0);
    }

    /** 补签协议（ContractDisplayActivity）：待签协议的签约存下各栏与签名，签约完成；已签的回复 res 2。 */
    private static Object completeAgreement(Exchange ex) {
        Map<String, Object> c = ex.state().find("contracts", "id", ex.param("cid"));
        if (c == null || !State.same(c.get("docid"), ex.param("docid"))) {
            return Reply.fail("签约不存在");
        }
        if ("3".equals(c.get("status_id"))) {
            return Reply.envelope(2, "该协议已签署", null);
        }
        String mobile = ex.param("protocols_2_16", "");
        String card = ex.param("protocols_1_46", "");
        if (mobile.isEmpty() && card.isEmpty()) {
            return Reply.fail("联系电话或身份证号填其一");
        }
        if (ex.param("protocols_2_53", "").trim().isEmpty()) {
            return Reply.fail("请填写住址!");
        }
        if (ex.file("img") == null) {
            return Reply.fail("请用户签名!");
        }
        for (Map.Entry<String, String> e : ex.params().entrySet()) {
            if (e.getKey().startsWith("protocols_")) {
                c.put(e.getKey(), e.getValue());
            }
        }
        c.put("mobile", mobile);
        c.put("citizen_id_number", card);
        c.put("address", ex.param("protocols_2_53"));
        c.put("user_sign", ex.file("img").fileName);
        c.put("doctor_sign", ex.file("docimg") == null ? c.get("doctor_sign") : ex.file("docimg").fileName);
        c.put("status_id", "3");
        return Reply.ok("协议签署成功", null);
    }

    /** 家庭签约添加成员：第一位是户主，其后的成员挂在户主名下；新居民建档。 */
    private static Object addFamilyMember(Exchange ex) {
        String docId = ex.param("docId");
        if (ex.state().find("doctors", "id", docId) == null) {
            return Reply.fail("请先登录");
        }
        String relation = ex.param("relation", "");
        String name = ex.param("fullname", "");
        if (relation.isEmpty()) {
            return Reply.fail("请选择为谁签");
        }
        if (name.length() < 2) {
            return Reply.fail("签约者姓名应大于两个字符");
        }
        String mobile = ex.param("mobile", "");
        if (!mobile.isEmpty() && !mobile.matches("1\\d{10}")) {
            return Reply.fail("请输入正确手机号");
        }
        boolean owner = "1".equals(ex.param("ishomeowner"));
        String ownerId = ex.param("homeowner_id", "");
        if (!owner && ex.state().find("family_members", "userid", ownerId) == null) {
            return Reply.fail("请先添加户主");
        }
        Map<String, Object> p = ex.state().find("sign_residents", "userid", ex.param("userId", ""));
        if (p == null && !mobile.isEmpty() && ex.state().find("sign_residents", "mobile", mobile) != null) {
            return Reply.fail("该手机号已是会员，请在查找结果中选择");
        }
        p = p == null ? newResident(ex, name, mobile, ex.param("citizen_id_number", "")) : fillResident(ex, p);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("docid", docId);
        m.put("userid", p.get("userid"));
        m.put("homeowner_id", owner ? "" : ownerId);
        ex.state().insert("family_members", m);
        return Reply.ok("添加成功", resident(ex, familyFields(ex, m, p), false));
    }

    /** 家庭签约修改成员：按 familyid（没有时按该医生名下的 userId）找到成员并改资料；查到的居民尚不是成员时添加。 */
    private static Object modifyFamilyMember(Exchange ex) {
        Map<String, Object> m = ex.state().find("family_members", "id", ex.param("familyid"));
        for (Map<String, Object> f : ex.state().findAll("family_members", "userid", ex.param("userId"))) {
            m = m == null && State.same(f.get("docid"), ex.param("docId")) ? f : m;
        }
        if (m == null) {
            return addFamilyMember(ex);
        }
        Map<String, Object> p = ex.state().find("sign_residents", "userid", m.get("userid"));
        String mobile = ex.param("mobile", "");
        if (!State.same(m.get("docid"), ex.param("docId")) || p == null) {
            return Reply.fail("成员不存在");
        }
        if (ex.param("fullname", "").length() < 2) {
            return Reply.fail("签约者姓名应大于两个字符");
        }
        Map<String, Object> other = mobile.isEmpty() ? null : ex.state().find("sign_residents", "mobile", mobile);
        if (other != null && other != p) {
            return Reply.fail("该手机号已是会员，请在查找结果中选择");
        }
        p.put("fullname", ex.param("fullname"));
        p.put("mobile", mobile);
        p.put("citizen_id_number", ex.param("citizen_id_number", ""));
        return Reply.ok("保存成功", resident(ex, familyFields(ex, m, fillResident(ex, p)), false));
    }

    /** 请求中的关系、套餐、诊所与是否签约写入家庭成员 m；返回居民 p。 */
    private static Map<String, Object> familyFields(Exchange ex, Map<String, Object> m, Map<String, Object> p) {
        m.put("relation", ex.param("relation", ""));
        m.put("fullname", p.get("fullname"));
        m.put("mealId", ex.param("meal_id", ""));
        m.put("clinicsId", ex.param("groupId", ""));
        m.put("iscontract", ex.param("iscontract", "0"));
        return p;
    }

    /** 家庭签约提交：为选了套餐（isCheck 1）的成员各记一份待签协议的签约，回复各成员签名的页面。 */
    private static Object uploadFamily(Exchange ex) {
        if (ex.state().find("doctors", "id", ex.param("docId")) == null) {
            return Reply.fail("请先登录");
        }
        List<Object[]> signs = new ArrayList<>();
        for (Object o : (List<?>) State.toValue(JsonParser.parseString(ex.param("json_arr", "[]")))) {
            Map<?, ?> e = (Map<?, ?>) o;
            if (State.same(e.get("isCheck"), 1)) {
                Map<String, Object> p = ex.state().find("sign_residents", "userid", e.get("id"));
                Map<String, Object> pkg = findPackage(ex, str(e.get("clinicsId")), str(e.get("mealId")));
                if (p == null || pkg == null) {
                    return Reply.fail((p == null ? "成员不存在：" : "请选择套餐：") + e.get("fullname"));
                }
                signs.add(new Object[]{pkg, e, p});
            }
        }
        if (signs.isEmpty()) {
            return Reply.fail("请为成员选择套餐");
        }
        List<Object> ids = new ArrayList<>();
        for (Object[] s : signs) {
            Map<?, ?> e = (Map<?, ?>) s[1];
            @SuppressWarnings("unchecked")
            Map<String, Object> c = newContract(ex, (Map<String, Object>) s[0], str(e.get("clinicsId")), (Map<String, Object>) s[2], "1",
                    str(e.get("begintime")));
            ids.add(c.get("id"));
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("docid", ex.param("docId"));
        f.put("contracts", ids);
        ex.state().insert("family_signs", f);
        return Reply.obj("res", 1, "msg", "提交成功", "url", self(ex) + "2/onlinefamiliessign/sign/fid:" + f.get("id"));
    }

    /** 套餐的协议文本。 */
    private static String agreement(Map<String, Object> pkg) {
        return "<p>家庭医生签约服务协议</p><p>服务包：" + pkg.get("name") + str(pkg.get("name_other")) + "</p>";
    }

    /** 协议各栏的标签（都显示）。 */
    private static Map<String, Object> tips() {
        Map<String, Object> tip = new LinkedHashMap<>();
        String[][] labels = {{"duration", "服务期限"}, {"agreementtitle", "家庭医生签约服务协议"}, {"firstname", "甲方"},
                {"secondname", "乙方"}, {"secondtel", "联系电话"}, {"secondaddr", "住址"}, {"secondcard", "证件号"},
                {"ask1", "身体哪里不舒服？"}, {"ask2", "得过什么病吗？"}, {"ask3", "平时吃什么药？"}, {"ask4", "紧急联系人一"},
                {"ask5", "紧急联系人二"}, {"ask6", "紧急联系人三"}};
        for (String[] l : labels) {
            tip.put(l[0], Reply.obj("ishow", 1, "showname", l[1]));
        }
        return tip;
    }

    /** 签约协议的内容与各栏（签过的栏位取自签约，未签的为空，声明默认同意）和各栏标签。 */
    private static Object agreementView(Exchange ex) {
        Map<String, Object> c = ex.state().find("contracts", "id", ex.param("cid"));
        if (c == null || !State.same(c.get("docid"), ex.param("docid"))) {
            return Reply.fail("签约不存在");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("agreement", c.get("agreement"));
        d.put("begintime", c.get("begintime"));
        d.put("endtime", c.get("endtime"));
        d.put("nowtime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        d.put("status_id", c.get("status_id"));
        d.put("userid", c.get("userid"));
        d.put("protocols_1_38", c.get("meal_name"));
        d.put("protocols_1_21", c.get("clinic_name"));
        d.put("protocols_1_41", c.get("packageid"));
        d.put("protocols_2_15", c.get("fullname"));
        d.put("protocols_2_16", str(c.get("mobile")));
        d.put("protocols_1_46", str(c.get("citizen_id_number")));
        d.put("protocols_2_53", str(c.get("address")));
        d.put("protocols_1_39", c.get("begintime"));
        d.put("protocols_1_40", c.get("begintime"));
        for (String k : new String[]{"protocols_1_25", "protocols_1_26", "protocols_1_27", "protocols_1_42", "protocols_1_43", "protocols_1_79",
                "protocols_2_17_7", "protocols_2_17_8", "protocols_2_17_9", "protocols_2_18_7", "protocols_2_18_8", "protocols_2_18_9"}) {
            d.put(k, c.get(k) != null ? c.get(k) : k.matches("protocols_1_2[56]") ? "同意" : "");
        }
        Map<String, Object> out = Reply.ok(d);
        out.put("tipdata", tips());
        return out;
    }

    /** 收货地址：tab 为 list / save（无 id 新增，有 id 修改）/ del / change（设为默认）。 */
    private static Object address(Exchange ex) {
        String uid = ex.param("uid", ex.userId());
        if (uid == null || ex.state().find("doctors", "id", uid) == null) {
            return Reply.fail("请先登录");
        }
        List<Map<String, Object>> mine = ex.state().findAll("addresses", "uid", uid);
        String tab = ex.param("tab", "list");
        if ("list".equals(tab)) {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : mine) {
                Map<String, Object> row = new LinkedHashMap<>(a);
                for (String[] level : new String[][]{{"pid", "province"}, {"cid", "city"}, {"aid", "area"}, {"sid", "street"}}) {
                    Map<String, Object> g = ex.state().find("regions", "id", a.get(level[0]));
                    row.put(level[1], g == null ? "" : g.get("name"));
                }
                out.add(row);
            }
            return Reply.ok(out);
        }
        Map<String, Object> row = ex.param("id") == null ? null : ex.state().find("addresses", "id", ex.param("id"));
        if (row != null && !State.same(row.get("uid"), uid)) {
            row = null;
        }
        if ("del".equals(tab) || "change".equals(tab)) {
            if (row == null) {
                return Reply.fail("地址不存在");
            }
            if ("del".equals(tab)) {
                ex.state().table("addresses").remove(row);
            } else {
                for (Map<String, Object> a : mine) {
                    a.put("flag", a == row ? "1" : "0");
                }
            }
            return Reply.ok("操作成功", null);
        }
        if (!"save".equals(tab)) {
            return Reply.fail("未知操作");
        }
        if (ex.param("uname", "").trim().isEmpty()) {
            return Reply.fail("请填写收货人");
        }
        if (!ex.param("mobile", "").matches("1\\d{10}")) {
            return Reply.fail("请填写正确的手机号");
        }
        if (ex.param("pid", "").isEmpty() || ex.param("cid", "").isEmpty() || ex.param("aid", "").isEmpty()) {
            return Reply.fail("请选择所在地区");
        }
        if (ex.param("detail", "").trim().isEmpty()) {
            return Reply.fail("请填写详细地址");
        }
        if (row == null) {
            if (ex.param("id") != null) {
                return Reply.fail("地址不存在");
            }
            row = new LinkedHashMap<>();
            row.put("uid", uid);
            ex.state().insert("addresses", row);
        }
        for (String k : new String[]{"uname", "mobile", "pid", "cid", "aid", "sid", "postcode", "detail", "telephone", "flag"}) {
            row.put(k, ex.param(k, ""));
        }
        if ("1".equals(row.get("flag"))) {
            for (Map<String, Object> a : mine) {
                if (a != row) {
                    a.put("flag", "0");
                }
            }
        }
        return Reply.ok("保存成功", row);
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /** 本服务器的地址（取自请求的 Host）。 */
    private static String self(Exchange ex) {
        return "http://" + ex.header("Host") + "/";
    }

    /** 会员资料，没有时以普通会员建一行。 */
    static Map<String, Object> member(Exchange ex) {
        String uid = ex.param("uid", ex.userId());
        Map<String, Object> u = ex.state().find("member_users", "uid", uid);
        if (u == null) {
            u = new LinkedHashMap<>();
            u.put("uid", uid);
            u.put("health_value", "0");
            u.put("nowlevel", "普通会员");
            u.put("family_doctor", 0);
            u.put("health_records", 0);
            ex.state().table("member_users").add(u);
        }
        return u;
    }
}
