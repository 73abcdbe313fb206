package com.mitano.lancareweb.natives.datastatistics;

import static org.junit.Assert.assertTrue;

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
import java.util.Map;

import stubserver.StubServer;

/**
 * 数据统计：签约页按当日统计，只计今天的签约。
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

    private void sign(String id, String name, LocalDate date) {
        Map<String, Object> row = new HashMap<>();
        row.put("clinic_id", id);
        row.put("clinic_name", name);
        row.put("sign_date", date.toString());
        server.state().insert("stat_signs", row);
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
            return count != null && "签约(总计：2)".equals(count.getText().toString());
        }));
    }
}
