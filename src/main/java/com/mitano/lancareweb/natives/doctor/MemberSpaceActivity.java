/*
 * Shows a patient's profile screen to a doctor. On create it posts the patient id and the doctor
 * id to a member-space endpoint, and fills the header views and a menu grid from the JSON reply.
 * After a successful reply it starts a background SOAP query and keeps the raw result in a shared
 * field. Each grid item's click opens a native screen, a web page or an external app, chosen by
 * the item's url value. One branch hands the SOAP result, with its Sex values remapped, to that
 * external app.
 */
package com.mitano.lancareweb.natives.doctor;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.ChatDisplayActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.device.DeviceListActivity;
import com.mitano.lancareweb.natives.entity.MemberInfoEntity;
import com.mitano.lancareweb.natives.entity.MemberSpaceEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.CircularImage;
import com.mitano.lancareweb.widget.MyGrideView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitazo.health.ui.HandeDevicesListActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 病人中心
 */
public class MemberSpaceActivity extends BaseActivity {
	ImageLoader imageLoader = ImageLoader.getInstance();
	AnimateFirstDisplayListener display=new AnimateFirstDisplayListener();
	DisplayImageOptions options;// 显示图片的设置
	CircularImage img_user;	//病人头像
	TextView txt_user_name;	//病人姓名
	TextView txt_user_mobile;	//病人手机
	TextView txt_user_address;	//居住地
	ImageView img_huzhu;	//是否户主
	MyGrideView gv_menu; //菜单选项
	String userid="";
	private MemberSpaceEntity entity;
	/**
	 * Filled from the reply; the placeholder value "暂未填写" is sent on as an empty string when the
	 * external device screen is opened.
	 */
	String age="";

	// soap
	private static final String WSDL = UrlManager.host("http://203.0.113.10:12100/PHforAppService.asmx");
	private static final String targetNameSpace = "http://tempuri.org/";
	private String methodName;			// 方法名
	private String soapAction;				// 要调用的方法全称 命名空间 + 方法名
	private SoapSerializationEnvelope envelope;		//soap信息封包
	private volatile String queryResult;				//查询返回的数据（查询线程写入；未完成或失败时为 null）
	/**
	 * Set on the main thread in onSuccess, then read by the SOAP worker thread and by the click
	 * handler.
	 */
	private String membermobile, membercardnum, doccardnum, docmobile;
	/**
	 * Created on the main thread, so handleMessage runs there. Message 0 moves the SOAP call onto
	 * a new thread, because Android rejects network I/O on the main thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						getMemberInfo(membermobile, membercardnum, doccardnum, docmobile);
					}
				}).start();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_space_layout);

		// The envelope and action are built once here and reused by every getMemberInfo call.
		methodName = "QueryHealthInfo";
		soapAction = "http://tempuri.org/" + methodName;
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);

		// Both the failure and success callbacks of getDate close this dialog.
		DialogUtil.getInstance().show(this, "正在请求...");
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.showImageOnLoading(R.drawable.squer_img)
		.showImageForEmptyUri(R.drawable.squer_img) 
		.showImageOnFail(R.drawable.squer_img) 
		.cacheOnDisc(true)
		.build();
		display=new AnimateFirstDisplayListener();
		// The launching intent must carry extras with a "userId" string. Without extras, getExtras
		// returns null and this line throws.
		userid=getIntent().getExtras().getString("userId");
		intView();
		getDate();
	}
	
	/**
	 * 初始化控件
	 */
	public void intView(){
		img_user=(CircularImage)findViewById(R.id.img_user);
		txt_user_name=(TextView)findViewById(R.id.txt_user_name);
		txt_user_mobile=(TextView)findViewById(R.id.txt_user_mobile);
		txt_user_address=(TextView)findViewById(R.id.txt_user_address);
		img_huzhu=(ImageView)findViewById(R.id.img_huzhu);
		gv_menu=(MyGrideView)findViewById(R.id.gv_menu);
	}
	/**
	 * 个人主页点击
	 */
	public void spaceHome(View view){
	     // Opens the patient's profile-edit page in the in-app web view, keyed by userid.
	     startActivity(new Intent(this, DisplayActivity.class).putExtra("url",
	     		"https://m.health-portal.example/settings/updatemember/id:"+userid));
	}
	
	/**
	 * 获取数据
	 */
	public void getDate(){
		// ispad is always "0"; docid is the logged-in doctor's id read from Constant.
		AjaxParamsHeaders params=new AjaxParamsHeaders();
		params.put("userid", userid);
		params.put("ispad","0");
		params.put("docid", Constant.getUserId(this));
		final FinalHttp fh=new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		// The timeout is in milliseconds: 20*1000 = 20 seconds.
		fh.configTimeout(20*1000);
		fh.post(UrlManager.MEMBERSPACE, params,new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Tool.showToast(MemberSpaceActivity.this, "数据请求失败，请检查网络");
			}
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					// Copies any Set-Cookie value from this reply into the WebView cookie store,
					// where web pages opened later load it.
					if(!Tool.getResponeCookie(fh).equals(""))
						CookieManager.getInstance().setCookie("https://m.health-portal.example/", 
								Tool.getResponeCookie(fh));
					JSONObject obj=new JSONObject(t.toString());
					// Only res == 1 counts as success; any other value shows the server's msg
					// text.
					if(obj.getInt("res")==1){
						Gson gson=new Gson();
						entity=gson.fromJson(obj.getString("data"), 
								new TypeToken<MemberSpaceEntity>() {}.getType());
						// These four values must be stored before the SOAP query starts, since the
						// worker reads them.
						membermobile = entity.getFullmobile();
						membercardnum = entity.getMembercardnum();
						doccardnum = entity.getDoccardnum();
						docmobile = entity.getDocmobile();

						txt_user_name.setText(entity.getFullname());
						txt_user_mobile.setText(entity.getFullmobile());
						txt_user_address.setText(entity.getMylocation());
						age=entity.getAge();
						imageLoader.displayImage(entity.getAvatar(), img_user, options, display);
						// The owner badge is shown only when ishomeowner is 1; for other values
						// the layout's default visibility stays.
						if(entity.getIshomeowner()==1)
							img_huzhu.setVisibility(View.VISIBLE);
						gv_menu.setAdapter(new Adapter(entity.getMenu()));

						// Starts the SOAP query only after a successful parse, so a failed or
						// rejected reply never triggers it.
						handler.sendEmptyMessage(0);
					}else{
						DialogUtil.getInstance().close();
						Tool.showToast(MemberSpaceActivity.this,obj.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					DialogUtil.getInstance().close();
					Tool.showToast(MemberSpaceActivity.this, "数据请求失败，请检查网络");
				}
			}
		});
	}
	
	/**
	 * Looks up each child view lazily on first access and caches it, so a recycled row does at
	 * most one findViewById per child.
	 */
	public class ViewHolder{
		private TextView txt_title,txt_content;
		private ImageView img_icon;
		private View baseView;
		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}
		
		public ImageView getIcon(){
			if(img_icon==null)
				img_icon=(ImageView)baseView.findViewById(R.id.img_icon);
			return img_icon;
		}
		
		public TextView getTitle(){
			if(txt_title==null){
				txt_title=(TextView)baseView.findViewById(R.id.txt_title);
			}
			return txt_title;
		}
		public TextView getContent(){
			if(txt_content==null){
				txt_content=(TextView)baseView.findViewById(R.id.txt_content);
			}
			return txt_content;
		}
	}
	/**
	 * Backs the menu grid with the list from the reply. Rows are read straight from the list by
	 * position.
	 */
	class Adapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<MemberInfoEntity> list;
		private String docMober;
		private String docNumber;
		public Adapter(ArrayList<MemberInfoEntity> list) {
			this.list = list;
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			// getItem and getItemId are placeholders; nothing here uses them, because the click
			// handler indexes the list itself.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// A new row is inflated only when no recycled view is given; a recycled view brings
			// its holder back through the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.member_space_item_layout, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			imageLoader.displayImage(list.get(position).getIcon(), holder.getIcon(), options, display);
			holder.getTitle().setText(list.get(position).getTitle());
			holder.getContent().setText(list.get(position).getFutitle());
			// The listener is replaced on every bind, so a recycled view always acts on its
			// current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// usable == 2 marks a disabled item; its message is shown and no screen opens.
					if(list.get(position).getUsable()==2){
						Tool.showToast(MemberSpaceActivity.this, list.get(position).getUsablemsg());
						return;
					}
					// The url field is compared with fixed labels. Any value that matches none of
					// them is treated as a web address in the final else branch.
					if (list.get(position).getUrl().equals("设备管理")) {
						startActivity(new Intent(MemberSpaceActivity.this, 
								DeviceListActivity.class).putExtra("uid", userid));
					}else if (list.get(position).getUrl().equals("线上咨询")) {
						startActivity(new Intent(MemberSpaceActivity.this, 
								ChatDisplayActivity.class).putExtra("uid", userid)
								.putExtra("userName", txt_user_name.getText().toString()));
					}else if (list.get(position).getUrl().equals("先德医疗")) {
						Intent intent = new Intent(MemberSpaceActivity.this, HandeDevicesListActivity.class);
						intent.putExtra("uid", userid);
						intent.putExtra("tall", "");
						intent.putExtra("weight", "");
						intent.putExtra("gender", "");
						intent.putExtra("url", "https://m.health-portal.example/");
						intent.putExtra("age", age.equals("暂未填写") ? "" : age);
						startActivity(intent);
					}else if (list.get(position).getUrl().equals("盖睿工作站")) {
						try {
							JSONArray jsonArray;
							// 查询未完成或失败时没有数据，同解析失败
							jsonArray = new JSONArray(queryResult == null ? "" : queryResult);
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObj;
								jsonObj = (JSONObject) jsonArray.get(i);
								// Remaps Sex in place. For example, 2 becomes 1 and 1 becomes 0. A
								// missing Sex is written back as -1, and other values are kept.
								int sex = jsonObj.optInt("Sex", -1);
								if (sex == 2) {
									sex = 1;
								} else if (sex == 1) {
									sex = 0;
								}
								jsonObj.put("Sex", sex);
							}

							Intent i = new Intent();
							i.putExtra("doctorMobile", docmobile);
							i.putExtra("doctorCardId", doccardnum);
							i.putExtra("queryResult", jsonArray.toString());
							// NEW_TASK is set because the target activity belongs to another
							// application's package.
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// Names an explicit component in another package. If that package is
							// not installed, startActivity throws ActivityNotFoundException, which
							// is caught below.
							i.setComponent(new ComponentName("com.garvarel.launcher", "com.garvarel.launcher.login.LauncherLogin"));
							startActivity(i);
						} catch (ActivityNotFoundException e) {
							Tool.showToast(MemberSpaceActivity.this, "您未安装盖睿工作站");
						} catch (JSONException e) {
							e.printStackTrace();
							// 解析失败时按普通链接打开
							startActivity(new Intent(MemberSpaceActivity.this, DisplayActivity.class).putExtra("url",
									list.get(position).getUrl()));
						}
					} else {
						startActivity(new Intent(MemberSpaceActivity.this, DisplayActivity.class).putExtra("url",
								list.get(position).getUrl()));
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Runs on the worker thread started by the handler. It sends tel and idcard, and sets
	 * queryResult only on a usable reply. On a fault, an empty body or an exception, the field
	 * keeps its earlier value, which is null until a query succeeds.
	 */
	public void getMemberInfo(String tel, String idcard, String SDdoccardnum, String SDdocmobile) {
		SoapObject request=new SoapObject(targetNameSpace, methodName);
		request.addProperty("tel",tel);
		request.addProperty("idcard",idcard);

		this.doccardnum = SDdoccardnum;
		this.docmobile = SDdocmobile;
		envelope.bodyOut = request;
		// dotNet makes ksoap2 encode the parameters in the form a .NET service expects.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try {
			ht.call(soapAction, envelope);
			// A SOAP fault arrives as a SoapFault instead of a SoapObject, so it is skipped here.
			if (!(envelope.bodyIn instanceof SoapObject)) {
				return;
			}
			SoapObject bodyin = (SoapObject) envelope.bodyIn;
			if (bodyin.getPropertyCount() > 0) {
				// Keeps only the first returned property as a string; the click handler parses it
				// as a JSON array.
				queryResult = bodyin.getProperty(0).toString();
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
	}

}
