// Stand-in for the app's server (stubserver): the endpoints of the web pages and the JS bridge (pages, placeholder images, file uploads, reply tags, version check, package download).
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * 网页与网页桥的接口。数据：表 app_versions（versionCode, versionName, mustup, msg, fileName）、
 * uploads（上传的文件：id, path, name, size, uid；内容记在 vars "upload:id"）、
 * disease_tags（回复所带的病种标签：item_key, title）、ask_replies（医生对提问的回复，由回复生成：ask_id, uid, content, duration 毫秒, tag_list, files 文件地址）。
 * 页面：应用在网页里打开的地址（PAGES）回一张带该页标题的简单页面；图片地址（i/...、images/...、themes/...）回同一张占位图。
 */
final class WebRoutes implements Area {
    /** 应用各处上传文件的地址（FinalHttp、UploadUtil、MyAsyncHttp 的 multipart） */
    static final String[] UPLOADS = {
            "2/upload_temp", "2/upload_cosultation", "2/upload_member_avater", "settings/transferclient/tab:uploaddoc",
            "2/upload_material", "2/upload_ask", "2/upload_qualifications", "2/upload_docs", "2/upload_policysignature",
            "2/upload_avatar", "2/upload_offline", "2/upload_audio", "2/upload_signature", "2/upload_files"};
    /** 网页地址（以 * 结尾的按前缀）及其页面标题 */
    static final String[][] PAGES = {
            {"settings", "设置"}, {"settings/*", "设置"}, {"dashboard*", "首页"}, {"asks*", "求助广场"}, {"shopcat*", "购物车"},
            {"otc*", "药房"}, {"qrcode/*", "扫一扫"}, {"signup*", "注册"}, {"clinics", "找诊所"}, {"clinics/*", "诊所"},
            {"hospitals/*", "医院"}, {"signin", "登录"}, {"signin/*", "登录"}, {"signout", "退出登录"}, {"about", "关于我们"},
            {"verified", "实名认证"}, {"posts", "健康资讯"}, {"experts", "专家"}, {"healthtip", "健康贴士"},
            {"sign_service", "签约服务"}, {"datacurve", "数据曲线"}, {"doctor_team", "医生团队"}, {"doctors", "找医生"},
            {"doctor/*", "医生服务"}, {"mall", "商城"}, {"membersystemcontract", "签约家庭医生"}, {"protocol/*", "会员服务协议"},
            {"activity/*", "活动"}, {"activechangetrains/*", "邀请好友"}, {"contract/*", "签约协议"}, {"disease/*", "慢病管理"},
            {"lk/*", "就诊记录"}, {"orderform/*", "订单详情"}, {"third-ocr/*", "证件识别"}, {"docker_reg/*", "注册医生"},
            {"pay_zhoukou-scorecard/*", "积分卡"}, {"scoretocash_cardlist", "积分兑换"}};
    /** 图片地址的前缀：头像、广告、商品、菜单等图片都回同一张占位图 */
    static final String[] IMAGES = {"i/*", "images/*", "themes/*"};
    private static byte[] placeholder;

    @Override
    public void register(Router r) {
        for (String[] p : PAGES) {
            r.on(p[0], ex -> page(ex, p[1]));
        }
        for (String p : IMAGES) {
            r.on(p, WebRoutes::image);
        }
        r.on("ajax_ask/tab:disease_list", WebRoutes::tags); // 原生回复页（网页桥 NativeUploadAudio）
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

    private Object page(Exchange ex, String title) {
        ex.contentType("text/html; charset=utf-8");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h3>" + title + "</h3><p>" + ex.path() + "</p><p>" + (ex.userId() == null ? "未登录" : "用户 " + ex.userId())
                + "</p></body></html>";
    }

    /** 占位图：一张 48x48 的灰色 PNG */
    private static synchronized Object image(Exchange ex) throws IOException {
        if (placeholder == null) {
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xCCCCCC));
            g.fillRect(0, 0, 48, 48);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            placeholder = out.toByteArray();
        }
        ex.contentType("image/png");
        return placeholder;
    }

    /** 回复标签：标题含 title 的，按 page、pagesize 分页；回复的 data.data 为标签列表 */
    private static Object tags(Exchange ex) {
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> t : ex.state().table("disease_tags")) {
            if (String.valueOf(t.get("title")).contains(ex.param("title", ""))) {
                hits.add(t);
            }
        }
        int size = Math.max(1, (int) HomeRoutes.toLong(ex.param("pagesize", "20")));
        int from = (int) Math.min(hits.size(), (Math.max(1, HomeRoutes.toLong(ex.param("page", "1"))) - 1) * size);
        return Reply.ok(Reply.obj("data", hits.subList(from, Math.min(hits.size(), from + size)), "total", hits.size()));
    }

    /** 保存上传的每个文件，回复 res "1"，msg 为（第一个）文件地址，id 为其编号；没有文件时失败 */
    private Object upload(Exchange ex) {
        if (ex.files().isEmpty()) {
            return Reply.fail("没有上传文件");
        }
        Map<String, Object> row = null;
        for (Exchange.Part part : ex.files()) {
            Map<String, Object> saved = store(ex, part);
            row = row == null ? saved : row;
        }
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
