/*
 * Checks LoginManager.parseLoginInfo on login responses that Gson parses from JSON.
 */
package com.mitano.lancareweb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.mitano.lancareweb.natives.entity.LoginUserBean;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 登录返回 data（SESSIONID、code、info）由 Gson 解析为 LoginUserBean 后，经 LoginManager.parseLoginInfo 填入 User。
 */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerParseTest {

    @Test
    public void infoMapFillsUser() {
        String data = "{\"SESSIONID\":\"s-42\",\"code\":\"1\",\"info\":{\"id\":\"1001\",\"username\":\"zhang\","
                + "\"avatar\":\"a.png\",\"rank\":\"3\",\"fullname\":\"张三\",\"role\":\"2\",\"vip\":\"1\","
                + "\"totleday\":\"30\",\"family_doctor_avatar\":\"d.png\",\"family_doctor_name\":\"李医生\","
                + "\"family_doctor_link\":\"http://doc\",\"family_doctor_id\":\"77\",\"mealtitle\":\"基础包\","
                + "\"mealleftday\":\"12\",\"gender\":\"m\",\"provincename\":\"北京\",\"cityname\":\"北京市\","
                + "\"areaname\":\"朝阳区\",\"streetname\":\"望京街道\",\"password\":\"p1\",\"ipassword\":\"p2\","
                + "\"mobile\":\"13800000000\",\"is_reg_doctor\":\"0\",\"citizen_id_number\":\"110101199001011234\"}}";
        // Gson maps the JSON keys onto LoginUserBean, including SESSIONID at the top level and the
        // info map.
        LoginUserBean bean = new Gson().fromJson(data, LoginUserBean.class);

        // The first argument is the success flag. With true, the result's code is true and the
        // user is built from info.
        ResultEntity result = LoginManager.parseLoginInfo(true, bean, "");

        assertTrue(result.isCode());
        User user = result.getUser();
        // Some key-to-getter pairs are worth noting: username goes to getUserName, avatar to
        // getUserImage, areaname to getAreName, password to getUserPass, ipassword to
        // getIpassword, mobile to getUserMobile, and the top-level SESSIONID to getSessionId.
        assertEquals("1001", user.getUserId());
        assertEquals("zhang", user.getUserName());
        assertEquals("a.png", user.getUserImage());
        assertEquals("张三", user.getFullName());
        assertEquals("2", user.getRole());
        assertEquals("77", user.getFamily_doctor_id());
        assertEquals("北京市", user.getCityName());
        assertEquals("朝阳区", user.getAreName());
        assertEquals("p1", user.getUserPass());
        assertEquals("p2", user.getIpassword());
        assertEquals("13800000000", user.getUserMobile());
        assertEquals("110101199001011234", user.getCitizen_id_number());
        assertEquals("s-42", user.getSessionId());
        // rank is present in info, yet the level stays null, so parseLoginInfo does not fill the
        // level from rank.
        assertNull(user.getLevel());
    }

    @Test
    public void failedLoginTakesMessageFromInfo() {
        LoginUserBean bean = new Gson().fromJson("{\"info\":{\"msg\":\"密码错误\"}}", LoginUserBean.class);

        // With the success flag false, the msg inside info wins over the fallback message passed
        // as the third argument.
        ResultEntity result = LoginManager.parseLoginInfo(false, bean, "网络错误");

        assertFalse(result.isCode());
        assertEquals("密码错误", result.getMsg());
    }
}
