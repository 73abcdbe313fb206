// Stand-in for the app's server (stubserver): the remaining service endpoints (pharmacy text search, health-check doctor side and expert reading).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 其余服务的接口。数据沿用 BookingRoutes 的表（ph_goods, ph_shops, ddfao_orders, ddfao_points），
 * 另有 ddfao_projects（体检项目：check_obj, check_name, open）。
 */
final class ServiceRoutes implements Area {

    @Override
    public void register(Router r) {
        // 智能药房热门搜索：取有库存药品的名称作搜索词（无链接，点击即按名称查）
        r.on("2/lcips_api/tab:searchtop", ex -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : ex.state().table("ph_goods")) {
                if (BookingRoutes.number(g.get("goods_number")) > 0) {
                    out.add(Reply.obj("keywords", g.get("name"), "links", "", "sort", (long) out.size() + 1, "tipimgurl", ""));
                }
            }
            return Reply.ok(out);
        });
        // 文字搜索：名称包含关键字的药品，按药店分组
        r.on("2/lcips_api/tab:searchbykey", ex -> BookingRoutes.medicines(ex, "name", ex.param("keyword")));

        // 体检预约：在 BookingRoutes 的各操作之外加上项目、地点与专家解读（同一地址，后登记者为准）
        r.on("2/ddfao_api", ServiceRoutes::ddfao);
    }

    static Object ddfao(Exchange ex) throws Exception {
        State st = ex.state();
        switch (ex.param("tab", "")) {
            case "check_project_list":
                return Reply.ok(st.table("ddfao_projects"));
            case "check_point_list": {
                // 地点按名称关键字筛选
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> p : st.table("ddfao_points")) {
                    if (String.valueOf(p.get("title")).contains(ex.param("group_name", ""))) {
                        out.add(p);
                    }
                }
                return Reply.ok(out);
            }
            case "unscramble_confirm": {
                // 专家提交解读：只有该预约指定的专家可提交，提交后为已解读（complete_status 6）
                Map<String, Object> o = st.find("ddfao_orders", "id", ex.param("apply_id"));
                if (o == null || !State.same(o.get("expert_id"), ex.userId())) {
                    return Reply.fail("不是您的解读预约");
                }
                String result = ex.param("result", "");
                if (result.isEmpty()) {
                    return Reply.fail("解读内容不能为空");
                }
                o.put("report", result);
                o.put("complete_status", 6L);
                o.put("complete_status_text", "已解读");
                return Reply.ok(null);
            }
            default:
                return BookingRoutes.ddfao(ex);
        }
    }
}
