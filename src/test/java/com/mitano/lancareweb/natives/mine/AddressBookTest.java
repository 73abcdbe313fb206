/*
 * Adds two addresses through the manager and insert screens as a logged-in "doctor", and checks
 * the list, the server rows and the rendered text. For each detail string the loop clicks add,
 * takes the intent started for a result, and builds the insert activity from that intent. It fills
 * the fields, tries a save that must fail, picks the region and street, then saves again. The
 * insert screen's result is then handed back to the manager by hand. After the loop it checks the
 * list size, the street id stored for the second address and the full address line bound for row
 * 1.
 */
package com.mitano.lancareweb.natives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.contract.SignContractTest;
import com.mitano.lancareweb.widget.listitem.KeyEditItem;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 地址管理 → 添加两个地址：缺项时服务器拒绝并留在本页；逐级选地区与街道、填齐后保存，回到列表并显示带地区名的新地址。 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {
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
    public void twoAddressesAddedThenListed() throws Exception {
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        RecyclerView list = manager.findViewById(R.id.ac_address_manager_list_view);
        for (String detail : new String[]{"东华门大街1号", "南池子大街2号"}) {
            manager.findViewById(R.id.ac_address_manager_add).performClick();
            // The captured intent is needed twice: to build the insert screen and, in
            // receiveResult, to match the result to this request.
            ShadowActivity.IntentForResult add = shadowOf(manager).getNextStartedActivityForResult();
            assertEquals(AddressInsertActivity.class.getName(), add.intent.getComponent().getClassName());
            AddressInsertActivity insert = Robolectric.buildActivity(AddressInsertActivity.class, add.intent).setup().get();
            ((KeyEditItem) insert.findViewById(R.id.ac_address_insert_username)).getEditView().setText("张医生");
            ((KeyEditItem) insert.findViewById(R.id.ac_address_insert_phone)).getEditView().setText("13800000001");
            ((EditText) insert.findViewById(R.id.ac_address_insert_detail)).setText(detail);
            // The region is still unset, so this save must leave the screen open; the isFinishing
            // check below is what proves it stayed.
            insert.findViewById(R.id.title_layout_menu).performClick();
            assertTrue(StartServer.waitFor(() -> "请选择所在地区".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(insert.isFinishing());

            // 省市区与街道逐级选
            insert.findViewById(R.id.ac_address_insert_area).performClick();
            // Passes the province, city and district list ids in cascade order, since each list is
            // filled from the choice made in the one before.
            SignContractTest.pick(insert, R.id.lv_province, R.id.lv_city, R.id.lv_district);
            insert.findViewById(R.id.ac_address_insert_street).performClick();
            SignContractTest.pick(insert, R.id.lv_street);
            insert.findViewById(R.id.title_layout_menu).performClick();
            assertTrue(StartServer.waitFor(insert::isFinishing));
            // Clears the toasts so that, in the second round, the wait for "请选择所在地区" can only pass
            // on a toast raised in that round.
            ShadowToast.reset();
            // Robolectric does not route the result back by itself, so the insert screen's result
            // code and intent are delivered to the manager here.
            shadowOf(manager).receiveResult(add.intent, shadowOf(insert).getResultCode(), shadowOf(insert).getResultIntent());
        }
        assertTrue(StartServer.waitFor(() -> list.getAdapter().getItemCount() == 2));
        // The rows are looked up by uid "1", the logged-in account, and index 1 is expected to be
        // the second address saved.
        List<Map<String, Object>> saved = server.state().findAll("addresses", "uid", "1");
        assertEquals("110101001", saved.get(1).get("sid"));
        // Creates and binds a holder for position 1 directly, so the check does not depend on
        // which rows are laid out on screen.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 1);
        // The expected line joins province, city, district, street and detail with single spaces.
        assertEquals("北京市 北京市 东城区 东华门街道 南池子大街2号",
                ((TextView) row.itemView.findViewById(R.id.address_manager_address)).getText().toString());
    }
}
