// Stand-in for the app's server (stubserver): the chat group's notice endpoints (group settings).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 群公告。公告存在 HomeRoutes 的表 home_groups 的 notice / noticetime 列（客户端发来的是转义后的文字，原样存取）；
 * 只有群主可以修改；各人读到的公告版本（noticetime）放在 state.vars。
 */
final class GroupNoticeRoutes implements Area {

    @Override
    public void register(Router r) {
        r.on("2/lcim_groupnotice/tab:getnotice", GroupNoticeRoutes::notice);
        r.on("2/lcim_groupnotice/tab:updatenotice", GroupNoticeRoutes::updateNotice);
        r.on("2/lcim_groupnotice/tab:readnotice", GroupNoticeRoutes::readNotice);
    }

    /** 群公告与发布人（群主）。群不存在时 res 0；本人已读过这一版公告时 res 2（客户端只存下，不再弹出）。 */
    private static Object notice(Exchange ex) {
        Map<String, Object> g = ex.state().find("home_groups", "id", ex.param("gid"));
        if (g == null) {
            return Reply.fail("群不存在");
        }
        Map<String, Object> owner = ex.state().find("doctors", "id", g.get("userid"));
        Object time = g.get("noticetime");
        boolean read = time != null && time.equals(ex.state().vars.get(readKey(g, ex)));
        return Reply.envelope(read ? 2 : 1, "", Reply.obj("notice", g.get("notice") == null ? "" : g.get("notice"),
                "noticetimestr", time == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(((Number) time).longValue())),
                "ownername", owner == null ? "" : owner.get("fullname"), "owneravatar", owner == null ? "" : owner.get("avatar")));
    }

    /** 本人读过群公告（关闭公告弹窗时）：记下读到的是哪一版。 */
    private static Object readNotice(Exchange ex) {
        Map<String, Object> g = ex.state().find("home_groups", "id", ex.param("gid"));
        if (g == null) {
            return Reply.fail("群不存在");
        }
        if (g.get("noticetime") != null) {
            ex.state().vars.put(readKey(g, ex), g.get("noticetime"));
        }
        return Reply.ok(null);
    }

    private static String readKey(Map<String, Object> g, Exchange ex) {
        return "notice:read:" + g.get("id") + ":" + ex.userId();
    }

    private static Object updateNotice(Exchange ex) {
        Map<String, Object> g = ex.state().find("home_groups", "id", ex.param("gid"));
        if (g == null) {
            return Reply.fail("群不存在");
        }
        if (!State.same(g.get("userid"), ex.userId())) {
            return Reply.fail("只有群主可以修改群公告");
        }
        g.put("notice", ex.param("notice", ""));
        g.put("noticetime", System.currentTimeMillis());
        return Reply.ok("群公告已发布", null);
    }
}
