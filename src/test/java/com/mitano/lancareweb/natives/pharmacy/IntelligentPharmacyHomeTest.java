/*
 * Exercises the pharmacy home screen when it opens and after its welcome video ends. setUp logs in
 * member 1001, stores city code 110100 in shared preferences and grants both location permissions,
 * so loading does not stop to ask; the third test revokes them again. Each test builds the
 * activity, fires the video's completion listener by hand with a null player, and inspects the
 * resulting dialogs through ShadowDialog.
 */
package com.mitano.lancareweb.natives.pharmacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.pharmacy.bean.DiseaseBean;
import com.mitano.lancareweb.natives.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * 智能药房首页：打开时显示本城市的滚动公告、退款申请数与分类侧栏的病症；欢迎视频放完后弹出抢购活动，有库存时抢购打开药品页。
 */
@RunWith(RobolectricTestRunner.class)
public class IntelligentPharmacyHomeTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(RuntimeEnvironment.getApplication(), "1001", "member");
        // The city code in preferences decides which notice and rush-buy activity the server
        // returns; the second test edits the activity row found by this same code.
        Constant.editSharedPreferences("city_code", "110100", RuntimeEnvironment.getApplication());
        // With the permissions granted up front, opening does not pause for a location request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void openingShowsNoticeRefundsTypesThenActivity() throws Exception {
        Map<String, Object> refund = new HashMap<>();
        refund.put("uid", "1001");
        refund.put("order_id", "P9001");
        // One refund application for this uid, so the refund count should read 1.
        server.state().table("ph_refund_applies").add(refund);

        final IntelligentPharmacyActivity activity = Robolectric.buildActivity(IntelligentPharmacyActivity.class).setup().get();
        final TextView notice = activity.findViewById(R.id.banner_info);
        final TextView refunds = activity.findViewById(R.id.refund_num);
        final ListView diseases = activity.findViewById(R.id.disease_right_drawer);
        // All four conditions must hold at once: the notice prefix and its visibility, the refund
        // count, and three diseases in the drawer adapter.
        assertTrue(StartServer.waitFor(() -> notice.getText().toString().startsWith("智能药房开通啦")
                && notice.getVisibility() == View.VISIBLE
                && "1".equals(refunds.getText().toString())
                && diseases.getAdapter() != null && diseases.getAdapter().getCount() == 3));
        // 侧栏按拼音排序：发热、感冒、咽喉炎
        assertEquals("发热", ((DiseaseBean) diseases.getAdapter().getItem(0)).getName());

        // 欢迎视频放完：弹出本城市的抢购活动
        shadowOf((VideoView) activity.findViewById(R.id.welcome_video)).getOnCompletionListener().onCompletion(null);
        // The rush-buy dialog only comes after the video's completion callback, which the test
        // calls directly.
        assertTrue(StartServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // The medicine name is shown wrapped in parentheses.
        assertEquals("(板蓝根颗粒)", ((TextView) dialog.findViewById(R.id.medicine_name)).getText().toString());

        dialog.findViewById(R.id.rush_to_buy).performClick();
        // Buying closes the dialog first; the DisplayActivity intent is checked after that.
        assertTrue(StartServer.waitFor(() -> !dialog.isShowing()));
        Intent page = StartServer.started(activity, DisplayActivity.class);
        assertNotNull(page);
        // Opening the medicine page leaves the home screen running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void activityWithoutGoodsStillShowsItsDialog() throws Exception {
        // 本城市的抢购活动还没有参加的药品
        server.state().find("ph_activities", "city_code", "110100").put("gids", new ArrayList<>());
        // gids was emptied before the activity is built, so the dialog is fetched with no goods.
        final IntelligentPharmacyActivity activity = Robolectric.buildActivity(IntelligentPharmacyActivity.class).setup().get();
        shadowOf((VideoView) activity.findViewById(R.id.welcome_video)).getOnCompletionListener().onCompletion(null);
        // Waits for a dialog that holds the rush_to_buy button, passing over any other dialog
        // shown earlier.
        assertTrue(StartServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rush_to_buy) != null));
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rush_to_buy).performClick();
        // With no goods the click leaves the dialog showing.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void confirmingTheLocationNoticeAsksForLocation() throws Exception {
        // 第一次进药房，还没有申请过定位权限
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The permissions denied just above override the grant from setUp for this test only.
        final IntelligentPharmacyActivity activity = Robolectric.buildActivity(IntelligentPharmacyActivity.class).setup().get();
        shadowOf((VideoView) activity.findViewById(R.id.welcome_video)).getOnCompletionListener().onCompletion(null);
        Dialog notice = null;
        // Keeps the last shown dialog that is still open and has a yes button; the location notice
        // is found by that button, not by its type.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.yes) != null) {
                notice = d;
            }
        }
        assertNotNull(notice);
        notice.findViewById(R.id.yes).performClick();
        // Confirming must lead to a runtime permission request, which the shadow records as the
        // last one requested.
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        // Asking for location does not close the screen.
        assertFalse(activity.isFinishing());
    }
}
