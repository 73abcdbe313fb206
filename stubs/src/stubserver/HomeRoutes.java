// Stand-in for the app's server (stubserver): the doctor's home, members, conversations and chat endpoints.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.Deflater;

/**
 * 医生主页、会员、会话与聊天。
 * 表：home_version（最新版本）、home_service_center、home_mine_menu、home_doctor_menu、home_contracts（医生的签约会员，docid）、
 * home_groups（群：id, name, userid 群主, notice）；聊天共用 ChatRelay 的 messages 与 group_members。
 * 用户各自的置顶/免打扰/已删会话放在 state.vars（键 "home:" 开头）。
 */
final class HomeRoutes implements Area {

    @Override
    public void register(Router r) {
        r.on("2/versionbusiness", this::version);
        r.on("2/api_doctors_service_center", ex -> Reply.ok(ex.state().table("home_service_center")));
        r.on("2/api_doctors_my_center", ex -> Reply.ok(ex.state().table("home_mine_menu")));
        r.on("2/doctor_index", ex -> Reply.ok(ex.state().table("home_doctor_menu")));
        r.on("lancare/device/doctorIndex/api/v1.0/headerOrg", this::doctorInfo);
        r.on("2/api_doctors_info/tab:getinfo", ex -> {
            Map<String, Object> d = doctor(ex);
            return d == null ? Reply.fail("请先登录") : Reply.ok(Reply.obj("role", d.get("role")));
        });
        r.on("2/lcim_messages/tab:sessions", this::sessions);
        r.on("2/lcim_groupmanage/tab:shieldids", ex -> Reply.ok(Reply.obj(
                "groupids", new ArrayList<>(set(ex, "shield_group")), "userids", new ArrayList<>(set(ex, "shield_user")))));
        r.on("2/api_asks/tab:asks", ex -> Reply.obj("statusCode", 1, "unreadnum", 0));
        r.on("2/lcim_messages/tab:isread", this::markRead);
        r.on("2/lcim_messages/tab:unread", this::keepUnread);
        r.on("2/lcim_groupmanage/tab:rmsession", ex -> {
            set(ex, "removed").add(ex.param("sessiontype", "1") + ":" + ex.param("toid"));
            return Reply.ok(null);
        });
        r.on("2/mycontracters.json/tab:all_compress", this::members);
        r.on("2/mycontracters.json/tab:usernum", this::memberCount);
        r.on("2/api_get_userinfo/tab:getuserinfo", this::userInfo);
        // 聊天
        r.on("2/lcim_uploadfile", this::upload);
        r.on("2/lcim_files/*", this::file);
        r.on("2/lcim_messages/tab:new", ex -> messages(ex, true));
        r.on("2/lcim_messages/tab:lists", ex -> messages(ex, false));
        r.on("2/lcim_messages.json/tab:lists", ex -> messages(ex, false));
        r.on("2/lcim_messages/tab:groupusers", this::groupUsers);
        r.on("2/lcim_messages/tab:groups", this::groups);
        // 群管理
        r.on("2/lcim_groupmanage/tab:creategroup", this::createGroup);
        r.on("2/lcim_groupmanage/tab:adduser", ex -> changeMembers(ex, true));
        r.on("2/lcim_groupmanage/tab:rmuser", ex -> changeMembers(ex, false));
        r.on("2/lcim_groupmanage/tab:updatename", this::rename);
        r.on("2/lcim_groupmanage/tab:outgroup", ex -> {
            String uid = ex.userId();
            ex.state().table("group_members").removeIf(m -> State.same(m.get("gid"), ex.param("gid")) && State.same(m.get("uid"), uid));
            return Reply.ok(Reply.obj("gid", ex.param("gid")));
        });
        r.on("2/lcim_groupmanage/tab:rmgroup", ex -> {
            Map<String, Object> g = ex.state().find("home_groups", "id", ex.param("gid"));
            if (g == null || !State.same(g.get("userid"), ex.userId())) {
                return Reply.fail("只有群主可以解散群");
            }
            ex.state().table("home_groups").remove(g);
            ex.state().table("group_members").removeIf(m -> State.same(m.get("gid"), ex.param("gid")));
            return Reply.ok(Reply.obj("gid", ex.param("gid")));
        });
        r.on("2/lcim_groupmanage/tab:settop", ex -> toggle(ex, "top", ex.param("sessiontype", "1") + ":" + ex.param("toid"), "1".equals(ex.param("istop"))));
        r.on("2/lcim_messages/tab:setreceive", ex -> toggle(ex, "shield_group", ex.param("gid"), "2".equals(ex.param("isreceive"))));
        r.on("2/lcim_groupmanage/tab:resetchats", ex -> {
            String uid = ex.userId();
            String to = ex.param("toid");
            ex.state().table("messages").removeIf(m -> "2".equals(ex.param("sessiontype"))
                    ? State.same(m.get("touserid"), to) && State.same(m.get("sessiontype"), 2)
                    : between(m, uid, to));
            return Reply.ok(null);
        });
    }

    // ---- 主页 ----

    private Object version(Exchange ex) {
        List<Map<String, Object>> rows = ex.state().table("home_version");
        if (rows.isEmpty()) {
            return Reply.obj("res", 0, "msg", "已是最新版本");
        }
        Map<String, Object> v = rows.get(0);
        long current = toLong(ex.param("version", "0"));
        boolean newer = toLong(v.get("versionCode")) > current;
        return Reply.obj("res", newer ? 1 : 0, "msg", newer ? v.get("msg") : "已是最新版本",
                "mustup", newer ? toLong(v.get("mustup")) : 0, "versionName", v.get("versionName"),
                "url", v.get("url"), "fileName", v.get("fileName"));
    }

    private static Map<String, Object> doctor(Exchange ex) {
        return ex.state().find("doctors", "id", ex.userId());
    }

    private Object doctorInfo(Exchange ex) {
        Map<String, Object> d = doctor(ex);
        if (d == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        List<Object> groups = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (Map<String, Object> org : ex.state().findAll("home_orgs", "docid", d.get("id"))) {
            groups.add(org);
            titles.add(String.valueOf(org.get("name")));
        }
        return Reply.ok(Reply.obj(
                "doctorInfo", Reply.obj("name", d.get("fullname"), "mobile", d.get("mobile"), "cardNo", d.get("citizen_id_number"),
                        "avatar", d.get("avatar"), "doctor_department", d.get("doctor_positional"), "code", d.get("id"),
                        "star_num", d.containsKey("star_num") ? d.get("star_num") : 5),
                "groups", groups, "title", d.get("fullname"), "titleList", titles));
    }

    // ---- 会员 ----

    private List<Map<String, Object>> contractsOf(Exchange ex, String docid, String keyword) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : member(ex, docid) ? familyOf(ex, docid) : ex.state().findAll("home_contracts", "docid", docid)) {
            if (keyword == null || keyword.isEmpty() || String.valueOf(c.get("fullname")).contains(keyword)
                    || String.valueOf(c.get("mobile")).contains(keyword)) {
                out.add(c);
            }
        }
        return out;
    }

    /** uid 是会员的账号（rank member）。 */
    private static boolean member(Exchange ex, String uid) {
        Map<String, Object> u = ex.state().find("doctors", "id", uid);
        return u != null && "member".equals(u.get("rank"));
    }

    /** 会员的家人：本人与户主为本人的家庭成员（family_members），资料取自 home_contracts。 */
    private static List<Map<String, Object>> familyOf(Exchange ex, String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Object> ids = new ArrayList<>();
        ids.add(uid);
        for (Map<String, Object> f : ex.state().findAll("family_members", "homeowner_id", uid)) {
            ids.add(f.get("userid"));
        }
        for (Object id : ids) {
            Map<String, Object> c = ex.state().find("home_contracts", "id", id);
            if (c != null) {
                out.add(c);
            }
        }
        return out;
    }

    /** 会员列表（医生的签约会员；会员问时为其家人）：JSON 以 zlib 压缩后返回（客户端解压）；只有第一页有数据。 */
    private Object members(Exchange ex) {
        String page = ex.param("page", ex.param("pg", "1"));
        List<Map<String, Object>> list = "1".equals(page) || page.isEmpty()
                ? contractsOf(ex, ex.param("docid"), ex.param("keyword")) : new ArrayList<>();
        byte[] json = StubServer.GSON.toJson(Reply.ok(list)).getBytes(StandardCharsets.UTF_8);
        Deflater deflater = new Deflater();
        deflater.setInput(json);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ex.contentType("application/octet-stream");
        return out.toByteArray();
    }

    private Object memberCount(Exchange ex) {
        List<Map<String, Object>> list = contractsOf(ex, ex.param("docid", ex.userId()), null);
        int meal = 0;
        int family = 0;
        for (Map<String, Object> c : list) {
            if (c.get("mealId") != null && !String.valueOf(c.get("mealId")).isEmpty()) {
                meal++;
            }
            if (toLong(c.get("family_id")) > 0) {
                family++;
            }
        }
        return Reply.obj("res", 1, "msg", "", "totalnum", String.valueOf(list.size()),
                "users_u", String.valueOf(meal), "users_f", String.valueOf(family));
    }

    private Object userInfo(Exchange ex) {
        Map<String, Object> c = null;
        for (Map<String, Object> row : ex.state().findAll("home_contracts", "id", ex.param("userid"))) {
            c = row;
        }
        if (c == null) {
            return Reply.fail("用户不存在");
        }
        return Reply.ok(Reply.obj("avater", c.get("avatar"), "birthdate", c.get("birthdate"),
                "citizen_id_number", c.get("citizen_id_number"), "fullname", c.get("fullname"), "gender", c.get("gender"),
                "level_icon", c.get("level_icon"), "location", c.get("fulllocation"), "mobile", c.get("mobile"),
                "user_crowd", c.get("user_crowd") instanceof List ? String.join(",", strings((List<?>) c.get("user_crowd"))) : c.get("user_crowd")));
    }

    // ---- 会话 ----

    private static boolean between(Map<String, Object> m, String a, String b) {
        return !State.same(m.get("sessiontype"), 2)
                && (State.same(m.get("fromuserid"), a) && State.same(m.get("touserid"), b)
                || State.same(m.get("fromuserid"), b) && State.same(m.get("touserid"), a));
    }

    private static Set<String> groupsOf(Exchange ex, String uid) {
        Set<String> gids = new HashSet<>();
        for (Map<String, Object> m : ex.state().findAll("group_members", "uid", uid)) {
            gids.add(String.valueOf(m.get("gid")));
        }
        return gids;
    }

    /** 用户的会话：每个单聊对象、每个所在的群各一条，带最后一条消息与未读数，按时间倒序。 */
    private Object sessions(Exchange ex) {
        String uid = ex.userId();
        Set<String> gids = groupsOf(ex, uid);
        Map<String, Map<String, Object>> sessions = new LinkedHashMap<>();
        Map<String, Integer> unread = new LinkedHashMap<>();
        for (Map<String, Object> m : ex.state().table("messages")) {
            boolean group = State.same(m.get("sessiontype"), 2);
            String key;
            if (group) {
                if (!gids.contains(String.valueOf(m.get("touserid")))) {
                    continue;
                }
                key = "2:" + m.get("touserid");
            } else if (State.same(m.get("fromuserid"), uid)) {
                key = "1:" + m.get("touserid");
            } else if (State.same(m.get("touserid"), uid)) {
                key = "1:" + m.get("fromuserid");
            } else {
                continue;
            }
            if (set(ex, "removed").contains(key)) {
                continue;
            }
            Map<String, Object> last = sessions.get(key);
            if (last == null || toLong(m.get("ctime")) >= toLong(last.get("ctime"))) {
                sessions.put(key, m);
            }
            if (!State.same(m.get("fromuserid"), uid) && !State.same(m.get("isread"), 1)) {
                unread.merge(key, 1, Integer::sum);
            }
        }
        for (String gid : gids) {
            if (!sessions.containsKey("2:" + gid) && !set(ex, "removed").contains("2:" + gid)) {
                sessions.put("2:" + gid, null);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : sessions.entrySet()) {
            String key = e.getKey();
            Map<String, Object> m = e.getValue();
            boolean group = key.startsWith("2:");
            String toid = key.substring(2);
            String name;
            if (group) {
                Map<String, Object> g = ex.state().find("home_groups", "id", toid);
                name = g == null ? "群聊" : String.valueOf(g.get("name"));
            } else {
                name = userName(ex, toid, m);
            }
            out.add(Reply.obj("sessionname", name, "toid", toid, "content", m == null ? "" : m.get("content"),
                    "contenttype", m == null ? 0 : toLong(m.get("contenttype")),
                    "fromuserid", m == null ? "" : m.get("fromuserid"), "fromusername", m == null ? "" : m.get("fromusername"),
                    "sessiontype", group ? 2 : 1, "avatar", "", "unreadnum", unread.getOrDefault(key, 0),
                    "ctime", m == null ? 0 : toLong(m.get("ctime")),
                    "isreceive", set(ex, "shield_group").contains(toid) ? 0 : 1,
                    "istop", set(ex, "top").contains(key) ? "1" : "0"));
        }
        out.sort(Comparator.comparingLong(s -> -toLong(s.get("ctime"))));
        return Reply.ok(out);
    }

    private static String userName(Exchange ex, String uid, Map<String, Object> lastMessage) {
        Map<String, Object> d = ex.state().find("doctors", "id", uid);
        if (d != null) {
            return String.valueOf(d.get("fullname"));
        }
        Map<String, Object> c = ex.state().find("home_contracts", "id", uid);
        if (c != null) {
            return String.valueOf(c.get("fullname"));
        }
        if (lastMessage != null) {
            return String.valueOf(State.same(lastMessage.get("fromuserid"), uid)
                    ? lastMessage.get("fromusername") : lastMessage.get("tousername"));
        }
        return uid;
    }

    private Object markRead(Exchange ex) {
        List<String> ids = java.util.Arrays.asList(ex.param("id", "").split(","));
        for (Map<String, Object> m : ex.state().table("messages")) {
            if (ids.contains(String.valueOf(m.get("id"))) && State.same(m.get("touserid"), ex.userId())) {
                m.put("isread", "1".equals(ex.param("isread", "1")) ? 1 : 0);
            }
        }
        return Reply.ok(null);
    }

    /** 保持未读：from_user_id 发给本人的最后一条单聊消息重新记为未读，会话列表因此又有未读。 */
    private Object keepUnread(Exchange ex) {
        Map<String, Object> last = null;
        for (Map<String, Object> m : ex.state().table("messages")) {
            if (!State.same(m.get("sessiontype"), 2) && State.same(m.get("fromuserid"), ex.param("from_user_id"))
                    && State.same(m.get("touserid"), ex.userId())
                    && (last == null || toLong(m.get("ctime")) >= toLong(last.get("ctime")))) {
                last = m;
            }
        }
        if (last != null) {
            last.put("isread", 0);
        }
        return Reply.ok(null);
    }

    // ---- 聊天 ----

    /** 发消息（先于 WebSocket 帧）：编号、存下上传的文件，回 id/clientmsgid 与文件地址；撤回（contenttype 5）时删掉原消息（本人的，或群主删群里的）。 */
    private Object upload(Exchange ex) {
        String id;
        if ("5".equals(ex.param("contenttype"))) {
            id = ex.param("id");
            // 群主可撤回群里任何人的消息
            Map<String, Object> g = "2".equals(ex.param("sessiontype")) ? ex.state().find("home_groups", "id", ex.param("to_client_id")) : null;
            boolean owner = g != null && State.same(g.get("userid"), ex.param("from_client_id"));
            ex.state().table("messages").removeIf(m -> State.same(m.get("id"), id)
                    && (owner || State.same(m.get("fromuserid"), ex.param("from_client_id"))));
        } else {
            long next = ex.state().vars.containsKey("home:msgid") ? (Long) ex.state().vars.get("home:msgid") : 1000;
            ex.state().vars.put("home:msgid", next + 1);
            id = String.valueOf(next);
        }
        String url = "";
        Exchange.Part img = ex.file("img");
        if (img != null && img.bytes.length > 0) {
            String name = id + "_" + (img.fileName == null ? "file" : img.fileName.replaceAll("[^A-Za-z0-9._]", ""));
            ex.state().vars.put("home:file:" + name, img.bytes);
            url = "http://" + ex.header("Host") + "/2/lcim_files/name:" + name; // 收方直接播放、显示，须是完整地址
        }
        boolean audio = "2".equals(ex.param("contenttype"));
        return Reply.obj("res", 1, "msg", "", "id", id, "clientmsgid", ex.param("clientmsgid", ""),
                "audioUrl", audio ? url : "", "url", url, "filepath", ex.param("filepath", ""),
                "links", ex.param("links", ""), "imgurl", ex.param("imgurl", ""),
                "url_link", "", "url_title", "", "url_dec", "", "url_img", "");
    }

    private Object file(Exchange ex) {
        Object bytes = ex.state().vars.get("home:file:" + ex.param("name"));
        if (bytes == null) {
            ex.status(404);
            return Reply.fail("文件不存在");
        }
        ex.contentType("application/octet-stream");
        return bytes;
    }

    /**
     * 新消息（tab:new，gettime 之后的）与历史（tab:lists，gettime 之前的，最多 20 条）。
     * 有消息时 res 1 带 data，否则 res 2；lasttime 为下次的 gettime。
     */
    private Object messages(Exchange ex, boolean newer) {
        String uid = ex.userId();
        String sid = ex.param("sid");
        boolean group = "2".equals(ex.param("gettype"));
        long since = toLong(ex.param("gettime", "0"));
        List<Map<String, Object>> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Map<String, Object> m : ex.state().table("messages")) {
            boolean match = group ? State.same(m.get("touserid"), sid) && State.same(m.get("sessiontype"), 2) : between(m, uid, sid);
            long t = toLong(m.get("ctime"));
            if (match && (newer ? t > since : since == 0 || t < since) && seen.add(String.valueOf(m.get("id")))) {
                // 会话 id 以请求者看：单聊为对方，群聊为群（客户端按它把消息存进本地会话）
                Map<String, Object> row = new LinkedHashMap<>(m);
                row.put("sessionid", sid);
                out.add(row);
            }
        }
        out.sort(Comparator.comparingLong(m -> toLong(m.get("ctime"))));
        if (!newer && out.size() > 20) {
            out = new ArrayList<>(out.subList(out.size() - 20, out.size()));
        }
        if (out.isEmpty()) {
            return Reply.obj("res", 2, "msg", "", "lasttime", String.valueOf(newer ? since : 0));
        }
        long last = toLong((newer ? out.get(out.size() - 1) : out.get(0)).get("ctime"));
        Map<String, Object> reply = Reply.ok(out);
        reply.put("lasttime", String.valueOf(last));
        return reply;
    }

    // ---- 群 ----

    private Object groupUsers(Exchange ex) {
        String gid = ex.param("gid", ex.param("sid"));
        Map<String, Object> g = ex.state().find("home_groups", "id", gid);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : ex.state().findAll("group_members", "gid", gid)) {
            String uid = String.valueOf(m.get("uid"));
            String name = userName(ex, uid, null);
            out.add(Reply.obj("userid", uid, "username", name, "nickname", name, "avatar", "",
                    "role", g != null && State.same(g.get("userid"), uid) ? "1" : "0", "gid", gid));
        }
        Map<String, Object> reply = Reply.ok(out);
        reply.put("isowner", g != null && State.same(g.get("userid"), ex.userId()) ? 1 : 0);
        reply.put("istop", set(ex, "top").contains("2:" + gid) ? "1" : "2");
        reply.put("isreceive", set(ex, "shield_group").contains(gid) ? "2" : "1");
        reply.put("createtype", g == null || g.get("createtype") == null ? "1" : String.valueOf(g.get("createtype")));
        reply.put("groupname", g == null ? "" : g.get("name"));
        return reply;
    }

    private Object groups(Exchange ex) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String gid : groupsOf(ex, ex.userId())) {
            Map<String, Object> g = ex.state().find("home_groups", "id", gid);
            if (g != null) {
                out.add(Reply.obj("id", gid, "name", g.get("name"), "userid", g.get("userid"),
                        "isreceive", set(ex, "shield_group").contains(gid) ? 0 : 1, "ctime", g.get("ctime"),
                        "totalnum", String.valueOf(ex.state().findAll("group_members", "gid", gid).size()), "groupheadimgs", ""));
            }
        }
        return Reply.ok(out);
    }

    private Object createGroup(Exchange ex) {
        String owner = ex.userId();
        if (owner == null) {
            return Reply.fail("请先登录");
        }
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("name", ex.param("name", "群聊"));
        g.put("userid", owner);
        g.put("ctime", System.currentTimeMillis());
        ex.state().insert("home_groups", g);
        Set<String> members = new HashSet<>();
        members.add(owner);
        for (String id : ex.param("userids", "").split(",")) {
            if (!id.trim().isEmpty()) {
                members.add(id.trim());
            }
        }
        for (String uid : members) {
            ex.state().table("group_members").add(Reply.obj("gid", g.get("id"), "uid", uid));
        }
        return Reply.ok(Reply.obj("gid", g.get("id"), "gname", g.get("name")));
    }

    private Object changeMembers(Exchange ex, boolean add) {
        String gid = ex.param("gid");
        if (ex.state().find("home_groups", "id", gid) == null) {
            return Reply.fail("群不存在");
        }
        for (String id : ex.param("mids", "").split(",")) {
            String uid = id.trim();
            ex.state().table("group_members").removeIf(m -> State.same(m.get("gid"), gid) && State.same(m.get("uid"), uid));
            if (add && !uid.isEmpty()) {
                ex.state().table("group_members").add(Reply.obj("gid", gid, "uid", uid));
            }
        }
        return Reply.ok(Reply.obj("gid", gid));
    }

    private Object rename(Exchange ex) {
        Map<String, Object> g = ex.state().find("home_groups", "id", ex.param("gid"));
        if (g == null) {
            return Reply.fail("群不存在");
        }
        g.put("name", ex.param("name"));
        return Reply.ok(Reply.obj("name", g.get("name")));
    }

    private Object toggle(Exchange ex, String name, String key, boolean on) {
        if (on) {
            set(ex, name).add(key);
        } else {
            set(ex, name).remove(key);
        }
        return Reply.ok(null);
    }

    @SuppressWarnings("unchecked")
    private static Set<String> set(Exchange ex, String name) {
        return (Set<String>) ex.state().vars.computeIfAbsent("home:" + name + ":" + ex.userId(), k -> new HashSet<String>());
    }

    private static List<String> strings(List<?> list) {
        List<String> out = new ArrayList<>();
        for (Object o : list) {
            out.add(String.valueOf(o));
        }
        return out;
    }

    static long toLong(Object o) {
        try {
            return o == null ? 0 : (long) Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
