/*
 * Static settings shared by the measurement screens: the server address, the current member fields
 * and fixed request constants. setMember is the only writer of the member fields here, and it
 * assigns uid and productId together so the two match. Constants declared as another constant
 * share its value, for example sessionToken equals identification. getCheckTime and
 * currentTimeSeconds return the same seconds value.
 */
package com.mitazo.health.util;

import com.mitano.lancareweb.natives.dao.UrlManager;

/**
 * 测量界面共用的配置：服务器地址、当前会员、上传参数和校验密钥。
 * 会员信息由 HandeDevicesListActivity 从打开它的界面带来的参数设置。
 * 血压、血糖、血脂、腰围界面用第二组名称，与第一组是同一取值，由 setMember 一并设置。
 */
public class AppConfig {
    /** 服务器地址（以 / 结尾）；设置了 lancare.server 时改指该服务器 */
    public static String baseUrl = UrlManager.host("https://m.health-portal.example/");

    /** 会员 id */
    public static String uid = "";
    /**
     * Holds the same value as uid; both are written together in setMember.
     */
    public static String productId = "";
    /** 性别（男/女）、年龄、身高（厘米） */
    public static String gender = "";
    public static String age = "";
    public static String height = "";

    public static final String identification = "";
    public static final String sessionToken = identification;
    public static final String mobile = "";
    public static final String email = "";
    public static final String deviceCode = email;
    public static final String deviceName = "";
    public static final String productCode = deviceName;
    public static final String location = "";
    public static final String userId = location;
    public static final String serial = "YOUR_SERIAL";
    public static final String clientVersion = serial;
    public static final String guid = "YOUR_GUID";
    public static final String macAddress = guid;
    public static final String checksumSalt = "YOUR_CRC_KEY";
    public static final String apiSecret = checksumSalt;

    /**
     * 设置当前会员；url 为空时保留原地址
     */
    public static void setMember(String memberId, String tall, String memberGender, String memberAge, String url) {
        // Chained assignment: a null memberId sets both fields to the empty string.
        uid = productId = memberId == null ? "" : memberId;
        height = tall == null ? "" : tall;
        gender = memberGender == null ? "" : memberGender;
        age = memberAge == null ? "" : memberAge;
        // A null or empty url leaves baseUrl as it was; otherwise the new address goes through
        // UrlManager.host like the default.
        if (url != null && url.length() > 0) {
            baseUrl = UrlManager.host(url);
        }
    }

    /** 检测时间，单位秒 */
    public static long getCheckTime() {
        // Integer division truncates: 1999 ms gives 1 s.
        return System.currentTimeMillis() / 1000;
    }

    public static long currentTimeSeconds() {
        return getCheckTime();
    }
}
