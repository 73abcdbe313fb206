// Stand-in for the app's server (stubserver): the endpoints of the web pages and the JS bridge (pages, file uploads, version check, package download).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 网页与网页桥的接口。数据：表 app_versions（versionCode, versionName, mustup, msg, fileName）、
 * uploads（上传的文件：id, path, name, size, uid；内容记在 vars "upload:id"）、
 * disease_tags（回复所带的病种标签：item_key, title）、ask_replies（医生对提问的回复，由回复生成：ask_id, uid, content, duration 毫秒, tag_list, files 文件地址）。
 * 页面：settings/...、dashboard、asks 等地址回一张以地址为标题的简单页面。
 */
final class WebRoutes implements Area {
    /** 应用各处上传文件的地址（FinalHttp、UploadUtil、MyAsyncHttp 的 multipart） */
    static final String[] UPLOADS = {
            "2/upload_temp", "2/upload_cosultation", "2/upload_member_avater", "settings/transferclient/tab:uploaddoc",
            "2/upload_material", "2/upload_ask", "2/upload_qualifications", "2/upload_docs", "2/upload_policysignature",
            "2/upload_avatar", "2/upload_offline", "2/upload_audio", "2/upload_signature", "2/upload_files"};
    /** 网页地址的前缀 */
    static final String[] PAGES = {"settings/*", "dashboard*", "asks*", "shopcat*", "otc*", "qrcode/*", "signup*", "clinics/*", "hospitals/*"};

    @Override
    public void register(Router r) {
        for (String p : PAGES) {
            r.on(p, this::page);
        }
        for (String u : UPLOADS) {
            r.on(u, this::upload);
        }
        r.on("files/*", ex -> {
            Object bytes = ex.state().vars.get("upload:" + ex.param("id"));
            if (bytes == null) {
                ex.status(404);
                return Reply.fail("文件不存在");
            }
            return bytes;
        });
        // 原生回复页（网页桥 NativeUploadAudio）：按名称查病种标签，分页
        r.on("ajax_ask/tab:disease_list", ex -> {
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> t : ex.state().table("disease_tags")) {
                if (String.valueOf(t.get("title")).contains(ex.param("title", ""))) {
                    hits.add(t);
                }
            }
            int size = Integer.parseInt(ex.param("pagesize", "10"));
            int from = Math.min(hits.size(), (Integer.parseInt(ex.param("page", "1")) - 1) * size);
            return Reply.ok(Reply.obj("data", new ArrayList<>(hits.subList(from, Math.min(hits.size(), from + size))), "total", hits.size()));
        });
        // 回复一条提问：文字或语音（content 为固定文字，带 duration），附图片与语音文件、标签
        r.on("2/ask_reply", ex -> {
            if (ex.userId() == null || ex.param("ask_id", "").isEmpty()) {
                return Reply.fail("回复失败：没有要回复的提问");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            for (String k : new String[]{"ask_id", "content", "duration", "tag_list"}) {
                row.put(k, ex.param(k));
            }
            row.put("uid", ex.userId());
            row.put("files", store(ex));
            ex.state().insert("ask_replies", row);
            return Reply.ok("回复成功", Reply.obj("id", row.get("id")));
        });
        // 网页桥 uplaodJunKang 选出的照片，一次传完
        r.on("2/upload_inslink", ex -> {
            if (ex.files().isEmpty()) {
                return Reply.fail("请选择上传的照片!");
            }
            Map<String, Object> reply = Reply.ok("上传成功", null);
            reply.put("nums", store(ex).size());
            return reply;
        });
        r.on("payment/zhenhou/app/pay/prepayWap", this::prepay);
        r.on("2/versionnew", this::version);
        r.on("download/*", this::download);
    }

    private Object page(Exchange ex) {
        String title = ex.path();
        ex.contentType("text/html; charset=utf-8");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h3>" + title + "</h3><p>" + (ex.userId() == null ? "未登录" : "用户 " + ex.userId()) + "</p></body></html>";
    }

    /** 保存上传的文件，回复 res "1"，msg 为文件地址，id 为编号；没有文件时失败 */
    private Object upload(Exchange ex) {
        if (ex.files().isEmpty()) {
            return Reply.fail("没有上传文件");
        }
        Map<String, Object> row = store(ex, ex.files().get(0));
        String id = String.valueOf(row.get("id"));
        String url = String.valueOf(row.get("url"));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("res", "1");
        reply.put("msg", url);
        reply.put("id", id);
        reply.put("data", Reply.obj("id", id, "url", url));
        return reply;
    }

    /** 记下一个上传的文件（表 uploads，内容在 vars "upload:id"），返回该行（url 为文件地址） */
    private static Map<String, Object> store(Exchange ex, Exchange.Part part) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("path", ex.path());
        row.put("name", part.fileName);
        row.put("size", (long) part.bytes.length);
        row.put("uid", ex.userId());
        row.put("params", new LinkedHashMap<String, Object>(ex.params()));
        ex.state().insert("uploads", row);
        String id = String.valueOf(row.get("id"));
        ex.state().vars.put("upload:" + id, part.bytes);
        row.put("url", base(ex) + "files/id:" + id + "/" + part.fileName);
        return row;
    }

    /** 记下请求带的全部文件，返回各自的地址 */
    private static List<String> store(Exchange ex) {
        List<String> urls = new ArrayList<>();
        for (Exchange.Part part : ex.files()) {
            urls.add(String.valueOf(store(ex, part).get("url")));
        }
        return urls;
    }

    /** 网页发起的支付下单（orderno, amount, payType, bizCode）：记下未付的订单，回复调起对应支付所需的数据 */
    private Object prepay(Exchange ex) {
        String orderno = ex.param("orderno");
        String payType = ex.param("payType", "");
        if (orderno == null || orderno.isEmpty()) {
            return Reply.fail("缺少订单号");
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderno", orderno);
        order.put("amount", ex.param("amount"));
        order.put("payType", payType);
        order.put("bizCode", ex.param("bizCode"));
        order.put("status", "unpaid");
        ex.state().insert("web_pay_orders", order);
        Map<String, Object> data = new LinkedHashMap<>();
        if ("ALIPAY".equals(payType)) {
            data.put("orderInfo", "out_trade_no=" + orderno + "&total_amount=" + ex.param("amount"));
        } else if ("UNIONPAY".equals(payType)) {
            data.put("tn", "tn-" + orderno);
        } else {
            data.put("appid", "wx-stub");
            data.put("partnerid", "stub");
            data.put("prepayid", "prepay-" + orderno);
            data.put("package", "Sign=WXPay");
            data.put("noncestr", "n" + orderno);
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("sign", BookingRoutes.md5(orderno + ":" + ex.param("amount")));
        }
        return Reply.ok(data);
    }

    /** 版本检查：device、version（客户端 versionCode）；有更高版本时 res 1 和下载地址，否则 res 0（不带信封） */
    private Object version(Exchange ex) {
        long current;
        try {
            current = Long.parseLong(ex.param("version", "0"));
        } catch (NumberFormatException e) {
            current = 0;
        }
        Map<String, Object> latest = latest(ex.state().table("app_versions"));
        Map<String, Object> reply = new LinkedHashMap<>();
        if (latest == null || code(latest) <= current) {
            reply.put("res", 0);
            reply.put("msg", "当前已是最新版本");
            return reply;
        }
        reply.put("res", 1);
        reply.put("mustup", latest.get("mustup"));
        reply.put("versionName", latest.get("versionName"));
        reply.put("msg", latest.get("msg"));
        reply.put("url", base(ex) + "download/" + latest.get("fileName"));
        reply.put("fileName", latest.get("fileName"));
        return reply;
    }

    /** 安装包下载：内容由版本号生成（不是真的安装包），带 Content-Length */
    private Object download(Exchange ex) {
        String name = ex.path().substring("download/".length());
        for (Map<String, Object> v : ex.state().table("app_versions")) {
            if (name.equals(v.get("fileName"))) {
                ex.contentType("application/vnd.android.package-archive");
                return packageBytes(v);
            }
        }
        ex.status(404);
        return Reply.fail("文件不存在");
    }

    static byte[] packageBytes(Map<String, Object> version) {
        byte[] seed = (version.get("fileName") + ":" + version.get("versionName")).getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[64 * 1024];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (seed[i % seed.length] + i / seed.length);
        }
        return out;
    }

    private static Map<String, Object> latest(List<Map<String, Object>> versions) {
        Map<String, Object> best = null;
        for (Map<String, Object> v : versions) {
            if (best == null || code(v) > code(best)) {
                best = v;
            }
        }
        return best;
    }

    private static long code(Map<String, Object> v) {
        return Long.parseLong(String.valueOf(v.get("versionCode")));
    }

    private static String base(Exchange ex) {
        return "http://" + ex.header("Host") + "/";
    }
}
