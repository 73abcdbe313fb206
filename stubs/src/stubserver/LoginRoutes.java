// Stand-in for the app's server (stubserver): the endpoints of the start and the login (privacy policy, logins, codes, captcha, profile completion, binding, password reset).
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

/**
 * 启动与登录的接口。数据：表 privacy（title, content）、doctors（医生账号，password 为明文的 md5）、
 * mobile_attr（手机号归属地 id, num）。发出的短信验证码记在 vars "sms:手机号"（并打印在服务器输出上），
 * 图形验证码记在 vars "captcha:SESSIONID"；同一账号密码错 3 次、同一手机号取码 3 次后须先过图形验证码（code "3"）。
 */
final class LoginRoutes implements Area {
    static final String DEVICE = "lancare/device/";
    /** 需要图形验证码之前允许的次数 */
    static final int FREE_TRIES = 3;
    /** 不随登录信息发给客户端的字段 */
    static final String[] PRIVATE = {"weixin_openid", "alipay_openid", "unionid"};
    /** 绑定账号时与 id 一起做 SHA 的串（客户端 BindAccountActivity 同用） */
    static final String BIND_SALT = "mail@vendor.example";

    private static final SecureRandom SMS_CODES = new SecureRandom();
    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(Router r) {
        // 隐私政策：启动页首次运行时读取，取最新的一条
        r.on(DEVICE + "doctor/api/v1.0/privacyPolicyManage", ex -> {
            List<Map<String, Object>> rows = ex.state().table("privacy");
            if (rows.isEmpty()) {
                return Reply.fail("暂无隐私政策");
            }
            Map<String, Object> p = rows.get(rows.size() - 1);
            return Reply.ok(Reply.obj("title", p.get("title"), "content", p.get("content")));
        });
        r.on(DEVICE + "system/api/v1.0/mobileAttr", ex -> Reply.ok(Reply.obj("list", ex.state().table("mobile_attr"))));
        r.on(DEVICE + "TextCaptcha/api/v1.0/show", this::captcha);
        r.on(DEVICE + "TextCaptcha/api/v1.0/image/*", this::captchaImage);
        r.on(DEVICE + "getCode/api/v1.0/loginGetCode", ex -> sendCode(ex, false));
        r.on(DEVICE + "getCode/api/v1.0/regGetCode", ex -> sendCode(ex, false));
        r.on(DEVICE + "getCode/api/v1/passGetCode", ex -> sendCode(ex, true));
        r.on(DEVICE + "doctor/api/v1.0/pwdLogin", this::pwdLogin);
        r.on(DEVICE + "doctor/api/v1.0/MobileLogin", this::mobileLogin);
        r.on(DEVICE + "doctor/api/v1.0/thirdPartyLogin", this::thirdPartyLogin);
        r.on(DEVICE + "login/api/v1.0/getAliSign", ex -> Reply.ok(
                "apiname=com.alipay.account.auth&app_name=mc&biz_type=openservice&product_id=APP_FAST_LOGIN"
                        + "&scope=kuaijie&target_id=" + Long.toHexString(random.nextLong()) + "&role=" + ex.param("role", "")));
        r.on(DEVICE + "Index/api/v1.0/PwdComplement", this::pwdComplement);
        r.on(DEVICE + "Index/api/v1.0/mobileComplement", this::mobileComplement);
        r.on(DEVICE + "Index/api/v1.0/bind", this::bind);
        r.on(DEVICE + "users/api/v1.0/OverwritePwd", this::overwritePwd);
    }

    // ---- 图形验证码 ----

    private Object captcha(Exchange ex) {
        String sid = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        String code = String.format("%04d", random.nextInt(10000));
        ex.state().vars.put("captcha:" + sid, code);
        ex.setCookie("SESSIONID", sid);
        return Reply.ok(Reply.obj("SESSIONID", sid, "path", DEVICE + "TextCaptcha/api/v1.0/image/sid:" + sid));
    }

    /** 验证码图片：数字画成七段笔画（不依赖字体）。 */
    private Object captchaImage(Exchange ex) throws Exception {
        Object code = ex.state().vars.get("captcha:" + ex.param("sid"));
        if (code == null) {
            ex.status(404);
            return Reply.fail("验证码已失效");
        }
        // 七段：上、右上、右下、下、左下、左上、中
        int[] segs = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 44);
        g.setColor(new Color(0x22, 0x44, 0x88));
        String s = String.valueOf(code);
        for (int i = 0; i < s.length(); i++) {
            int m = segs[s.charAt(i) - '0'];
            int x = 10 + i * 27;
            int y = 6;
            if ((m & 1) != 0) g.fillRect(x, y, 18, 3);
            if ((m & 2) != 0) g.fillRect(x + 15, y, 3, 16);
            if ((m & 4) != 0) g.fillRect(x + 15, y + 16, 3, 16);
            if ((m & 8) != 0) g.fillRect(x, y + 29, 18, 3);
            if ((m & 16) != 0) g.fillRect(x, y + 16, 3, 16);
            if ((m & 32) != 0) g.fillRect(x, y, 3, 16);
            if ((m & 64) != 0) g.fillRect(x, y + 15, 18, 3);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        ex.contentType("image/png");
        return out.toByteArray();
    }

    /**
     * 图形验证码：未到次数时不查；到了之后 icode 须与本会话（SESSIONID 参数或 Cookie）的验证码一致。
     * 返回 null 表示通过，否则为应回的内容。用过即作废。
     */
    private Object checkCaptcha(Exchange ex, String counterKey) {
        Map<String, Object> vars = ex.state().vars;
        int tries = vars.containsKey(counterKey) ? (Integer) vars.get(counterKey) : 0;
        if (tries < FREE_TRIES) {
            return null;
        }
        String icode = ex.param("icode", "");
        if (icode.isEmpty()) {
            return Reply.ok("请输入图形验证码", Reply.obj("code", "3"));
        }
        Object expected = vars.remove("captcha:" + ex.sessionId());
        if (!icode.equals(expected)) {
            return Reply.fail("图形验证码错误");
        }
        vars.put(counterKey, 0);
        return null;
    }

    private static void count(Exchange ex, String counterKey) {
        Map<String, Object> vars = ex.state().vars;
        vars.put(counterKey, (vars.containsKey(counterKey) ? (Integer) vars.get(counterKey) : 0) + 1);
    }

    // ---- 短信验证码 ----

    private Object sendCode(Exchange ex, boolean registeredOnly) {
        String mobile = ex.param("mobile", "");
        if (!mobile.matches("\\d{6,15}")) {
            return Reply.fail("手机号格式不正确");
        }
        if (!mobile.equals(desDecrypt(ex.param("secretcode", ""), ex.param("code", "")))) {
            return Reply.fail("校验失败");
        }
        if (registeredOnly && ex.state().find("doctors", "mobile", mobile) == null) {
            return Reply.fail("该手机号未注册");
        }
        Object captcha = checkCaptcha(ex, "smscount:" + mobile);
        if (captcha != null) {
            return captcha;
        }
        count(ex, "smscount:" + mobile);
        sendSms(ex, mobile);
        return Reply.ok("验证码已发送", Reply.obj("code", "1"));
    }

    /** 给该手机号发一个六位验证码（替身把它打印在输出上）。 */
    static void sendSms(Exchange ex, String mobile) {
        String code = String.format("%06d", SMS_CODES.nextInt(1000000));
        ex.state().vars.put("sms:" + mobile, code);
        System.out.println("stub server: 短信验证码 " + mobile + ": " + code);
    }

    /** 核对并作废发给该手机号的验证码。 */
    static boolean checkSms(Exchange ex, String mobile, String code) {
        Object expected = ex.state().vars.get("sms:" + mobile);
        if (expected == null || !expected.equals(code)) {
            return false;
        }
        ex.state().vars.remove("sms:" + mobile);
        return true;
    }

    /** 客户端的校验串：以 key 为密钥（UTF-8，补 0 到 8 字节）对手机号做 DES/ECB/PKCS5，再 Base64。 */
    static String desDecrypt(String base64, String key) {
        try {
            byte[] keyBytes = new byte[8];
            byte[] raw = key.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(raw, 0, keyBytes, 0, Math.min(raw.length, 8));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- 登录 ----

    private Object pwdLogin(Exchange ex) {
        String username = ex.param("username", "");
        String counter = "pwdfail:" + username;
        Object captcha = checkCaptcha(ex, counter);
        if (captcha != null) {
            return captcha;
        }
        Map<String, Object> doctor = ex.state().find("doctors", "username", username);
        if (doctor == null && !username.isEmpty()) {
            doctor = ex.state().find("doctors", "mobile", username);
        }
        if (doctor == null || !State.same(doctor.get("password"), ex.param("password", "").toLowerCase())) {
            count(ex, counter);
            return Reply.fail("用户名或密码错误");
        }
        ex.state().vars.put(counter, 0);
        return loggedIn(ex, doctor, empty(doctor, "mobile") ? "2" : "");
    }

    private Object mobileLogin(Exchange ex) {
        String mobile = ex.param("mobile", "");
        if (!checkSms(ex, mobile, ex.param("notecode", ""))) {
            return Reply.fail("验证码错误");
        }
        Map<String, Object> doctor = doctorByMobile(ex, mobile);
        return loggedIn(ex, doctor, empty(doctor, "password") ? "1" : "");
    }

    /** 三方登录：只带 OpenID 时查已绑定的账号（没有时 data 为空，客户端去绑定手机号）；带手机号和验证码时绑定后登录。 */
    private Object thirdPartyLogin(Exchange ex) {
        String type = "alipay".equals(ex.param("type")) ? "alipay_openid" : "weixin_openid";
        String openId = ex.param("OpenID", "");
        if (openId.isEmpty()) {
            return Reply.fail("授权信息缺失");
        }
        String mobile = ex.param("mobile");
        if (mobile == null) {
            Map<String, Object> doctor = ex.state().find("doctors", type, openId);
            return doctor == null ? Reply.ok("请绑定手机号", null) : loggedIn(ex, doctor, empty(doctor, "password") ? "1" : "");
        }
        if (!checkSms(ex, mobile, ex.param("notecode", ""))) {
            return Reply.fail("验证码错误");
        }
        Map<String, Object> doctor = doctorByMobile(ex, mobile);
        doctor.put(type, openId);
        if (ex.param("unionid") != null) {
            doctor.put("unionid", ex.param("unionid"));
        }
        return loggedIn(ex, doctor, empty(doctor, "password") ? "1" : "");
    }

    /** 手机号对应的医生；没有时注册一个（用户名暂用手机号，无密码）。 */
    private static Map<String, Object> doctorByMobile(Exchange ex, String mobile) {
        Map<String, Object> doctor = ex.state().find("doctors", "mobile", mobile);
        if (doctor == null) {
            doctor = new LinkedHashMap<>();
            doctor.put("username", mobile);
            doctor.put("password", "");
            doctor.put("mobile", mobile);
            doctor.put("fullname", "");
            doctor.put("role", "2");
            doctor.put("mobile_attr", ex.param("mobile_attr", "1"));
            doctor.put("reg_date", String.valueOf(System.currentTimeMillis() / 1000)); // 注册时间：秒（客户端 BindAccountActivity 按秒读）
            ex.state().insert("doctors", doctor);
        }
        return doctor;
    }

    private static Object loggedIn(Exchange ex, Map<String, Object> doctor, String code) {
        String sid = ex.login(String.valueOf(doctor.get("id")));
        return Reply.ok("登录成功", Reply.obj("SESSIONID", sid, "code", code, "info", info(doctor)));
    }

    /** 登录信息：医生的各字段，均为字符串；ipassword 为可再次登录的密码 md5。 */
    static Map<String, String> info(Map<String, Object> doctor) {
        Map<String, String> info = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : doctor.entrySet()) {
            if (!java.util.Arrays.asList(PRIVATE).contains(e.getKey())) {
                info.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        info.put("ipassword", info.containsKey("password") ? info.get("password") : "");
        return info;
    }

    // ---- 完善资料、绑定、找回密码 ----

    private Object pwdComplement(Exchange ex) throws Exception {
        Map<String, Object> doctor = currentDoctor(ex);
        if (doctor == null) {
            return Reply.fail("请先登录");
        }
        String username = ex.param("username", "");
        Object taken = ex.state().find("doctors", "username", username);
        if (username.isEmpty() || (taken != null && taken != doctor)) {
            return Reply.fail("用户名已存在");
        }
        String password = plain(ex.param("password", ""));
        if (password.isEmpty()) {
            return Reply.fail("密码不能为空");
        }
        doctor.put("username", username);
        doctor.put("password", BookingRoutes.md5(password));
        doctor.put("fullname", ex.param("fullname", ""));
        doctor.put("citizen_id_number", ex.param("citizen_id_number", ""));
        return Reply.ok("保存成功", sameOwner(ex, doctor, "citizen_id_number"));
    }

    private Object mobileComplement(Exchange ex) {
        Map<String, Object> doctor = currentDoctor(ex);
        if (doctor == null) {
            return Reply.fail("请先登录");
        }
        String mobile = ex.param("mobile", "");
        if (!checkSms(ex, mobile, ex.param("notecode", ""))) {
            return Reply.fail("验证码错误");
        }
        Map<String, Object> other = ex.state().find("doctors", "mobile", mobile);
        if (other != null && other != doctor) {
            return Reply.ok("该手机号已有账号", Reply.obj("code", "4", "info", accounts(doctor, other)));
        }
        doctor.put("mobile", mobile);
        doctor.put("mobile_attr", ex.param("mobile_attr", "1"));
        if (!ex.param("fullname", "").isEmpty()) {
            doctor.put("fullname", ex.param("fullname"));
        }
        if (!ex.param("citizen_id_number", "").isEmpty()) {
            doctor.put("citizen_id_number", ex.param("citizen_id_number"));
        }
        return Reply.ok("保存成功", sameOwner(ex, doctor, "citizen_id_number"));
    }

    /** 同一身份证号下还有别的账号时 {code:"4", info:[本账号, 其他…]}，否则 null。 */
    private static Object sameOwner(Exchange ex, Map<String, Object> doctor, String key) {
        if (empty(doctor, key)) {
            return null;
        }
        List<Map<String, Object>> same = new ArrayList<>(ex.state().findAll("doctors", key, doctor.get(key)));
        same.remove(doctor);
        if (same.isEmpty()) {
            return null;
        }
        same.add(0, doctor);
        return Reply.obj("code", "4", "info", accounts(same.toArray(new Map[0])));
    }

    @SuppressWarnings("rawtypes")
    private static List<Map<String, String>> accounts(Map... doctors) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map d : doctors) {
            Map<String, String> a = new LinkedHashMap<>();
            for (String k : new String[]{"id", "fullname", "username", "mobile", "citizen_id_number", "reg_date", "avatar"}) {
                a.put(k, d.get(k) == null ? "" : String.valueOf(d.get(k)));
            }
            list.add(a);
        }
        return list;
    }

    /**
     * 合并账号：duid 为留下的账号，uid 为并入的账号，各为 "id_SHA(id+盐)"。并入的账号删去，其手机号、三方绑定移到留下的账号。
     * 当前登录的正是被并入的账号时 code "5"（须重新登录），否则 code "1"。
     */
    private Object bind(Exchange ex) throws Exception {
        String keepId = signedId(ex.param("duid", ""));
        String dropId = signedId(ex.param("uid", ""));
        if (keepId == null || dropId == null || keepId.equals(dropId)) {
            return Reply.fail("账号校验失败");
        }
        Map<String, Object> keep = ex.state().find("doctors", "id", keepId);
        Map<String, Object> drop = ex.state().find("doctors", "id", dropId);
        if (keep == null || drop == null) {
            return Reply.fail("账号不存在");
        }
        for (String k : new String[]{"mobile", "weixin_openid", "alipay_openid", "unionid", "citizen_id_number"}) {
            if (empty(keep, k) && !empty(drop, k)) {
                keep.put(k, drop.get(k));
            }
        }
        ex.state().table("doctors").remove(drop);
        boolean wasCurrent = dropId.equals(ex.state().sessionUser(ex.sessionId()));
        if (wasCurrent) {
            ex.state().closeSession(ex.sessionId());
        }
        return Reply.ok("绑定成功", Reply.obj("code", wasCurrent ? "5" : "1"));
    }

    private static String signedId(String value) throws Exception {
        int u = value.lastIndexOf('_');
        if (u <= 0) {
            return null;
        }
        String id = value.substring(0, u);
        return hex(MessageDigest.getInstance("SHA").digest((id + BIND_SALT).getBytes(StandardCharsets.UTF_8)))
                .equals(value.substring(u + 1)) ? id : null;
    }

    private Object overwritePwd(Exchange ex) throws Exception {
        String mobile = ex.param("mobile", "");
        Map<String, Object> doctor = ex.state().find("doctors", "mobile", mobile);
        if (doctor == null) {
            return Reply.fail("该手机号未注册");
        }
        if (!checkSms(ex, mobile, ex.param("verifycode", ""))) {
            return Reply.fail("验证码错误");
        }
        String password = plain(ex.param("password", ""));
        if (password.isEmpty()) {
            return Reply.fail("密码不能为空");
        }
        doctor.put("password", BookingRoutes.md5(password));
        ex.state().vars.put("pwdfail:" + doctor.get("username"), 0);
        return Reply.ok("密码已重置", Reply.obj("code", "1"));
    }

    private static Map<String, Object> currentDoctor(Exchange ex) {
        String uid = ex.userId();
        return uid == null ? null : ex.state().find("doctors", "id", uid);
    }

    /** 客户端以 Base64 发来的明文密码。 */
    private static String plain(String base64) {
        try {
            return new String(Base64.getMimeDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static boolean empty(Map<String, Object> row, String key) {
        return row.get(key) == null || String.valueOf(row.get(key)).isEmpty();
    }
}
