// Stand-in for the app's server (stubserver): the chat group's notice endpoints (issue 11, group settings).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 群公告。公告存在 HomeRoutes 的表 home_groups 的 notice / noticetime 列（客户端发来的是转义后的文字，原样存取）；
 * 只有群主可以修改。
 */
final class ChatMoreRoutes implements Area {

    @Override
    public void register(Router r) {
        r.on("2/lcim_groupnotice/tab:getnotice", ChatMoreRoutes::notice);
        r.on("2/lcim_groupnotice/tab:updatenotice", ChatMoreRoutes::updateNotice);
    }

    /** 群公告与发布人（群主）。群不存在时 res 0。 */
    private static Object notice(Exchange ex) {
        Map<String, Object> g = ex.state().find("home_groups", "id", ex.param("gid"));
        if (g == null) {
            return Reply.fail("群不存在");
        }
        Map<String, Object> owner = ex.state().find("doctors", "id", g.get("userid"));
        Object time = g.get("noticetime");
        return Reply.ok(Reply.obj("notice", g.get("notice") == null ? "" : g.get("notice"),
                "noticetimestr", time == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(((Number) time).longValue())),
                "ownername", owner == null ? "" : owner.get("fullname"), "owneravatar", owner == null ? "" : owner.get("avatar")));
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
