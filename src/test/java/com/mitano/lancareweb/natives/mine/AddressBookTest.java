package com.mitano.lancareweb.natives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.contract.ProvinceActivity;
import com.mitano.lancareweb.natives.entity.UnionEntity;
import com.mitano.lancareweb.widget.listitem.KeyEditItem;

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

/** 地址管理 → 添加地址：缺项时服务器拒绝并留在本页；选地区、填齐后保存，回到列表并显示新地址。 */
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
    public void addAddressThenListed() throws Exception {
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        RecyclerView list = manager.findViewById(R.id.ac_address_manager_list_view);
        manager.findViewById(R.id.ac_address_manager_add).performClick();
        ShadowActivity.IntentForResult add = shadowOf(manager).getNextStartedActivityForResult();
        assertEquals(AddressInsertActivity.class.getName(), add.intent.getComponent().getClassName());
        AddressInsertActivity insert = Robolectric.buildActivity(AddressInsertActivity.class, add.intent).setup().get();

        ((KeyEditItem) insert.findViewById(R.id.ac_address_insert_username)).getEditView().setText("张医生");
        ((KeyEditItem) insert.findViewById(R.id.ac_address_insert_phone)).getEditView().setText("13800000001");
        ((EditText) insert.findViewById(R.id.ac_address_insert_detail)).setText("东华门大街1号");
        insert.findViewById(R.id.title_layout_menu).performClick();
        assertTrue(StartServer.waitFor(() -> "请选择所在地区".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(insert.isFinishing());

        insert.findViewById(R.id.ac_address_insert_area).performClick();
        ShadowActivity.IntentForResult region = shadowOf(insert).getNextStartedActivityForResult();
        assertEquals(ProvinceActivity.class.getName(), region.intent.getComponent().getClassName());
        UnionEntity picked = new UnionEntity("11", "北京市", "1101", "北京市", "110101", "东城区", "", "", "", "", "", "");
        shadowOf(insert).receiveResult(region.intent, 100, new Intent().putExtra("obj", picked));
        shadowOf(Looper.getMainLooper()).idle();
        insert.findViewById(R.id.title_layout_menu).performClick();
        assertTrue(StartServer.waitFor(insert::isFinishing));

        Map<String, Object> saved = server.state().find("addresses", "uid", "1");
        assertNotNull(saved);
        assertEquals("110101", saved.get("aid"));
        shadowOf(manager).receiveResult(add.intent, shadowOf(insert).getResultCode(), shadowOf(insert).getResultIntent());
        assertTrue(StartServer.waitFor(() -> list.getAdapter().getItemCount() == 1));
    }
}
