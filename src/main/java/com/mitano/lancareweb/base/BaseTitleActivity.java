/*
 * Adds a blue Toolbar to each screen right after the base onCreate, routes its back button to
 * onBackBtnClick, and sends setTitle calls to that toolbar.
 */
package com.mitano.lancareweb.base;

import android.os.Bundle;
import android.view.View;

import com.mitano.lancareweb.R;

public abstract class BaseTitleActivity extends BaseInitActivity {

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mToolbar = new Toolbar(this);
        mToolbar.setBackgroundResource(R.color.top_blue);
        setToolbar(mToolbar);
        // Replaces the onBackPressed listener that setToolbar set, so a subclass can override
        // onBackBtnClick to change what the back button does.
        mToolbar.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackBtnClick(v);
            }
        });
    }

    protected void onBackBtnClick(View v) {
        onBackPressed();
    }

    protected Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Needs onCreate to have run, since mToolbar is created there.
     */
    @Override
    public void setTitle(CharSequence title) {
        mToolbar.setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        mToolbar.setTitle(getString(titleId));
    }

    protected void hideTitle() {
        mToolbar.setVisibility(View.GONE);
    }
}
