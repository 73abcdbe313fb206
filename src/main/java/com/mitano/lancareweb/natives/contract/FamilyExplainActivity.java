/*
 * Shows an explanation screen. When it is left by the back key or by the back button, it sets the
 * isFirst preference to true before finishing.
 */
package com.mitano.lancareweb.natives.contract;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.ui.CustomizeScrollLayout;
import com.mitano.lancareweb.natives.util.Constant;

public class FamilyExplainActivity extends BaseActivity {

	CustomizeScrollLayout mScrollLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family_explain_layout);
		initView();
	}

	private void initView() {
		mScrollLayout = (CustomizeScrollLayout) findViewById(R.id.ScrollLayout);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Acts only on key release, so the flag write and finish run once per press; the event
			// is still passed to the superclass.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				// Writes only while the stored value is false, so later exits do not rewrite the
				// preference.
				if (!Constant.getSharedPreferencesValueByKeyBoolean(this, "isFirst")) {
					Constant.editSharedPreferences("isFirst", true, this);
				}
				finish();
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void back(View view) {
		if (!Constant.getSharedPreferencesValueByKeyBoolean(this, "isFirst")) {
			Constant.editSharedPreferences("isFirst", true, this);
		}
		finish();
	}

}
