/*
 * Exercises the family sign-up screen against the stub server. It covers the relation and name
 * checks, saving a household head into the member grid and the family_members table, submitting to
 * open the signing page, and how clinic and package choices carry into a saved member. Helpers
 * open the page and wait for the clinic and relation lists, choose a clinic from its dialog, save
 * a fixed head, and search a view tree by class. Most tests follow this order: open, switch clinic
 * if needed, saveHead, then read family.list or the server tables.
 */
package com.mitano.lancareweb.natives.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.entity.ContractEntity;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Reply;
import stubserver.Router;
import stubserver.StubServer;

/** 家庭签约添加户主：未选关系、姓名过短时被拒；选关系、填齐（含手机号）后保存，成员进入家庭列表；提交后打开签名页。 */
@RunWith(RobolectricTestRunner.class)
public class FamilySignContractTest {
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
    public void addHouseholdHead() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), FamilySignContractActivity.class);
        FamilySignContractActivity family = Robolectric.buildActivity(FamilySignContractActivity.class, in).setup().get();
        TextView meal = family.findViewById(R.id.txt_meal_type);
        // The meal type text begins with the default package name once the page has loaded.
        assertTrue(StartServer.waitFor(() -> meal.getText().toString().startsWith("基础服务包")));
        View save = family.findViewById(R.id.btn_save);
        EditText name = family.findViewById(R.id.edit_name);

        save.performClick();
        // With no relation chosen, the relation check fires before any name check.
        assertEquals("请选择为谁签", ShadowToast.getTextOfLatestToast());

        family.findViewById(R.id.txt_relation).performClick();
        Dialog relations = ShadowDialog.getLatestDialog();
        // The relation dialog's list is found by class by walking the dialog's view tree.
        ListView items = find(relations.getWindow().getDecorView(), ListView.class);
        // The first relation in the list is shown as the household head.
        items.performItemClick(null, 0, 0);
        assertEquals("户主", ((TextView) family.findViewById(R.id.txt_relation)).getText().toString());

        name.setText("李");
        save.performClick();
        // A one-character name is refused with the name-length message.
        assertEquals("签约者姓名应大于两个字符", ShadowToast.getTextOfLatestToast());

        name.setText("李小华");
        ((EditText) family.findViewById(R.id.edit_mobile)).setText("13812340002");
        ((SwitchButton) family.findViewById(R.id.sw_meal)).setChecked(true);
        // Waits for img_right to show after the package switch is turned on, before saving.
        assertTrue(StartServer.waitFor(() -> family.findViewById(R.id.img_right).getVisibility() == View.VISIBLE));
        save.performClick();
        GridView members = family.findViewById(R.id.gv_member);
        // The grid gets an adapter only after a save, so the check waits for both the adapter and
        // a count of one.
        assertTrue(StartServer.waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 1));
        // Exactly one household-head row must reach the server, holding the entered name.
        List<Map<String, Object>> saved = server.state().findAll("family_members", "relation", "户主");
        assertEquals(1, saved.size());
        assertEquals("户主", saved.get(0).get("relation"));
        assertEquals("李小华", saved.get(0).get("fullname"));

        // 提交家庭签约：户主的套餐记为待签协议的签约，打开签名页
        family.findViewById(R.id.btn_next).performClick();
        // started gives the intent sent to DisplayActivity. Its "url" must end with the family
        // sign route for fid 1.
        Intent page = StartServer.started(family, DisplayActivity.class);
        assertTrue(page.getStringExtra("url").endsWith("2/onlinefamiliessign/sign/fid:1"));
        // The contract is found by the head's mobile number. It carries the head's package and
        // status "1".
        Map<String, Object> contract = server.state().find("contracts", "mobile", "13812340002");
        assertEquals("基础服务包", contract.get("meal_name"));
        assertEquals("1", contract.get("status_id"));
    }

    @Test
    public void firstClinicWithoutPackages() throws Exception {
        // 第一家诊所没有套餐：页面照常打开，诊所名显示，套餐不选
        server.state().table("sign_clinics").get(0).put("vippackages", new ArrayList<>());
        Intent in = new Intent(RuntimeEnvironment.getApplication(), FamilySignContractActivity.class);
        FamilySignContractActivity family = Robolectric.buildActivity(FamilySignContractActivity.class, in).setup().get();
        TextView clinic = family.findViewById(R.id.txt_clinic_name);
        // Even when the first clinic's vippackages is empty, its name still shows and the meal
        // type stays empty.
        assertTrue(StartServer.waitFor(() -> "东华门社区卫生服务站".contentEquals(clinic.getText())));
        assertTrue(((TextView) family.findViewById(R.id.txt_meal_type)).getText().toString().isEmpty());
    }

    @Test
    public void memberChosenWithoutIdTypes() throws Exception {
        // 证件类型没有取到，查号后在结果里选中已有居民：他填进表单，页面不崩溃
        Router router = ReflectionHelpers.getField(server, "router");
        // Replaces the id-type route with a failure, so the id types never load.
        router.on("2/api_get_coderule", ex -> Reply.fail("证件类型暂不可用"));
        Intent in = new Intent(RuntimeEnvironment.getApplication(), FamilySignContractActivity.class);
        FamilySignContractActivity family = Robolectric.buildActivity(FamilySignContractActivity.class, in).setup().get();
        ((EditText) family.findViewById(R.id.edit_mobile)).setText("13900000001");
        // After the mobile is entered, the screen opens SignContractResultActivity, and its "list"
        // extra carries the found residents.
        Intent chooser = StartServer.started(family, SignContractResultActivity.class);
        ContractEntity zhao = chooser.<ContractEntity>getParcelableArrayListExtra("list").get(0);
        // Returns the first resident under "obj" with result code 100, as the chooser would.
        shadowOf(family).receiveResult(chooser, 100, new Intent().putExtra("obj", zhao));
        assertEquals("赵六", ((EditText) family.findViewById(R.id.edit_name)).getText().toString());
    }

    @Test
    public void addMemberKeepsCrowdTags() throws Exception {
        // 点开带人群标签的户主，再添加成员：表单清空，户主的标签不随之清掉
        FamilySignContractActivity family = open();
        ((TextView) family.findViewById(R.id.txt_array)).setText("高血压");
        // Tapping grid position 0 reopens the saved head into the form, and addMember with a null
        // view clears the form.
        saveHead(family);
        GridView members = family.findViewById(R.id.gv_member);
        members.performItemClick(null, 0, 0);
        family.addMember((View) null);
        assertEquals("", ((TextView) family.findViewById(R.id.txt_array)).getText().toString());
        members.performItemClick(null, 0, 0);
        // Reopening the head must bring back the crowd tag it was saved with.
        assertEquals("高血压", ((TextView) family.findViewById(R.id.txt_array)).getText().toString());
    }

    @Test
    public void defaultPackageKeepsItsEnd() throws Exception {
        // 保留载入时默认的套餐保存户主：成员表里记下该套餐的起止日期
        FamilySignContractActivity family = open();
        // With the default package left as it is, the saved member takes that package's begin and
        // end dates.
        saveHead(family);
        assertEquals("2026-12-16", family.list.get(0).getBegintime());
        assertEquals("2027-12-15", family.list.get(0).getEndtime());
    }

    @Test
    public void otherClinicPackageKeepsItsEnd() throws Exception {
        // 换到另一家诊所、保留它的默认套餐保存户主：成员表里记下这个套餐的结束日期
        Map<String, Object> half = Reply.obj("id", "p3", "name", "半年包", "name_other", "", "price", "60", "month", 6,
                "begintime", "2026-12-16", "endtime", "2027-06-15", "ispay", 0, "hascontent", 0);
        // The second clinic has a single half-year package, so choosing that clinic makes it the
        // package in use.
        FamilySignContractActivity family = openWithSecondClinic(Collections.singletonList(half));
        saveHead(family);
        // The saved member takes the second clinic's package end date, not the first clinic's.
        assertEquals("2027-06-15", family.list.get(0).getEndtime());
    }

    @Test
    public void otherClinicWithoutPackages() throws Exception {
        // 换到没有套餐的诊所保存户主：只带上新诊所，不再带前一家诊所的套餐
        FamilySignContractActivity family = openWithSecondClinic(new ArrayList<>());
        saveHead(family);
        Map<String, Object> head = server.state().find("family_members", "relation", "户主");
        // The server row has clinic "c2" and an empty mealId, so no package from the first clinic
        // is carried over.
        assertEquals("c2", head.get("clinicsId"));
        assertEquals("", head.get("mealId"));
    }

    @Test
    public void reopenedMemberKeepsItsPeriod() throws Exception {
        // 户主以第二家诊所的半年包保存；换回第一家后点开户主再保存：户主仍是半年包的起止日期
        Map<String, Object> half = Reply.obj("id", "p3", "name", "半年包", "name_other", "", "price", "60", "month", 6,
                "begintime", "2026-12-20", "endtime", "2027-06-19", "ispay", 0, "hascontent", 0);
        // The head is saved first under the second clinic's half-year package.
        FamilySignContractActivity family = openWithSecondClinic(Collections.singletonList(half));
        saveHead(family);
        // Switching back to clinic 0, reopening the head and saving again must keep the half-year
        // begin and end dates.
        pickClinic(family, 0);
        ((GridView) family.findViewById(R.id.gv_member)).performItemClick(null, 0, 0);
        family.findViewById(R.id.btn_save).performClick();
        // Waits for the success toast so that family.list is read after the second save.
        assertTrue(StartServer.waitFor(() -> "保存成功!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("2026-12-20", family.list.get(0).getBegintime());
        assertEquals("2027-06-19", family.list.get(0).getEndtime());
    }

    /** 医生另有一家诊所（带 packages），打开页面并选中它。 */
    private FamilySignContractActivity openWithSecondClinic(List<Object> packages) throws Exception {
        // Adds clinic "c2" for doctor "1" before opening the page, so it is the second entry in
        // the clinic picker.
        server.state().table("sign_clinics").add(Reply.obj("id", "c2", "title", "王府井社区卫生服务站", "docid", "1",
                "vippackages", packages));
        FamilySignContractActivity family = open();
        SwitchButton meal = family.findViewById(R.id.sw_meal);
        // The package switch is turned on and confirmed before the clinic is changed.
        meal.setChecked(true);
        assertTrue(StartServer.waitFor(meal::isChecked));
        // Index 1 in the picker is the clinic added above.
        pickClinic(family, 1);
        assertEquals("王府井社区卫生服务站", ((TextView) family.findViewById(R.id.txt_clinic_name)).getText().toString());
        return family;
    }

    private static void pickClinic(FamilySignContractActivity family, int which) {
        // Opens the picker by clicking the view with that text, then chooses an entry by its index
        // in the dialog's list.
        StartServer.clickText(family.getWindow().getDecorView(), "选择诊所");
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, which, 0);
    }

    /** 打开页面，等套餐与关系到来。 */
    private static FamilySignContractActivity open() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), FamilySignContractActivity.class);
        FamilySignContractActivity family = Robolectric.buildActivity(FamilySignContractActivity.class, in).setup().get();
        // Waits until both the clinic and relation arrays have entries, so the pickers can be
        // used.
        assertTrue(StartServer.waitFor(() -> family.clinicsItems.length > 0 && family.relationItems.length > 0));
        return family;
    }

    /** 户主李小华开着套餐保存，等他进入成员表。 */
    private static void saveHead(FamilySignContractActivity family) throws Exception {
        family.findViewById(R.id.txt_relation).performClick();
        // Position 0 is the household-head relation, as in addHouseholdHead.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        ((EditText) family.findViewById(R.id.edit_name)).setText("李小华");
        ((EditText) family.findViewById(R.id.edit_mobile)).setText("13812340002");
        ((SwitchButton) family.findViewById(R.id.sw_meal)).setChecked(true);
        assertTrue(StartServer.waitFor(() -> family.findViewById(R.id.img_right).getVisibility() == View.VISIBLE));
        family.findViewById(R.id.btn_save).performClick();
        // A save is complete once family.list holds one member.
        assertTrue(StartServer.waitFor(() -> family.list.size() == 1));
    }

    /**
     * Depth-first search that checks the root itself first, then the children of each ViewGroup in
     * order. It returns the first match, or null if none is found.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
