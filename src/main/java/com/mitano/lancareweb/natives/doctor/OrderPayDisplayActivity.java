/*
 * Shows one signed contract order fetched from the server and lets the doctor end that contract.
 * onCreate reads cid, docid and index from the intent, binds the views, then getDate posts to
 * ORDERCONTRACTDISPLAY and fills the screen, setting opstate and the cancel button's visibility.
 * The cancel button runs getLeftOver, which shows a CancelContractDialog; confirming with an
 * operator name calls getEndContract. On success that closes the open SignMealActivity and
 * AssociatorActivity, reloads MemberListFragment and finishes this screen. opClick opens a
 * contract screen chosen by opstate, and result code 100 from it clears the matching row's flag in
 * SignMealActivity.
 */
package com.mitano.lancareweb.natives.doctor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.CancelContractDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.AssociatorActivity;
import com.mitano.lancareweb.natives.contract.ContractCompleteActivity;
import com.mitano.lancareweb.natives.contract.ContractDisplayActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.OrderEntity;
import com.mitano.lancareweb.natives.homedoctor.frament.MemberListFragment;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.kpswitch.util.KeyboardUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayDisplayActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Filled from the OrderEntity in getDate; txt_operater_name also holds the label for the
	 * action opClick performs.
	 */
	TextView txt_doctor_name ,txt_order_state ,txt_order_number ,txt_meal_name ,txt_user_name ,txt_mobile_number ,
			txt_contract_diff ,txt_order_data , txt_operater_name, txt_order_money , txt_pay_money , txt_fact_money ,
	txt_card_coupons_pay;
	Button btn_cancel_contract;

	String docid;
	FrameLayout no_network;
	/**
	 * Contract id sent with every request here and forwarded to the contract screens that opClick
	 * opens.
	 */
	String cid = "";
	/**
	 * Chooses what opClick opens: 1 opens ContractCompleteActivity, 2 opens
	 * ContractDisplayActivity for a result, any other value does nothing. Set from a_flg in
	 * getDate and forced to 1 after result code 100.
	 */
	int opstate = 0;
	/**
	 * Row position in SignMealActivity's list, passed on to ContractDisplayActivity so the index
	 * it returns identifies the row to update.
	 */
	int index = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_pay_display_layout);
		// Requires extras on the starting intent; SignMealActivity supplies docid, cid and index.
		docid = getIntent().getExtras().getString("docid");
		cid = getIntent().getExtras().getString("cid");
		index = getIntent().getExtras().getInt("index");
		// initView must run before the listener is set and before getDate, since both use the
		// fields it assigns.
		initView();
		btn_cancel_contract.setOnClickListener(this);
		getDate();
	}
	
	public void initView(){
		txt_doctor_name = (TextView)findViewById(R.id.txt_doctor_name);
		txt_order_state = (TextView)findViewById(R.id.txt_order_state);
		txt_order_number = (TextView)findViewById(R.id.txt_order_number);
		txt_meal_name = (TextView)findViewById(R.id.txt_meal_name);
		txt_user_name = (TextView)findViewById(R.id.txt_user_name);
		txt_mobile_number = (TextView)findViewById(R.id.txt_mobile_number);
		txt_contract_diff = (TextView)findViewById(R.id.txt_contract_diff);
		txt_order_data = (TextView)findViewById(R.id.txt_order_data);
		txt_order_money = (TextView)findViewById(R.id.txt_order_money);
		txt_pay_money = (TextView)findViewById(R.id.txt_pay_money);
		txt_fact_money = (TextView)findViewById(R.id.txt_fact_money);
		txt_card_coupons_pay = (TextView)findViewById(R.id.txt_card_coupons_pay);
		txt_operater_name = (TextView)findViewById(R.id.txt_operater_name);
		btn_cancel_contract = (Button)findViewById(R.id.btn_cancel_contract);
		no_network = (FrameLayout)findViewById(R.id.no_network);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_cancel_contract:
				getLeftOver();
				break;
		}
	}


	/**
	 * First step of ending the contract: posts cid and the logged-in doctor id, and on res 1 shows
	 * a dialog with the server's msg as its text. Nothing is ended here; only confirming with a
	 * non-empty name reaches getEndContract.
	 */
	public void getLeftOver(){
		DialogUtil.getInstance().show(this, "正在请求...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("cid", cid);
		params.put("docId", Constant.getUserId(this));
		FinalHttp fh = new FinalHttp();
		// Sends the shared session cookie and the app's User-Agent; the timeout is 20000 ms, i.e.
		// 20 seconds.
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.GETLIFTOVER, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable arg0, int arg1, String arg2) {
				super.onFailure(arg0, arg1, arg2);
				DialogUtil.getInstance().close();
				Tool.showToast(OrderPayDisplayActivity.this, "请求失败,请检查网络");
			}

			@Override
			public void onSuccess(Object response) {
				super.onSuccess(response);
				// Any successful response hides the no-network overlay, even one this request did
				// not show.
				no_network.setVisibility(View.GONE);
				DialogUtil.getInstance().close();
				try{
					// Copies a cookie returned by this native request into the WebView
					// CookieManager so the web pages keep the same session; an empty string means
					// no cookie came back.
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager cookieManager = CookieManager.getInstance();
						cookieManager.setCookie("https://m.service.example/", Tool.getResponeCookie(fh));
					}
					JSONObject object =new JSONObject(response.toString());
					// res 1 means success; for any other value the server's msg is shown as a
					// toast.
					if (object.getInt("res") == 1) {
						String prompt_msg = object.getString("msg");


						CancelContractDialog.Builder builder = new CancelContractDialog.Builder(OrderPayDisplayActivity.this);
						builder.setCancleButton("取消")
								.setConfirmButton("确定")
								.setContent(prompt_msg)
								.setDialogListener(new CancelContractDialog.OnDialogClickListener() {

									@Override
									public void onConfirmClick(Dialog dialog,EditText editName,EditText editRemark) {

										// An empty name keeps the dialog open and stops here; the
										// remark may be empty.
										if (TextUtils.isEmpty(editName.getText().toString())){
											Tool.showToast(OrderPayDisplayActivity.this, "请输入操作者姓名!");
											return;
										}

										getEndContract(editName.getText().toString(),editRemark.getText().toString(),dialog);
									}

									@Override
									public void onCancleClick(Dialog dialog) {

										// Hides the soft keyboard opened for the name field before
										// the dialog goes away.
										KeyboardUtil.hideKeyboard(dialog.findViewById(R.id.edit_name));

										dialog.dismiss();

									}
								}).create().show();





					}else
						Tool.showToast(OrderPayDisplayActivity.this, object.getString("msg"));
				}catch (JSONException e) {
					// Malformed JSON or a missing res or msg key is reported with the same toast
					// as a network failure.
					e.printStackTrace();
					DialogUtil.getInstance().close();
					Tool.showToast(OrderPayDisplayActivity.this, "请求失败,请检查网络");
				}
			}
		});
	}
	/**
	 * Posts the operator name and remark to end the contract. The dialog is passed in so it is
	 * dismissed only on res 1; on failure or a non-1 res it stays open for another try.
	 */
	public void getEndContract(String op_name , String op_remark , final Dialog dialog){
		DialogUtil.getInstance().show(this, "正在请求...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("cid", cid);
		params.put("docId", Constant.getUserId(this));
		params.put("operate_name", op_name);
		params.put("operate_remark", op_remark);
		FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.ENDCONTRACT, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable arg0, int arg1, String arg2) {
				super.onFailure(arg0, arg1, arg2);
				DialogUtil.getInstance().close();
				Tool.showToast(OrderPayDisplayActivity.this, "请求失败,请检查网络");
			}

			@Override
			public void onSuccess(Object response) {
				super.onSuccess(response);
				no_network.setVisibility(View.GONE);
				DialogUtil.getInstance().close();
				try{
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager cookieManager = CookieManager.getInstance();
						cookieManager.setCookie("https://m.service.example/", Tool.getResponeCookie(fh));
					}
					JSONObject object =new JSONObject(response.toString());
					if (object.getInt("res") == 1) {
						// These static references are null when those screens are gone. Finishing
						// the list screens and reloading the member list keeps stale data from
						// showing after the contract ends.
						if (SignMealActivity._activity != null)
							SignMealActivity._activity.finish();
						if (AssociatorActivity._activity != null)
							AssociatorActivity._activity.finish();
						if (MemberListFragment._fragment != null)
							MemberListFragment._fragment.initData(true);
						dialog.dismiss();
						Tool.showToast(OrderPayDisplayActivity.this, object.getString("msg"));
						finish();

					}else
						Tool.showToast(OrderPayDisplayActivity.this, object.getString("msg"));
				}catch (JSONException e) {
					e.printStackTrace();
					DialogUtil.getInstance().close();
					Tool.showToast(OrderPayDisplayActivity.this, "请求失败,请检查网络");
				}
			}
		});
	}

	/**
	 * Loads the order detail; note the key here is docid while the other two requests send docId.
	 */
	public void getDate(){
		DialogUtil.getInstance().show(this, "正在请求...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("cid", cid);
		params.put("docid", docid);
		FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.ORDERCONTRACTDISPLAY, params, new AjaxCallBack<Object>() {
			
			@Override
			public void onFailure(Throwable arg0, int arg1, String arg2) {
				super.onFailure(arg0, arg1, arg2);
				DialogUtil.getInstance().close();
				// Only this request shows the no-network overlay on failure; refush has the
				// View-argument signature of an XML onClick handler and reloads.
				no_network.setVisibility(View.VISIBLE);
				Tool.showToast(OrderPayDisplayActivity.this, "请求失败,请检查网络");
			}

			@Override
			public void onSuccess(Object response) {
				super.onSuccess(response);
				no_network.setVisibility(View.GONE);
				DialogUtil.getInstance().close();
				try{
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager cookieManager = CookieManager.getInstance();
						cookieManager.setCookie("https://m.service.example/", Tool.getResponeCookie(fh));
					}
					JSONObject object =new JSONObject(response.toString());
					OrderEntity entity = null;
					Gson gson = new Gson();
					// getString throws if data is missing, which lands in the catch; a JSON null
					// yields a null entity, handled by the check below.
					entity = gson.fromJson(object.getString("data"), 
							new TypeToken<OrderEntity>(){}.getType());
					if (entity != null && object.getInt("res") == 1) {
						txt_doctor_name.setText(entity.getDocname());
						txt_order_state.setText(entity.getOrderstatus());
						txt_order_number.setText(entity.getOrderno());
						txt_meal_name.setText(entity.getMealtitle());
						txt_user_name.setText(entity.getUsername());
						txt_mobile_number.setText(entity.getMobile());
						// The contract period is shown as begin time + "至" + end time.
						txt_contract_diff.setText(entity.getBegintime()+ "至" + entity.getEndtime());
						txt_order_data.setText(entity.getOrdertime());
						txt_order_money.setText(entity.getOrderfee());
						txt_pay_money.setText(entity.getPayfee());
						txt_fact_money.setText(entity.getOrderpay());
						txt_card_coupons_pay.setText(entity.getDiscount());
						txt_operater_name.setText(entity.getA_str());
						// a_flg sets the state used by opClick and a_str is its label shown in
						// txt_operater_name.
						opstate = entity.getA_flg();
						// The cancel button appears only when the server sends end_contract_button
						// 1, any other value hides it.
						if (entity.getEnd_contract_button() == 1){
							btn_cancel_contract.setVisibility(View.VISIBLE);
						}else {
							btn_cancel_contract.setVisibility(View.GONE);
						}


					}else                                                                            
						Tool.showToast(OrderPayDisplayActivity.this, object.getString("msg"));
				}catch (JSONException e) {
					e.printStackTrace();
					DialogUtil.getInstance().close();
					no_network.setVisibility(View.VISIBLE);
					Tool.showToast(OrderPayDisplayActivity.this, "请求失败,请检查网络");
				}
			}
		});
	}
	
	public void refush(View view){
		getDate();
	}
	
	public void opClick(View view){
		switch (opstate) {
		case 1://查看协议
			startActivity(new Intent(this, ContractCompleteActivity.class)
			.putExtra("cid", cid).putExtra("docid", docid));
			break;
		case 2://查看合同
			startActivityForResult(new Intent(this, ContractDisplayActivity.class)
			.putExtra("index", index).putExtra("cid", cid).putExtra("docid", docid)
			.putExtra("op", 1), 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On result code 100 the screen switches to state 1 with its label, and the
		// SignMealActivity row at the returned index has its hasretroactive flag cleared. Requires
		// the result intent to carry an index extra.
		if (resultCode == 100) {
			int currentIndex = data.getExtras().getInt("index");
			opstate = 1;
			txt_operater_name.setText("查看协议");
			if (SignMealActivity._activity != null)
				SignMealActivity._activity.updateData(currentIndex);
		}
	}
}
