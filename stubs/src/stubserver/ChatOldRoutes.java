// Stand-in for the app's server (stubserver): single-chat settings and the older chat screens' endpoints.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 单聊设置：对方名片、置顶状态与免打扰。置顶与免打扰和 HomeRoutes 共用 state.vars 里的集合
 * （"home:top:用户" 存 "1:对方"，"home:shield_user:用户" 存对方 id，即 tab:shieldids 所列的 userids）。
 * 单聊的 isreceive / type："1" 为免打扰，"2" 为接收。
 * 会员空间（聊天室扩展菜单、MemberSpaceActivity）：会员资料取自 home_contracts，菜单为表 member_space_menus
 * （title, futitle, icon, url, usable, usablemsg, position, time）。
 * 线上咨询（ChatDisplayActivity）：表 consult_msgs（uid 发送人, receiver_id, content, is_audio, audio_url, duration 秒, ctime）。
 */
final class ChatOldRoutes implements Area {

    @Override
    public void register(Router r) {
        r.on("2/lcim_groupmanage/tab:userinfo", ChatOldRoutes::userInfo);
        r.on("2/lcim_groupmanage/tab:shield", ex -> {
            String type = ex.param("type");
            if (!"1".equals(type) && !"2".equals(type)) {
                return Reply.fail("参数错误");
            }
            if ("1".equals(type)) {
                set(ex, "shield_user").add(ex.param("mid"));
            } else {
                set(ex, "shield_user").remove(ex.param("mid"));
            }
            return Reply.ok(Reply.obj("type", type));
        });
        r.on("2/mycontracters.json/tab:usermenu", ChatOldRoutes::memberSpace);
        r.on("2/asksnew/tab:asks", ChatOldRoutes::consults);
        // 带 receiver_id 的是线上咨询的文字或语音（语音文件仍由原上传处理保存），其余交回原上传处理
        Router.Handler upload = r.find("2/upload_audio");
        r.on("2/upload_audio", ex -> ex.param("receiver_id") == null ? upload.handle(ex) : consult(ex, upload));
    }

    private static Object consult(Exchange ex, Router.Handler upload) throws Exception {
        if (ex.userId() == null) {
            return Reply.fail("请先登录");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", ex.userId());
        row.put("receiver_id", ex.param("receiver_id"));
        row.put("content", ex.param("content", ""));
        row.put("ctime", System.currentTimeMillis());
        Map<String, Object> reply = Reply.ok(null);
        if (!ex.files().isEmpty()) {
            Object url = ((Map<?, ?>) ((Map<?, ?>) upload.handle(ex)).get("data")).get("url");
            row.put("is_audio", 1);
            row.put("audio_url", url);
            row.put("duration", (long) (Double.parseDouble(ex.param("duration", "0")) / 1000));
            reply.put("audioUrl", url);
        } else if (String.valueOf(row.get("content")).trim().isEmpty()) {
            return Reply.fail("请输入发送内容");
        }
        ex.state().insert("consult_msgs", row);
        return reply;
    }

    private static Object memberSpace(Exchange ex) {
        Map<String, Object> c = ex.state().find("home_contracts", "id", ex.param("userid"));
        if (c == null) {
            return Reply.fail("用户不存在");
        }
        Map<String, Object> doc = ex.state().find("doctors", "id", ex.userId());
        Object birth = c.get("birthdate");
        Object age = birth == null ? c.get("age")
                : java.time.Period.between(java.time.LocalDate.parse(String.valueOf(birth)), java.time.LocalDate.now()).getYears();
        return Reply.ok(Reply.obj("id", c.get("id"), "fullname", c.get("fullname"), "fullmobile", c.get("mobile"),
                "mylocation", c.get("fulllocation"), "avatar", c.get("avatar"), "age", age == null ? "" : String.valueOf(age),
                "ishomeowner", c.get("ishomeowner"), "membermobile", c.get("mobile"), "membercardnum", c.get("citizen_id_number"),
                "docmobile", doc == null ? "" : doc.get("mobile"), "doccardnum", doc == null ? "" : doc.get("citizen_id_number"),
                "menu", ex.state().table("member_space_menus")));
    }

    /** 医生 docId 与 userId 之间的咨询，第 pageIndex 页（从最新往前数 pageSize 条），页内按时间先后。 */
    private static Object consults(Exchange ex) {
        String doc = ex.param("docId");
        String user = ex.param("userId");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> m : ex.state().table("consult_msgs")) {
            if (State.same(m.get("uid"), doc) && State.same(m.get("receiver_id"), user)
                    || State.same(m.get("uid"), user) && State.same(m.get("receiver_id"), doc)) {
                all.add(m);
            }
        }
        all.sort((a, b) -> Long.compare(((Number) a.get("ctime")).longValue(), ((Number) b.get("ctime")).longValue()));
        int size = Integer.parseInt(ex.param("pageSize", "10"));
        int end = all.size() - (Integer.parseInt(ex.param("pageIndex", "1")) - 1) * size;
        List<Object> out = new ArrayList<>();
        for (int i = Math.max(0, end - size); i < end; i++) {
            Map<String, Object> m = all.get(i);
            boolean audio = State.same(m.get("is_audio"), 1);
            out.add(Reply.obj("content", m.get("content"), "isMe", State.same(m.get("uid"), doc) ? 1 : 0,
                    "isAudio", audio ? 1 : 0, "audioUrl", audio ? m.get("audio_url") : "",
                    "audioDuration", audio ? String.valueOf(m.get("duration")) : "",
                    "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(((Number) m.get("ctime")).longValue())),
                    "userImageUrl", ""));
        }
        return Reply.ok(out);
    }

    /** 对方为会员（home_contracts）或医生（doctors）。 */
    private static Object userInfo(Exchange ex) {
        String mid = ex.param("mid");
        Map<String, Object> u = ex.state().find("home_contracts", "id", mid);
        if (u == null) {
            u = ex.state().find("doctors", "id", mid);
        }
        if (u == null) {
            return Reply.fail("用户不存在");
        }
        return Reply.ok(Reply.obj("name", u.get("fullname"), "avatar", u.get("avatar"), "gender", u.get("gender"),
                "birthdate", u.get("birthdate"), "age", u.get("age"),
                "istop", set(ex, "top").contains("1:" + mid) ? "1" : "2",
                "isreceive", set(ex, "shield_user").contains(mid) ? "1" : "2"));
    }

    @SuppressWarnings("unchecked")
    private static Set<String> set(Exchange ex, String name) {
        return (Set<String>) ex.state().vars.computeIfAbsent("home:" + name + ":" + ex.userId(), k -> new HashSet<String>());
    }
}
