/*
 * Screen opened with the text of a scanned code. onCreate binds the layout, reads the scan_result
 * extra set by PharmacyMainActivity and passes it to Tool.showToast, and onDestroy releases the
 * binding.
 */
package com.mitano.lancareweb.natives.pharmacy;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.util.Tool;

public class PharmacyScreenActivity extends BaseActivity {
    private Unbinder unbinder;
    private String scanUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pharmacy_screen);
        unbinder = ButterKnife.bind(this);
        // Null if the screen was started without this extra.
        scanUrl = getIntent().getStringExtra("scan_result");
        Tool.showToast(this, scanUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
