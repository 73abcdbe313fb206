/*
 * Shows a static screen built from the clause layout and has no behavior beyond setting it.
 */
package com.mitano.lancareweb.natives.mine;

import android.os.Bundle;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;

public class ClauseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clause_layout);
    }
}
