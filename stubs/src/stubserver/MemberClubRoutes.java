// Stand-in for the app's server (stubserver): the member club's health value, daily sign-in, tasks, lucky draw and health-value upgrade.
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 会员俱乐部：健康值、每日签到、任务、抽奖、健康值升级。数据（会员与等级见 ContractRoutes）：
 * member_signs（签到，由签到生成：uid, date yyyy-MM-dd），
 * member_health_log（健康值明细，由加减生成：uid, type, amount 如 "+20", inserttime），
 * member_tasks（任务：alias, title, tasktype 如 everydaytask, tasktype_name, amount, img_ico, open 1 可领取, seturl, jumpurl, perfect），
 * member_task_log（领取的任务，由领取生成：uid, alias, date），
 * member_prizes（抽奖奖品，至多 8 个：name, img, type 4 谢谢参与 5 再抽一次, healthy 奖励的健康值），
 * member_draws（抽奖记录，由抽奖生成：uid, name, type）。
 * 随机数种子可由系统属性 stubserver.seed 给定。
 */
final class MemberClubRoutes implements Area {
    static final String BASE_LEVEL = "普通会员";
    static final int SIGN_POINTS = 20;
    static final int CYCLE_DAYS = 7;
    static final int CYCLE_POINTS = 70;
    static final int DRAW_COST = 50;
    /** 赚健康值的入口；会员俱乐部按位置打开：0 任务、1 抽奖、2 签到。 */
    static final String[][] FEATURES = {
            {"task", "任务中心", "完成任务赚健康值"},
            {"circle", "幸运抽奖", "每次消耗" + DRAW_COST + "健康值"},
            {"sign", "每日签到", "每天签到领" + SIGN_POINTS + "健康值"},
    };

    private final Random random = new Random(Long.getLong("stubserver.seed", System.nanoTime()));

    @Override
    public void register(Router r) {
        r.on("2/members_sign", ex -> "sign".equals(ex.param("tab")) ? sign(ex) : week(ex));
        Router.Handler rights = r.find("2/member_rights");
        r.on("2/member_rights", ex -> {
            switch (ex.param("tab", "")) {
                case "more_goods":
                    return moreRights(ex);
                case "task_list":
                    return "open".equals(ex.param("type")) ? doTask(ex) : tasks(ex);
                case "phealthdetailed":
                    return details(ex);
                default:
                    return rights.handle(ex);
            }
        });
        r.on("2/members_growup", MemberClubRoutes::growup);
        r.on("2/members_lucky_circle", ex -> "draw".equals(ex.param("tab")) ? draw(ex) : prizes(ex));
        r.on("2/member_healthy_contract/tab:healthy", MemberClubRoutes::healthyUp);
    }

    /** 赚健康值的入口（会员俱乐部与我的成长共用）。 */
    static List<Object> features() {
        List<Object> add = new ArrayList<>();
        for (String[] f : FEATURES) {
            add.add(Reply.obj("alias", f[0], "title", f[1], "content", f[2], "img_url", "", "jump_url", ""));
        }
        return add;
    }

    // ---- 健康值 ----

    static int points(Map<String, Object> u) {
        return Integer.parseInt(String.valueOf(u.get("health_value")));
    }

    /** 加（amount 为负时减）健康值并记入明细。 */
    static void addPoints(State state, Map<String, Object> u, int amount, String type) {
        u.put("health_value", String.valueOf(points(u) + amount));
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("uid", u.get("uid"));
        log.put("type", type);
        log.put("amount", (amount >= 0 ? "+" : "") + amount);
        log.put("ico_img", "");
        log.put("inserttime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        state.insert("member_health_log", log);
    }

    static Object details(Exchange ex) {
        Map<String, Object> u = ContractRoutes.member(ex);
        List<Map<String, Object>> all = new ArrayList<>(ex.state().findAll("member_health_log", "uid", u.get("uid")));
        java.util.Collections.reverse(all);
        int page = Integer.parseInt(ex.param("page", "1"));
        int from = Math.min((page - 1) * 10, all.size());
        return Reply.ok(all.subList(from, Math.min(from + 10, all.size())));
    }

    /** 等级阶梯：普通会员（门槛 0）在前，其后为 member_levels（门槛 up_healthy）。 */
    static List<Map<String, Object>> ladder(State state) {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(Reply.obj("cores", 0, "type_Chinese", BASE_LEVEL, "user_level_img", ""));
        for (Map<String, Object> l : state.table("member_levels")) {
            list.add(Reply.obj("cores", Integer.parseInt(String.valueOf(l.get("up_healthy"))), "type_Chinese", l.get("name"),
                    "user_level_img", "", "type", l.get("type")));
        }
        return list;
    }

    /** 会员俱乐部的“距离下一等级还需多少健康值”；已是最高等级时 chese 为空。 */
    static Map<String, Object> upinfo(State state, Map<String, Object> u) {
        List<Map<String, Object>> ladder = ladder(state);
        for (int i = 0; i + 1 < ladder.size(); i++) {
            if (State.same(ladder.get(i).get("type_Chinese"), u.get("nowlevel"))) {
                Map<String, Object> next = ladder.get(i + 1);
                int need = Math.max(0, (Integer) next.get("cores") - points(u));
                return Reply.obj("chese", next.get("type_Chinese"), "cosor", String.valueOf(need), "end", "健康值");
            }
        }
        return Reply.obj("chese", "", "cosor", "", "end", "");
    }

    static Object growup(Exchange ex) {
        Map<String, Object> u = ContractRoutes.member(ex);
        List<Map<String, Object>> ladder = ladder(ex.state());
        int at = 0;
        List<Object> rules = new ArrayList<>();
        for (int i = 0; i < ladder.size(); i++) {
            Map<String, Object> l = ladder.get(i);
            if (State.same(l.get("type_Chinese"), u.get("nowlevel"))) {
                at = i;
            }
            rules.add(Reply.obj("healthy", String.valueOf(l.get("cores")), "levelimg", "", "type_Chinese", l.get("type_Chinese")));
        }
        List<Object> ways = new ArrayList<>();
        ways.add(Reply.obj("type_Chinese", "每日签到", "title", "+" + SIGN_POINTS, "amount", "每天1次"));
        ways.add(Reply.obj("type_Chinese", "连续签到" + CYCLE_DAYS + "天", "title", "+" + CYCLE_POINTS, "amount", "每" + CYCLE_DAYS + "天1次"));
        for (Map<String, Object> t : ex.state().table("member_tasks")) {
            ways.add(Reply.obj("type_Chinese", t.get("title"), "title", "+" + t.get("amount"),
                    "amount", "everydaytask".equals(t.get("tasktype")) ? "每天1次" : "1次"));
        }
        List<Object> footer = new ArrayList<>();
        footer.add(Reply.obj("title", "健康值说明", "content", List.of("健康值可通过签到、任务获得", "健康值可用于抽奖和升级会员等级")));
        return Reply.ok(Reply.obj("healh_value", points(u),
                "health_upgrade_info", ladder.subList(at, Math.min(at + 2, ladder.size())),
                "health_value_add", features(), "get_health_value", ways, "health_level_rule", rules, "health_footer_content", footer));
    }

    static Object healthyUp(Exchange ex) {
        Map<String, Object> u = ContractRoutes.member(ex);
        Map<String, Object> l = ex.state().find("member_levels", "type", ex.param("level"));
        if (l == null) {
            return Reply.fail("没有该等级");
        }
        if (State.same(u.get("nowlevel"), l.get("name"))) {
            return Reply.fail("您已是" + l.get("name"));
        }
        int cost = Integer.parseInt(String.valueOf(l.get("up_healthy")));
        if (points(u) < cost) {
            return Reply.fail("健康值不足，还需" + (cost - points(u)) + "健康值");
        }
        addPoints(ex.state(), u, -cost, "升级" + l.get("name"));
        u.put("nowlevel", l.get("name"));
        return Reply.ok("升级成功，您已是" + l.get("name"), Reply.obj("url", ""));
    }

    /** 等级权益：level 为会员俱乐部中等级的位置（从 1 起），type 1 升级条件、2 等级权益。 */
    static Object moreRights(Exchange ex) {
        List<Map<String, Object>> levels = ex.state().table("member_levels");
        int at = Integer.parseInt(ex.param("level", "0")) - 1;
        if (at < 0 || at >= levels.size()) {
            return Reply.fail("没有该等级");
        }
        Map<String, Object> l = levels.get(at);
        Object data = l.get("1".equals(ex.param("type")) ? "requirement" : "access");
        return Reply.ok(Reply.obj("icomax", "", "name", l.get("name"), "data", data == null ? new ArrayList<>() : data));
    }

    // ---- 签到 ----

    static boolean signed(State state, Object uid, LocalDate day) {
        for (Map<String, Object> s : state.findAll("member_signs", "uid", uid)) {
            if (day.toString().equals(s.get("date"))) {
                return true;
            }
        }
        return false;
    }

    static boolean signedToday(Exchange ex) {
        return signed(ex.state(), ContractRoutes.member(ex).get("uid"), LocalDate.now());
    }

    /** 本周一到周日：1 已签，2 漏签，3 未到。 */
    static Object week(Exchange ex) {
        Object uid = ContractRoutes.member(ex).get("uid");
        LocalDate today = LocalDate.now();
        LocalDate day = today.minusDays(today.getDayOfWeek().getValue() - 1);
        List<Object> days = new ArrayList<>();
        for (int i = 0; i < 7; i++, day = day.plusDays(1)) {
            int sign = signed(ex.state(), uid, day) ? 1 : day.isBefore(today) ? 2 : 3;
            days.add(Reply.obj("date", day.toString(), "healthy", SIGN_POINTS, "sign", sign, "cycle_id", 0, "holiday_id", 0,
                    "today", day.equals(today), "clickable", false));
        }
        return Reply.ok(days);
    }

    static Object sign(Exchange ex) {
        Map<String, Object> u = ContractRoutes.member(ex);
        LocalDate today = LocalDate.now();
        if (signed(ex.state(), u.get("uid"), today)) {
            return Reply.fail("今天已经签到过了，明天再来吧");
        }
        ex.state().insert("member_signs", Reply.obj("uid", u.get("uid"), "date", today.toString()));
        addPoints(ex.state(), u, SIGN_POINTS, "每日签到");
        int streak = 0;
        while (signed(ex.state(), u.get("uid"), today.minusDays(streak))) {
            streak++;
        }
        boolean cycle = streak % CYCLE_DAYS == 0;
        if (cycle) {
            addPoints(ex.state(), u, CYCLE_POINTS, "连续签到" + CYCLE_DAYS + "天");
        }
        return Reply.ok("签到成功", Reply.obj("normal", SIGN_POINTS, "cyclestatus", cycle ? 1 : 0,
                "cyclevalue", cycle ? CYCLE_POINTS : 0, "featureValue", null));
    }

    // ---- 任务 ----

    /** 任务状态：签到任务以今天是否签到为准（done）；其余领取后为 opened，每日任务按天计。 */
    static String status(Exchange ex, Object uid, Map<String, Object> task) {
        if ("sign".equals(task.get("alias"))) {
            return signed(ex.state(), uid, LocalDate.now()) ? "done" : "todo";
        }
        boolean daily = "everydaytask".equals(task.get("tasktype"));
        for (Map<String, Object> t : ex.state().findAll("member_task_log", "uid", uid)) {
            if (State.same(t.get("alias"), task.get("alias")) && (!daily || LocalDate.now().toString().equals(t.get("date")))) {
                return "opened";
            }
        }
        return "todo";
    }

    static Object tasks(Exchange ex) {
        Object uid = ContractRoutes.member(ex).get("uid");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> t : ex.state().table("member_tasks")) {
            Map<String, Object> row = new LinkedHashMap<>(t);
            row.put("status", status(ex, uid, t));
            list.add(row);
        }
        return Reply.ok(list);
    }

    static Object doTask(Exchange ex) {
        Map<String, Object> u = ContractRoutes.member(ex);
        Map<String, Object> t = ex.state().find("member_tasks", "alias", ex.param("alias"));
        if (t == null || !State.same(t.get("open"), 1)) {
            return Reply.fail("没有该任务");
        }
        if (!"todo".equals(status(ex, u.get("uid"), t))) {
            return Reply.fail("任务已完成");
        }
        ex.state().insert("member_task_log", Reply.obj("uid", u.get("uid"), "alias", t.get("alias"), "date", LocalDate.now().toString()));
        addPoints(ex.state(), u, Integer.parseInt(String.valueOf(t.get("amount"))), String.valueOf(t.get("title")));
        return Reply.ok("领取成功", null);
    }

    // ---- 抽奖 ----

    static Object prizes(Exchange ex) {
        Map<String, Object> u = ContractRoutes.member(ex);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> p : ex.state().table("member_prizes")) {
            list.add(Reply.obj("name", p.get("name"), "img", p.get("img")));
        }
        List<Object> winners = new ArrayList<>();
        for (Map<String, Object> d : ex.state().table("member_draws")) {
            if (!State.same(d.get("type"), 4) && !State.same(d.get("type"), 5)) {
                String id = String.valueOf(d.get("uid"));
                winners.add(Reply.obj("part1", "用户" + id.charAt(0) + "**抽中了", "part2", d.get("name")));
            }
        }
        return Reply.ok(Reply.obj("list", list, "hastimes", ex.state().findAll("member_draws", "uid", u.get("uid")).size(),
                "nowtimes", points(u) / DRAW_COST, "nowfeeamount", DRAW_COST, "move_goods", winners,
                "act_rule", List.of("1. 每次抽奖消耗" + DRAW_COST + "健康值", "2. 健康值不足时不能抽奖",
                        "3. 抽中健康值即时到账", "4. 抽中“再抽一次”不消耗健康值")));
    }

    Object draw(Exchange ex) {
        Map<String, Object> u = ContractRoutes.member(ex);
        List<Map<String, Object>> prizes = ex.state().table("member_prizes");
        if (prizes.isEmpty()) {
            return Reply.fail("暂无奖品");
        }
        if (points(u) < DRAW_COST) {
            return Reply.fail("健康值不足，每次抽奖需" + DRAW_COST + "健康值");
        }
        int at = random.nextInt(Math.min(prizes.size(), 8));
        Map<String, Object> p = prizes.get(at);
        addPoints(ex.state(), u, -DRAW_COST, "幸运抽奖");
        if (State.same(p.get("type"), 5)) {
            addPoints(ex.state(), u, DRAW_COST, "再抽一次");
        } else if (p.get("healthy") != null) {
            addPoints(ex.state(), u, Integer.parseInt(String.valueOf(p.get("healthy"))), "抽中" + p.get("name"));
        }
        ex.state().insert("member_draws", Reply.obj("uid", u.get("uid"), "name", p.get("name"), "type", p.get("type")));
        // 转盘停在第 at+1 格：转两圈后再走 at 步
        return Reply.ok(Reply.obj("img", p.get("img"), "name", p.get("name"), "notice", "恭喜您抽中",
                "nowtimes", String.valueOf(points(u) / DRAW_COST), "step", 16 + at, "type", p.get("type")));
    }
}
