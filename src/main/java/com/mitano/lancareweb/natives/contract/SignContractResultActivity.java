/*
 * Lists the contract records passed in the launching intent, one row per ContractEntity, and
 * reports the user's choice back to the caller as an activity result. Tapping a row returns that
 * entity as "obj" with result code 100. The re-sign action first posts a cancel-order request and
 * returns the same way only when the server answers res 1. Confirming in bothNo returns 101, and
 * leaving by the back button or back key returns 102; both carry the type extra. Each network call
 * sends the stored cookie and user agent, and copies any response cookie into the WebView
 * CookieManager before parsing the JSON body.
 */
package com.mitano.lancareweb.natives.contract;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ContractEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 签约结果页
 */
public class SignContractResultActivity extends BaseActivity {

	MineListView lv_result;
	DisplayImageOptions options;
	/**
	 * Read from the "list" extra in onCreate. The adapter indexes it by row position, so it has to
	 * be set before the list first draws.
	 */
	ArrayList<ContractEntity>list;
	/**
	 * Holds the ID number from the extras. It stays null when there are no extras, because it has
	 * no initializer.
	 */
	String user_no;
	ImageLoader imageLoader=ImageLoader.getInstance();
	AnimateFirstDisplayListener display=new AnimateFirstDisplayListener();
	String user_mobile="";
	
	//type: 1 更换手机号    其他 更换身份证号
	int type=0;
	
	/**
	 * Holds the position of the row whose continue action was last tapped, and stays -1 until one
	 * is tapped.
	 */
	int index=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_contract_result_layout);
		// ImageLoader is a shared instance, so it must be initialised before the adapter calls
		// displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(SignContractResultActivity.this));

		// The same placeholder is shown while loading, for an empty URI and on failure. Images are
		// cached both in memory and on disc.
		options =new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.showImageOnLoading(R.drawable.squer_img)
		.showImageForEmptyUri(R.drawable.squer_img)
		.showImageOnFail(R.drawable.squer_img)
		.cacheOnDisc(true)
		.build();

		list=getIntent().getParcelableArrayListExtra("list");
		lv_result=(MineListView) findViewById(R.id.lv_result);
		lv_result.setAdapter(new Adapter());
		
		// getString with a default returns the empty string when a key is absent, so a missing
		// phone number becomes "" rather than null.
		if(getIntent().getExtras()!=null){
			//身份证号
			user_no=getIntent().getExtras().getString("user_no","");	
			//手机号
			user_mobile=getIntent().getExtras().getString("user_mobile","");
		}
		
		// getInt returns 0 for an absent key, so any value other than 1 selects the ID-number
		// message in bothNo.
		type=getIntent().getExtras().getInt("type");
		
	}
	/**
	 * 产品说明书
	 */
	public void prospectus(View v){
		startActivity(new Intent(this,ProspectusActivity.class));
	}
	
	
	/**
	 * 取消订单
	 */
	public void CancelOrder(String docid, String userid,String cid, final int i){
		// The progress dialog stays up until either callback closes it. Parameter i is the list
		// position whose entity is returned on success.
		DialogUtil.getInstance().show(this,
				"正在请求...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("docid", docid);
		params.put("userid", userid);
		params.put("cid", cid);
		final FinalHttp fh = new FinalHttp();
		
		// Sends the app's cookie string and user agent so the server sees the same session. The
		// timeout is 20000 ms.
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.CANCELORDER, params, new AjaxCallBack<Object>(){
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Closing the dialog first in both callbacks means it cannot stay on screen,
				// whatever the outcome.
				DialogUtil.getInstance().close();
				Tool.showToast(SignContractResultActivity.this,"网络错误，请检查网络!");
			}

			@Override
			public void onSuccess(Object arg0) {
				super.onSuccess(arg0);
				DialogUtil.getInstance().close();
				try {
					// Only a non-empty response cookie is written to the WebView cookie store,
					// which keeps web pages opened later on the updated session.
					if(!Tool.getResponeCookie(fh).equals("")){
						CookieManager cookieManager = CookieManager.getInstance();
						String cookieString=Tool.getResponeCookie(fh);
						cookieManager.setCookie("https://m.company.example/",cookieString);
					}
					JSONObject obj = new JSONObject(arg0.toString());
					// res 1 means success. The entity at position i goes back with result 100 and
					// the screen closes. Any other value only shows the server message and leaves
					// the list open.
					if (obj.getInt("res") == 1) {
						Tool.showToast(SignContractResultActivity.this, obj.getString("msg"));


						setResult(100, new Intent(SignContractResultActivity.this, SignContractSecondActivity.class).putExtra("obj", list.get(i)));
						finish();


					}else {
						Tool.showToast(SignContractResultActivity.this, obj.getString("msg"));
					}
				} catch (Exception e) {
					Tool.showToast(SignContractResultActivity.this,"网络错误，请检查网络!");
				}
			}
		});
	}


	/**
	 * 激活
	 */
	public void Activate(String docid, String userid, final Button comfire_buy_btn,final TextView txt_lab){
		// Follows the same request, cookie and JSON pattern as CancelOrder, but updates the given
		// button and label in place instead of closing the screen.
		DialogUtil.getInstance().show(this,
				"正在请求...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("docid", docid);
		params.put("userid", userid);
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.ACTIVATE, params, new AjaxCallBack<Object>(){
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Tool.showToast(SignContractResultActivity.this,"网络错误，请检查网络!");
			}

			@Override
			public void onSuccess(Object arg0) {
				super.onSuccess(arg0);
				DialogUtil.getInstance().close();
				try {
					if(!Tool.getResponeCookie(fh).equals("")){
						CookieManager cookieManager = CookieManager.getInstance();
						String cookieString=Tool.getResponeCookie(fh);
						cookieManager.setCookie("https://m.company.example/",cookieString);
					}
					JSONObject obj = new JSONObject(arg0.toString());
					// The label gets upgrade_flg_str on both branches. The button shows the
					// activated text only when res is 1 and is cleared otherwise.
					if (obj.getInt("res") == 1) {
						comfire_buy_btn.setText("已激活");
						txt_lab.setText(obj.getString("upgrade_flg_str"));
						Tool.showToast(SignContractResultActivity.this, obj.getString("msg"));
					}else {
						comfire_buy_btn.setText("");
						txt_lab.setText(obj.getString("upgrade_flg_str"));
						Tool.showToast(SignContractResultActivity.this, obj.getString("msg"));
					}
				} catch (Exception e) {
					Tool.showToast(SignContractResultActivity.this,"网络错误，请检查网络!");
				}
			}
		});
	}
	

	/**
	 * 本人号码
	 */
	public void bothNo(View v){

		String msg="";
		if(type==1){//手机号
			msg="手机号经过验证后，将以此号码新注册一个用户，原用户的该号码将无效，您确定进行此操作吗？";
		}else{
			msg="请确认本证件号是否为用户本人号码，使用后将以此号码新注册一个用户，原用户的该号码将无效，您确定进行此操作吗？";
		}
		
			// Choosing yes returns result 101 with type and closes the screen. Choosing no only
			// dismisses the dialog, so the user stays on this screen.
			final SelfDialog dialog = new SelfDialog(SignContractResultActivity.this);
			dialog.setTitle("提示");
			dialog.setMessage(msg);
			dialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
				@Override
				public void onYesClick() {
					
					Intent it=new Intent();
					it.putExtra("type", type);
					// setResult has to come before finish(), or the caller would not receive code
					// 101 and the type.
					setResult(101, it);
					
					dialog.dismiss();
					finish();
				}
			});
			dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
				@Override
				public void onNoClick() {
					dialog.dismiss();
				}
			});
			dialog.show();
		
	}
	/** 
	 * 关闭活动 
	 */  
	@Override  
	public void back(View view) { 
		// Returns 102 with type so the caller can tell a plain exit apart from a selection (100)
		// or a confirmation (101).
		Intent it=new Intent();
		it.putExtra("type", type);
		setResult(102, it);
		
		finish();
	}	

	/** 
	 * 重写dispatchKeyEvent 
	 */  
	@Override  
	public boolean dispatchKeyEvent(KeyEvent event) { 

		//松开的是BACK键
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK   
				&& event.getAction() == KeyEvent.ACTION_UP) {  

			// Acts only on key release, so one press finishes the screen once. Setting 102 before
			// finish gives the caller this code instead of the default cancel. The event is still
			// passed on to super afterwards.
			Intent it=new Intent();
			it.putExtra("type", type);
			setResult(102, it);
			finish(); 

		}
		return super.dispatchKeyEvent(event);  
	}

	/**
	 * 适配器
	 */
	class Adapter extends BaseAdapter{
		/**
		 * Uses the activity's inflater service so rows are inflated with the activity context.
		 */
		private LayoutInflater inflater;

		public Adapter(){
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// There is one row per entity in list.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when no recycled view is offered. The holder is stored as the
			// view's tag and reused for later positions.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.sign_contract_result_item_layout, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.getUserName().setText(list.get(position).getFullname());
			// An empty mobile, ID number or address is replaced by a placeholder text, so a row
			// never shows a blank field.
			if(list.get(position).getMobile().equals("")){
				holder.getUserMobile().setText("暂未填写");
			}else{
				holder.getUserMobile().setText(list.get(position).getMobile());	
			}
			if(list.get(position).getCitizen_id_number().equals("")){
				holder.getIdentity().setText("暂未填写");	
			}else{
				holder.getIdentity().setText(list.get(position).getCitizen_id_number());
			}
			if(list.get(position).getFulllocation().equals("")){
				holder.getUserAddress().setText("暂未填写");
			}else{
				holder.getUserAddress().setText(list.get(position).getFulllocation());
			}
			// Only "m" selects the male icon; any other gender value, including empty, shows the
			// female icon.
			if(list.get(position).getGender().equals("m")){//男  
				holder.getUserSex().setBackgroundResource(R.drawable.sign_male_icon);
			}else{//女 
				holder.getUserSex().setBackgroundResource(R.drawable.sign_female_icon);
			}
			// 重新签约
			holder.getResign().setOnClickListener(new View.OnClickListener() {
				// The dialog is not cancelable, so only its two buttons can close it. Confirming
				// runs CancelOrder with this row's position, so a successful cancel returns this
				// row's entity.
				@Override
				public void onClick(View v) {
					//提示对话框
					AlertDialog.Builder builder = new AlertDialog.Builder(SignContractResultActivity.this, R.style.Theme_DeviceDefault_Dialog);
					//设置对话框标题
					builder.setTitle("提示");
					//设置对话框消息
					builder.setMessage("重新签约后将取消之前未支付订单,您是否确认此操作?");
					//设置Cancelable
					builder.setCancelable(false);
					//添加按钮并添加事件监听
					//确定
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Appending "" turns the numeric cid into the String that CancelOrder
							// expects.
							CancelOrder(Constant.getUserId(SignContractResultActivity.this), list.get(position).getId(), list.get(position).getCid()+"", position);
							dialog.dismiss();
						}
					});
					//取消
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					//参数都设置完成了，创建并显示出来
					builder.show();
				}

			});
			
			// 继续下单
			holder.getGoOn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Records the tapped position, then opens DisplayActivity with a URL built
					// from the entity's cid.
					index=position;
					startActivity(new Intent(SignContractResultActivity.this,DisplayActivity.class).putExtra("url", "https://m.company.example/contract/oid:"+list.get(position).getCid()));
				}
			});
			// The avatar loads asynchronously with the shared options. The display listener runs
			// when the image is first shown.
			imageLoader.displayImage(list.get(position).getAvatar(), holder.getUserHead(),options,display);
			holder.getUserState().setText(list.get(position).getUpgrade_flg_str());
			holder.getTypeName().setText(list.get(position).getUpgrade_flg_button());
			// getType maps the numeric level to one of three icons.
			holder.getType().setBackgroundResource(getType(list.get(position).getUpgrade_flg_icon()));

			// Listeners are attached again on every getView, so a recycled row always points at
			// its current position. A tap on the row returns the entity with result 100 and makes
			// no server call.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult(100, new Intent(SignContractResultActivity.this, SignContractSecondActivity.class).putExtra("obj", list.get(position)));
					finish();
				}
			});
			return convertView;
		}
	}

	/**
	 * Each getter looks up its child view on first use and caches it, so findViewById runs at most
	 * once per child for each inflated row.
	 */
	public class ViewHolder {
		private LinearLayout ll_sign_state_box;
		private LinearLayout ll_box;
		private View baseView;
		private CircularImage img_user;	
		private TextView txt_user_name,txt_user_mobile,txt_user_address,txt_user_state,txt_type_name,txt_identity,txt_no_sign_msg;
		private ImageView img_user_sex,img_type;
		private LinearLayout ll_go_on;
		private LinearLayout ll_resign;
		private Button btn_activate;

		public ViewHolder(View baseView){
			this.baseView = baseView;
		}

		public TextView getUserName() {
			if(txt_user_name == null)
				txt_user_name = (TextView) baseView.findViewById(R.id.txt_user_name);
			return txt_user_name;
		}
		public TextView getUserMobile() {
			if(txt_user_mobile == null)
				txt_user_mobile = (TextView) baseView.findViewById(R.id.txt_user_mobile);
			return txt_user_mobile;
		}
		public TextView getIdentity() {
			if(txt_identity == null)
				txt_identity = (TextView) baseView.findViewById(R.id.txt_identity);
			return txt_identity;
		}
		public TextView getUserAddress() {
			if(txt_user_address == null)
				txt_user_address = (TextView) baseView.findViewById(R.id.txt_user_address);
			return txt_user_address;
		}
		public TextView getUserState() {
			if(txt_user_state == null)
				txt_user_state = (TextView) baseView.findViewById(R.id.txt_user_state);
			return txt_user_state;
		}

		public TextView getTypeName() {
			if(txt_type_name == null)
				txt_type_name = (TextView) baseView.findViewById(R.id.txt_type_name);
			return txt_type_name;
		}
		public ImageView getUserSex() {
			if(img_user_sex == null)
				img_user_sex = (ImageView) baseView.findViewById(R.id.img_user_sex);
			return img_user_sex;
		}
		public ImageView getType() {
			if(img_type == null)
				img_type = (ImageView) baseView.findViewById(R.id.img_type);
			return img_type;
		}
		public CircularImage getUserHead() {
			if(img_user == null)
				img_user = (CircularImage) baseView.findViewById(R.id.img_user);
			return img_user;
		}

		public TextView getNoSignMsg() {
			if(txt_no_sign_msg == null)
				txt_no_sign_msg = (TextView) baseView.findViewById(R.id.txt_no_sign_msg);
			return txt_no_sign_msg;
		}

		public Button getActivate() {
			if(btn_activate == null)
				btn_activate = (Button) baseView.findViewById(R.id.btn_activate);
			return btn_activate;
		}

		public LinearLayout getSignStateBox() {
			if(ll_sign_state_box == null)
				ll_sign_state_box = (LinearLayout) baseView.findViewById(R.id.ll_sign_state_box);
			return ll_sign_state_box;
		}

		public LinearLayout getBox() {
			if(ll_box == null)
				ll_box = (LinearLayout) baseView.findViewById(R.id.ll_box);
			return ll_box;
		}

		public LinearLayout getGoOn() {
			if(ll_go_on == null)
				ll_go_on = (LinearLayout) baseView.findViewById(R.id.ll_go_on);
			return ll_go_on;
		}

		public LinearLayout getResign() {
			if(ll_resign == null)
				ll_resign = (LinearLayout) baseView.findViewById(R.id.ll_resign);
			return ll_resign;
		}
	}

	/**
	 * 根据等级返回对应的图标资源
	 * */
	public int getType(int i){
		// Starts with the first icon, so any level outside 0 to 2 keeps it. For example,
		// getType(2) gives sign_type_three and getType(7) gives sign_type_one.
		int type=R.drawable.sign_type_one;
		switch (i) {
		case 0:
			type=R.drawable.sign_type_one;
			break;
		case 1:
			type=R.drawable.sign_type_two;
			break;
		case 2:
			type=R.drawable.sign_type_three;
			break;
		}
		return type;
	}
}
