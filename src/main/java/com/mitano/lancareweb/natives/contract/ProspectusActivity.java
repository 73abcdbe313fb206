/*
 * Displays the static prospectus layout opened from the result screen; it only sets its content
 * view.
 */
package com.mitano.lancareweb.natives.contract;

import android.os.Bundle;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;

public class ProspectusActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prospectus_layout);
    }
}
