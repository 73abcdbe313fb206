// Stand-in for the app's server (stubserver): a member's profile menus for the doctor (AssociatorActivity, chat room) and the SOAP health-record query (PHforAppService.asmx).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 会员主页（AssociatorActivity）与聊天室的快捷菜单：会员资料取自 home_contracts（须为本医生 docid 的签约会员，否则拒绝），
 * 菜单为医生的表 doctor_member_menus（title, futitle, icon, url, usable, usablemsg, position, time）。
 * tab:doctormenu 的回复同 tab:usermenu（MemberSpaceEntity）；2/get_thirdparty_url 以 applyinfo（ico, name, url）列出同一菜单，
 * 会员问自己的家庭医生（userid 为其签约医生）时也答。
 * 2/api_phealth_health 回会员的个人健康信息（见 healthInfo）。
 * PHforAppService.asmx 的 QueryHealthInfo 按 tel、idcard 找到签约会员，回其健康档案的 JSON 数组（Name, Sex），找不到回 []。
 */
final class AssociatorRoutes implements Area {
    private static final String MENUS = "doctor_member_menus";

    @Override
    public void register(Router r) {
        r.on("2/mycontracters.json/tab:doctormenu", ex -> {
            Map<String, Object> c = member(ex);
            if (c == null) {
                return Reply.fail("该用户不是您的签约会员");
            }
            Map<String, Object> doc = ex.state().find("doctors", "id", doctorId(ex));
            return Reply.ok(Reply.obj("id", c.get("id"), "fullname", c.get("fullname"), "fullmobile", c.get("mobile"),
                    "avatar", c.get("avatar"), "membermobile", c.get("mobile"), "membercardnum", c.get("citizen_id_number"),
                    "docmobile", doc == null ? "" : doc.get("mobile"),
                    "doccardnum", doc == null ? "" : doc.get("citizen_id_number"),
                    "menu", ex.state().table(MENUS)));
        });
        r.on("2/get_thirdparty_url", ex -> {
            if (member(ex) == null && !familyDoctor(ex)) {
                return Reply.fail("该用户不是您的签约会员");
            }
            List<Object> apply = new ArrayList<>();
            for (Map<String, Object> m : ex.state().table(MENUS)) {
                apply.add(Reply.obj("ico", m.get("icon"), "name", m.get("title"), "url", m.get("url")));
            }
            Map<String, Object> reply = Reply.ok(null);
            reply.put("applyinfo", apply);
            return reply;
        });
        r.on("PHforAppService.asmx", AssociatorRoutes::queryHealthInfo);
        r.on("2/api_phealth_health", AssociatorRoutes::healthInfo);
    }

    /** 会员 uid 的个人健康信息：基本项取自签约资料，其余取自 member_phealth（uid 及各项）；还没有记录时 isEdit 为 1，请医生完善。 */
    private static Object healthInfo(Exchange ex) {
        Map<String, Object> c = ex.state().find("home_contracts", "id", ex.param("uid"));
        if (c == null || !State.same(c.get("docid"), doctorId(ex))) {
            return Reply.fail("该用户不是您的签约会员");
        }
        Object birth = c.get("birthdate");
        Map<String, Object> info = Reply.obj("name", c.get("fullname"), "mobile", c.get("mobile"),
                "sex", State.same(c.get("gender"), "1") ? "男" : State.same(c.get("gender"), "2") ? "女" : "",
                "birthday", birth, "currentAddress", c.get("fulllocation"), "age", birth == null ? "" : String.valueOf(
                        java.time.Period.between(java.time.LocalDate.parse(String.valueOf(birth)), java.time.LocalDate.now()).getYears()));
        Map<String, Object> record = ex.state().find("member_phealth", "uid", c.get("id"));
        if (record != null) {
            info.putAll(record);
        }
        info.put("isEdit", record == null ? 1 : 0);
        return Reply.ok(info);
    }

    private static String doctorId(Exchange ex) {
        String doc = ex.state().sessionUser(ex.sessionId());
        return doc != null ? doc : ex.param("docid");
    }

    /** 请求的会员（userid），须签约于当前医生。 */
    private static Map<String, Object> member(Exchange ex) {
        Map<String, Object> c = ex.state().find("home_contracts", "id", ex.param("userid"));
        return c != null && State.same(c.get("docid"), doctorId(ex)) ? c : null;
    }

    /** 会员问自己的家庭医生：请求的 userid 是当前会员签约的医生。 */
    private static boolean familyDoctor(Exchange ex) {
        for (Map<String, Object> c : ex.state().findAll("home_contracts", "id", ex.state().sessionUser(ex.sessionId()))) {
            if (State.same(c.get("docid"), ex.param("userid"))) {
                return true;
            }
        }
        return false;
    }

    private static Object queryHealthInfo(Exchange ex) {
        String body = new String(ex.body(), java.nio.charset.StandardCharsets.UTF_8);
        String tel = tag(body, "tel");
        String idcard = tag(body, "idcard");
        List<Object> records = new ArrayList<>();
        for (Map<String, Object> c : ex.state().findAll("home_contracts", "mobile", tel)) {
            if (State.same(c.get("citizen_id_number"), idcard)) {
                records.add(Reply.obj("Name", c.get("fullname"), "Sex", c.get("gender")));
            }
        }
        String json = new com.google.gson.Gson().toJson(records).replace("&", "&amp;").replace("<", "&lt;");
        ex.contentType("application/soap+xml; charset=utf-8");
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body>"
                + "<QueryHealthInfoResponse xmlns=\"http://tempuri.org/\"><QueryHealthInfoResult>" + json
                + "</QueryHealthInfoResult></QueryHealthInfoResponse></soap:Body></soap:Envelope>";
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + "[^>]*>([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : null;
    }
}
