/*
 * Read-only detail screen for a pay record: it fills six text views from intent extras (amount,
 * status, date, status description, operator name and merchant) and makes no network call.
 */
package com.mitano.lancareweb.natives.home;

import android.os.Bundle;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;

public class PayDisplayTwoActivity extends BaseActivity{

	TextView txt_amount;
	TextView txt_type;
	TextView txt_date;
	TextView txt_statusdescription;
	TextView txt_operater_name;
	TextView txt_merchant;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_display_two_layout);
		// initView must run first, because the setText calls below use the fields it assigns.
		initView();
		// The activity must be started with extras; a missing key returns null from getString,
		// which leaves that view empty.
		txt_amount.setText(getIntent().getExtras().getString("amount"));
		txt_type.setText(getIntent().getExtras().getString("status"));
		txt_date.setText(getIntent().getExtras().getString("insertdate"));
		txt_statusdescription.setText(getIntent().getExtras().getString("statusdescription"));
		txt_operater_name.setText(getIntent().getExtras().getString("operater_name"));
		txt_merchant.setText( getIntent().getExtras().getString("merchant") );
	}
	public void initView(){
		txt_amount=(TextView) findViewById(R.id.txt_amount);
		txt_type=(TextView) findViewById(R.id.txt_type);
		txt_date=(TextView) findViewById(R.id.txt_date);
		txt_statusdescription=(TextView) findViewById(R.id.txt_statusdescription);
		txt_operater_name=(TextView) findViewById(R.id.txt_operater_name);
		txt_merchant=(TextView) findViewById(R.id.txt_merchant);
	}
}
