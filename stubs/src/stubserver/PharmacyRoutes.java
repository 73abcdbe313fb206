// Stand-in for the app's server (stubserver): the intelligent pharmacy's endpoints (opening, notices, disease types, activity, stock, family doctor, voice searches, cart ids, search logs, refund count).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 智能药房的接口。药品与药店沿用 BookingRoutes 的 ph_goods、ph_shops、ph_cart，家庭医生取 contracts（userid → docid）与 doctors。数据：
 * ph_city_shops（开通智能药房的城市：city_code, shop_id），ph_notices（药房滚动公告：city_code, content），
 * ph_diseases（分类侧栏的病症：type_id, type 分类名, name, firstpinyin, links），
 * ph_activities（城市的抢购活动：city_code, typeurl, dateurl, gids 参加的药品 id），
 * ph_refund_applies（退款申请：uid, order_id，由商城的退款页生成），ph_message_logs（查不到药时的日志，由上报生成）。
 */
final class PharmacyRoutes implements Area {

    @Override
    public void register(Router r) {
        // 本城市是否开通智能药房：开通时给出该城市的药店 id
        r.on("2/lcip_home_api/tab:home", ex -> {
            List<Map<String, Object>> shops = new ArrayList<>();
            for (Map<String, Object> c : ex.state().findAll("ph_city_shops", "city_code", ex.param("citycode"))) {
                shops.add(Reply.obj("id", c.get("shop_id")));
            }
            return shops.isEmpty() ? Reply.fail("当前城市未开通智能药房") : Reply.ok(shops);
        });
        // 滚动公告：本城市的公告连成一行，放在 msg 里
        r.on("2/api_shop_notice", ex -> {
            StringBuilder text = new StringBuilder();
            for (Map<String, Object> n : ex.state().findAll("ph_notices", "city_code", ex.param("cityid"))) {
                text.append(text.length() == 0 ? "" : "　").append(n.get("content"));
            }
            return text.length() == 0 ? Reply.fail("") : Reply.ok(text.toString(), null);
        });
        // 分类侧栏：病症按分类归组
        r.on("2/lcips_api/tab:typelist", ex -> {
            Map<String, Map<String, Object>> types = new LinkedHashMap<>();
            for (Map<String, Object> d : ex.state().table("ph_diseases")) {
                Map<String, Object> t = types.computeIfAbsent(String.valueOf(d.get("type_id")),
                        k -> Reply.obj("id", k, "title", d.get("type"), "sonlist", new ArrayList<>()));
                @SuppressWarnings("unchecked")
                List<Object> sons = (List<Object>) t.get("sonlist");
                sons.add(Reply.obj("name", d.get("name"), "firstpinyin", d.get("firstpinyin"), "links", d.get("links")));
            }
            return Reply.ok(new ArrayList<>(types.values()));
        });
        // 抢购活动：本城市活动的图与参加的药品
        r.on("2/lcip_activity_api/tab:activity", ex -> {
            Map<String, Object> a = ex.state().find("ph_activities", "city_code", ex.param("citycode"));
            if (a == null) {
                return Reply.fail("本城市暂无活动");
            }
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Object gid : (List<?>) a.get("gids")) {
                Map<String, Object> g = ex.state().find("ph_goods", "id", gid);
                if (g != null) {
                    goods.add(g);
                }
            }
            return Reply.ok(Reply.obj("typeurl", a.get("typeurl"), "dateurl", a.get("dateurl"), "goods", goods));
        });
        // 抢购前查库存
        r.on("2/lcip_activity_api/tab:good_num", ex -> {
            Map<String, Object> g = ex.state().find("ph_goods", "id", ex.param("gid"));
            return g != null && BookingRoutes.number(g.get("goods_number")) > 0 ? Reply.ok(null) : Reply.fail("已抢光");
        });
        // 签约的家庭医生；未签约时给签约页
        r.on("2/lcip_doctor_api/tab:family_doctor", ex -> {
            Map<String, Object> c = ex.state().find("contracts", "userid", ex.param("uid"));
            Map<String, Object> d = c == null ? null : ex.state().find("doctors", "id", c.get("docid"));
            if (d == null) {
                return Reply.envelope(2, "未签约家庭医生", Reply.obj("url", "http://" + ex.header("Host") + "/sign_service"));
            }
            return Reply.ok(Reply.obj("doctor_id", d.get("id"), "doctor_name", d.get("fullname")));
        });
        // 语音找药：药名关键字以 "_" 相连
        r.on("2/lcips_api/tab:getdrugs", ex -> BookingRoutes.medicines(ex, "name", ex.param("keyword", "").split("_")));
        // 语音找药：按语义槽的取值找药名
        r.on("2/lcips_api/tab:jsontodrugs", ex -> {
            List<String> values = new ArrayList<>();
            for (JsonElement slot : JsonParser.parseString(ex.param("jsons", "[]")).getAsJsonArray()) {
                JsonElement v = slot.getAsJsonObject().get("normValue");
                if (v != null && !v.isJsonNull()) {
                    values.add(v.getAsString());
                }
            }
            return BookingRoutes.medicines(ex, "name", values.toArray(new String[0]));
        });
        // 查不到药时记一条日志
        r.on("2/lcips_api/tab:messagelog", ex -> {
            ex.state().insert("ph_message_logs", Reply.obj("uid", ex.param("uid"), "citycode", ex.param("citycode"),
                    "text", ex.param("text"), "keyword", ex.param("keyword"), "type", ex.param("type"), "ext1", ex.param("ext1")));
            return Reply.ok(null);
        });
        // 购物车里的药品 id
        r.on("2/lcips_api/tab:getcartgids", ex -> {
            List<String> gids = new ArrayList<>();
            for (Map<String, Object> c : ex.state().findAll("ph_cart", "uid", ex.param("uid"))) {
                if (!gids.contains(String.valueOf(c.get("gid")))) {
                    gids.add(String.valueOf(c.get("gid")));
                }
            }
            return Reply.ok(gids);
        });
        // 退款申请数
        r.on("2/api_order_refund_applies", ex -> {
            Map<String, Object> m = Reply.ok(null);
            m.put("num", ex.state().findAll("ph_refund_applies", "uid", ex.param("uid")).size());
            return m;
        });
    }
}
