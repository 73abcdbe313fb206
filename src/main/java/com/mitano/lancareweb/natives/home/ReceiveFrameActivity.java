/*
 * Hosts three tabs in a TabActivity, each running CardActivity with a different op extra (0, 1 or
 * 2). onCreate must build the intents before setupIntent adds the tabs that use them, then it
 * looks up the three caption TextViews that tabSelect recolours. Tabs are switched by views whose
 * tag holds 1, 2 or 3. A child result with request code 18 closes this screen as well.
 */
package com.mitano.lancareweb.natives.home;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.util.Util;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReceiveFrameActivity extends TabActivity{
	
	public TabHost tabHost;
	public Intent oneIntent;
	public Intent twoIntent;
	public Intent threeIntent;
	public static final String TAB_TAG_ONE = "tab_tag_one";
	public static final String TAB_TAG_TWO = "tab_tag_two";
	public static final String TAB_TAG_THREE = "tab_tag_three";
	
	public TextView txt_one;
	public TextView txt_two;
	public TextView txt_three;
	
	/**
	 * Static handle set in onCreate; nothing in this class clears it.
	 */
	public static ReceiveFrameActivity _activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_frame_layout);
		
		_activity =this;
		prepareIntent();
		setupIntent();
		initView();

	}
	
	void initView()
	{
		txt_one = (TextView) findViewById(R.id.txt_one);
		txt_two = (TextView) findViewById(R.id.txt_two);
		txt_three = (TextView) findViewById(R.id.txt_three);
	}
	
    private void prepareIntent() 
    {
    	oneIntent = new Intent(this, CardActivity.class).putExtra("op", 0);
    	twoIntent = new Intent(this, CardActivity.class).putExtra("op", 1);
    	threeIntent = new Intent(this, CardActivity.class).putExtra("op", 2);
    }
    
	/**
	 * Parses the clicked view's tag as an int and resets all three captions to the normal colour,
	 * then highlights and selects the matching tab. A tag outside 1 to 3 leaves every caption
	 * unhighlighted and the current tab unchanged. A non-numeric tag throws NumberFormatException.
	 */
	public void tabSelect(View view)
	{
		int n = Integer.parseInt(view.getTag().toString());
		
		txt_one.setTextColor(getResources().getColor(R.color.input_text_color));
		txt_two.setTextColor(getResources().getColor(R.color.input_text_color));
		txt_three.setTextColor(getResources().getColor(R.color.input_text_color));
		
		if (n == 1)
		{
			txt_one.setTextColor(getResources().getColor(R.color.top_blue));
			tabHost.setCurrentTabByTag(TAB_TAG_ONE);
		}
		else if (n == 2) {
			txt_two.setTextColor(getResources().getColor(R.color.top_blue));
			tabHost.setCurrentTabByTag(TAB_TAG_TWO);
		}
		else if (n == 3) {
			txt_three.setTextColor(getResources().getColor(R.color.top_blue));
			tabHost.setCurrentTabByTag(TAB_TAG_THREE);
		}
	}
	
	
    private void setupIntent() {   
        this.tabHost = this.getTabHost();  
        TabHost localTabHost = this.tabHost;  

        // The indicators are only the tag strings; the visible captions are the layout's own
        // TextViews.
        localTabHost.addTab(tabHost.newTabSpec(TAB_TAG_ONE)
                .setIndicator(TAB_TAG_ONE) 
                .setContent(oneIntent));

        localTabHost.addTab(tabHost.newTabSpec(TAB_TAG_TWO)
                .setIndicator(TAB_TAG_TWO)
                .setContent(twoIntent));
        
        localTabHost.addTab(tabHost.newTabSpec(TAB_TAG_THREE)
                .setIndicator(TAB_TAG_THREE)
                .setContent(threeIntent));

    } 
    
	public void back(View v)
	{
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When a child finishes request 18 with RESULT_OK, the OK result is passed up to this
		// activity's caller and this frame finishes too.
		if(resultCode == RESULT_OK && requestCode == 18) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Posts the user id to the message list URL. The reply is only written to the debug log, and
	 * errors only print their stack trace.
	 */
	public void getPointsMsg(String uid, String type) {


		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", uid);
		MyAsyncHttp.post(UrlManager.MESSAGELIST, params, true, 111, new JsonCallback() {

			@Override
			public void onError(Exception e, int statusCode) {
				e.printStackTrace();

			}

			@Override
			public void onResponse(JSONObject response, int statusCode) {

				Log.d("dd", "### json = " + response.toString());
				response.toString();
			}

			@Override
			public void onBefore(int statusCode) {

			}

			@Override
			public void onAfter(int statusCode) {
			}

		});
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Devices whose reported screen size exceeds 8 are locked to landscape each time the
		// activity resumes.
		if (Util.getScreenSize(this)>8){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
