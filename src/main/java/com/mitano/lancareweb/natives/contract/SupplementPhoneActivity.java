/*
 * Collects a contact phone number for the record named by the "cid" intent extra and saves it to
 * the server. submit validates the input and asks for confirmation through a StandardDialog.
 * Confirming calls submitData, which posts the number with the cid and the current user's id. On
 * success the activity finishes with result code 100 and a phone number in the "mobile" extra.
 */
package com.mitano.lancareweb.natives.contract;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.StandardDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplementPhoneActivity extends BaseActivity {
	EditText edit_phone;
	String cid = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supplement_phone_layout);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		// The launching intent must carry a "cid" extra, which is sent unchanged as the cid
		// parameter.
		cid = getIntent().getExtras().getString("cid");
	}

	public void submit(View v) {
		// Both checks use the trimmed text, so input of only spaces counts as empty. A value such
		// as "  12345 " trims to length 5 and is rejected by the under-7 rule.
		if (edit_phone.getText().toString().trim().equals("")) {
			Tool.showToast(SupplementPhoneActivity.this, "请输入电话号码");
			return;
		}
		if (edit_phone.getText().toString().trim().length() < 7) {
			Tool.showToast(SupplementPhoneActivity.this, "请输入正确的电话号码");
			return;
		}
		StandardDialog dialog = new StandardDialog.Builder(
				SupplementPhoneActivity.this)
				.setCancleButton("取消")
				.setConfirmButton("确定")
				.setMessage("请您再次确定填写的联系电话是否正确?")
				.setDialogListener(
						new StandardDialog.OnDialogClickListener() {

							@Override
							public void onConfirmClick(Dialog dialog) {

							    submitData();
							}

							@Override
							public void onCancleClick(Dialog dialog) {
								dialog.dismiss();

							}
						}).create();
		dialog.show();

	}

	public void submitData() {
		DialogUtil.getInstance()
				.showNoTouch(SupplementPhoneActivity.this, "保存中....");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("cid", cid);
		params.put("contactway", edit_phone.getText().toString().trim());
		params.put("docid", Constant.getUserId(SupplementPhoneActivity.this));
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // The user agent value is sent twice, once as User-Agent and once as the custom
        // HTTP_LANCAREAPP_AGENT header.
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(20 * 1000);
		fh.post(UrlManager.ONLINESUPPLEMENT, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Tool.showToast(SupplementPhoneActivity.this, "操作失败,请检查网络");

			}

			@Override
			public void onSuccess(Object obj) {
				super.onSuccess(obj);
				DialogUtil.getInstance().close();
				try {
					String cookies = Tool.getResponeCookie(fh);
					if (!cookies.equals(""))
						CookieManager.getInstance().setCookie(
                                "https://m.healthapp.example/", Tool.getResponeCookie(fh));
					JSONObject jb = new JSONObject(obj.toString());
					// A res of 1 returns the number the user typed. A res of 2 also counts as
					// success but returns the server's msg as the mobile value, so in that case
					// the caller receives the number text the server sends back.
					if (jb.getInt("res") == 1) {
						Tool.showToast(SupplementPhoneActivity.this, "操作成功");
						SupplementPhoneActivity.this
								.setResult(100, new Intent(
										SupplementPhoneActivity.this,
										ContractCompleteActivity.class).putExtra("mobile", edit_phone.getText().toString().trim()));
						SupplementPhoneActivity.this.finish();
					}else if(jb.getInt("res")==2){
						Tool.showToast(SupplementPhoneActivity.this, "操作成功");
						SupplementPhoneActivity.this
								.setResult(100, new Intent(
										SupplementPhoneActivity.this,
										ContractCompleteActivity.class).putExtra("mobile", jb.getString("msg")));
						SupplementPhoneActivity.this.finish();
					} else {
						Tool.showToast(SupplementPhoneActivity.this,
								jb.getString("msg"));
					}
				} catch (JSONException e) {
                    // A reply that is not valid JSON, or that lacks res or msg, is reported with
                    // the same toast as a network failure.
                    e.printStackTrace();
					DialogUtil.getInstance().close();
					Tool.showToast(SupplementPhoneActivity.this, "操作失败,请检查网络");
				}
			}
		});
	}
}
