/*
 * Shows a fixed list of measurement screens and opens the one tapped. On creation it passes the
 * launch extras uid, tall, gender, age and url to AppConfig.setMember, so the measurement screens
 * can read the current member from there. It also stores the application context in
 * PreferenceManager2.
 */
package com.mitazo.health.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mitazo.health.ble.PreferenceManager2;
import com.mitazo.health.util.AppConfig;

/**
 * 健康检测设备列表：血糖、血压、血脂、腰围、人体成分。
 * 打开者带来 uid、tall、weight、gender、url、age。
 */
public class HandeDevicesListActivity extends AppCompatActivity {

    /**
     * NAMES and SCREENS are parallel: row i opens SCREENS[i], so both need the same length and
     * order.
     */
    static final String[] NAMES = {"血糖检测", "血压检测", "血脂检测", "腰围检测", "人体成分分析"};
    static final Class<?>[] SCREENS = {XuetangActivity.class, XueyajiActivity.class, XuezhiActivity.class,
            YaoweochiActivity.class, ZhifangchengActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hande_devices_list);
        // The application context, not this activity, goes into the static field, so it does not
        // keep this screen alive after it closes.
        PreferenceManager2.context = getApplicationContext();
        Intent intent = getIntent();
        // Absent extras arrive as null, which setMember turns into empty strings; a null url keeps
        // the current address.
        AppConfig.setMember(intent.getStringExtra("uid"), intent.getStringExtra("tall"),
                intent.getStringExtra("gender"), intent.getStringExtra("age"), intent.getStringExtra("url"));

        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView list = (ListView) findViewById(R.id.hande_device_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, NAMES));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(HandeDevicesListActivity.this, SCREENS[position]));
            }
        });
    }
}
