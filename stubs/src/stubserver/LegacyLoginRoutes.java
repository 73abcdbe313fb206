// Stand-in for the app's server (stubserver): the older login endpoint (2/signin_new) of the legacy login screen.
package stubserver;

import java.util.Map;

/**
 * 旧版登录页（natives.LoginActivity）的账号密码登录：账号为用户名或手机号，password 为密码的 md5，数据同 LoginRoutes 的 doctors 表。
 */
final class LegacyLoginRoutes implements Area {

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
            String sid = ex.login(String.valueOf(doctor.get("id")));
            return Reply.ok("登录成功", Reply.obj("SESSIONID", sid, "info", LoginRoutes.info(doctor)));
        });
    }
}
