/*
 * Shows a translucent full-screen message passed in the floating_content extra, and closes when
 * the layout is tapped. Callers open it through start, which stores the text under that same key.
 */
package com.mitano.lancareweb.natives.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.util.CheckUtil;

public class FloatingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floating);
        setTranslucentStatus(this, true, 0);
        TextView ac_floating_content = (TextView) findViewById(R.id.ac_floating_content);

        Intent intent = getIntent();
        // If the intent is reported null, the text stays empty and no tap listener is set.
        if (CheckUtil.checkIsNull(intent)) {
            return;
        }
        String floatContent = intent.getStringExtra("floating_content");
        ac_floating_content.setText(floatContent);
        findViewById(R.id.ac_floating_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public static void start(Activity activity, String floatingContent) {
        // The key must match the one read in onCreate, or the message shows empty.
        activity.startActivity(new Intent(activity, FloatingActivity.class).putExtra("floating_content", floatingContent));
    }
}
