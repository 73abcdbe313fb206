// Stand-in for the app's server (stubserver): the endpoints of the web pages and the JS bridge (pages, file uploads, version check, package download).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 网页与网页桥的接口。数据：表 app_versions（versionCode, versionName, mustup, msg, fileName）、
 * uploads（上传的文件：id, path, name, size, uid；内容记在 vars "upload:id"）。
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

    /** 保存上传的每个文件，回复 res "1"，msg 为（第一个）文件地址，id 为其编号；没有文件时失败 */
    private Object upload(Exchange ex) {
        if (ex.files().isEmpty()) {
            return Reply.fail("没有上传文件");
        }
        Map<String, Object> reply = null;
        for (Exchange.Part part : ex.files()) {
            Map<String, Object> saved = save(ex, part);
            reply = reply == null ? saved : reply;
        }
        return reply;
    }

    private Map<String, Object> save(Exchange ex, Exchange.Part part) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("path", ex.path());
        row.put("name", part.fileName);
        row.put("size", (long) part.bytes.length);
        row.put("uid", ex.userId());
        row.put("params", new LinkedHashMap<String, Object>(ex.params()));
        ex.state().insert("uploads", row);
        String id = String.valueOf(row.get("id"));
        ex.state().vars.put("upload:" + id, part.bytes);
        String url = base(ex) + "files/id:" + id + "/" + part.fileName;
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("res", "1");
        reply.put("msg", url);
        reply.put("id", id);
        reply.put("data", Reply.obj("id", id, "url", url));
        return reply;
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
