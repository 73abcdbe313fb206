/*
 * Checks the shared-preference helpers in Constant against the Robolectric application context.
 * The tests cover login state, location status, stored lists, maps and objects, and a boolean
 * flag. Each test starts from empty preferences, which is why the first checks can expect the
 * defaults.
 */
package com.mitano.lancareweb.natives.util;

import android.content.Context;

import com.mitano.lancareweb.location.LocationBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConstantTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /** 登录保存的信息(LoginManager.saveLoginInfo/startFrameActivity 的写法)→ 已登录;退出后未登录,账号保留 */
    @Test
    public void loginStateAndLogout() {
        // Login state rests on the is_login key alone. Saving the user id, the session and the
        // other fields still leaves the user logged out until that key is set to login.
        assertFalse(Constant.IsLogin(context));
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", "42");
        map.put("session_id", "S1");
        map.put("account", "doctor01");
        map.put("second_pass", "p2");
        Constant.editSharedPreferences(map, context);
        // A long value is read back through getValue as its decimal text, 1234.
        Constant.editSharedPreferences("difftime", 1234L, context);
        assertFalse(Constant.IsLogin(context));
        Constant.editSharedPreferences("is_login", "login", context);

        assertTrue(Constant.IsLogin(context));
        assertEquals("42", Constant.getUserId(context));
        assertEquals("S1", Constant.getSession(context));
        assertEquals("1234", Constant.getValue(context, "difftime"));
        // The validation suffix joins the user id and the session id as query parameters, so 42
        // and S1 give ?uid=42&SESSIONID=S1.
        assertEquals("?uid=42&SESSIONID=S1", Constant.getValidateString(context));

        // is_login is cleared on its own before loginOut. After that, the user id and second_pass
        // read back as empty strings, while account is kept.
        Constant.editSharedPreferences("is_login", "", context);
        Constant.loginOut(context);
        assertFalse(Constant.IsLogin(context));
        assertEquals("", Constant.getUserId(context));
        assertEquals("", Constant.getValue(context, "second_pass"));
        assertEquals("doctor01", Constant.getValue(context, "account"));
    }

    /** 定位状态:第二项供 Integer.valueOf 判断是否定位成功 */
    @Test
    public void locationStatus() {
        // These are the defaults when nothing is saved: city 北京市, status 0, an empty code and
        // false.
        assertArrayEquals(new String[]{"北京市", "0", "", "false"}, Constant.getLocationStatus(context));
        // The second argument true is stored as 1, which the caller parses with Integer.valueOf.
        // The other three values are kept exactly as given.
        Constant.updateLocationStatus(context, "杭州", "true", "330100", "true");
        String[] status = Constant.getLocationStatus(context);
        assertEquals(1, (int) Integer.valueOf(status[1]));
        assertArrayEquals(new String[]{"杭州", "1", "330100", "true"}, status);
    }

    /** 黑白名单列表、菜单排序表、定位结果的保存与读取;removeSharedPreferences 后为 null */
    @Test
    public void storedObjects() {
        List<String> list = new ArrayList<>();
        list.add("a.example");
        // The list round-trips under the black_white_list key and reads as null once that key is
        // removed.
        Constant.putList(context, Constant.black_white_list, list);
        List<String> read = Constant.getList(context, Constant.black_white_list);
        assertEquals(list, read);
        Constant.removeSharedPreferences(context, Constant.black_white_list);
        assertNull(Constant.getList(context, Constant.black_white_list));

        Map<String, Integer> order = new HashMap<>();
        order.put("/a", 0);
        order.put("/b", 1);
        // The menu order map round-trips with equal keys and values.
        Constant.putMap(context, Constant.order_map, order);
        assertEquals(order, Constant.getMap(context, Constant.order_map));

        LocationBean here = new LocationBean();
        here.setLatitude(30.25);
        here.setLongitude(120.17);
        // A LocationBean is stored under a plain key and must be cast back by the caller. Its
        // longitude of 120.17 comes back within 1e-9.
        Constant.put(context, "location_info", here);
        LocationBean read2 = (LocationBean) Constant.get(context, "location_info");
        assertEquals(120.17, read2.getLongitude(), 1e-9);

        // An unset boolean key reads as false.
        assertFalse(Constant.getSharedPreferencesValueByKeyBoolean(context, "user_agreement"));
        Constant.editSharedPreferences("user_agreement", true, context);
        assertTrue(Constant.getSharedPreferencesValueByKeyBoolean(context, "user_agreement"));
    }
}
