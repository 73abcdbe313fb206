/*
 * Seeds the stub server's statistics tables and checks the figures each statistics screen shows.
 * setUp logs in user 1001 as a doctor and inserts three sign rows: two today at c1 and one three
 * days ago at c2. today() adds app visits, voice asks, a third-party order and clinic visits for
 * the tests that need them. The tab test moves the ViewPager and searches the whole window for
 * text. The search tests open each search activity with the extras it reads and check one list row
 * through shows.
 */
package com.mitano.lancareweb.natives.datastatistics;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * 数据统计：各页按当日统计（签约只计今天的），各搜索页按所选日期（默认今天）统计所选机构、功能或医生。
 */
@RunWith(RobolectricTestRunner.class)
public class DataStatisticsActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(RuntimeEnvironment.getApplication(), "1001", "doctor");
        sign("c1", "东城社区卫生站", LocalDate.now());
        sign("c1", "东城社区卫生站", LocalDate.now());
        sign("c2", "西城社区卫生站", LocalDate.now().minusDays(3));
    }

    /**
     * The sign date is stored as the ISO text that LocalDate.toString produces.
     */
    private void sign(String id, String name, LocalDate date) {
        Map<String, Object> row = new HashMap<>();
        row.put("clinic_id", id);
        row.put("clinic_name", name);
        row.put("sign_date", date.toString());
        server.state().insert("stat_signs", row);
    }

    /**
     * Takes alternating keys and values; keys must be Strings, and an odd count throws on the last
     * key. LinkedHashMap keeps the columns in the given order.
     */
    private void row(String table, Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        server.state().insert(table, row);
    }

    /** 今天的访问、语音咨询、三方业务与门诊 */
    private void today() {
        String day = LocalDate.now().toString();
        row("stat_app_visits", "title", "线上签约", "class_name", "签约", "platform", "android", "user_id", "101", "visit_date", day);
        row("stat_app_visits", "title", "线上签约", "class_name", "签约", "platform", "ios", "user_id", "101", "visit_date", day);
        // Two asks by the same doctor: one answered, with 12 minutes and 3 replies, and one with
        // null minutes and no replies. The consultation total is therefore 2.
        row("stat_voice_asks", "doctor_name", "张医生", "hospital", "东城社区卫生站", "ask_date", day, "reply_minutes", 12, "replies", 3);
        row("stat_voice_asks", "doctor_name", "张医生", "hospital", "东城社区卫生站", "ask_date", day, "reply_minutes", null, "replies", 0);
        row("stat_third", "kind", "consultation", "group_id", "c1", "group_name", "东城社区卫生站", "price", "200", "order_date", day);
        row("stat_visits", "clinic_id", "c1", "clinic_name", "东城社区卫生站", "kind", "gh", "visit_date", day);
        row("stat_visits", "clinic_id", "c1", "clinic_name", "东城社区卫生站", "kind", "gh", "visit_date", day);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signTabShowsTodaysTotal() throws Exception {
        final DataStatisticsActivity activity = Robolectric.buildActivity(DataStatisticsActivity.class).setup().get();
        assertTrue(StartServer.waitFor(() -> {
            TextView count = (TextView) activity.findViewById(R.id.sign_count);
            // Only today's signs are counted: the two c1 rows, but not the c2 row from three days
            // ago. That gives 总计：2.
            return count != null && "签约(总计：2)".equals(count.getText().toString());
        }));
    }

    @Test
    public void otherTabsShowTodaysFigures() throws Exception {
        today();
        final DataStatisticsActivity activity = Robolectric.buildActivity(DataStatisticsActivity.class).setup().get();
        ViewPager pages = (ViewPager) activity.findViewById(R.id.vp);
        final android.view.View root = activity.getWindow().getDecorView();
        // Pages 1 to 3 are selected in turn, and each wait looks for its figure anywhere under the
        // decor view. The figures are two app visits, two voice asks, and one consultation order
        // worth 200.
        pages.setCurrentItem(1);
        assertTrue(StartServer.waitFor(() -> StartServer.containsText(root, "总访问量(2)")));
        pages.setCurrentItem(2);
        assertTrue(StartServer.waitFor(() -> StartServer.containsText(root, "总咨询数(2)")));
        pages.setCurrentItem(3);
        assertTrue(StartServer.waitFor(() -> StartServer.containsText(root, "会诊 开单数：1 总金额：200元")));
    }

    @Test
    public void searchScreensShowTodaysFiguresOfTheChosenItem() throws Exception {
        today();
        // DIRECT_DISPLAY, together with a clinic id and name, opens the sign search straight on
        // that clinic. Row 1 shows a 挂号 count of 2, from today's two gh visits.
        Intent sign = new Intent().putExtra("clinic_id", "c1").putExtra("clinic_name", "东城社区卫生站")
                .putExtra(SignSearchActivity.DIRECT_DISPLAY, true);
        assertTrue(shows(Robolectric.buildActivity(SignSearchActivity.class, sign).setup().get(), R.id.out_patient_list, 1, "挂号", "2"));
        Intent module = new Intent().putExtra("module_name", "线上签约");
        // The module search's row 0 shows 2 and 100.0%. The voice search for 张医生 shows the
        // hospital and the 12分钟 from the answered ask.
        assertTrue(shows(Robolectric.buildActivity(AppActiveSearchActivity.class, module).setup().get(), R.id.app_active_list, 0, "2", "100.0%"));
        Intent doctor = new Intent().putExtra("doctor_name", "张医生");
        assertTrue(shows(Robolectric.buildActivity(VoiceSearchActivity.class, doctor).setup().get(), R.id.voice_list, 0, "东城社区卫生站", "12分钟"));
        // start launches from the application context, so the intent is read from the
        // application's shadow, not from an activity's.
        ThirdDetailActivity.start(RuntimeEnvironment.getApplication(), "东城社区卫生站", "c1");
        Intent third = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(ThirdDetailActivity.class, third).setup().get();
        // Row 1 is the consultation line and row 7 the total. Both read 200, because that is the
        // only third-party order.
        assertTrue(shows(detail, R.id.server_list, 1, "会诊", "200"));
        assertTrue(shows(detail, R.id.server_list, 7, "总计", "200"));
    }

    /** 等列表第 position 行出现，且含这些文字 */
    private static boolean shows(Activity activity, int listId, int position, String... texts) throws Exception {
        // Polls until the adapter has more than position rows, then inflates that row and requires
        // every text to appear in it. It returns waitFor's result instead of asserting, so callers
        // wrap it in assertTrue.
        final ListView list = (ListView) activity.findViewById(listId);
        return StartServer.waitFor(() -> {
            if (list.getAdapter() == null || list.getAdapter().getCount() <= position) {
                return false;
            }
            android.view.View row = list.getAdapter().getView(position, null, list);
            for (String text : texts) {
                if (!StartServer.containsText(row, text)) {
                    return false;
                }
            }
            return true;
        });
    }
}
