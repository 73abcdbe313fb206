package com.mitano.lancareweb.natives.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 医生为新居民签约基础服务包：资料不全或有误时被拒，核对通过后签约记到服务器。 */
@RunWith(RobolectricTestRunner.class)
public class SignContractTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.startLoggedIn("doctor");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newResidentSignsBasicPackage() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SignContractSecondActivity.class)
                .putExtra("isOpen", "0").putExtra("op", 1);
        SignContractSecondActivity sign = Robolectric.buildActivity(SignContractSecondActivity.class, in).setup().get();
        TextView meal = sign.findViewById(R.id.txt_meal_type);
        assertTrue(StartServer.waitFor(() -> meal.getText().toString().startsWith("基础服务包")));
        assertEquals("东华门社区卫生服务站", ((TextView) sign.findViewById(R.id.txt_clinic_name)).getText().toString());
        View submit = sign.findViewById(R.id.btn_sure);
        EditText name = sign.findViewById(R.id.edit_name);
        EditText mobile = sign.findViewById(R.id.edit_mobile);

        name.setText("王");
        submit.performClick();
        assertEquals("签约者姓名应大于两个字符", ShadowToast.getTextOfLatestToast());

        name.setText("王小明");
        mobile.setText("1381234");
        submit.performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.state().table("contracts").size());

        // 11 位时查找居民：新号码显示对勾
        mobile.setText("13812345678");
        assertTrue(StartServer.waitFor(() -> sign.findViewById(R.id.img_right).getVisibility() == View.VISIBLE));
        submit.performClick();
        assertTrue(StartServer.waitFor(sign::isFinishing));
        assertEquals("签约成功!", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> contracts = server.state().findAll("contracts", "fullname", "王小明");
        assertEquals(1, contracts.size());
        assertEquals("p1", contracts.get(0).get("packageid"));
        assertNotNull(server.state().find("sign_residents", "mobile", "13812345678"));
    }
}
