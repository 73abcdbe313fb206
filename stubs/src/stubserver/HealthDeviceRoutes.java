// Stand-in for the app's server (stubserver): the uploads of the health-device screens (com.mitazo.health: glucose, lipids, waist, body composition).
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 健康检测设备的上传接口。回复 {"statusCode":1|0|-1,"statusMsg":..}。
 * crc = md5(各字段按客户端的顺序相连 + 密钥)；同一会员同一检测时间重复上传答 0。
 * 数据：glucose_readings、bloodfat_readings、waist_readings、bodyfat_readings（由上传生成）。
 * 血压（2/setSelfcheckingdata_uid/tab:100）由 BookingRoutes 接收。
 */
final class HealthDeviceRoutes implements Area {

    @Override
    public void register(Router r) {
        r.on("2/setSelfcheckingdata_uid/tab:200", ex -> upload(ex, "glucose_readings",
                new String[]{"uid", "email", "identification", "condition", "checkTime", "glu", "deviceName", "serial", "guid"},
                "uid", "checkTime", "glu", "condition"));
        r.on("2/detector_bloodfat/tab:up", ex -> upload(ex, "bloodfat_readings",
                new String[]{"uid", "checkTime", "cholesterol", "serial", "guid"},
                "uid", "checkTime", "cholesterol"));
        r.on("2/detector_waist/tab:up", ex -> upload(ex, "waist_readings",
                new String[]{"uid", "checkTime", "waist", "hipline", "bust", "whr", "demo", "serial", "guid"},
                "uid", "checkTime", "waist", "hipline", "bust", "whr", "demo"));
        r.on("2/detector_bodyfat/tab:up", ex -> upload(ex, "bodyfat_readings",
                new String[]{"uid", "checkTime", "tall", "weight", "bmi", "kcal", "fatrate", "visceral", "muscle",
                        "moisture", "bone", "serial", "guid"},
                "uid", "checkTime", "tall", "weight", "bmi", "kcal", "fatrate", "visceral", "muscle", "moisture", "bone"));
    }

    static Object upload(Exchange ex, String table, String[] signed, String... stored) {
        StringBuilder text = new StringBuilder();
        for (String k : signed) {
            text.append(ex.param(k, ""));
        }
        if (!BookingRoutes.md5(text + BookingRoutes.CRC_KEY).equals(ex.param("crc"))) {
            return Reply.obj("statusCode", -1L, "statusMsg", "校验失败");
        }
        for (Map<String, Object> row : ex.state().findAll(table, "uid", ex.param("uid"))) {
            if (State.same(row.get("checkTime"), ex.param("checkTime"))) {
                return Reply.obj("statusCode", 0L, "statusMsg", "重复数据");
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        for (String k : stored) {
            row.put(k, ex.param(k));
        }
        ex.state().insert(table, row);
        return Reply.obj("statusCode", 1L, "statusMsg", "上传成功");
    }
}
