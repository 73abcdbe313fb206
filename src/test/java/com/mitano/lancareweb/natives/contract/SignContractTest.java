/*
 * Drives the contract-signing screens under Robolectric against a stub server that starts with a
 * doctor logged in, and checks both the toasts and the rows the server stores. The first test runs
 * the plain form through its validation until a submit finishes the screen. The second picks
 * another package, fills the address through chained picker screens, signs the agreement and pays,
 * then reopens the form and finds that member by mobile. Robolectric never runs a started
 * activity, so each screen is built by hand from the intent the previous one started, and results
 * go back through receiveResult; the steps must stay in this order.
 */
package com.mitano.lancareweb.natives.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.DisplayActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * 医生为新居民签约基础服务包：资料不全或有误时被拒，核对通过后签约记到服务器。
 * 新居民经地区选择与双方签名签下需签协议的套餐；之后按手机号查到该会员，结果页列出其签约。
 */
@RunWith(RobolectricTestRunner.class)
public class SignContractTest {
    /**
     * Created again in each setUp and stopped in tearDown, so server rows never carry from one
     * test into the next.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The activities load their clinic and package data from this stub, which starts with the
        // doctor role already logged in.
        server = StartServer.startLoggedIn("doctor");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newResidentSignsBasicPackage() throws Exception {
        // The two tests differ only in the isOpen extra: "0" here and "1" below. With "0" the
        // submit button signs directly and finishes the screen.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SignContractSecondActivity.class)
                .putExtra("isOpen", "0").putExtra("op", 1);
        SignContractSecondActivity sign = Robolectric.buildActivity(SignContractSecondActivity.class, in).setup().get();
        TextView meal = sign.findViewById(R.id.txt_meal_type);
        // Package and clinic names arrive asynchronously, so the test polls until the package
        // label is filled before it touches the form.
        assertTrue(StartServer.waitFor(() -> meal.getText().toString().startsWith("基础服务包")));
        assertEquals("东华门社区卫生服务站", ((TextView) sign.findViewById(R.id.txt_clinic_name)).getText().toString());
        View submit = sign.findViewById(R.id.btn_sure);
        EditText name = sign.findViewById(R.id.edit_name);
        EditText mobile = sign.findViewById(R.id.edit_mobile);

        // A one-character name is refused first, and the mobile field is not yet examined.
        name.setText("王");
        submit.performClick();
        assertEquals("签约者姓名应大于两个字符", ShadowToast.getTextOfLatestToast());

        name.setText("王小明");
        // Seven digits fail the mobile check. The contracts table still holds its single existing
        // row, so neither refused submit added a contract.
        mobile.setText("1381234");
        submit.performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.state().table("contracts").size());

        // 11 位时查找居民：新号码显示对勾
        mobile.setText("13812345678");
        // An 11-digit number triggers a resident lookup. Waiting for the tick makes sure the
        // lookup has finished before submitting.
        assertTrue(StartServer.waitFor(() -> sign.findViewById(R.id.img_right).getVisibility() == View.VISIBLE));
        submit.performClick();
        // Success shows as the activity finishing, then in the toast and on the server: exactly
        // one contract for the name, with package p1, plus a sign_residents row for the mobile.
        assertTrue(StartServer.waitFor(sign::isFinishing));
        assertEquals("签约成功!", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> contracts = server.state().findAll("contracts", "fullname", "王小明");
        assertEquals(1, contracts.size());
        assertEquals("p1", contracts.get(0).get("packageid"));
        assertNotNull(server.state().find("sign_residents", "mobile", "13812345678"));
    }

    @Test
    public void newMemberSignsAgreementAndIsFoundByMobile() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SignContractSecondActivity.class)
                .putExtra("isOpen", "1").putExtra("op", 1);
        SignContractSecondActivity sign = Robolectric.buildActivity(SignContractSecondActivity.class, in).setup().get();
        TextView meal = sign.findViewById(R.id.txt_meal_type);
        assertTrue(StartServer.waitFor(() -> meal.getText().toString().startsWith("基础服务包")));
        // showPackages opens a dialog whose content's first child is the package ListView.
        // Clicking position 1 chooses the second package, and the submit label switches to 下一步.
        sign.showPackages(meal);
        Dialog packages = ShadowDialog.getLatestDialog();
        ((ListView) ((ViewGroup) packages.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 1, 1);
        assertEquals("下一步", ((TextView) sign.findViewById(R.id.btn_sure)).getText().toString());
        ((EditText) sign.findViewById(R.id.edit_name)).setText("王小红");
        ((EditText) sign.findViewById(R.id.edit_mobile)).setText("13812340001");
        assertTrue(StartServer.waitFor(() -> sign.findViewById(R.id.img_right).getVisibility() == View.VISIBLE));

        // 地址：省市区、街道、社区、小区逐级选，再填门牌
        sign.selectAddress(meal);
        ShadowActivity.IntentForResult open = shadowOf(sign).getNextStartedActivityForResult();
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class, open.intent).setup().get();
        // Each go* call opens a picker, and pick taps the first row of each listed list in turn.
        // The province picker is walked through three lists; street, village and community have
        // one each.
        address.goProvince(null);
        pick(address, R.id.lv_province, R.id.lv_city, R.id.lv_district);
        address.goStreet(null);
        pick(address, R.id.lv_street);
        address.goVillage(null);
        pick(address, R.id.lv_village);
        address.goCommunity(null);
        pick(address, R.id.lv_community);
        ((EditText) address.findViewById(R.id.edit_address)).setText("1号楼");
        address.sure(null);
        // The finished address screen's result is delivered to the signing form under the intent
        // that started it.
        shadowOf(sign).receiveResult(open.intent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());

        // With isOpen "1", submit opens ContractActivity instead of finishing.
        sign.findViewById(R.id.btn_sure).performClick();
        Intent agreement = StartServer.started(sign, ContractActivity.class);
        ContractActivity contract = Robolectric.buildActivity(ContractActivity.class, agreement).setup().get();
        TextView content = contract.findViewById(R.id.txt_content);
        assertTrue(StartServer.waitFor(() -> content.getText().toString().contains("慢病管理包")));
        View pay = contract.findViewById(R.id.btn_sure);
        // Paying before any signature is refused with the doctor-signature toast. The doctor then
        // signs on the view tagged "1" and the resident on the view tagged "0".
        pay.performClick();
        assertEquals("请医生签名!", ShadowToast.getTextOfLatestToast());
        ContractDisplayTest.sign(contract, contract.findViewById(R.id.ll_doctor_sign).findViewWithTag("1"));
        ContractDisplayTest.sign(contract, contract.findViewById(R.id.ll_sign).findViewWithTag("0"));
        pay.performClick();
        // After payment the agreement screen finishes and opens DisplayActivity on a contract URL.
        // The stored row has status_id "3", the mobile, and the street, community, estate and
        // house number joined together.
        assertTrue(StartServer.waitFor(contract::isFinishing));
        assertTrue(StartServer.started(contract, DisplayActivity.class).getStringExtra("url").contains("/contract/oid:"));
        Map<String, Object> signed = server.state().find("contracts", "fullname", "王小红");
        assertEquals("3", signed.get("status_id"));
        assertEquals("13812340001", signed.get("mobile"));
        assertTrue(String.valueOf(signed.get("address")).contains("东华门街道多福巷社区多福巷小区1号楼"));

        // 再次签约时按手机号查到该会员
        SignContractSecondActivity again = Robolectric.buildActivity(SignContractSecondActivity.class, in).setup().get();
        ((EditText) again.findViewById(R.id.edit_mobile)).setText("13812340001");
        Intent found = StartServer.started(again, SignContractResultActivity.class);
        SignContractResultActivity result = Robolectric.buildActivity(SignContractResultActivity.class, found).setup().get();
        ListView rows = result.findViewById(R.id.lv_result);
        // The row is inflated straight from the adapter. Its address joins every level with
        // spaces, from province down to house number.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("北京市 北京市 东城区 东华门街道 多福巷社区 多福巷小区 1号楼",
                ((TextView) row.findViewById(R.id.txt_user_address)).getText().toString());
        assertEquals("待支付", ((TextView) row.findViewById(R.id.txt_user_state)).getText().toString());
        // Clicking the row sets the result screen's result, which is passed back to the form. The
        // form then fills in the member's name and disables the field.
        row.performClick();
        shadowOf(again).receiveResult(found, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        EditText name = again.findViewById(R.id.edit_name);
        assertEquals("王小红", name.getText().toString());
        assertFalse(name.isEnabled());
    }

    /** 在 from 刚打开的地区选择页上依次点各列表的第一行，把选择页的结果交回 from。 */
    public static void pick(Activity from, int... lists) throws Exception {
        // Reads from's latest for-result intent, so pick must be called right after whatever
        // opened the picker. The picker class is loaded by name from the intent's component, which
        // lets one helper serve any picker screen.
        ShadowActivity.IntentForResult open = shadowOf(from).getNextStartedActivityForResult();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(open.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(type, open.intent).setup().get();
        for (int id : lists) {
            ListView list = picker.findViewById(id);
            // Each list loads asynchronously. The helper waits for at least one row, then clicks
            // row 0 through a view taken from the adapter.
            assertTrue(StartServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
            list.getAdapter().getView(0, null, list).performClick();
        }
        // After the last list the picker must have finished itself. Its result code and intent are
        // then delivered back to from.
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
