/*
 * Lists the cities from a string array resource and lets the user pick one. Each entry is split
 * into a name and a code at ':', and the display name gets 市 appended. Picking a city rewrites the
 * stored location status with the new name and code and keeps the other two status values. It then
 * returns the name and code with result code 100 and finishes.
 */
package com.mitano.lancareweb.natives;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市:选中后保存为当前城市(Constant.updateLocationStatus),
 * 以结果码 100 返回 "cityName"、"cityCode"
 */
public class CityActivity extends BaseActivity {

    public static final int RESULT_CITY = 100;

    /**
     * Parallel lists: index i in names matches index i in codes, which the click handler relies
     * on.
     */
    private final List<String> names = new ArrayList<>();
    private final List<String> codes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        for (String item : getResources().getStringArray(R.array.util_city_codes)) {
            // Entries must look like name:code, because one without ':' makes kv[1] throw. For
            // "X:123" this adds "X市" and "123".
            String[] kv = item.split(":");
            names.add(kv[0] + "市");
            codes.add(kv[1]);
        }
        ListView cityList = (ListView) findViewById(R.id.city_list);
        cityList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCity(names.get(position), codes.get(position));
            }
        });
    }

    private void selectCity(String cityName, String cityCode) {
        // 保留定位状态与开通状态,只换城市
        String[] status = Constant.getLocationStatus(this);
        // Index 1 of the stored status is read as "1" or something else and written back as "true"
        // or "false"; index 3 passes through as read.
        Constant.updateLocationStatus(getApplicationContext(), cityName,
                "1".equals(status[1]) ? "true" : "false", cityCode, status[3]);
        // RESULT_CITY is used in place of RESULT_OK, so callers must compare the result code
        // against it.
        setResult(RESULT_CITY, new Intent().putExtra("cityName", cityName).putExtra("cityCode", cityCode));
        finish();
    }
}
