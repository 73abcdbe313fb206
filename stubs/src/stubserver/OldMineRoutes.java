// Stand-in for the app's server (stubserver): the endpoints of the older "mine" screens (unread and new-order counts, registering as a doctor); their menu (2/nine_grid) is OldHomeRoutes'.
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

/**
 * 旧版“我的”的接口（其菜单 2/nine_grid 见 OldHomeRoutes）。新订单为用户待支付的签约订单（sign_orders.userid）与会员升级订单（member_orders.uid）。
 */
final class OldMineRoutes implements Area {
    /** 注册医生口令的盐，与客户端一致 */
    private static final String DOCTOR_SALT = "contact@clinic.example";

    @Override
    public void register(Router r) {
        // 2/message：带 id 时为读一条消息（原处理）；all=1 为全部未读数（data），order=1 为新订单数（msg，无新订单时 res 0）
        Router.Handler read = r.find("2/message");
        Router.Handler types = r.find("2/api_asks/tab:apptypes");
        r.on("2/message", ex -> {
            if ("1".equals(ex.param("all"))) {
                int n = 0;
                for (Object t : (List<?>) ((Map<?, ?>) types.handle(ex)).get("data")) {
                    n += Integer.parseInt(String.valueOf(((Map<?, ?>) t).get("count")));
                }
                return Reply.ok(n);
            }
            if ("1".equals(ex.param("order"))) {
                int n = unpaid(ex.state().findAll("sign_orders", "userid", ex.userId()))
                        + unpaid(ex.state().findAll("member_orders", "uid", ex.userId()));
                return n > 0 ? Reply.ok(String.valueOf(n), null) : Reply.fail("没有新订单");
            }
            return read.handle(ex);
        });
        // 注册医生：口令为 uid_SHA(uid + 盐)，核对后给出填写资料的页面
        r.on("lancare/device/Index/api/v1.0/dockerReg", ex -> {
            String token = ex.param("uid", "");
            String uid = token.contains("_") ? token.substring(0, token.indexOf('_')) : "";
            if (uid.isEmpty() || !token.equals(uid + "_" + sha(uid + DOCTOR_SALT))) {
                return Reply.fail("口令无效");
            }
            return Reply.ok(Reply.obj("link", "docker_reg/uid:" + uid));
        });
    }

    private static int unpaid(List<Map<String, Object>> orders) {
        int n = 0;
        for (Map<String, Object> o : orders) {
            n += "unpaid".equals(o.get("status")) ? 1 : 0;
        }
        return n;
    }

    private static String sha(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%0" + d.length * 2 + "x", new BigInteger(1, d));
    }
}
