/*
 * Checks that pharmacy search results list one medicine under two shops, and that after returning
 * from a medicine page the entry whose goods id is in the cart is marked. The test seeds a second
 * shop and a copy of goods 101 under it, then searches through PharmacySearchActivity, whose
 * results fill the pharmacy activity's content frame. It then adds a cart row directly on the
 * server and cycles the activity's lifecycle by hand. The helper collect gathers views by id from
 * the whole results tree, so counts cover every shop's list.
 */
package com.mitano.lancareweb.natives.pharmacy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.VideoView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * 智能药房的多药店结果：两家药店都有该药时按药店列出（屏幕加高以放下两家）；从药品页回来时按购物车里的药品 id 标出已加入的药。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class IntelligentPharmacyCartTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(RuntimeEnvironment.getApplication(), "1001", "member");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 视图树中 id 为 id 的视图 */
    private static void collect(View v, int id, List<View> out) {
        // The view itself is tested before its children, and matches nested inside a matching
        // group are added as well.
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    @Test
    public void backFromMedicinePageMarksGoodsInCart() throws Exception {
        Map<String, Object> shop = new HashMap<>();
        shop.put("id", "2");
        shop.put("title", "康宁药店");
        shop.put("shop_addr", "和平路 3 号");
        shop.put("map_x", "116.38");
        shop.put("map_y", "39.92");
        shop.put("pingfen", "4.5");
        shop.put("shop_url", "");
        server.state().table("ph_shops").add(shop);
        // Copies goods 101 so the new row has the same name and other fields; only id and shop_id
        // are overwritten, giving the same medicine under shop 2 with id 103.
        Map<String, Object> good = new LinkedHashMap<>(server.state().find("ph_goods", "id", "101"));
        good.put("id", 103L);
        good.put("shop_id", "2");
        server.state().table("ph_goods").add(good);

        // The controller is kept so the lifecycle can later be driven step by step.
        ActivityController<IntelligentPharmacyActivity> controller = Robolectric.buildActivity(IntelligentPharmacyActivity.class).setup();
        final IntelligentPharmacyActivity activity = controller.get();
        // 欢迎视频放完，主面板出现
        shadowOf((VideoView) activity.findViewById(R.id.welcome_video)).getOnCompletionListener().onCompletion(null);
        // The search button starts PharmacySearchActivity; Robolectric only records the start, so
        // that intent is used to build the search screen as a real activity.
        activity.findViewById(R.id.pharmacy_search).performClick();
        Intent toSearch = shadowOf(activity).getNextStartedActivity();
        PharmacySearchActivity search = Robolectric.buildActivity(PharmacySearchActivity.class, toSearch).setup().get();
        EditText input = search.findViewById(R.id.pharmacy_input);
        input.setText("阿莫西林");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Results are rendered in the pharmacy activity's frame, not in the search screen.
        final View results = activity.findViewById(R.id.content_framelayout);
        final List<View> images = new ArrayList<>();
        assertTrue(StartServer.waitFor(() -> {
            images.clear();
            collect(results, R.id.medicina_image, images);
            // Two medicine images means one entry per shop, so both the original goods and the
            // seeded copy under shop 2 must match the keyword.
            return images.size() == 2 && StartServer.containsText(results, "康宁药店");
        }));

        // 在药品页里加入了购物车，回到结果
        images.get(0).performClick();
        // Clicking an image opens a DisplayActivity for the medicine page.
        assertTrue(StartServer.started(activity, DisplayActivity.class) != null);
        Map<String, Object> cart = new HashMap<>();
        cart.put("uid", "1001");
        cart.put("gid", "103");
        // The cart row is written on the server the way an add inside the medicine page would
        // leave it; gid 103 is the copy under shop 2.
        server.state().table("ph_cart").add(cart);
        // Pause through resume follows the path of coming back from the medicine page; the test
        // relies on this return to make the activity reread the cart.
        controller.pause().stop().restart().start().resume();

        assertTrue(StartServer.waitFor(() -> {
            List<View> carts = new ArrayList<>();
            collect(results, R.id.shop_cart, carts);
            int marked = 0;
            for (View c : carts) {
                // A cart view counts as marked only when its tag under key shop_car equals Integer
                // 1; a missing tag or any other value adds zero.
                marked += Integer.valueOf(1).equals(c.getTag(R.id.shop_car)) ? 1 : 0;
            }
            // Two cart buttons with exactly one marked: goods 103 is in the cart, and goods 101 is
            // not.
            return carts.size() == 2 && marked == 1;
        }));
    }
}
