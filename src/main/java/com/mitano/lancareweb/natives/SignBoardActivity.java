/*
 * Lets a user or a doctor draw a signature, saves it to an image path chosen by role, and returns
 * a result code to the caller. The "role", "address" and "functionName" extras are read in
 * onCreate. saveSign echoes the last two back in the result intent only when both are non-empty.
 */
package com.mitano.lancareweb.natives;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.ui.SignBoardView;
import com.mitano.lancareweb.natives.util.Tool;

import java.io.File;
import java.io.IOException;

/**
 * 签字
 */
public class SignBoardActivity extends BaseActivity{

	/**
	 * Read from the "role" extra: 1 selects the doctor path and result code 102, and any other
	 * value selects the user path and 101.
	 */
	int role = 0;// 0:用户   1：医生

	SignBoardView sign_view;
	private String requestUrl;
	private String functionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_board_layout);

		sign_view = (SignBoardView)findViewById(R.id.sign_view);
		role = getIntent().getExtras().getInt("role");
		requestUrl=this.getIntent().getExtras().getString("address");
		functionName=this.getIntent().getExtras().getString("functionName");
	}

	// 保存电子签名
	public void saveSign(View view){
		// getTouched gates saving, so a blank board only shows a toast and the activity stays
		// open.
		if (sign_view.getTouched()) {
			int resultCode=0;
			try {
				// Creates the "lancare" folder under external storage when absent; mkdir creates
				// only this last level.
				File dir = new File(
						Environment.getExternalStorageDirectory().getAbsolutePath() +  File.separator + "lancare" + File.separator);
				if (!dir.exists()) {
					dir.mkdir();
				}
				String filePath;
				if (role == 1) {
					filePath = LCWebApplication.doctor_sign_url;
					resultCode=102;
					
				} else {
					filePath = LCWebApplication.user_sign_url;
					resultCode=101;
				}
				
				sign_view.save(filePath, false, 10);
			} catch (IOException e) {
				// On an IOException the method returns before setResult and finish, so the screen
				// stays open and no result is set.
				e.printStackTrace();
				Tool.showToast(this, "保存失败!");
				return;
			}
			
			//返回
			if (TextUtils.isEmpty(requestUrl)||TextUtils.isEmpty(functionName)) {
				// For example, role 1 with both extras present returns 102 with an intent carrying
				// address and functionName. If either extra is empty, only 102 is set.
				this.setResult(resultCode);
			}else{
				Intent intent = new Intent();
				intent.putExtra("address", requestUrl);
				intent.putExtra("functionName", functionName);
				this.setResult(resultCode, intent);
			}
			
			this.finish();
		}else{
			Tool.showToast(this, "请签名!");
		}
	}
	
	// 清除签字
	public void cleanSign(View view) {
		sign_view.clear();
	}
}
