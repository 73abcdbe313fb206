/*
 * Shows a fixed list of five device names and, on a tap, opens the matching measurement screen,
 * forwarding the "uid" string this activity was started with. The two static arrays are read in
 * step: the adapter draws its labels from NAMES, and the click handler uses the tapped position to
 * pick the class from SCREENS.
 */
package com.mitano.lancareweb.natives.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitazo.health.ui.XuetangActivity;
import com.mitazo.health.ui.XueyajiActivity;
import com.mitazo.health.ui.XuezhiActivity;
import com.mitazo.health.ui.YaoweochiActivity;
import com.mitazo.health.ui.ZhifangchengActivity;

/**
 * 设备管理:列出可连接的测量设备,点击进入该设备的测量界面;参数 "uid" 为被测会员
 */
public class DeviceListActivity extends BaseActivity {

    /**
     * NAMES and SCREENS are matched by index, so both must keep the same length and order; a new
     * device needs an entry at the same position in each.
     */
    private static final String[] NAMES = {"血糖仪", "血压计", "血脂仪", "腰围尺", "体脂秤"};
    private static final Class<?>[] SCREENS = {XuetangActivity.class, XueyajiActivity.class,
            XuezhiActivity.class, YaoweochiActivity.class, ZhifangchengActivity.class};

    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        // getStringExtra returns null when the starting Intent had no "uid", and that null is
        // passed on unchanged to the device screen.
        uid = getIntent().getStringExtra("uid");
        ListView list = (ListView) findViewById(R.id.device_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, NAMES));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position equals the NAMES index because the adapter was built from NAMES; for
                // example, tapping the third row gives 2 and opens XuezhiActivity.
                startActivity(new Intent(DeviceListActivity.this, SCREENS[position]).putExtra("uid", uid));
            }
        });
    }
}
