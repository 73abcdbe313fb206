/*
 * Shows a registration record screen with three tabs, each a child activity started from an Intent
 * that carries the care-type flag popFlag. This activity drives the tabs through their static
 * _activity references: refreshData calls refush on the selected tab and sets bl on the others.
 * The search box, the family member picker and the care-type popup all end up in refreshData. A
 * date-range filter popup fills begin and end through the date picker callback, then posts them to
 * fetch registration and cancellation counts. The tabOne/tabTwo/tabThree preferences hold the
 * chosen member's id; they are cleared on destroy, and on create when isOther is 0.
 */
package com.mitano.lancareweb.natives.registration;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.FamilyMemberEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.DemoPopupWindow;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DatePickerDialogUtils;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.widget.CommonPopWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的挂号Activity
 */
public class RegistrationRecordFrameActivity extends TabActivity implements
		CommonPopWindow.ViewClickListener, DatePickerDialogUtils.OnDatePickerSelectListener {
	/** TabHost */
	public TabHost tabHost;
	/** Intent */
	public Intent oneIntent, twoIntent, threeIntent;
	/** 标题文本 */
	public TextView txt_title;
	/**
	 * Tab indicators; tabSelect hides all three, then shows the one for the chosen tab.
	 */
	public TextView txt_one;
	public TextView txt_two;
	public TextView txt_three;
	/** 导航标签 */
	public final static String TAB_TAG_ONE = "tab_tag_one";
	public final static String TAB_TAG_TWO = "tab_tag_two";
	public final static String TAB_TAG_THREE = "tab_tag_three";
	
	/**
	 * Its text is the keyword passed to refreshData on Enter, on a tab change and on a care-type
	 * change.
	 */
	private EditText record_edit_search;
	
	/**
	 * Filled from register_num by getRegisterCount and reset to "0" when that request fails or its
	 * JSON cannot be read.
	 */
	public TextView txt_registertion_count;

	public TextView txt_cancel_count;

	/**
	 * These stay null until getChildView runs for the popup that mRightIv's click handler builds.
	 */
	private LinearLayout mGuaHaoLayout,mHuLiLayout;
	private Button mGuaHaoBtn,mHuLiBtn;
	LinearLayout filter_layout;
	ImageView filterbutton;
	public TextView  filter_name;
	/**筛选弹出框的部分控件*/
	PopupWindow popupWindow;
	/**
	 * These labels live inside the filter popup, so onSelectDataPicker and initCheck can write to
	 * them only after initPopBar has run.
	 */
	public TextView txt_begin_date;
	public TextView txt_end_date;
	
	
	
	/**
	 * Shown while the filter popup is open, and hidden again on OK or on dismiss.
	 */
	View view_transparent;
	
	
	/**
	 * Hidden while the filter popup is open and shown again by the dismiss listener.
	 */
	LinearLayout fg_statistics_layout;
	
	DemoPopupWindow pw ;
	/**
	 * Family members shown in the member picker; getFamilyMemberList replaces the whole list on
	 * success, and it stays empty until then.
	 */
	ArrayList<FamilyMemberEntity> list = new ArrayList<FamilyMemberEntity>();
	
	/**popwindow 中选择的状态，1：挂号；2：护理*/
	private int popFlag = 1;


	private Context mContext = this;
	
	private View edit_search_layout;

	/**
	 * 1-based index of the visible tab, which refreshData uses to choose the child to refresh; it
	 * starts at 1 to match the first tab added.
	 */
	int _tab = 1;
	
	/**是否为会员，非会员不显示成员菜单*/
	private boolean isMember = true;
	/**
	 * Opens the care-type popup; getRegisterApply shows or hides it from homecare_status.
	 */
	ImageView mRightIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_record_frame_layout);

		// initView must run first, because the getRegisterApply callback sets the visibility of
		// mRightIv, which initView assigns.
		initView();

		getRegisterApply();

		
		// The intents must exist before setupIntent uses them as tab content, and they capture
		// popFlag as it is now, 1 by default.
		prepareIntent();
		
		setupIntent();
		
		// Launch extras: isOther 0 means the user's own records, and memberName feeds the title
		// otherwise.
		isOther = this.getIntent().getExtras().getInt("isOther");
		
		memberName = this.getIntent().getExtras().getString("memberName");

		// Members see a member-name title and the picker; non-members get a fixed title and the
		// search bar.
		isMember = Constant.getValue(RegistrationRecordFrameActivity.this,"rank").equals("member");
		
		edit_search_layout.setVisibility(isMember?View.GONE:View.VISIBLE);

		filter_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dismiss listener nulls the window, so it is rebuilt here whenever it was
				// closed.
				if(popupWindow == null){
					initPopBar();
				}
				popupWindow.setFocusable(true);
				// initCheck writes into the popup's date labels, so it has to follow initPopBar.
				initCheck();
				

				// Tapping again while the popup shows dismisses it, and the dismiss listener
				// restores the filter label's grey style.
				if (!popupWindow.isShowing()) {
					view_transparent.setVisibility(View.VISIBLE);
					fg_statistics_layout.setVisibility(View.GONE);
					popupWindow.showAsDropDown(filter_layout);
					filter_name.setTextColor(getResources().getColor(R.color.filter_blue));
					filterbutton.setBackgroundResource(R.drawable.filter1);
				} else {
					popupWindow.dismiss();
				}
				
			}
		});
		
		// For the user's own records, the three member-id preferences are emptied and the title is
		// fixed.
		if(isOther==0){
			Constant.editSharedPreferences("tabOne", "",RegistrationRecordFrameActivity.this);
			Constant.editSharedPreferences("tabTwo", "",RegistrationRecordFrameActivity.this);
			Constant.editSharedPreferences("tabThree", "",RegistrationRecordFrameActivity.this);
			txt_title.setText("预约挂号单");
		}else{
			// setTitleText applies this text only when isMember is true.
			setTitleText(memberName+"的挂号记录▼");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The picker utility is a shared instance, so the listener is registered again on each
		// resume to route date picks here.
		DatePickerDialogUtils.getinstance().setOnDatePickerSelectListener(this);
		
		// The family member list is fetched again on every resume.
		getFamilyMemberList();
	}
	private void setTitleText(String text) {
		if (isMember) {
			txt_title.setText(text);
		} else {
			txt_title.setText("预约挂号单");
		}
	}
	
	int isOther = 0;
	String memberName = "";
	
	/**
	 * Range strings in yyyy-MM-dd; they are empty until initCheck sets them to today or the picker
	 * sets them, and getRegisterCount sends them.
	 */
	String begin = "";
	String end = "";
	void initView(){
		mRightIv = (ImageView)findViewById(R.id.iv_right);
		mRightIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new popup is built on each click; CommonPopWindow calls getChildView with the
				// inflated layout so the two choices can be wired.
				CommonPopWindow.newBuilder()
		         .setView(R.layout.layout_reg_pop)
		         .setViewOnClickListener(RegistrationRecordFrameActivity.this)
		         .build(mContext)
		         .showAsDown(mRightIv);
			}
		});
		txt_one = (TextView) findViewById(R.id.txt_one);
		txt_two = (TextView) findViewById(R.id.txt_two);
		txt_three = (TextView) findViewById(R.id.txt_three);
		txt_title = (TextView) findViewById(R.id.txt_title);
		record_edit_search = (EditText) findViewById(R.id.record_edit_search);
		edit_search_layout = findViewById(R.id.edit_search_layout);
		
		txt_registertion_count=(TextView) findViewById(R.id.txt_registertion_count);
		txt_cancel_count=(TextView) findViewById(R.id.txt_cancel_count);
		
		filter_layout=(LinearLayout) findViewById(R.id.filter_layout);
		view_transparent=findViewById(R.id.view_transparent);
		fg_statistics_layout=(LinearLayout) findViewById(R.id.fg_statistics_layout);
		
		filter_name=(TextView) findViewById(R.id.filter_name);
		filterbutton=(ImageView) findViewById(R.id.filterbutton);
		
		record_edit_search.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false lets the event continue on to the EditText.
				if(keyCode == KeyEvent.KEYCODE_ENTER){
					// Enter reloads the current tab with whatever keyword is typed.
					String str = EditTextUtil.getText(record_edit_search);
					refreshData(str);
				}
				return false;
			}
		});
		
		record_edit_search.addTextChangedListener(new EditTextUtil.TextWatchImpl() {
			
			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the field, for example through cleanText, reloads with no keyword;
				// non-empty edits wait for Enter.
				if (TextUtils.isEmpty(s)) {
					refreshData("");
				}
			}
		});

		
	}
	
	
	private void initPopBar(){
		View localView = LayoutInflater.from(this).inflate(R.layout.filter_registration_popwindow, null);
		txt_begin_date=(TextView) localView.findViewById(R.id.txt_begin_date);
		txt_end_date=(TextView) localView.findViewById(R.id.txt_end_date);
		
		Button btn_ok=(Button) localView.findViewById(R.id.btn_ok);
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both dates are required; the labels are checked because onSelectDataPicker
				// always updates a label together with its field.
				if(txt_begin_date.getText().toString().trim().equals("")){
					Tool.showToast(RegistrationRecordFrameActivity.this, "请选择开始时间");
					return;
				}
				
				if(txt_end_date.getText().toString().trim().equals("")){
					Tool.showToast(RegistrationRecordFrameActivity.this, "请选择结束时间");
					return;
				}
				
				
				// Dismissing triggers the dismiss listener, which nulls popupWindow; the loading
				// dialog opened here is closed in both getRegisterCount callbacks.
				popupWindow.dismiss();
				view_transparent.setVisibility(View.GONE);
				DialogUtil.getInstance().show(RegistrationRecordFrameActivity.this, "正在筛选....");
				getRegisterCount();
			}
		});
		
		txt_begin_date.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// Records which label the next picker result fills: 1 means begin, and any other
				// value means end.
				select_date_op = 1;
				if (!TextUtils.isEmpty(begin)) {
					
				}
				DatePickerDialogUtils.getinstance().show(RegistrationRecordFrameActivity.this);
			}
		});
		
		txt_end_date.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				select_date_op = 2;
				DatePickerDialogUtils.getinstance().show(RegistrationRecordFrameActivity.this);
			}
		});
		
		
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the background drawable lets
		// outside touches dismiss the window.
		popupWindow = new PopupWindow(localView, -1, -2);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				filter_name.setTextColor(getResources().getColor(R.color.filter_gy));
				filterbutton.setBackgroundResource(R.drawable.filter);

				view_transparent.setVisibility(View.GONE);
				fg_statistics_layout.setVisibility(View.VISIBLE);

				// Nulling the window forces the next click to rebuild it through initPopBar.
				popupWindow = null;
			}
		};
		popupWindow.setOnDismissListener(onDismissListener);
	}
	
	private void initCheck(){
		// With no range chosen yet, both ends default to today, zero-padded: month index 2 and day
		// 5 give "-03-05" after the year.
		if (begin.equals("") && end.equals("")) {
			Calendar calendar_= Calendar.getInstance(Locale.CHINA);
			int yearDate_ = calendar_.get(Calendar.YEAR);
			int monthDate_ = calendar_.get(Calendar.MONTH);
			int day_ = calendar_.get(Calendar.DAY_OF_MONTH);
			begin = yearDate_+"-"+((monthDate_+1)<10?("0"+(monthDate_+1)):(monthDate_+1))+"-"+(day_<10?("0"+day_):day_);
			end = yearDate_+"-"+((monthDate_+1)<10?("0"+(monthDate_+1)):(monthDate_+1))+"-"+(day_<10?("0"+day_):day_);
			
			txt_begin_date.setText(begin);
			txt_end_date.setText(end);
		} else {
			// Otherwise the last chosen range is copied into the newly inflated labels.
			txt_begin_date.setText(begin);
			txt_end_date.setText(end);
		}
	}
	

	
	/**
	 * 影响popwindow的状态样式
	 */
	private void turnPopItemStatus(){
		try {
			// 1 highlights the registration choice and 2 the care choice; other values leave the
			// styles as they are. Exceptions, such as views not yet found, are only logged.
			switch (popFlag) {
				case 1:
					mGuaHaoBtn.setSelected(true);
					mGuaHaoLayout.setBackgroundColor(getResources().getColor(R.color.color_0a8fd1));
					mHuLiBtn.setSelected(false);
					mHuLiLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
					break;
	
				case 2:
					mHuLiBtn.setSelected(true);
					mHuLiLayout.setBackgroundColor(getResources().getColor(R.color.color_0a8fd1));
					mGuaHaoBtn.setSelected(false);
					mGuaHaoLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
					break;
	
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 清空
	 * 
	 * @param v
	 */
	public void cleanText(View v) {
		// Emptying the text fires the TextWatcher, which reloads the tab with no keyword.
		record_edit_search.setText("");
	}

	/**
	 * 准备好三个intent
	 */
	private void prepareIntent() {
		// Each tab activity receives the flag under the homecare_type extra.
		oneIntent = new Intent(this, RegistrationRecordOneActivity.class).putExtra("homecare_type", popFlag);
		twoIntent = new Intent(this, RegistrationRecordTwoActivity.class).putExtra("homecare_type", popFlag);
		threeIntent = new Intent(this, RegistrationRecordThreeActivity.class).putExtra("homecare_type", popFlag);
	}

	/**
	 * 显示三个tab标签
	 */
	private void setupIntent() {
		tabHost = this.getTabHost();

		TabHost localTabHost = this.tabHost;
		// Tabs are added in the order one, two, three, matching the tag values 1, 2 and 3 used by
		// tabSelect.
		localTabHost.addTab(this.tabHost.newTabSpec(TAB_TAG_ONE).setIndicator(TAB_TAG_ONE).setContent(oneIntent));
		localTabHost.addTab(this.tabHost.newTabSpec(TAB_TAG_TWO).setIndicator(TAB_TAG_TWO).setContent(twoIntent));
		localTabHost.addTab(this.tabHost.newTabSpec(TAB_TAG_THREE).setIndicator(TAB_TAG_THREE).setContent(threeIntent));
	}
	
	

	/**
	 * 点击标签改变样式
	 * 
	 * @param v
	 */
	public void tabSelect(View v) {
		
		// The clicked view's tag must be a numeric string or parseInt throws; a value other than 1
		// to 3 still sets _tab but hides every indicator and switches nothing.
		int tab = Integer.parseInt(v.getTag().toString());
		
		_tab = tab;
		
		txt_one.setVisibility(View.GONE);
		txt_two.setVisibility(View.GONE);
		txt_three.setVisibility(View.GONE);

		if (tab == 1) {
			txt_one.setVisibility(View.VISIBLE);
			tabHost.setCurrentTabByTag(TAB_TAG_ONE);
			refreshData(record_edit_search.getText().toString());
		} else if (tab == 2) {
			txt_two.setVisibility(View.VISIBLE);
			tabHost.setCurrentTabByTag(TAB_TAG_TWO);
			refreshData(record_edit_search.getText().toString());
		} else if (tab == 3) {
			txt_three.setVisibility(View.VISIBLE);
			tabHost.setCurrentTabByTag(TAB_TAG_THREE);
			refreshData(record_edit_search.getText().toString());
		}

	}

	/**
	 * 显示家庭成员
	 * 
	 * @param v
	 */
	public void showMemberPrompt(View v) {
		// Non-members never see the member picker.
		if (!isMember) {
			return;
		}
		if(list.size()==0){
			Tool.showToast(RegistrationRecordFrameActivity.this, "您还没有家庭成员");
			return;
		}
		
		// A new popup and adapter are created on each call; the adapter reads list directly.
		pw = new DemoPopupWindow(this,R.layout.member_pop_layout);
		pw.show(RegistrationRecordFrameActivity.this);
		
		ListView lv = (ListView) pw.getContentView().findViewById(R.id.lv_member);
		lv.setAdapter(new Adapter());
		
		Button btn_add_member=(Button) pw.getContentView().findViewById(R.id.btn_add_member);
		// The layout's add button is relabelled to cancel and only closes the popup.
		btn_add_member.setText("取消");
		btn_add_member.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pw.dismiss();
				
			}
		});
		
	}

	/**
	 * 刷新数据
	 * 
	 * @param text
	 */
	private void refreshData(String text) {
		// Only the tab chosen by _tab reloads, with the keyword and popFlag; the other tabs get bl
		// set. If the selected tab's activity is null, nothing happens, not even the flags.
		switch (_tab) {
		case 1: {
			if (RegistrationRecordOneActivity._activity != null) {
				RegistrationRecordOneActivity._activity.refush(text,popFlag);
				if (RegistrationRecordTwoActivity._activity != null) {
					RegistrationRecordTwoActivity._activity.bl = true;// 刷新点击第二个tab，数据变了
				}
				if (RegistrationRecordThreeActivity._activity != null) {
					RegistrationRecordThreeActivity._activity.bl = true;// 刷新点击第三个tab，数据变了
				}
			}
		}
			break;
		case 2: {
			if (RegistrationRecordTwoActivity._activity != null) {
				RegistrationRecordTwoActivity._activity.refush(text,popFlag);
				RegistrationRecordOneActivity._activity.bl=true;		// 刷新点击第一个Tab时数据已经变了
				if (RegistrationRecordThreeActivity._activity != null) {
					RegistrationRecordThreeActivity._activity.bl = true;// 刷新点击第三个tab，数据变了
				}
			}
		}
			break;
		case 3: {
			if (RegistrationRecordThreeActivity._activity != null) {
				RegistrationRecordThreeActivity._activity.refush(text,popFlag);
				RegistrationRecordOneActivity._activity.bl=true;		// 刷新点击第一个Tab时数据已经变了		
				if (RegistrationRecordTwoActivity._activity != null) {
					RegistrationRecordTwoActivity._activity.bl = true;// 刷新点击第二个tab，数据变了
				}
			}
		}
			break;
		default:
			break;
		}
	}
	
	/**初始化弹窗中的控件*/
	@Override
	public void getChildView(PopupWindow mPopupWindow, View view, int layoutResId) {
		// The popup's root view comes from CommonPopWindow; its two choice rows are looked up here
		// on every build.
		mGuaHaoLayout = (LinearLayout)view.findViewById(R.id.ll_guahao);
		mGuaHaoBtn = (Button)view.findViewById(R.id.btn_guahao);
		mHuLiLayout = (LinearLayout)view.findViewById(R.id.ll_huli);
		mHuLiBtn = (Button)view.findViewById(R.id.btn_huli);
		
		// Styles the rows from the current popFlag before any click.
		turnPopItemStatus();
		
		mGuaHaoLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup is dismissed right after, and the next opening restyles it from the
				// new popFlag at the call above.
				turnPopItemStatus();
				// The new flag reaches the tabs only through refush, because the intents already
				// hold the value they were created with.
				popFlag = 1;
				refreshData(record_edit_search.getText().toString());
				mPopupWindow.dismiss();
			}
		});
		
		mHuLiLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				turnPopItemStatus();
				popFlag = 2;
				refreshData(record_edit_search.getText().toString());
				mPopupWindow.dismiss();
			}
		});
	}

	
	/**
	 * Finds each child view on the first getter call and caches it for recycled rows.
	 */
	public class ViewHolder{
		
		private TextView txt_member_name;
		
		private Button btn_select;
		
		private View baseView;
		
		
		public ViewHolder(View contextView){
			baseView = contextView;
		}
		
		
		public TextView getMemberName() {
			if (txt_member_name == null) {
				txt_member_name = (TextView) baseView.findViewById(R.id.txt_member_name);
			}
			return txt_member_name;
		}





		public Button getSelectButton() {
			if (btn_select == null) {
				btn_select = (Button) baseView.findViewById(R.id.btn_select);
			}
			return btn_select;
		}
	}
	
	
	/**
	 * Positions index list directly; getItem and getItemId are not used to look up members.
	 */
	class Adapter extends BaseAdapter{
		private LayoutInflater inflater;
		
		
		public Adapter() {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			View view;
			ViewHolder holder;
			// A recycled row reuses the holder stored in its tag, so findViewById runs once per
			// row view.
			if (arg1 == null) {
				view = inflater.inflate(R.layout.member_pop_item_layout, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			}else{
				view = arg1;
				holder = (ViewHolder) view.getTag();
			}
			holder.getMemberName().setText(list.get(position).getUser_name());
			// A new listener is attached on each bind so it captures this row's position.
			holder.getSelectButton().setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					
					// The logged-in user's own entry gets the "my records" title; other members
					// get their name.
					if(list.get(position).getUser_id().equals(Constant.getUserId(RegistrationRecordFrameActivity.this)) ){
						setTitleText("我的挂号记录▼");
					} else {
						setTitleText(list.get(position).getUser_name()+"的挂号记录▼");
					}
					
					// The chosen member's id goes into all three tab preferences before the
					// current tab reloads with an empty keyword.
					Constant.editSharedPreferences("tabOne", list.get(position).getUser_id(),RegistrationRecordFrameActivity.this);
					Constant.editSharedPreferences("tabTwo", list.get(position).getUser_id(),RegistrationRecordFrameActivity.this);
					Constant.editSharedPreferences("tabThree", list.get(position).getUser_id(),RegistrationRecordFrameActivity.this);
					
					refreshData("");
					
					pw.dismiss();
				}
			});
			
			return view;
		}
		
	}
	
	public void getFamilyMemberList(){	
		AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
		// The member list is requested for the logged-in user's id.
		ajaxParams.put("user_id", Constant.getUserId(this));
		final FinalHttp fh = new FinalHttp();
		// All three requests share this setup: the stored cookie, the app user agent in two
		// headers and a 20000 ms timeout.
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.GETFAMILYMEMBERLIST, ajaxParams, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Tool.showToast(RegistrationRecordFrameActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					String cookie = Tool.getResponeCookie(fh);
					// A non-empty response cookie is copied into the WebView cookie store.
					if (!cookie.equals("")) {
						CookieManager.getInstance().setCookie("https://m.app.example/", Tool.getResponeCookie(fh));
					}
					JSONObject data = new JSONObject(t.toString());
					// Only res 1 replaces list; any other value keeps the previous members and
					// shows nothing.
					if (data.getInt("res") == 1) {
						Gson gn = new Gson();
						list = gn.fromJson(data.getString("data"), new TypeToken<ArrayList<FamilyMemberEntity>>(){}.getType());	
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Tool.showToast(RegistrationRecordFrameActivity.this, "数据请求失败，请检查网络");
				}
				
			}
		});
	}
	
	public void getRegisterApply(){
		AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.REGISTER_APPLY, ajaxParams, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Tool.showToast(RegistrationRecordFrameActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					String cookie = Tool.getResponeCookie(fh);
					if (!cookie.equals("")) {
						CookieManager.getInstance().setCookie("https://m.app.example/", Tool.getResponeCookie(fh));
					}
					JSONObject data = new JSONObject(t.toString());
					if (data.getInt("res") == 1) {
						// A homecare_status of 1 shows the care-type button; any other value hides
						// it.
						if (1 == data.getInt("homecare_status")) {
							mRightIv.setVisibility(View.VISIBLE);
							Log.d("dotdotdot", "【显示】status = 1");
						} else {
							mRightIv.setVisibility(View.GONE);
							Log.d("dotdotdot", "【隐藏】status != 1");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Tool.showToast(RegistrationRecordFrameActivity.this, "数据请求失败，请检查网络");
				}
				
			}
		});
	}
	
	public void getRegisterCount(){
		AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
		// The range comes from the fields, which always match the labels the OK button checked.
		ajaxParams.put("begin", begin);
		ajaxParams.put("end", end);
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.REGISTERAPPLY_COUNT, ajaxParams, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On failure the dialog closes and both counts fall back to "0".
				DialogUtil.getInstance().close();
				txt_registertion_count.setText("0");
				txt_cancel_count.setText("0");
				Tool.showToast(RegistrationRecordFrameActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					DialogUtil.getInstance().close();
					String cookie = Tool.getResponeCookie(fh);
					if (!cookie.equals("")) {
						CookieManager.getInstance().setCookie("https://m.app.example/", Tool.getResponeCookie(fh));
					}
					JSONObject data = new JSONObject(t.toString());
					// When res is not 1, the dialog is closed but the previous counts stay.
					if (data.getInt("res") == 1) {
						txt_registertion_count.setText(data.getString("register_num"));
						txt_cancel_count.setText(data.getString("cancel_num"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					DialogUtil.getInstance().close();
					txt_registertion_count.setText("0");
					txt_cancel_count.setText("0");
					Tool.showToast(RegistrationRecordFrameActivity.this, "数据请求失败，请检查网络");
				}
				
			}
		});
	}

	private DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
	
	public void back(View v){
		// Finishing leads to onDestroy, which empties the member-id preferences.
		finish();
	}
	private Calendar calendar;
	int select_date_op = 0;
	@Override
	public void onSelectDataPicker(int year, int monthOfYear, int dayOfMonth) {
		calendar = Calendar.getInstance(Locale.CHINA);
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, monthOfYear);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		String str = year+"-"+((monthOfYear+1)<10?("0"+(monthOfYear+1)):(monthOfYear+1))+"-"+(dayOfMonth<10?("0"+dayOfMonth):dayOfMonth);
		// The initial value 0 also falls through to the end date.
		if (select_date_op == 1) {
			txt_begin_date.setText(str);
			begin = str;
		} else {
			txt_end_date.setText(str);
			end = str;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Emptying the preferences on destroy keeps a chosen member from carrying over into the
		// next visit.
		Constant.editSharedPreferences("tabOne", "",RegistrationRecordFrameActivity.this);
		Constant.editSharedPreferences("tabTwo", "",RegistrationRecordFrameActivity.this);
		Constant.editSharedPreferences("tabThree", "",RegistrationRecordFrameActivity.this);
	}
}
