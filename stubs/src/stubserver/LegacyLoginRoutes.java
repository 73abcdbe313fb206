// Stand-in for the app's server (stubserver): the older login, SMS login, register and find-password endpoints (2/signin_new, 2/mobile_login, 2/signup, 2/retrievepassword, 2/getcodeaddcode).
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 旧版登录页（natives.LoginActivity）的账号密码登录：账号为用户名或手机号，password 为密码的 md5，数据同 LoginRoutes 的 doctors 表。
 * 旧版短信登录、注册、找回密码（MessageLoginActivity、RegisterActivity、FindPassActivity）：
 * 取码时 secretcode 须为以 code 为密钥对手机号的 DES 串，验证码记在 vars "sms:手机号"，核对一次即作废；
 * 注册与找回密码发来明文密码，表中存其 md5。
 */
final class LegacyLoginRoutes implements Area {
    private static final String GETCODE = "2/getcodeaddcode/tab:";
    /** 新注册账号的登录信息字段（客户端逐个读取，须都有） */
    private static final String[] FIELDS = {"rank", "avatar", "vip", "gender", "provincename", "cityname", "areaname",
            "streetname", "citizen_id_number", "totleday", "mealtitle", "mealleftday",
            "family_doctor_avatar", "family_doctor_name", "family_doctor_link", "family_doctor_id"};


    @Override
    public void register(Router r) {
        r.on("2/signin_new/show.json", ex -> {
            String username = ex.param("username", "");
            Map<String, Object> doctor = ex.state().find("doctors", "username", username);
            if (doctor == null && !username.isEmpty()) {
                doctor = ex.state().find("doctors", "mobile", username);
            }
            if (doctor == null || !State.same(doctor.get("password"), ex.param("password", "").toLowerCase())) {
                return Reply.fail("用户名或密码错误");
            }
            return loggedIn(ex, doctor);
        });
        r.on(GETCODE + "logingetcode", ex -> sendCode(ex, true));
        r.on(GETCODE + "passgetcode", ex -> sendCode(ex, true));
        r.on(GETCODE + "reggetcode", ex -> sendCode(ex, false));
        r.on("2/mobile_login/tab:login", ex -> {
            String mobile = ex.param("mobile", "");
            Map<String, Object> doctor = mobile.isEmpty() ? null : ex.state().find("doctors", "mobile", mobile);
            if (doctor == null) {
                return Reply.fail("该手机号未注册");
            }
            return LoginRoutes.checkSms(ex, mobile, ex.param("notecode", "")) ? loggedIn(ex, doctor) : Reply.fail("验证码错误");
        });
        r.on("2/signup/show.json", ex -> {
            String mobile = ex.param("mobile", "");
            String password = ex.param("password", "");
            if (mobile.isEmpty() || ex.state().find("doctors", "mobile", mobile) != null
                    || ex.state().find("doctors", "username", mobile) != null) {
                return Reply.fail("该手机号已注册");
            }
            if (password.isEmpty()) {
                return Reply.fail("密码不能为空");
            }
            if (!LoginRoutes.checkSms(ex, mobile, ex.param("verifycode", ""))) {
                return Reply.fail("验证码错误");
            }
            Map<String, Object> doctor = new LinkedHashMap<>();
            doctor.put("username", mobile);
            doctor.put("password", BookingRoutes.md5(password));
            doctor.put("mobile", mobile);
            doctor.put("mobile_attr", "1");
            doctor.put("fullname", "");
            doctor.put("role", "2");
            doctor.put("is_reg_doctor", ex.param("is_doctor", ""));
            doctor.put("reg_date", String.valueOf(System.currentTimeMillis() / 1000));
            for (String k : FIELDS) {
                doctor.put(k, "");
            }
            ex.state().insert("doctors", doctor);
            return Reply.ok("注册成功", null);
        });
        r.on("2/retrievepassword", ex -> {
            String mobile = ex.param("mobile", "");
            Map<String, Object> doctor = mobile.isEmpty() ? null : ex.state().find("doctors", "mobile", mobile);
            if (doctor == null) {
                return Reply.fail("该手机号未注册");
            }
            String password = ex.param("password", "");
            if (password.isEmpty()) {
                return Reply.fail("密码不能为空");
            }
            if (!LoginRoutes.checkSms(ex, mobile, ex.param("verifycode", ""))) {
                return Reply.fail("验证码错误");
            }
            doctor.put("password", BookingRoutes.md5(password));
            return Reply.ok("修改成功", null);
        });
    }

    /** 发短信验证码：注册取码要求手机号未注册，登录与找回密码取码要求已注册。 */
    private Object sendCode(Exchange ex, boolean registered) {
        String mobile = ex.param("mobile", "");
        if (!mobile.matches("\\d{6,15}")) {
            return Reply.fail("手机号格式不正确");
        }
        if (!mobile.equals(LoginRoutes.desDecrypt(ex.param("secretcode", ""), ex.param("code", "")))) {
            return Reply.fail("校验失败");
        }
        if (registered != (ex.state().find("doctors", "mobile", mobile) != null)) {
            return Reply.fail(registered ? "该手机号未注册" : "该手机号已注册");
        }
        LoginRoutes.sendSms(ex, mobile);
        return Reply.ok("验证码已发送", null);
    }

    private static Object loggedIn(Exchange ex, Map<String, Object> doctor) {
        String sid = ex.login(String.valueOf(doctor.get("id")));
        return Reply.ok("登录成功", Reply.obj("SESSIONID", sid, "info", LoginRoutes.info(doctor)));
    }
}
