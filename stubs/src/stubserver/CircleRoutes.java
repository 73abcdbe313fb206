// Stand-in for the app's server (stubserver): visit archives, archive photo uploads, the doctor search and the health circle.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 成员档案、档案照片上传、找医生、健康圈。
 * 表：visit_archives（会员的成员档案：owner_id, fullname, relation, avatar, health_url），
 * archive_uploads（上传的档案：uid, docid, title, files 文件地址, ctime；同时在 BookingRoutes 的 timeline 里为该会员加一条档案记录 type 1），
 * find_doctors（找医生：fullname, hospital, tags, doctor_positional, gender, avatar, link, star_sum, num_followers, consult_num,
 * cityid, areaid, departmentid），find_departments（科室：id, title）；城市用 clinic_cities；
 * hc_articles（健康圈动态：uid, title, content, ctime, images [{image_url}]）。
 * 上传的文件放在 state.vars（键 "circle:file:" 开头），由 2/circle_files/name:文件名 取回；签名放在 "circle:sign:" + uid。
 */
final class CircleRoutes implements Area {
    private static final String HC = "lancare/device/hc/api/v1.0/";
    private static final int PAGE = 10;
    /** 找医生每行回复的字段（缺的回空串） */
    private static final String[] DOCTOR_FIELDS = {"about_me", "avatar", "consult_num", "doctor_positional", "fullname",
            "gender", "hospital", "link", "num_followers", "star_sum", "tags"};

    @Override
    public void register(Router r) {
        r.on("2/family_doctor_visit/tab:get_list", ex -> {
            if (ex.param("did", "").isEmpty()) {
                return Reply.fail("请先登录");
            }
            return Reply.ok(page(ex.state().findAll("visit_archives", "owner_id", ex.param("owner_id")), ex.param("page", "1")));
        });
        r.on("2/upload_archives", ex -> upload(ex, ex.userId(), "", ex.param("title", "")));
        r.on("2/doctor_upload_member_file", ex -> ex.param("docid", "").isEmpty()
                ? Reply.fail("请先登录") : upload(ex, ex.param("uid"), ex.param("docid"), "医生上传的档案"));
        r.on("2/circle_files/*", ex -> {
            Object bytes = ex.state().vars.get("circle:file:" + ex.param("name"));
            if (bytes == null) {
                ex.status(404);
                return Reply.fail("文件不存在");
            }
            ex.contentType("image/jpeg");
            return bytes;
        });
        r.on("2/doctors", this::doctors);
        // 健康圈
        r.on(HC + "get", ex -> Reply.ok(Reply.obj("content", ex.state().vars.getOrDefault("circle:sign:" + ex.userId(), ""))));
        r.on(HC + "createSing", ex -> {
            if (ex.userId() == null) {
                return Reply.fail("请先登录");
            }
            ex.state().vars.put("circle:sign:" + ex.userId(), ex.param("content", ""));
            return Reply.ok("签名已保存", null);
        });
        r.on(HC + "articleList", ex -> {
            List<Map<String, Object>> mine = ex.state().findAll("hc_articles", "uid", ex.userId());
            mine.sort((a, b) -> Long.compare(HomeRoutes.toLong(b.get("id")), HomeRoutes.toLong(a.get("id"))));
            return Reply.ok(Reply.obj("bg_image", "", "info", page(mine, ex.param("page", "1"))));
        });
        r.on(HC + "del", ex -> {
            Map<String, Object> a = ex.state().find("hc_articles", "id", ex.param("aid"));
            if (a == null || !State.same(a.get("uid"), ex.userId())) {
                return Reply.fail("动态不存在");
            }
            ex.state().table("hc_articles").remove(a);
            return Reply.ok("已删除", null);
        });
        r.on(HC + "createArticle", this::createArticle);
        r.on("2/hc_show/*", ex -> {
            Map<String, Object> a = ex.state().find("hc_articles", "id", ex.param("aid"));
            ex.contentType("text/html; charset=utf-8");
            if (a == null) {
                return "<html><body>动态不存在</body></html>";
            }
            StringBuilder html = new StringBuilder("<html><body><h3>").append(escape(a.get("title")))
                    .append("</h3><p>").append(escape(a.get("content"))).append("</p>");
            for (Object image : a.get("images") instanceof List ? (List<?>) a.get("images") : new ArrayList<>()) {
                html.append("<img src=\"/").append(((Map<?, ?>) image).get("image_url")).append("\" width=\"100%\"/>");
            }
            return html.append("</body></html>").toString();
        });
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, String page) {
        int from = Math.min(rows.size(), (int) Math.max(0, (HomeRoutes.toLong(page) - 1) * PAGE));
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE)));
    }

    /** 存下请求中的各文件，返回其地址（相对于服务器根）。 */
    private static List<String> store(Exchange ex, String prefix) {
        List<String> urls = new ArrayList<>();
        for (Exchange.Part p : ex.files()) {
            if (p.bytes.length == 0) {
                continue;
            }
            String name = prefix + "_" + urls.size() + "_" + (p.fileName == null ? "img.jpg" : p.fileName.replaceAll("[^A-Za-z0-9._]", ""));
            ex.state().vars.put("circle:file:" + name, p.bytes);
            urls.add("2/circle_files/name:" + name);
        }
        return urls;
    }

    /** 档案照片：存下文件，记一条上传，并在该会员的健康档案时间轴上加一条档案记录。 */
    private Object upload(Exchange ex, String uid, String docid, String title) {
        if (uid == null || uid.isEmpty()) {
            return Reply.fail("请先登录");
        }
        String id = String.valueOf(ex.state().table("archive_uploads").size() + 1);
        List<String> files = store(ex, "archive" + id);
        if (files.isEmpty()) {
            return Reply.fail("请选择上传的照片");
        }
        String name = title.isEmpty() ? "档案照片" : title;
        ex.state().insert("archive_uploads", Reply.obj("id", id, "uid", uid, "docid", docid, "title", name,
                "files", files, "ctime", now()));
        Calendar c = Calendar.getInstance();
        ex.state().insert("timeline", Reply.obj("uid", uid, "year", String.valueOf(c.get(Calendar.YEAR)),
                "month", String.valueOf(c.get(Calendar.MONTH) + 1), "day", String.valueOf(c.get(Calendar.DAY_OF_MONTH)),
                "hour", String.valueOf(c.get(Calendar.HOUR_OF_DAY)), "minute", String.format("%02d", c.get(Calendar.MINUTE)),
                "type", 1, "title", name, "url", "http://" + ex.header("Host") + "/" + files.get(0)));
        Map<String, Object> reply = Reply.ok("上传成功", null);
        reply.put("nums", String.valueOf(files.size()));
        return reply;
    }

    /** 找医生：关键字（姓名、医院、擅长）、城市/区县、科室筛选，排序 2/3 签约数、4/5 咨询数、6/7 评分（单数降序、双数升序），分页。 */
    private Object doctors(Exchange ex) {
        String key = ex.param("keyword", "");
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> d : ex.state().table("find_doctors")) {
            boolean keyOk = (d.get("fullname") + " " + d.get("hospital") + " " + d.get("tags")).contains(key);
            if (keyOk && matches(ex, d, "cityid") && matches(ex, d, "areaid") && matches(ex, d, "departmentid")) {
                hits.add(d);
            }
        }
        int sort = (int) HomeRoutes.toLong(ex.param("sort", "1"));
        String field = sort == 2 || sort == 3 ? "num_followers" : sort == 4 || sort == 5 ? "consult_num" : sort == 6 || sort == 7 ? "star_sum" : null;
        if (field != null) {
            hits.sort((a, b) -> (sort % 2 == 1 ? -1 : 1) * Long.compare(HomeRoutes.toLong(a.get(field)), HomeRoutes.toLong(b.get(field))));
        }
        int size = (int) HomeRoutes.toLong(ex.param("pgn", "10"));
        int from = Math.min(hits.size(), (int) Math.max(0, (HomeRoutes.toLong(ex.param("pg", "1")) - 1) * size));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : hits.subList(from, Math.min(hits.size(), from + size))) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String f : DOCTOR_FIELDS) {
                row.put(f, d.get(f) == null ? "" : String.valueOf(d.get(f)));
            }
            out.add(row);
        }
        Map<String, Object> reply = Reply.ok(out);
        reply.put("department", ex.state().table("find_departments"));
        reply.put("city", ex.state().table("clinic_cities"));
        return reply;
    }

    private static boolean matches(Exchange ex, Map<String, Object> row, String key) {
        String wanted = ex.param(key, "");
        return wanted.isEmpty() || State.same(row.get(key), wanted);
    }

    private Object createArticle(Exchange ex) {
        String uid = ex.userId();
        if (uid == null) {
            return Reply.fail("请先登录");
        }
        String content = ex.param("content", "");
        String id = String.valueOf(ex.state().table("hc_articles").stream().mapToLong(a -> HomeRoutes.toLong(a.get("id"))).max().orElse(0) + 1);
        List<Object> images = new ArrayList<>();
        for (String url : store(ex, "hc" + id)) {
            images.add(Reply.obj("image_url", url));
        }
        if (content.isEmpty() && images.isEmpty()) {
            return Reply.fail("请输入内容");
        }
        ex.state().insert("hc_articles", Reply.obj("id", id, "uid", uid, "title", content, "content", content,
                "ctime", now(), "image_count", images.size(), "images", images));
        return Reply.ok("发表成功", Reply.obj("id", id));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String escape(Object s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
