/*
 * Shows the activity_update_person layout; it binds no views and reads nothing from the launching
 * intent.
 */
package com.mitano.lancareweb.natives.examine;

import android.os.Bundle;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;

/**
 * 申请信息完善
 */
public class UpdatePersonActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_person);
    }
}
