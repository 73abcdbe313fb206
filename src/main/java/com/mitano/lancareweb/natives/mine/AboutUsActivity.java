/*
 * Shows the about screen, filling the version label with a fixed app name followed by the version
 * name that Tool reads for this context.
 */
package com.mitano.lancareweb.natives.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.util.Tool;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_layout);

        TextView txt_version = (TextView) findViewById(R.id.txt_version);
        txt_version.setText("示例应用"+"    v "+ Tool.getAppVersionName(this));

    }
}
