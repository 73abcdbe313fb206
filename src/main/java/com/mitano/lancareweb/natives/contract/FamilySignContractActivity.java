/*
 * Drives a screen where the current user (sent as docId) builds a family contract. It looks people
 * up by mobile or ID number, saves each one as a member of one householder's family, can attach a
 * clinic package with a start and end date, and finally uploads the whole member list. Start-up
 * loads clinics with their packages, relation names, crowd tags and ID card types, each through
 * its own asynchronous request. The list field holds the family and the grid adapter draws it; op
 * decides whether a save adds or modifies, and index points at the member being edited. Lookup and
 * address screens report back through onActivityResult, which tells them apart by result code.
 */
package com.mitano.lancareweb.natives.contract;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseInitActivity;
import com.mitano.lancareweb.bean.IdCardTypeBean;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ClinicsEntity;
import com.mitano.lancareweb.natives.entity.ContractEntity;
import com.mitano.lancareweb.natives.entity.MealClinicEntity;
import com.mitano.lancareweb.natives.entity.MealEntity;
import com.mitano.lancareweb.natives.entity.UnionEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.DemoPopupWindow;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DatePickerDialogUtils;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.MyGrideView;
import com.common.design.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.RetrofitHttp.HttpHelper;
import com.suke.widget.SwitchButton;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class FamilySignContractActivity extends BaseInitActivity implements
		DatePickerDialogUtils.OnDatePickerSelectListener {
	@BindView(R.id.hsv_box) HorizontalScrollView hsv_box;
	@BindView(R.id.edit_mobile) EditText edit_mobile;
	@BindView(R.id.edit_name) EditText edit_name;
	@BindView(R.id.edit_id_no) EditText edit_id_no;
	@BindView(R.id.edit_telphone) EditText edit_telphone;
	@BindView(R.id.edit_message_code) EditText edit_message_code;
	@BindView(R.id.sw_meal) SwitchButton sw_meal;
	@BindView(R.id.sw_hetong) SwitchButton sw_hetong;
	@BindView(R.id.btn_verify) Button btn_verify;
	@BindView(R.id.btn_save) Button btn_save;

	@BindView(R.id.gv_member)
	MyGrideView gv_member;
	@BindView(R.id.img_wrong) ImageView img_wrong;
	@BindView(R.id.img_id_wrong) ImageView img_id_wrong;
	@BindView(R.id.img_right) ImageView img_right;
	@BindView(R.id.img_no_right) ImageView img_no_right;
	@BindView(R.id.img_arrow) ImageView img_arrow;
	@BindView(R.id.ll_top_box) LinearLayout ll_top_box;
	@BindView(R.id.ll_l) LinearLayout ll_l;
	/**
	 * Created once by changeGridView. While it is still null, a successful add builds the grid
	 * instead of only refreshing it.
	 */
	Adapter adapter;
	@BindView(R.id.edit_matchmaker) EditText edit_matchmaker;
	@BindView(R.id.txt_relation) TextView txt_relation;
	@BindView(R.id.btn_next) Button btn_next;
	@BindView(R.id.txt_person_lab) TextView txt_person_lab;
	@BindView(R.id.txt_telphone_lab) TextView txt_telphone_lab;
	private Calendar calendar;
	List<IdCardTypeBean> idCardTypeBeans = new ArrayList<>();//ID类型列表
	@BindView(R.id.id_card_text_tv) TextView idCardTextTv;
	/**
	 * The selected ID type. Its rule is the regex that checkCardAssert applies, and its idtype is
	 * sent with lookups and saves. It stays null until the type list arrives.
	 */
	private IdCardTypeBean currentIdCardTypeBean;

	/**
	 * Dialog labels rebuilt from server lists. packagesItems and clinicsItems hold names in the
	 * same order as vippackages and clinics, so the position picked in a dialog indexes both.
	 */
	String[] packagesItems = {};//套餐列表
    String[] clinicsItems = {};//诊所列表
    String[] relationItems = {};//关系列表
    ArrayList<MealEntity> vippackages = new ArrayList<MealEntity>();
    ArrayList<ClinicsEntity> clinics = new ArrayList<ClinicsEntity>();
    ArrayList<String> relations = new ArrayList<String>();
    /**
     * Family members in display order. Position 0 is treated as the householder: its id becomes
     * homeowner_id and it cannot be deleted. The list is replaced outright when the first lookup
     * result arrives while it is empty.
     */
    ArrayList<ContractEntity> list = new ArrayList<ContractEntity>();
    /**
     * Id of the person being saved; empty means a new person. It is set from a selected member or
     * a lookup result and cleared by cleanMember.
     */
    String userId = "";
    @BindView(R.id.img_man) ImageView img_man;
    @BindView(R.id.img_female) ImageView img_female;
    @BindView(R.id.ll_del_box) LinearLayout ll_del_box;
    /**
     * Ids of the chosen clinic and package, sent as groupId and meal_id. m_id is emptied when a
     * clinic has no packages.
     */
    String c_id = "";
    String m_id = "";
    int idCardIndex = 0;
    /**
     * Checked positions for the package, clinic and relation dialogs; each dialog opens on its
     * stored index.
     */
    int mealType = 0;
    int clinicIndex = 0;
    int relationIndex = 0;
    String mealName = "";
    int isPay = 0;
    int isProtocol = 0;
    int pass = 0;
    /**
     * While this or id_no_op is 0, the matching text watcher skips lookups, so filling the fields
     * from a member does not start a search. selectMember and onActivityResult drop both to 0
     * before setting text and put them back to 1 afterwards.
     */
    int mobile_op = 1;
    int id_no_op = 1;
    boolean bl = true;
    String beginDate = "";
    String endDate = "";
    String address = "";
    String street = "";
    String info = "";
    String village = "";
    String community = "";
    String communityId = "";
    /**
     * isall becomes 1 when the lookup screen returns result code 101 and is sent on every save.
     * hid_nocode_flg is sent alongside it and turns to "1" in addMember only when isall is 1 and
     * an SMS code was typed.
     */
    int isall = 0;
    String hid_nocode_flg = "0";
    String mobile = "";
    String gender = "m";
    /**
     * Maps each relation name to its position in the array from getRelation, so relationIndex can
     * be set from a member's relation.
     */
    HashMap<String, Integer> map = new HashMap<String, Integer>();
    /**
     * Grid position being edited. cleanMember sets 0 when the list is empty, so the next save
     * makes the householder, and -1 otherwise. memberModify replaces list[index] when it is 0 or
     * more, and appends otherwise.
     */
    int index = -1;
    /**
     * Id of list[0], sent with every save to link members to the householder.
     */
    String homeowner_id = "0";
    @BindView(R.id.rela_meal_time) RelativeLayout rela_meal_time;
    @BindView(R.id.srl_box) SwipeRefreshLayout srl_box;
    @BindView(R.id.rl_sign_mobile) RelativeLayout rl_sign_mobile;
    /**
     * recordid, together with familyid, scid and statusid, holds server ids of the member in the
     * form. selectMember or a lookup result sets them, and memberModify sends them back.
     */
    int recordid = 0;
    Gson gson = new Gson();
    /**
     * Countdown state for the SMS button. There is one Timer for the activity and a fresh
     * TimerTask for each send, because a cancelled TimerTask cannot be scheduled again.
     */
    private int time = 60;
    private Timer timer = new Timer();
    /**
     * Save mode read by submitData: 0 adds and 1 modifies. Clicking a grid member or taking a
     * lookup result sets 1; cleanMember sets 0.
     */
    int op = 0;
    /**
     * Makes onWindowFocusChanged open the explanation screen at most once per activity instance.
     */
    boolean bl_op = false;
    TimerTask task;
    @BindView(R.id.txt_clinic_name) TextView txt_clinic_name;
    /**
     * arrayList holds every crowd tag from getSymptomList. userCrowdList holds the tags chosen for
     * the current member; the popup toggles it and a selected member replaces it.
     */
    ArrayList<String> arrayList = new ArrayList<String>();
    ArrayList<String> userCrowdList = new ArrayList<String>();
    ArrayList<String> userSelectList = new ArrayList<String>();
    DemoPopupWindow pw;
    symptomListAdapter symptomAdapter;
    @BindView(R.id.txt_array) TextView txt_array;
    @BindView(R.id.ll_explain_box) LinearLayout ll_explain_box;
    String pid;
    String cid;
    String did;
    String sid;
    String villageid;
    int familyid;
    int scid;
    int statusid;
    /**
     * Length of the chosen package in months, possibly fractional. onSelectDataPicker derives the
     * end date from it.
     */
    private double months;
    /**
     * Formats the begin and end dates as year-month-day text, which is how begin_time is sent.
     */
    private DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
    @BindView(R.id.txt_meal_type) TextView txt_meal_type;
    @BindView(R.id.txt_meal_price) TextView txt_meal_price;
    @BindView(R.id.txt_meal_time) TextView txt_meal_time;
    @BindView(R.id.ll_left) LinearLayout ll_left;
    @BindView(R.id.ll_man) LinearLayout ll_man;
    @BindView(R.id.ll_woman) LinearLayout ll_woman;
    @BindView(R.id.ll_select_address) LinearLayout ll_select_address;
    @BindView(R.id.edit_address) TextView edit_address;
    @BindView(R.id.img_relation_arrow) ImageView img_relation_arrow;
    /**
     * Each flag is set when a lookup by that field found nobody. Once both are set, userId is
     * cleared so the save creates a new person.
     */
    boolean mobileSelect = false;
    boolean idCardSelect = false;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.progressBar_no) ProgressBar progressBar_no;
    @BindView(R.id.ll_ll) LinearLayout ll_ll;
    @BindView(R.id.ll_lll) LinearLayout ll_lll;
    @BindView(R.id.ll_llll) LinearLayout ll_llll;
    @BindView(R.id.ll_lllll) LinearLayout ll_lllll;
    /**
     * True after cleanMember and false after selectMember. goResult uses it to tell a one-member
     * family being re-edited apart from a new member being added.
     */
    boolean isClear = false;
    @BindView(R.id.txt_mark)
    TextView txt_mark;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_sign_contract_layout);
        // The four loads are asynchronous and may finish in any order. Pull-to-refresh repeats
        // getData, getRelation and getSymptomList; the ID types load only here or on demand in
        // showIDCardType.
        initView();
        getData();
        getRelation();
        getSymptomList();
		getCardsTypeList(null);
    }

	private void initView() {
		edit_mobile.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Exactly 11 characters starts a lookup by mobile (type 1); any other length hides
				// both mobile icons. A mobile_op of 0 suppresses the lookup while fields are being
				// filled in code.
				if (edit_mobile.getText().toString().length() == 11
						&& mobile_op == 1) {
					goResult(edit_mobile.getText().toString().trim(), 1);
				} else {
					img_right.setVisibility(View.GONE);
					img_wrong.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		edit_id_no.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Nothing happens until the ID types have loaded. A number that fully matches the
				// current type's rule starts a lookup by ID (type 2); otherwise both ID icons are
				// hidden.
				if (currentIdCardTypeBean != null) {
					if (checkCardAssert(String.valueOf(s)) && id_no_op == 1) {
						goResult(edit_id_no.getText().toString().trim(), 2);
					} else {
						img_no_right.setVisibility(View.GONE);
						img_id_wrong.setVisibility(View.GONE);
					}
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Leaving either field passes a label to Utils.recordPoint; gaining focus does nothing.
		edit_id_no.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View paramView, boolean paramBoolean) {
				if (!paramBoolean) {
					Utils.recordPoint(FamilySignContractActivity.this, "设置证件号");
				}
			}
		});
		edit_mobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View paramView, boolean paramBoolean) {
				if (!paramBoolean) {
					Utils.recordPoint(FamilySignContractActivity.this, "设置手机号");
				}
			}
		});
		// Pull-to-refresh stays disabled until a getData or getRelation failure enables it, and a
		// later success disables it again.
		srl_box.setEnabled(false);
		srl_box.setColorSchemeResources(R.color.top_blue);
		srl_box.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getData();
				getRelation();
				getSymptomList();
			}
		});
		// The switch only restyles the package rows. Its state is read again when saving, for
		// iscontract and the entity flags.
		sw_meal.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {
				setMealColor(isChecked);
			}
		});
	}

	@Override
    protected void onResume() {
    	super.onResume();
        // The date picker helper is obtained through getinstance(), so it is registered again on
        // each resume to point its callback back at this activity.
        DatePickerDialogUtils.getinstance().setOnDatePickerSelectListener(this);
    }
    public void symptomList(View view){
    	// Opens a popup listing every tag in arrayList. Ticking rows edits userCrowdList at once,
    	// so Cancel closes without undoing those changes, while Sure also writes them into
    	// txt_array.
    	pw = new DemoPopupWindow(FamilySignContractActivity.this, R.layout.symptom_list_layout);
		pw.show(FamilySignContractActivity.this);
		final ListView listView = (ListView) pw.getContentView().findViewById(R.id.lv_symptom);
		Button cancelButton = (Button) pw.getContentView().findViewById(R.id.btn_cancel);
		Button sureButton = (Button) pw.getContentView().findViewById(R.id.btn_sure);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// List.toString gives "[a, b c]". Dropping the brackets and all spaces yields
				// "a,bc", the comma-separated form saved as user_crowd, so spaces inside a tag are
				// removed too.
				String temp = userCrowdList.toString().replace("[", "").replace("]", "").replaceAll(" ", "");
				txt_array.setText(temp);
				pw.dismiss();
			}
		});
		symptomAdapter = new symptomListAdapter();
		listView.setAdapter(symptomAdapter);
    }
	/**
	 * 日期选择回调，根据套餐月数计算起止日期
	 */
	@Override
	public void onSelectDataPicker(int year, int month, int day) {
		// dt is the current moment, and the picked day keeps the current time of day. Picking
		// today therefore equals dt and passes, while any later day is refused.
		calendar = Calendar.getInstance(Locale.CHINA);
		Date dt = calendar.getTime();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		if (calendar.getTime().after(dt)) {
			Toast.makeText(this, "开始日期不能大于今天", Toast.LENGTH_SHORT).show();
			return;
		}
		// Fractional months become whole days at 30 days a month: 1.5 gives 45 days. The
		// BigDecimal step rounds up at two decimals and the cast then truncates, so 0.25 months
		// gives 7.5, then 7.50, then 7 days.
		if(!isIntegerForDouble(months)){//为非整数
            double mm = months * 30;
            BigDecimal bigDecimal = new BigDecimal(mm);
			long days = (long) bigDecimal.setScale(2, RoundingMode.UP).doubleValue();
			beginDate = fmtDate.format(calendar.getTime());
            calendar.setTime(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH,(int)days);
            // An end before now is refused with a toast, and the period text shown is left as it
            // was.
            if(calendar.getTime().before(dt)){
                Toast.makeText(FamilySignContractActivity.this,"结束日期不能小于今天",Toast.LENGTH_SHORT).show();
                return;
            }
            endDate = fmtDate.format(calendar.getTime());
		}else{
            beginDate = fmtDate.format(calendar.getTime());
            calendar.setTime(calendar.getTime());
            // Whole months go through Calendar.MONTH, which clamps the day: one month from 31
            // January lands on the last day of February.
            calendar.add(Calendar.MONTH,(int)months);
            if(calendar.getTime().before(dt)){
                Toast.makeText(FamilySignContractActivity.this,"结束日期不能小于今天",Toast.LENGTH_SHORT).show();
                return;
            }
            endDate = fmtDate.format(calendar.getTime());
        }
		if (txt_meal_time != null) {
			txt_meal_time.setText(beginDate + "至" + endDate);
		}
	}
	/**
	 * True when the fractional part is below 1e-10, as for 3.0 or 3.00000000001. Values such as
	 * 2.5 and 2.9999999999 count as fractional.
	 */
	public boolean isIntegerForDouble(double obj){        
        double eps = 1e-10;  
        return obj-Math.floor(obj) < eps;      
    }
	/**
	 * 请求症状列表
	 */
	public void getSymptomList() {
		// Each request builds its own FinalHttp with the stored cookie string, the app user agent
		// in two headers and a 20000 timeout. Every FinalHttp request in this activity follows
		// this pattern.
		FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.GETSYMPTOM, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Tool.showToast(FamilySignContractActivity.this,"数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				JSONObject js = null;
				try {
					// Any cookie the response set is copied into the WebView CookieManager, so
					// pages later loaded in a WebView send it too. Every FinalHttp success
					// callback here does the same.
					if (!Tool.getResponeCookie(fh).equals("")) {
						String valueStr = Tool.getResponeCookie(fh);
						CookieManager cookieManager = CookieManager.getInstance();//同步cookie到WebView
						cookieManager.setCookie("https://m.familycare.example/", valueStr);
					}
					js = new JSONObject(t.toString());
					// Only res 1 replaces the tag list. Any other res is ignored without a
					// message, and the previous tags stay.
					if (js.getInt("res") == 1) {
						Gson gson = new Gson();
						arrayList = gson.fromJson(js.getString("data"),
								new TypeToken<ArrayList<String>>() {
								}.getType());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Tool.showToast(FamilySignContractActivity.this,"数据请求失败，请检查网络");
				}
			}
		});
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The first focus gain opens the explanation screen when the stored isFirst preference is
		// false. The preference is only read here.
		if (!bl_op) {
			bl_op = true;
			if (!Constant
					.getSharedPreferencesValueByKeyBoolean(this, "isFirst")) {
				Intent intent = new Intent(this, FamilyExplainActivity.class);
				startActivity(intent);
			}
		}
	}
	//说明书
	public void goExplain(View view){
		Intent intent = new Intent(this, FamilyExplainActivity.class);
		startActivity(intent);
    }
    //套餐开关状态，判断字体颜色
    public void setMealColor(boolean isChecked){
    	// Greys out the package and clinic labels and disables the period row when the member is
    	// saved without a package.
    	if(isChecked){
    		txt_meal_type.setTextColor(getResources().getColor(R.color.input_text_color));
    		txt_meal_price.setTextColor(getResources().getColor(R.color.input_text_color));
    		txt_meal_time.setTextColor(getResources().getColor(R.color.input_text_color));
    		txt_clinic_name.setTextColor(getResources().getColor(R.color.input_text_color));
			rela_meal_time.setEnabled(true);
    	}else{
    		txt_meal_type.setTextColor(getResources().getColor(R.color.hint_color));
    		txt_meal_price.setTextColor(getResources().getColor(R.color.hint_color));
    		txt_meal_time.setTextColor(getResources().getColor(R.color.hint_color));
    		txt_clinic_name.setTextColor(getResources().getColor(R.color.hint_color));
			rela_meal_time.setEnabled(false);
    	}
    }
    /**
     * 根据家庭成员数量重建成员列表
     */
    private void changeGridView() {
        // All members sit in one row. The grid is count × (90dp + 10dp) wide with one column per
        // member, and the surrounding HorizontalScrollView scrolls it. At density 2 with three
        // members that is 3 × 200 = 600 px. The same sizing block is repeated after each change to
        // the list.
        int size=Util.dip2px(FamilySignContractActivity.this,90);//每个item宽度
        int padding=Util.dip2px(FamilySignContractActivity.this,10);//每个item间距
        int length = list.size();
        float totalWidth = (size + padding) * length;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) totalWidth, LinearLayout.LayoutParams.FILL_PARENT);
        gv_member.setLayoutParams(params); // 重点
        gv_member.setColumnWidth(size); // 重点
        gv_member.setHorizontalSpacing(padding); // 间距
        gv_member.setStretchMode(GridView.NO_STRETCH);
        gv_member.setNumColumns(length); // 重点

        adapter = new Adapter();
        // A lone member stays unhighlighted; with several members, the first one (the householder)
        // is highlighted. index is not changed by this.
        if(length > 0){
        	if(length == 1){
        		adapter.selectItem(-1);
        	}else{
        		adapter.selectItem(0);
        	}
        }
        gv_member.setAdapter(adapter);
        gv_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped member becomes the one being edited. op 1 sends the next save to
                // memberModify, and position 0 hides the delete box because the householder cannot
                // be removed.
                adapter.selectItem(position);
                adapter.notifyDataSetChanged();
                index = position;
                op = 1;
                    if(index == 0){
                        ll_del_box.setVisibility(View.GONE);
                        ll_explain_box.setVisibility(View.VISIBLE);
                    }else{
                        ll_del_box.setVisibility(View.VISIBLE);
                        ll_explain_box.setVisibility(View.GONE);
                        // relationIndex follows the member's relation only when that name is in
                        // the loaded relation map; otherwise the previous index stays.
                        if(map != null && map.size() > 0){
                            if(map.containsKey(list.get(position).getRelation())){
                                relationIndex = map.get(list.get(position).getRelation());
                            }
                        }
                    }
                // homeowner_id is refreshed from the first member and familyid from the tapped
                // one; deleteMember then sends that familyid.
                if(list.size() > 0){
                	homeowner_id = list.get(0).getId();
                	familyid = list.get(position).getFamily_id();
                }
                selectMember(list.get(position));
            }
        });
    }
    //删除成员
    public void deleteMember(View view){
    	// Position 0 is refused here as well as by hiding the delete box.
    	if(index == 0){
    		Tool.showToast(this, "户主不可删除");
    		return;
    	}
    	
    	final SelfDialog dialog = new SelfDialog(FamilySignContractActivity.this);
		dialog.setTitle("提示");
		dialog.setMessage("您确定解除该成员与户主的关系吗？");
		dialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
			
			@Override
			public void onYesClick() {
				// The request sends the familyid of the member last loaded into the form, and on
				// success list[index] is removed, so both must still point at the same member.
				DialogUtil.getInstance().show(FamilySignContractActivity.this, "数据提交中...");
	    		AjaxParamsHeaders aph = new AjaxParamsHeaders();
	    		aph.put("familyid", "" + familyid);
	    		aph.put("docId", Constant.getUserId(FamilySignContractActivity.this));
	    		FinalHttp fh = new FinalHttp();
	    		fh.addHeader("Cookie", Tool.getCookieString());
	    		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
				fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
	    		fh.configTimeout(20000);
	    		 fh.post(UrlManager.DELETEFAMILYMEMBER, aph, new AjaxCallBack<Object>() {
	 				@Override
	 				public void onFailure(Throwable t, int errorNo,
	 						String strMsg) {
	 					super.onFailure(t, errorNo, strMsg);
	 					DialogUtil.getInstance().close();
	 					Tool.showToast(FamilySignContractActivity.this, "网络错误，请检查网络!");
	 				}
	 				@Override
	 				public void onSuccess(Object t) {
	 					super.onSuccess(t);
	 					try {
	 						if (!Tool.getResponeCookie(fh).equals("")) {
	 							String valueStr = Tool.getResponeCookie(fh);
	 							CookieManager cookieManager = CookieManager.getInstance();//同步cookie到WebView
	 							cookieManager.setCookie("https://m.familycare.example/", valueStr);
	 						}
	    					DialogUtil.getInstance().close();
	    					JSONObject js = new JSONObject(t.toString());
	    					// On success the grid shrinks to the shorter list and the form is
	    					// cleared. The next button switches to its finish label when no
	    					// remaining member has a package.
	    					if(js.getInt("res") == 1){
	    						list.remove(index);
	    						adapter.notifyDataSetChanged();
								if(isCheak()){
									btn_next.setText("下一步");
								}else{
									btn_next.setText("完成");
								}
	    						//设置gridview宽度，并刷新
    							int size=Util.dip2px(FamilySignContractActivity.this,90);//每个item宽度
    					        int padding=Util.dip2px(FamilySignContractActivity.this,10);//每个item间距
    					        int length = list.size();//item数量
    					        float totalWidth = (size + padding) * length;
    					        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) totalWidth, LinearLayout.LayoutParams.FILL_PARENT);
    					        gv_member.setLayoutParams(params); 
    					        gv_member.setColumnWidth(size); 
    					        gv_member.setHorizontalSpacing(padding); // 间距
    					        gv_member.setStretchMode(GridView.NO_STRETCH);
    					        gv_member.setNumColumns(length);
	    						cleanMember();
	    						Tool.showToast(FamilySignContractActivity.this, "删除成功!");
	    					}else{
	    						Tool.showToast(FamilySignContractActivity.this, js.getString("msg"));
	    					}
	 					} catch (JSONException e) {
	 						DialogUtil.getInstance().close();
	 						Tool.showToast(FamilySignContractActivity.this, "网络错误，请检查网络!");
	 					}
	 				}
	 			});
	    		// The confirm dialog closes as soon as the request is queued. The progress dialog
	    		// stays until a callback closes it.
	    		dialog.dismiss();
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
    //选择日期
    public void selecDate(View view){
    	
    	// The picked date comes back through onSelectDataPicker, which the onResume registration
    	// points at this activity.
    	DatePickerDialogUtils.getinstance().show(FamilySignContractActivity.this);
    }

    //选择成员
    public void selectMember(final ContractEntity entity){
		// Fills the form from a member without starting lookups: both op flags are 0 while text is
		// set and return to 1 near the end. isClear false marks the form as editing an existing
		// member for goResult.
		isClear = false;
		mobile_op = 0;
		id_no_op = 0;
		txt_relation.setText(entity.getRelation());
    	edit_name.setText(entity.getFullname());
    	edit_mobile.setText(entity.getMobile_full());
		// The ID type whose idtype equals the member's becomes current. With no match, the
		// previous type stays, along with its dialog position.
		for (IdCardTypeBean idCardTypeBean : idCardTypeBeans) {
			if (idCardTypeBean.idtype.equals(entity.getIdtype())) {
				currentIdCardTypeBean = idCardTypeBean;
				idCardIndex = idCardTypeBeans.indexOf(idCardTypeBean);
				break;
			}
		}
		if (currentIdCardTypeBean != null) {
			idCardTextTv.setText(currentIdCardTypeBean.name);
		}
		// The server's placeholder text for an unset value becomes an empty field. The same
		// mapping is used for the telephone and the address parts.
		edit_id_no.setText(entity.getCitizen_id_number_full().equals("暂未填写") ? "" : entity.getCitizen_id_number_full());
		userCrowdList = new ArrayList<String>(entity.getUser_crowd());
		String temp = entity.getUser_crowd().toString().replace("[", "").replace("]", "").replaceAll(" ", "");
		txt_array.setText(temp);
    	hid_nocode_flg = "0";
    	userId = entity.getId();
    	mobile = entity.getMobile_full();
		String mTel = entity.getTelephone().equals("暂未填写") ? "" : entity.getTelephone();
    	edit_telphone.setText(mTel);
    	// A member with a province id brings their own address, and one without clears every
    	// address id and name. The detail line (info) is kept in both cases but is shown with the
    	// rest only when the province is present.
    	if(!TextUtils.isEmpty(entity.getProvinceid())){//有地址赋值地址
    		setAddressParams(entity);
			info = entity.getMylocation().equals("未填详细地址(楼号/门牌)") ? "" : entity.getMylocation();
			edit_address.setText(address + street + village + community + info);
    	}else{
    		resetAddressParams();
			info = entity.getMylocation().equals("未填详细地址(楼号/门牌)") ? "" : entity.getMylocation();
			edit_address.setText(address + street + village + community);
    	}
		// Fields that now hold text become read-only, and gender is locked for an existing member.
		memberInfoNotEdit();
		ll_man.setClickable(false);
		ll_woman.setClickable(false);
		// A filled mobile or ID number counts as already verified, so the tick icons show and the
		// SMS code row is hidden.
		if (!edit_mobile.getText().toString().equals("")) {
			img_right.setVisibility(View.VISIBLE);
			img_wrong.setVisibility(View.GONE);
		} else {
			img_right.setVisibility(View.GONE);
		}
		if (!edit_id_no.getText().toString().equals("")) {
			img_no_right.setVisibility(View.VISIBLE);
			img_wrong.setVisibility(View.GONE);
		} else {
			img_no_right.setVisibility(View.GONE);
		}
		rl_sign_mobile.setVisibility(View.GONE);
		edit_message_code.setText("");
		isall = 0;
		mobile_op = 1;
		id_no_op = 1;
		selectGender(entity.getGender());
		// Upgrade flag "1" marks a member saved without a package, so the switch is turned off.
		// Both saves write "1" exactly when the switch is off.
		if(entity.getUpgrade_flg().equals("1")){
			sw_meal.setChecked(false);
		}else{
			sw_meal.setChecked(true);
		}
    	// The householder's relation cannot be changed, so its arrow is hidden; showRelation
    	// refuses it as well.
    	if(txt_relation.getText().toString().equals("户主")){
    		img_relation_arrow.setVisibility(View.INVISIBLE);
    	}else{
    		img_relation_arrow.setVisibility(View.VISIBLE);
    	}
    	// Package details, with the period that a save sends, are taken from the member only when
    	// packages are loaded and the member has both a package name and an end time. Otherwise
    	// the package currently shown stays.
    	if(vippackages.size() > 0){
    		if(entity.getName().equals("") || entity.getEndtime().equals("")){

    		} else {
				txt_meal_type.setText(entity.getName());
				m_id = entity.getMealId();
				txt_meal_price.setText(entity.getPrice());
				txt_meal_time.setText(entity.getBegintime() + "至" + entity.getEndtime());
				beginDate = entity.getBegintime();
				endDate = entity.getEndtime();
				txt_clinic_name.setText(entity.getClinicsName());
				c_id = entity.getClinicsId();
			}
    	}
    	// Kept so that memberModify can send these ids back.
    	familyid = entity.getFamily_id();
    	scid = entity.getCid();
    	statusid = entity.getStatusid();
		recordid = entity.getRecordid();
    }
    //添加成员
    public void addMember(View view){
    	Utils.recordPoint(this, "添加新成员");
    	// Adding a member means clearing the form: op becomes 0, so the next save goes through
    	// addMember().
    	cleanMember();
    }
    //清理成员信息
    public void cleanMember(){
        // Resets the form for a new member. The lookup flags, userId, the crowd tags, the ID type
        // and gender go back to their defaults.
        isClear = true;
    	mobileSelect = false;
    	idCardSelect = false;
		userId = "";
    	if(list.size() == 0){
    		index = 0;
    	}else{
    		index = -1;
    	}
		userCrowdList.clear();
    	edit_name.setText("");
    	edit_mobile.setText("");
    	edit_message_code.setText("");
		edit_telphone.setText("");
		idCardIndex = 0;
		// The ID type returns to the first loaded type; if none have loaded, the current one
		// stays.
		if (idCardTypeBeans.size() > 0) {
			currentIdCardTypeBean = idCardTypeBeans.get(0);
			idCardTextTv.setText(currentIdCardTypeBean.name);
		}
    	edit_id_no.setText("");
    	edit_address.setText("");
		txt_array.setText("");
    	userId = "";
		isall = 0;
		hid_nocode_flg = "0";
		mobile = "";
		gender = "m";
		selectGender(gender);
        // A new member starts with the householder's address when list[0] has a province id;
        // otherwise every address part is emptied.
        if(list != null && list.size() > 0 && !TextUtils.isEmpty(list.get(0).getProvinceid())){
            ContractEntity entity = list.get(0);
            pid = entity.getProvinceid();
            cid = entity.getCityid();
            did = entity.getAreaid();
            sid = entity.getStreetid();
            villageid = entity.getVillageid();
            communityId = entity.getCommunityid();
            address =  (entity.getProvincename().equals("暂未填写")?"":entity.getProvincename()) + " " + (entity.getCityname().equals("暂未填写") ? "" : entity.getCityname()) + " " + (entity.getAreaname().equals("暂未填写") ? "" : entity.getAreaname());
            street = entity.getStreetname().equals("暂未填写") ? "" : entity.getStreetname();
            village = entity.getVillagename().equals("暂未填写") ? "" : entity.getVillagename();
            community = entity.getCommunityname().equals("暂未填写") ? "" : entity.getCommunityname();
            info = entity.getMylocation().equals("未填详细地址(楼号/门牌)") ? "" : entity.getMylocation();
            edit_address.setText(address + street + village + community + info);
        }else{
            pid = "";
            cid = "";
            did = "";
            sid = "";
            villageid = "";
            communityId = "";
            address = "";
            street = "";
            info = "";
            village = "";
            community = "";
        }
		progressBar.setVisibility(View.INVISIBLE);
		progressBar_no.setVisibility(View.INVISIBLE);
    	img_right.setVisibility(View.GONE);
		img_no_right.setVisibility(View.GONE);
    	img_wrong.setVisibility(View.GONE);
		img_id_wrong.setVisibility(View.GONE);
    	edit_name.setEnabled(true);
		rl_sign_mobile.setVisibility(View.GONE);
		edit_matchmaker.setText("");
		ll_del_box.setVisibility(View.GONE);
		// A new member defaults to having a package.
		sw_meal.setChecked(true);
		memberInfoNotEdit();
		// relationIndex goes to the map position of the first relation name, so the relation
		// dialog opens there.
		if(list.size() > 0){
			if(map.size() > 0){
				txt_relation.setText(relations.get(0));
				relationIndex = map.get(relations.get(0));
			}
		}
		txt_relation.setText("");
		if(adapter != null){
			adapter.selectItem(-1);
			adapter.notifyDataSetChanged();
		}
		// A running SMS countdown is cancelled and the button restored. time itself is reset only
		// by the next sentCode.
		if(task != null){
			btn_verify.setEnabled(true);
			btn_verify.setTextColor(getResources().getColor(R.color.register_button_color));
			btn_verify.setText("获取验证码");
			rl_sign_mobile.setVisibility(View.GONE);
			task.cancel();
		}
		op = 0;
		ll_man.setClickable(true);
		ll_woman.setClickable(true);
		ll_explain_box.setVisibility(View.VISIBLE);
    }
    //选择关系
    public void showRelation(View view){
    	// No choices loaded, or the householder's relation, leaves the dialog closed.
    	if(relationItems.length == 0 || txt_relation.getText().toString().equals("户主")){
    		return;
    	}
    	MaterialDialog.Builder builder =new MaterialDialog.Builder(this);
    	// More than ten choices pass 0.5 to the builder's setHeight. The clinic, package and ID
    	// type dialogs use the same threshold.
    	if(relationItems.length > 10){
    		builder.setHeight(Float.parseFloat("0.5"));
    	}
		builder.setSingleChoiceItems(relationItems,relationIndex,
				new MaterialDialog.OnClickListener() {
					@Override
					public boolean onClick(DialogInterface dialog, int which) {
						// which indexes relations. relations and relationItems are both filled
						// from the response in getRelation.
						if(relations.size() > 0){
							relationIndex = which;
							txt_relation.setText(relations.get(which));
						}
						dialog.dismiss();
						return false;
					}
		}).create().show();
    }
    // 获取证件类型列表
	private Call<HttpResult<List<IdCardTypeBean>>> call;

	/**
	 * A caller's callback replaces the default one rather than running after it, so a caller must
	 * store the list itself. The default also makes the first type current. Each request
	 * overwrites the Call kept in call.
	 */
	private void getCardsTypeList(final ResultCallBack<List<IdCardTypeBean>> callback) {
		ResultCallBack<List<IdCardTypeBean>> cb = callback;
		if (cb == null) {
			cb = new ResultCallBack<List<IdCardTypeBean>>() {
				@Override
				public void onSuccess(List<IdCardTypeBean> list) {
					idCardTypeBeans = list;
					if (idCardTypeBeans != null && idCardTypeBeans.size() > 0) {
						currentIdCardTypeBean = idCardTypeBeans.get(0);
					}
				}
			};
		}
		call = HttpHelper.getJsonService().getCardTypeList();
		call.enqueue(cb);
	}

	/**
	 * String.matches requires the whole value to match the type's rule, not just part of it. No
	 * current type or an empty value gives false.
	 */
	private boolean checkCardAssert(String value) {
		if (currentIdCardTypeBean == null || TextUtils.isEmpty(value)) {
			return false;
		}
		return String.valueOf(value).matches(currentIdCardTypeBean.rule);
	}

	//选择证件号类型
	public void showIDCardType(View view) {
		// Only an editable ID field may change type; memberInfoNotEdit locks the field once a
		// number is filled in.
		if (!edit_id_no.isEnabled()) {
			return;
		}
		// When no types are loaded yet, they are fetched first and the dialog opens from the
		// callback. That callback stores the list but does not set a current type.
		if (idCardTypeBeans.size() == 0) {
			getCardsTypeList(new ResultCallBack<List<IdCardTypeBean>>() {
				@Override
				public void onSuccess(List<IdCardTypeBean> list) {
					idCardTypeBeans = list;
					showIdCardDialog();
				}
			});
		} else {
			showIdCardDialog();
		}
	}

	private void showIdCardDialog() {
		MaterialDialog.Builder builder =new MaterialDialog.Builder(this);
		if (idCardTypeBeans != null) {
			if(idCardTypeBeans.size() > 10){
				builder.setHeight(Float.parseFloat("0.5"));
			}
		}
		List<String> items = new ArrayList<>();
		for (IdCardTypeBean idcardBean:idCardTypeBeans) {
			items.add(idcardBean.name);
		}
		// The dialog shows names in the same order as idCardTypeBeans, so the picked position
		// indexes the list directly.
		String[] itemsArr = new String[items.size()];
		items.toArray(itemsArr);
		builder.setSingleChoiceItems(itemsArr, idCardIndex,
				new MaterialDialog.OnClickListener() {
					@Override
					public boolean onClick(DialogInterface dialog, int which) {
						if (idCardTypeBeans != null && idCardTypeBeans.size() > 0) {
							// Changing the type clears the number so it is typed and checked again
							// under the new rule. The empty text reaches the watcher and hides the
							// ID icons.
							idCardIndex = which;
							if (idCardIndex >= 0 && idCardIndex < idCardTypeBeans.size()) {
								IdCardTypeBean cardTypeBean = idCardTypeBeans.get(which);
								idCardTextTv.setText(cardTypeBean.name);
								currentIdCardTypeBean = cardTypeBean;
							}
							edit_id_no.setText("");
						}
						dialog.dismiss();
						return false;
					}
				}).create().show();
	}

    //选择套餐
    public void showPackages(View view){
		Utils.recordPoint(this, "设置套餐");
    	// The dialog stays closed when no package names are loaded or the member is set to have no
    	// package.
    	if(packagesItems.length == 0 || !sw_meal.isChecked()){
    		return;
    	}
		// count is the current package position, so the dialog opens with it checked.
		final int count = mealType;
		MaterialDialog.Builder builder =new MaterialDialog.Builder(this);
		if (packagesItems.length > 10) {
			builder.setHeight(Float.parseFloat("0.5"));
		}
		builder.setSingleChoiceItems(packagesItems, count,
				new MaterialDialog.OnClickListener() {
					@Override
					public boolean onClick(DialogInterface dialog, int which) {
						if (vippackages.size() > 0) {
							// Picking a package sets the months the date picker works from and
							// resets the period to that package's own begin and end times. m_id,
							// isPay and isProtocol follow the pick.
							mealType = which;
							mealName = vippackages.get(which).getName();
							txt_meal_type.setText(vippackages.get(which).getName() + vippackages.get(which).getName_other());
							txt_meal_price.setText(vippackages.get(which).getPrice() + "元");
							months = vippackages.get(which).getMonth();
							txt_meal_time.setText(vippackages.get(which).getBegintime() + "至" + vippackages.get(which).getEndtime());
							beginDate = vippackages.get(which).getBegintime();
							endDate = vippackages.get(which).getEndtime();
							m_id = vippackages.get(which).getId();
							isPay = vippackages.get(which).getIspay();
							isProtocol = vippackages.get(which).getHascontent();
						}
						dialog.dismiss();
						return false;
					}
				}).create().show();

    }

	/**
     * 选择诊所
     */
    public void showClinics(View view){
    	if(clinicsItems.length == 0 || !sw_meal.isChecked()){
    		return;
    	}
		MaterialDialog.Builder builder =new MaterialDialog.Builder(this);
		if(clinicsItems.length > 10){
    		builder.setHeight(Float.parseFloat("0.5"));
    	}
		builder.setSingleChoiceItems(clinicsItems,clinicIndex,
				new MaterialDialog.OnClickListener() {
					@Override
					public boolean onClick(DialogInterface dialog, int which) {
						if(clinics.size() > 0){
							// clinicIndex and c_id follow the picked clinic, which is sent as
							// groupId on save.
							clinicIndex = which;
							txt_clinic_name.setText(clinics.get(which).getTitle());
							c_id = clinics.get(which).getId();
							// A different clinic replaces the package list and selects that
							// clinic's first package. If the clinic has no packages, the text fields,
							// m_id, months and the package choices are cleared.
							vippackages = clinics.get(which).getVippackages();
							if(vippackages.size() > 0){
								mealType = 0;
								packagesItems = new String[vippackages.size()];
								mealName = vippackages.get(0).getName();
								txt_meal_type.setText(vippackages.get(0).getName() + vippackages.get(0).getName_other());
								txt_meal_price.setText(vippackages.get(0).getPrice() + "元");
								months = vippackages.get(0).getMonth();
								txt_meal_time.setText(vippackages.get(0).getBegintime() + "至" + vippackages.get(0).getEndtime());
								isPay = vippackages.get(0).getIspay();
								isProtocol = vippackages.get(0).getHascontent();
								beginDate = vippackages.get(0).getBegintime();
								endDate = vippackages.get(0).getEndtime();
								for(int i = 0;i < vippackages.size();i++){
									packagesItems[i] = vippackages.get(i).getName() + vippackages.get(i).getName_other();
								}
								m_id = vippackages.get(0).getId();
							}else{
								txt_meal_type.setText("暂无套餐");
								txt_meal_price.setText("");
								txt_meal_time.setText("");
								m_id = "";
								months = 0;
								packagesItems = new String[0];
							}
						}
						dialog.dismiss();
						return false;
					}
		}).create().show();
    }
    public void reflesh(View view){
    	// The tapped view's tag must be an integer string. Tag "1" searches the mobile, which
    	// needs at least 11 characters; any other tag searches the ID number, and only tag "2"
    	// checks it with checkCardAssert first. The red cross is cleared and goResult runs even
    	// when the watcher would not.
    	String mobile = edit_mobile.getText().toString();
		String idCard = edit_id_no.getText().toString();
    	int type = Integer.parseInt(view.getTag().toString());
    	if(type == 1 && mobile.length() < 11){
    		Tool.showToast(this, "请输入正确的手机号");
    		return;
    	}
		if(type == 2 && !checkCardAssert(idCard)){
			Tool.showToast(this, "请输入正确的" + (currentIdCardTypeBean == null || TextUtils.isEmpty(currentIdCardTypeBean.name) ? "证件" : currentIdCardTypeBean.name)+ "号");
			return;
		}

    	if(type == 1){
    		img_wrong.setVisibility(View.GONE);
    	}else{
    		img_id_wrong.setVisibility(View.GONE);
			mobile = idCard;
    	}
		goResult(mobile, type);
    }
    //保存成员信息
    public void submitData(View view){
		Utils.recordPoint(this, "保存成员信息");
    	// op picks the save: 0 adds a new member and 1 modifies the one loaded. Any other value
    	// does nothing.
    	switch(op){
    	case 0:
    		addMember();
    		break;
    	case 1:
    		memberModify();
    		break;
    	default:
    		break;
    	}
    }
    public void addMember() {
		// The checks run in order, and the first failure shows a toast and stops the save. They
		// cover the relation, a name of at least two characters, no failed lookup, the SMS code
		// and the telephone.
		if (txt_relation.getText().toString().trim().equals("")) {
			Tool.showToast(this, "请选择为谁签");
			return;
		}
		if (edit_name.getText().toString().equals("")) {
			Tool.showToast(this, "请输入签约者姓名");
			return;
		}
		if (edit_name.getText().toString().length() < 2) {
			Tool.showToast(this, "签约者姓名应大于两个字符");
			return;
		}
		// A visible red cross means the last lookup failed or was refused, so saving waits for a
		// new lookup or the refresh button.
		if (img_wrong.getVisibility() == View.VISIBLE) {
			Tool.showToast(this,
					"手机号未验证，请重新输入手机号或点击刷新后在查找会员列表选择插入会员信息！");
			return;
		}
		if (img_id_wrong.getVisibility() == View.VISIBLE) {
			Tool.showToast(this,
					currentIdCardTypeBean.name + "号未验证，请重新输入证件号或点击刷新后在查找会员列表选择插入会员信息！");
			return;
		}
		// With an unverified mobile (isall 1), a typed code sets hid_nocode_flg to "1". If the
		// code row is showing and no code was typed, the save stops.
		if (!edit_mobile.getText().toString().equals("") && isall == 1
				&& !edit_message_code.getText().toString().equals("")) {
			hid_nocode_flg = "1";
		}
		if (!edit_mobile.getText().toString().equals("") && isall == 1
				&& edit_message_code.getText().toString().equals("")
				&& rl_sign_mobile.getVisibility() == View.VISIBLE) {
			Tool.showToast(this, "请输入短信验证码");
			return;
		}
		// The trimmed value decides whether a telephone was given, but the untrimmed length is
		// what is compared with 7.
		if (!edit_telphone.getText().toString().trim().equals("")
				&& edit_telphone.getText().toString().length() < 7) {
			Tool.showToast(this, "请输正确的联系电话");
			return;
		}
		DialogUtil.getInstance().show(FamilySignContractActivity.this, "数据提交中...");
		final AjaxParamsHeaders aph = new AjaxParamsHeaders();
		aph.put("userId", userId);
		aph.put("docId", Constant.getUserId(FamilySignContractActivity.this));
		aph.put("groupId", c_id);
		// ishomeowner is 1 only for the first member saved; homeowner_id links later members to
		// list[0].
		aph.put("ishomeowner", "" + (list.size() > 0 ? 0 : 1));
		aph.put("homeowner_id", homeowner_id);
		aph.put("relation", txt_relation.getText().toString());

		aph.put("isall", "" + isall);
		aph.put("iscontract", sw_meal.isChecked() ? "1" : "0");
		aph.put("fullname", edit_name.getText().toString());
		aph.put("hid_nocode_flg", hid_nocode_flg);
		aph.put("mobilecode", edit_message_code.getText().toString());
		aph.put("mobile", edit_mobile.getText().toString());
		aph.put("citizen_id_number", edit_id_no.getText().toString());
		if (currentIdCardTypeBean != null) {
			aph.put("idtype", currentIdCardTypeBean.idtype);
		}
		aph.put("meal_id", m_id);
		// Only the begin date is sent. The end date stays local and is copied onto the saved
		// entity below.
		aph.put("begin_time", beginDate);
		aph.put("isService", "0");
		aph.put("introducer_mobile", edit_matchmaker.getText().toString());
		aph.put("gender", gender);
		aph.put("provinceid", pid);
		aph.put("cityid", cid);
		aph.put("areaid", did);
		aph.put("streetid", sid);
		aph.put("villageid", villageid);
		aph.put("communityid", communityId);
		aph.put("telephone", edit_telphone.getText().toString().trim());
		aph.put("mylocation", info);
		// These agreement and guardian fields are always sent empty from this screen, by both
		// saves.
		aph.put("protocols_1_21", "");
		aph.put("protocols_1_78", "");
		aph.put("protocols_1_79", "");
		aph.put("declaration_one", "");
		aph.put("declaration_two", "");
		aph.put("declaration_three", "");
		aph.put("protocols_2_19", "");
		aph.put("guarder_one", "");
		aph.put("guarder_one_mobile", "");
		aph.put("guarder_two", "");
		aph.put("guarder_two_mobile", "");
		aph.put("guarder_three", "");
		aph.put("guarder_three_mobile", "");
		aph.put("protocols_2_16", "");
		aph.put("address", edit_address.getText().toString());
		aph.put("user_crowd", txt_array.getText().toString()
				.replaceAll(" ", ""));
		FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.ADDFAMILYMEMBER2, aph, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Tool.showToast(FamilySignContractActivity.this,
						"网络错误，请检查网络!");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					if (!Tool.getResponeCookie(fh).equals("")) {
						String valueStr = Tool.getResponeCookie(fh);
						CookieManager cookieManager = CookieManager
								.getInstance();// 同步cookie到WebView
						cookieManager
								.setCookie("https://m.familycare.example/", valueStr);
					}
					DialogUtil.getInstance().close();
					JSONObject js = new JSONObject(t.toString());
					// The server's entity is kept in the list with local flags added: upgrade "0"
					// and isCheck 1 when a package was chosen. These flags drive the grid arrow,
					// isCheak and the final upload.
					if (js.getInt("res") == 1) {
						ContractEntity entity = gson.fromJson(
								js.getString("data"),
								new TypeToken<ContractEntity>() {
								}.getType());
						entity.setUpgrade_flg(sw_meal.isChecked() ? "0" : "1");
						if (sw_meal.isChecked()) {
							entity.setIsCheck(1);
						}

						// The shown package, period and clinic are copied onto the entity, so
						// selecting the member later can redisplay them.
						if (vippackages.size() > 0 && sw_meal.isChecked()) {
							entity.setName(txt_meal_type.getText().toString());
							entity.setMealId(m_id);
							entity.setPrice(txt_meal_price.getText().toString());
							entity.setBegintime(beginDate);
							entity.setEndtime(endDate);
							entity.setClinicsName(txt_clinic_name.getText()
									.toString());
							entity.setClinicsId(c_id);
						}
						list.add(entity);
						if (isCheak()) {
							btn_next.setText("下一步");
						} else {
							btn_next.setText("完成");
						}
						ll_top_box.setVisibility(View.VISIBLE);
						// 设置gridview宽度，并刷新
						int size = Util.dip2px(FamilySignContractActivity.this,
								90);// 每个item宽度
						int padding = Util.dip2px(
								FamilySignContractActivity.this, 10);// 每个item间距
						int length = list.size();// item数量
						float totalWidth = (size + padding) * length;
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								(int) totalWidth, LinearLayout.LayoutParams.FILL_PARENT);
						gv_member.setLayoutParams(params);
						gv_member.setColumnWidth(size);
						gv_member.setHorizontalSpacing(padding); // 间距
						gv_member.setStretchMode(GridView.NO_STRETCH);
						gv_member.setNumColumns(length);
						// cleanMember runs before the adapter check and skips a null adapter. The
						// first add then builds the grid through changeGridView.
						cleanMember();
						if (adapter != null) {
							adapter.selectItem(-1);
							adapter.notifyDataSetChanged();
						} else {
							changeGridView();
						}
						// homeowner_id is taken from list[0] once the first member exists, and
						// every later add sends it.
						if (list.size() == 1) {
							homeowner_id = list.get(0).getId();
						}
						// The scroll is posted rather than called directly, so it runs after this
						// callback has finished resizing the grid and brings the new member into
						// view.
						Handler handler1 = new Handler();
						handler1.post(new Runnable() {
							@Override
							public void run() {
								hsv_box.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
							}
						});
						Tool.showToast(FamilySignContractActivity.this,
								"添加成功!");
					} else {
						Tool.showToast(FamilySignContractActivity.this,
								js.getString("msg"));
					}
				} catch (JSONException e) {
					Tool.showToast(FamilySignContractActivity.this,
							"网络错误，请检查网络!");
				}
			}
		});
	}
    //发送验证码
    public void sentCode(View view){
    	if(edit_mobile.getText().toString().equals("")){
    		Tool.showToast(this, "请输入手机号码!");
    		return;
    	}
    	// The SMS request goes out only while the button is enabled. The countdown below starts
    	// either way.
    	if(btn_verify.isEnabled()){
    		SendMessage();
    	}
    	//倒计时
        btn_verify.setEnabled(false);
        btn_verify.setTextColor(getResources().getColor(R.color.doctor_info_font_color));
        // The task runs on the shared Timer every second from now. Each tick moves to the UI
        // thread, shows the remaining seconds and decrements time. Starting at 60, the label
        // counts from 60 down to 1, and the tick that finds 0 re-enables the button and cancels
        // the task, about 60 seconds later.
        task = new TimerTask(){
 
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(time <= 0){
                        	btn_verify.setEnabled(true);
                        	btn_verify.setTextColor(getResources().getColor(R.color.register_button_color));
                        	btn_verify.setText("获取验证码");
                            task.cancel();
                        }else{
                        	btn_verify.setText(time + "秒后重试");
                        	btn_verify.setTextColor(getResources().getColor(R.color.register_button_color));
                        }
                        time--;
                    }
                });
            }
        };
        // time is reset before scheduling because the first tick runs at once.
        time = 60;
        timer.schedule(task, 0, 1000);
    }
    /**
     * Any failure, whether a network error, a res other than 1 or an unreadable body, re-enables
     * the button and cancels the countdown so the user can send again. The error text comes from
     * data.msg when data is present, and from the top-level msg otherwise.
     */
    public void SendMessage(){
    	AjaxParamsHeaders aph = new AjaxParamsHeaders();
    	aph.put("mobile", edit_mobile.getText().toString());
    	FinalHttp fh = new FinalHttp();
    	fh.addHeader("Cookie", Tool.getCookieString());
    	fh.configTimeout(20000);
    	fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
    	fh.post(UrlManager.GETCODENEW, aph, new AjaxCallBack<Object>() {
    		@Override
    		public void onFailure(Throwable t, int errorNo, String strMsg) {
    			super.onFailure(t, errorNo, strMsg);
    			btn_verify.setEnabled(true);
    			btn_verify.setText("获取验证码");
    			task.cancel();
    			Tool.showToast(FamilySignContractActivity.this, "网络错误，请检查网络!");
    		}
    		@Override
    		public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					if (!Tool.getResponeCookie(fh).equals("")) {
						String valueStr = Tool.getResponeCookie(fh);
						CookieManager cookieManager = CookieManager.getInstance();//同步cookie到WebView
						cookieManager.setCookie("https://m.familycare.example/", valueStr);
					}
					JSONObject js = new JSONObject(t.toString());
					if(js.getInt("res") == 1){
						JSONObject js1 = js.getJSONObject("data");
						Tool.showToast(FamilySignContractActivity.this, js1.getString("msg"));
					}else{
						btn_verify.setEnabled(true);
						btn_verify.setText("获取验证码");
						task.cancel();
						if(js.isNull("data")){
							Tool.showToast(FamilySignContractActivity.this, js.getString("msg"));
						}else{
							JSONObject js1 = js.getJSONObject("data");
							Tool.showToast(FamilySignContractActivity.this, js1.getString("msg"));
						}
					}
				} catch (Exception e) {
					btn_verify.setEnabled(true);
					btn_verify.setText("获取验证码");
					task.cancel();
					Tool.showToast(FamilySignContractActivity.this, "网络错误，请检查网络!");
				}
			}
		});
    }
    //修改成员信息
    public void memberModify(){
    // Only the relation and the telephone are checked here. The name, lookup and SMS checks of
    // addMember do not apply to edits.
    if(txt_relation.getText().toString().trim().equals("")){
			Tool.showToast(this, "请选择为谁签");
			return;
    	}
		if (!edit_telphone.getText().toString().trim().equals("") && edit_telphone.getText().toString().length() < 7) {
			Tool.showToast(this, "请输正确的联系电话");
			return;
		}

    	DialogUtil.getInstance().show(FamilySignContractActivity.this, "数据提交中...");
    	final AjaxParamsHeaders aph = new AjaxParamsHeaders();
    	aph.put("userId", userId);
    	aph.put("docId", Constant.getUserId(FamilySignContractActivity.this));
    	aph.put("groupId", c_id);
    	// ishomeowner is 1 when the member being edited sits at position 0.
    	aph.put("ishomeowner", "" + (index == 0 ? 1 : 0));
    	aph.put("homeowner_id", homeowner_id);
    	aph.put("relation", txt_relation.getText().toString());
    	aph.put("isall", "" + isall);
    	aph.put("fullname", edit_name.getText().toString());
    	aph.put("hid_nocode_flg", hid_nocode_flg);
    	aph.put("mobilecode", edit_message_code.getText().toString());
    	aph.put("mobile", edit_mobile.getText().toString());
		aph.put("citizen_id_number", edit_id_no.getText().toString());
		if (currentIdCardTypeBean != null) {
			aph.put("idtype", currentIdCardTypeBean.idtype);
		}
    	aph.put("meal_id", m_id);
    	aph.put("begin_time", beginDate);
    	aph.put("isService", "0");
    	aph.put("introducer_mobile", edit_matchmaker.getText().toString());
    	aph.put("gender", gender);
		aph.put("provinceid", pid);
		aph.put("iscontract", sw_meal.isChecked() ? "1" : "0");
		aph.put("cityid", cid);
		aph.put("areaid", did);
		aph.put("streetid", sid);
		aph.put("villageid", villageid);
		aph.put("communityid", communityId);
		aph.put("mylocation", info);
		aph.put("protocols_1_21", "");
		aph.put("protocols_1_78", "");
		aph.put("protocols_1_79", "");
		aph.put("declaration_one", "");
		aph.put("declaration_two", "");
		aph.put("declaration_three", "");
		aph.put("protocols_2_19", "");
		aph.put("guarder_one", "");
		aph.put("guarder_one_mobile", "");
		aph.put("guarder_two", "");
		aph.put("guarder_two_mobile", "");
		aph.put("guarder_three", "");
		aph.put("guarder_three_mobile", "");
		aph.put("protocols_2_16", "");
    	aph.put("address", edit_address.getText().toString());
    	// These ids come from the member loaded into the form, through selectMember or a lookup
    	// result, or from an earlier refused modify response.
    	aph.put("cid", "" + scid);
    	aph.put("statusid", "" + statusid);
    	aph.put("recordid", "" + recordid);
    	aph.put("familyid", "" + familyid);
    	aph.put("user_crowd", txt_array.getText().toString().replaceAll(" ", ""));
    	aph.put("telephone", edit_telphone.getText().toString().trim());
    	FinalHttp fh = new FinalHttp();
    	fh.addHeader("Cookie", Tool.getCookieString());
    			fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
				fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
    	fh.configTimeout(20000);
    	fh.post(UrlManager.FAMILYMEMBERMODIFY2, aph, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Tool.showToast(FamilySignContractActivity.this, "网络错误，请检查网络!");
				DialogUtil.getInstance().close();
			}
			
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					if (!Tool.getResponeCookie(fh).equals("")) {
						String valueStr = Tool.getResponeCookie(fh);
						CookieManager cookieManager = CookieManager.getInstance();//同步cookie到WebView
						cookieManager.setCookie("https://m.familycare.example/", valueStr);
					}
					JSONObject js = new JSONObject(t.toString());
					if(js.getInt("res") == 1){
						ContractEntity entity = gson.fromJson(js.getString("data"), new TypeToken<ContractEntity>(){}.getType());
						entity.setUpgrade_flg(sw_meal.isChecked() ? "0" : "1");
						if(sw_meal.isChecked()){
							entity.setIsCheck(1);
						}
						if(vippackages.size() > 0&& sw_meal.isChecked()){
							entity.setName(txt_meal_type.getText().toString());
							entity.setMealId(m_id);
							entity.setPrice(txt_meal_price.getText().toString());
							entity.setBegintime(beginDate);
							entity.setEndtime(endDate);
							entity.setClinicsName(txt_clinic_name.getText().toString());
							entity.setClinicsId(c_id);
						}
						// An edit in place replaces list[index]. With index -1, a person picked
						// through the lookup screen is appended and the row scrolls to show them.
						if(index >= 0 && list.get(index) != null){
							list.set(index, entity);
							adapter.notifyDataSetChanged();
						}else{
							list.add(entity);
							Handler handler = new Handler();
							handler.post(new Runnable() {
								@Override
								public void run() {
									hsv_box.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
								}
							});
						}
						if(isCheak()){
							btn_next.setText("下一步");
						}else{
							btn_next.setText("完成");
						}
						//设置gridview宽度，并刷新
						int size=Util.dip2px(FamilySignContractActivity.this,90);//每个item宽度
				        int padding=Util.dip2px(FamilySignContractActivity.this,10);//每个item间距
				        int length = list.size();//item数量
				        float totalWidth = (size + padding) * length;
				        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) totalWidth, LinearLayout.LayoutParams.FILL_PARENT);
				        gv_member.setLayoutParams(params);
				        gv_member.setColumnWidth(size);
				        gv_member.setHorizontalSpacing(padding); // 间距
				        gv_member.setStretchMode(GridView.NO_STRETCH);
				        gv_member.setNumColumns(length);
				        cleanMember();
						Tool.showToast(FamilySignContractActivity.this, "保存成功!");
					}else{
						// A refused response still carries the server's ids. They are stored on
						// list[index] or in the fields, so a retry sends them. If any of these
						// keys is absent, a JSONException shows the network toast instead of msg.
						if(index >= 0 && list.get(index) != null){
							list.get(index).setId(js.getString("uid"));
							list.get(index).setCid(js.getInt("cid"));
							list.get(index).setFamily_id(js.getInt("familyid"));
							list.get(index).setRecordid(js.getInt("recordid"));
							list.get(index).setStatus(js.getString("statusid"));
						}else{
							scid = js.getInt("cid");
							statusid = js.getInt("statusid");
							recordid = js.getInt("recordid");
							familyid = js.getInt("familyid");
						}
						if(list.size() > 0){
							ll_top_box.setVisibility(View.VISIBLE);
						}
						Tool.showToast(FamilySignContractActivity.this, js.getString("msg"));
					}
				} catch (JSONException e) {
					Tool.showToast(FamilySignContractActivity.this, "网络错误，请检查网络!");
				}
			}
		});
    }
    // 下一步操作
    public void nextStep(View view) {
	    Utils.recordPoint(this, "完成家庭签约");
    	// An empty family cannot be submitted.
    	if (list.size() == 0) {
    		Tool.showToast(this, "您还没有家庭成员，填写信息后保存添加");
    		return;
    	}
    	// If no member has a package, the user can only confirm closing the screen, and nothing is
    	// uploaded.
    	if (!isCheak()) {
	        final SelfDialog dialog = new SelfDialog(this);
	        dialog.setTitle("提示");
	        dialog.setMessage("您还未给任何成员选择套餐，本次操作只建立成员与户主的关系，您确定直接完成本次操作吗？");
	        dialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
		        @Override
		        public void onYesClick() {
			        FamilySignContractActivity.this.finish();
			        dialog.dismiss();
		        }
		});
	        dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
		        @Override
		        public void onNoClick() {
			        dialog.dismiss();
		        }
		});
	        dialog.show();
    		return;
    	}
    	DialogUtil.getInstance().show(this, "正在提交数据...");
    	// Gson serializes the whole list, so json_arr carries every field of each ContractEntity,
    	// including isCheck and the copied package fields.
    	String str = gson.toJson(list);
    	AjaxParamsHeaders aph = new AjaxParamsHeaders();
    	aph.put("docId", Constant.getUserId(this));
    	aph.put("json_arr", str);
    	FinalHttp fh = new FinalHttp();
    	fh.addHeader("Cookie", Tool.getCookieString());
    			fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
				fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
    	fh.configTimeout(20000);
    	fh.post(UrlManager.UPLOADSIGNTURE, aph, new AjaxCallBack<Object>() {
    		@Override
    		public void onFailure(Throwable t, int errorNo, String strMsg) {
    			super.onFailure(t, errorNo, strMsg);
    			Tool.showToast(FamilySignContractActivity.this, "网络错误，请检查网络!");
    			DialogUtil.getInstance().close();
    		}
    		
    		@Override
    		public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					if (!Tool.getResponeCookie(fh).equals("")) {
						String valueStr = Tool.getResponeCookie(fh);
						CookieManager cookieManager = CookieManager.getInstance();//同步cookie到WebView
						cookieManager.setCookie("https://m.familycare.example/", valueStr);
					}
					JSONObject js = new JSONObject(t.toString());
					if(js.getInt("res") == 1){
						Tool.showToast(FamilySignContractActivity.this, "提交成功");
						// The reply's url opens in DisplayActivity, and this screen finishes.
						startActivity(new Intent(FamilySignContractActivity.this, DisplayActivity.class).putExtra("url", js.getString("url")));
						FamilySignContractActivity.this.finish();
					}else{
						Tool.showToast(FamilySignContractActivity.this, js.getString("msg"));
					}
				} catch (JSONException e) {
					Tool.showToast(FamilySignContractActivity.this, "网络错误，请检查网络!");
				}
			}
		});
    }
    /**
     * 按手机号或证件号查找成员
     * @param ph_num 手机号或证件号
     * @param type 1：手机号，其他：证件号
     */
    public void goResult(String ph_num, int type) {
    	// Shows the spinner next to the field being searched.
    	if (1 == type)
	        progressBar.setVisibility(View.VISIBLE);
    	else
    		progressBar_no.setVisibility(View.VISIBLE);

    	final int finalType = type;
    	AjaxParamsHeaders aph = new AjaxParamsHeaders();
    	// ishome is "1" when there are no members yet, or when there is exactly one member and
    	// that member is being edited (isClear false). With one member and a cleared form, or with
    	// more members, it is "0"; after addMember on a one-member family, for example, it is "0".
    	String homeOwner = "1";
    	if (list.size() > 0) {
    		homeOwner = list.size() == 1 && !isClear ? "1" : "0";
	    }
	    if (finalType == 1) {
		    aph.put("phone", ph_num);
		    aph.put("cardnum", "");
	    } else {
		    aph.put("phone", "");
		    aph.put("cardnum", ph_num);
	    }
	    aph.put("docId", Constant.getUserId(this));
	    aph.put("ishome", homeOwner);
		// The current ID type is sent with both kinds of search.
		if (currentIdCardTypeBean != null) {
			aph.put("idtype", currentIdCardTypeBean.idtype);
		}
	    FinalHttp fh = new FinalHttp();
	    fh.addHeader("Cookie", Tool.getCookieString());
	    fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
	    fh.configTimeout(20000);
	    fh.post(UrlManager.FAMILYSEARCH, aph,
    			new AjaxCallBack<Object>() {
	    				@Override
	    				public void onFailure(Throwable t, int errorNo,
	    						String strMsg) {
	    					super.onFailure(t, errorNo, strMsg);
	    					DialogUtil.getInstance().close();
	    					Tool.showToast(FamilySignContractActivity.this, "请求失败,请检查网络");
		    				if (finalType == 1) {
		    					progressBar.setVisibility(View.INVISIBLE);
		    					img_right.setVisibility(View.GONE);
		    					img_wrong.setVisibility(View.VISIBLE);
		    				} else {
		    					progressBar_no.setVisibility(View.INVISIBLE);
		    					img_no_right.setVisibility(View.GONE);
		    					img_id_wrong.setVisibility(View.VISIBLE);
		    				}
	    				}
	    
	    				@Override
	    				public void onSuccess(Object t) {
	    					super.onSuccess(t);
		    				// Success first hides the spinner and both icons; the branches below
		    				// then show the outcome.
		    				if (finalType == 1) {
		    					progressBar.setVisibility(View.INVISIBLE);
		    					img_right.setVisibility(View.GONE);
		    					img_wrong.setVisibility(View.GONE);
		    				} else {
		    					progressBar_no.setVisibility(View.INVISIBLE);
		    					img_no_right.setVisibility(View.GONE);
		    					img_id_wrong.setVisibility(View.GONE);
		    				}
	    					try {
	    						if (!Tool.getResponeCookie(fh).equals("")) {
	    							String valueStr = Tool.getResponeCookie(fh);
	    							CookieManager cookieManager = CookieManager.getInstance();//同步cookie到WebView
	    							cookieManager.setCookie("https://m.familycare.example/", valueStr);
	    						}
								JSONObject js = new JSONObject(t.toString());
								if (js.getInt("res") == 1) {
									ArrayList<ContractEntity> arrayList = new Gson().fromJson(js.getString("data"), new TypeToken<ArrayList<ContractEntity>>(){}.getType());
									// Matches open SignContractResultActivity with request code 1,
									// passing both typed values, the search type and the matches.
									// The choice made there comes back through onActivityResult.
									if (arrayList.size() > 0) {
										Utils.recordPoint(FamilySignContractActivity.this, "通过检查选择会员");
										pass = 0;
										startActivityForResult(
												new Intent(FamilySignContractActivity.this, SignContractResultActivity.class).
														putExtra("user_no", edit_id_no.getText().toString().trim()).putExtra(
														"user_mobile", edit_mobile.getText().toString().trim()).putExtra(
														"type", finalType).putParcelableArrayListExtra(
														"list", arrayList),
												1);
									} else {
										// No match means a new person: the searched field gets its
										// tick and its select flag is set.
										pass = 1;
										if (finalType == 1) {
											mobileSelect = true;
											img_right.setVisibility(View.VISIBLE);
											progressBar.setVisibility(View.INVISIBLE);
										} else {
											idCardSelect = true;
											img_no_right.setVisibility(View.VISIBLE);
											progressBar_no.setVisibility(View.INVISIBLE);
										}
										if (mobileSelect && idCardSelect) {
											userId = "";
										}
									}
								}else {
									// A refusal shows the red cross, which blocks addMember until
									// a new lookup succeeds.
									if (finalType == 1) {
										progressBar.setVisibility(View.INVISIBLE);
										img_right.setVisibility(View.GONE);
										img_wrong.setVisibility(View.VISIBLE);
									} else {
										progressBar_no.setVisibility(View.INVISIBLE);
										img_no_right.setVisibility(View.GONE);
										img_id_wrong.setVisibility(View.VISIBLE);
									}
                                    Tool.showToast(FamilySignContractActivity.this, js.getString("msg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
	    				}
    });
    }
    //关系列表
    public void getRelation(){
    	FinalHttp fh = new FinalHttp();
    	fh.addHeader("Cookie", Tool.getCookieString());
    			fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
				fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
    	fh.configTimeout(20000);
    	// The data array is read without checking res. relationItems and map are rebuilt on each
    	// success, with each name mapped to its position in the array.
    	fh.get(UrlManager.GETRELATION, new AjaxCallBack<Object>() {
    		@Override
    		public void onFailure(Throwable t, int errorNo, String strMsg) {
    			super.onFailure(t, errorNo, strMsg);
    			// A failure enables pull-to-refresh so the user can retry the loads.
    			srl_box.setEnabled(true);
    			srl_box.setRefreshing(false);
    			DialogUtil.getInstance().close();
    			Tool.showToast(FamilySignContractActivity.this, "数据请求失败，请检查网络或下拉重新获取数据");
    		}
    		
    		@Override
    		public void onSuccess(Object t) {
    			super.onSuccess(t);
    			if(srl_box != null){
    				srl_box.setEnabled(false);
    				srl_box.setRefreshing(false);
    			}
    			try {
    				if (!Tool.getResponeCookie(fh).equals("")) {
    							String valueStr = Tool.getResponeCookie(fh);
    							CookieManager cookieManager = CookieManager.getInstance();//同步cookie到WebView
    							cookieManager.setCookie("https://m.familycare.example/", valueStr);
    				}
					map = new HashMap<String, Integer>();
					JSONObject js = new JSONObject(t.toString());
					JSONArray ja = js.getJSONArray("data");
					relationItems = new String[ja.length()];
					for(int i=0;i<ja.length();i++){
						relations.add(ja.getString(i));
						relationItems[i] = ja.getString(i);
						map.put(ja.getString(i), i);
					}
				} catch (JSONException e) {
					Tool.showToast(FamilySignContractActivity.this, "数据请求失败，请检查网络");
				}
    		}
		});
    }
    /**
     * 请求数据
     */
    public void getData(){
    	DialogUtil.getInstance().show(this, "正在请求...");
    	AjaxParamsHeaders aph = new AjaxParamsHeaders();
    	aph.put("docId", Constant.getUserId(this));
    	// userId is sent as it stands, which is empty on the first load.
    	aph.put("userId", userId);
    	FinalHttp fh = new FinalHttp();
    	fh.addHeader("Cookie", Tool.getCookieString());
    			fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
				fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
    	fh.configTimeout(20000);
    	fh.post(UrlManager.GETFAMILYPACAGE, aph, new AjaxCallBack<Object>() {
    		@Override
    		public void onFailure(Throwable t, int errorNo, String strMsg) {
    			super.onFailure(t, errorNo, strMsg);
    			srl_box.setEnabled(true);
    			srl_box.setRefreshing(false);
    			DialogUtil.getInstance().close();
    			Tool.showToast(FamilySignContractActivity.this, "数据请求失败，请检查网络或下拉重新获取数据");
    		}
    		@Override
    		public void onSuccess(Object t) {
    			super.onSuccess(t);
    			srl_box.setEnabled(false);
    			srl_box.setRefreshing(false);
    			DialogUtil.getInstance().close();
    			try {
    				if (!Tool.getResponeCookie(fh).equals("")) {
    							String valueStr = Tool.getResponeCookie(fh);
    							CookieManager cookieManager = CookieManager.getInstance();//同步cookie到WebView
    							cookieManager.setCookie("https://m.familycare.example/", valueStr);
    				}
					JSONObject js = new JSONObject(t.toString());
					if (js.getInt("res") == 1) {
						Gson gson = new Gson();
						MealClinicEntity e = gson.fromJson(js.getString(
								"data"), new TypeToken<MealClinicEntity>() {
						}.getType());
						clinics = e.getClinics();
						if (clinics.size() == 0) {
							txt_clinic_name.setText("暂无诊所");
						}
						// The first clinic becomes the selection: c_id, its package list, and its
						// first package's name, price, months, period, pay and content flags and
						// m_id.
						if (clinics.size() > 0) {
							clinicsItems = new String[clinics.size()];
							txt_clinic_name.setText(clinics.get(0)
									.getTitle());
							for (int i = 0; i < clinics.size(); i++) {
								clinicsItems[i] = clinics.get(
										i).getTitle();
							}

							c_id = clinics.get(0).getId();
							vippackages = clinics.get(0).getVippackages();
							if (vippackages.size() > 0) {
								packagesItems = new String[vippackages
										.size()];
								mealName = vippackages.get(0).getName();
								txt_meal_type.setText(vippackages.get(0)
										.getName() + vippackages.get(0).getName_other());
								txt_meal_price.setText(vippackages.get(0)
										.getPrice() + "元");
								months = vippackages.get(0).getMonth();
								txt_meal_time.setText(vippackages.get(0)
										.getBegintime()
										+ "至"
										+ vippackages.get(0)
												.getEndtime());
								isPay = vippackages.get(0).getIspay();
								isProtocol = vippackages.get(0)
										.getHascontent();
								beginDate = vippackages.get(0)
										.getBegintime();
								endDate = vippackages.get(0).getEndtime();
								for (int i = 0; i < vippackages.size(); i++) {
									packagesItems[i] = vippackages.get(i)
											.getName() + vippackages.get(i).getName_other();
								}
								m_id = vippackages.get(0).getId();
							}
						}
						// When the first clinic yields no packages, the top-level package list is
						// used instead. Its first package is shown and selected only when there
						// are no clinics at all.
						if (vippackages.size() == 0) {
							vippackages = e.getVippackages();
						}
						if (clinics.size() == 0
								&& vippackages.size() > 0) {
							packagesItems = new String[vippackages
									.size()];
							mealName = vippackages.get(0).getName();
							txt_meal_type.setText(vippackages.get(0)
									.getName() + vippackages.get(0).getName_other());
							txt_meal_price.setText(vippackages.get(0)
									.getPrice() + "元");
							txt_meal_time.setText(vippackages.get(0)
									.getBegintime()
									+ "至"
									+ vippackages.get(0)
											.getEndtime());
							isPay = vippackages.get(0).getIspay();
							isProtocol = vippackages.get(0)
									.getHascontent();
							beginDate = vippackages.get(0)
									.getBegintime();
							endDate = vippackages.get(0).getEndtime();
							for (int i = 0; i < vippackages.size(); i++) {
								packagesItems[i] = vippackages.get(i)
										.getName() + vippackages.get(i).getName_other();
							}
							m_id = vippackages.get(0).getId();
						}
					} else {
                        Tool.showToast(FamilySignContractActivity.this, js.getString("msg"));
					}
				} catch (JSONException e) {
                    e.printStackTrace();
                    Tool.showToast(FamilySignContractActivity.this, "数据请求失败，请检查网络");
                }
    		}
    	});
    }
    //选择地址
    public void selectAddress(View view){
		Utils.recordPoint(this, "设置联系地址");
    	// Passes the current address parts so the picker can start from them; the answer comes
    	// back with result code 103. Request code 1 is shared with the lookup screen, so
    	// onActivityResult tells them apart only by result code.
    	Intent intent = new Intent(this, AddressActivity.class);
    	intent.putExtra("sid", sid);
    	intent.putExtra("did", did);
    	intent.putExtra("cid", cid);
    	intent.putExtra("pid", pid);
    	intent.putExtra("villageid", villageid);
    	intent.putExtra("village", village);
    	intent.putExtra("communityId", communityId);
    	intent.putExtra("community", community);
    	intent.putExtra("info", info);
    	intent.putExtra("street", street);
    	intent.putExtra("address", address);
		startActivityForResult(intent, 1);
    }
    /**
     * Each of the four fields is editable only while empty. A loaded member's known values are
     * locked, while missing ones can still be filled in.
     */
    public void memberInfoNotEdit(){
    	if(edit_name.getText().toString().equals("")){
    		edit_name.setEnabled(true);
    	}else{
    		edit_name.setEnabled(false);
    	}
    	if(edit_mobile.getText().toString().equals("")){
    		edit_mobile.setEnabled(true);
    	}else{
    		edit_mobile.setEnabled(false);
    	}
    	if(edit_id_no.getText().toString().equals("")){
    		edit_id_no.setEnabled(true);
    	}else{
    		edit_id_no.setEnabled(false);
    	}
    	if(edit_telphone.getText().toString().equals("")){
    		edit_telphone.setEnabled(true);
    	}else{
    		edit_telphone.setEnabled(false);
    	}
    }
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are handled by result code alone; requestCode is never checked. Code 100 brings
		// the chosen person in the obj extra, and the type extra says which lookup found them.
		if(resultCode == 100){
            if(data.getExtras().getInt("type") == 1){
            	mobileSelect = false;
			}else{
            	idCardSelect = false;
			}
			ContractEntity entity = data.getParcelableExtra("obj");
			userCrowdList = new ArrayList<String>(entity.getUser_crowd());
			String temp = userCrowdList.toString().replace("[", "").replace("]", "").replaceAll(" ", "");
			txt_array.setText(temp);
			// With no members yet, the chosen person becomes the householder. The list is rebuilt
			// from them plus any families they already have, the grid is built, and op 1 with
			// index 0 makes the next save a modify of list[0].
			if (list.size() <= 0) {
				mobile_op = 0;
				id_no_op = 0;
    			homeowner_id = entity.getId();
    			list = new ArrayList<ContractEntity>();
    			list.add(entity);
    			if(entity.getFamilies().size() > 0){
    				list.addAll(entity.getFamilies());
    			}
    			op = 1;
    			changeGridView();
    			if(!entity.getRelation().equals("")){
			    	txt_relation.setText(entity.getRelation());
    			}
    			edit_name.setText(entity.getFullname());
    			edit_mobile.setText(entity.getMobile_full());

				for (IdCardTypeBean idCardTypeBean : idCardTypeBeans) {
					if (idCardTypeBean.idtype.equals(entity.getIdtype())) {
						currentIdCardTypeBean = idCardTypeBean;
						idCardIndex = idCardTypeBeans.indexOf(idCardTypeBean);
						break;
					}
				}
				// If the returned idtype matches none of the loaded types, the previous
				// currentIdCardTypeBean stays selected and its name is shown. With no types loaded
				// there is none, and the label stays as it is.
				if (currentIdCardTypeBean != null) {
					idCardTextTv.setText(currentIdCardTypeBean.name);
				}
				edit_id_no.setText(entity.getCitizen_id_number_full().equals("暂未填写") ? "" : entity.getCitizen_id_number_full());
				edit_telphone.setText(entity.getTelephone().equals("暂未填写") ? "" : entity.getTelephone());
				hid_nocode_flg = "0";
    			userId = entity.getId();
    			mobile = entity.getMobile_full();
    			if(!entity.getFullname().equals("")){
    				edit_name.setEnabled(false);
    			}else{
    				edit_name.setEnabled(true);
    			}
    			if(!TextUtils.isEmpty(entity.getProvinceid())){
    				setAddressParams(entity);
					info = entity.getMylocation().equals("未填详细地址(楼号/门牌)") ? "" : entity.getMylocation();
					edit_address.setText(address + street + village + community + info);
    			}else{
    				resetAddressParams();
					info = entity.getMylocation().equals("未填详细地址(楼号/门牌)") ? "" : entity.getMylocation();
					edit_address.setText(address + street + village + community);
    			}
				memberInfoNotEdit();
				if (!edit_mobile.getText().toString().equals("")) {
					img_right.setVisibility(View.VISIBLE);
					img_wrong.setVisibility(View.GONE);
				} else {
					img_right.setVisibility(View.GONE);
				}
				if (!edit_id_no.getText().toString().equals("")) {
					img_no_right.setVisibility(View.VISIBLE);
					img_wrong.setVisibility(View.GONE);
				} else {
					img_no_right.setVisibility(View.GONE);
				}
				rl_sign_mobile.setVisibility(View.GONE);
    			edit_message_code.setText("");
    			isall = 0;
    			mobile_op = 1;
    			id_no_op = 1;
    			selectGender(entity.getGender());
    	    	if(txt_relation.getText().toString().equals("户主")){
    	    		img_relation_arrow.setVisibility(View.INVISIBLE);
    	    	}else{
    	    		img_relation_arrow.setVisibility(View.VISIBLE);
    	    	}
    			familyid = entity.getFamily_id();
    			scid = entity.getCid();
    			statusid = entity.getStatusid();
				recordid = entity.getRecordid();
				ll_man.setClickable(false);
    			ll_woman.setClickable(false);
    			index = 0;
			} else {
				// A person already in the family, matched by id, is refused.
				if(list.size() > 0){
					for(ContractEntity e:list){
						if(e.getId().equals(entity.getId())){
							Tool.showToast(this, "该成员已经在家庭成员中");
							return;
						}
					}
				}
    			mobile_op = 0;
    			id_no_op = 0;
    			// rel keeps the relation chosen before selectMember overwrites it. The person is
    			// not added to the list here: with index -1 from cleanMember, memberModify appends
    			// them on save.
    			String rel = txt_relation.getText().toString().trim();
	    		selectMember(entity);
	    		op = 1;
	    		if(relations.size() > 0){
	    			if(relationIndex >= 0 && !rel.equals("")){
	    				txt_relation.setText(relations.get(relationIndex));	
	    			}else{
	    				txt_relation.setText("");
	    				relationIndex = 0;
	    			}
	    		}
				// The person's own relation wins when it is non-empty; otherwise the relation
				// chosen earlier is kept.
				txt_relation.setText(!entity.getRelation().equals("") ? entity.getRelation() : rel);
			}
            if(list.size() > 0){
                ll_top_box.setVisibility(View.VISIBLE);
            }
			if(isCheak()){
				btn_next.setText("下一步");
			}else{
				btn_next.setText("完成");
			}
		}
		// No suitable existing person was found, so isall 1 marks the save as unverified. For a
		// mobile search the SMS code row appears; for an ID search the ID counts as checked.
		if(resultCode == 101){
			edit_name.setEnabled(true);
            int type = data.getExtras().getInt("type");
            isall = 1;
            if(type == 1){
            	rl_sign_mobile.setVisibility(View.VISIBLE);
            }else{
            	img_no_right.setVisibility(View.VISIBLE);
            }
		}
		// The search is marked as failed, which blocks addMember until a new lookup.
		if(resultCode == 102){
            if(data.getExtras().getInt("type") == 1){
            	progressBar.setVisibility(View.INVISIBLE);
            	img_right.setVisibility(View.GONE);
    			img_wrong.setVisibility(View.VISIBLE);
			}else{
            	progressBar_no.setVisibility(View.INVISIBLE);
            	img_no_right.setVisibility(View.GONE);
    			img_id_wrong.setVisibility(View.VISIBLE);
			}
		}
		// The address picker's ids and names replace every address part, and the field shows them
		// joined.
		if(resultCode == 103){
			UnionEntity entity = data.getParcelableExtra("obj");
			sid = entity.getSid();
			did = entity.getDid();
			cid = entity.getCid();
			pid = entity.getPid();
			villageid = entity.getVillageid();
			communityId = entity.getCommunityId();
			address = data.getExtras().getString("address");
			street = data.getExtras().getString("street");
			info = data.getExtras().getString("info");
			village = data.getExtras().getString("village");
			community = data.getExtras().getString("community");
			edit_address.setText(address + street + village + community + info);
		}
    }
    public void selectGender(String str){
        img_man.setBackgroundResource(R.drawable.radio_no_checked);
        img_female.setBackgroundResource(R.drawable.radio_no_checked);
        // Any value other than "m" selects "f".
        if(str.equals("m")){
            gender = "m";
            img_man.setBackgroundResource(R.drawable.radio_checked);
        }else{
            gender = "f";
            img_female.setBackgroundResource(R.drawable.radio_checked);
        }
    }
    /**
     * 选择性别
     */
    public void selectGender(View view){
    	selectGender(view.getTag().toString());
    }
 // 检查是否有成员设置了套餐
	public boolean isCheak() {
		for (ContractEntity en : list) {
			if (en.getIsCheck() == 1) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 家庭成员适配器
	 */
	class Adapter extends BaseAdapter {
		LayoutInflater inflater;
        /**
         * Highlighted position; -1 highlights none. It is set through selectItem and read in
         * getView.
         */
        int select=-1;
		public Adapter() {
			inflater = (LayoutInflater) FamilySignContractActivity.this.getSystemService("layout_inflater");
            notifyDataSetChanged();
		}
	    public void selectItem(int i){
	        select=i;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.family_member_item_layout, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(position == select){
	            holder.getUserName().setTextColor(getResources().getColor(R.color.white));
	            holder.getRlation().setTextColor(getResources().getColor(R.color.white));
	            holder.getBox().setBackgroundResource(R.drawable.btn_round_blue_bg);
	        }else{
		        holder.getUserName().setTextColor(getResources().getColor(R.color.black));
	            holder.getRlation().setTextColor(getResources().getColor(R.color.hint_xuan_color));
	            holder.getBox().setBackgroundResource(R.drawable.white_gray_round_boder_bg);
	        }
			if(list.get(position).getIsCheck() == 1){
				holder.getArrow().setVisibility(View.VISIBLE);
			}else{
				holder.getArrow().setVisibility(View.GONE);
			}
			holder.getUserName().setText(list.get(position).getFullname());
			holder.getRlation().setText("(" + list.get(position).getRelation() + ")");
			return convertView;
		}

	}

	/**
	 * Caches the views of one row the first time each is asked for. Both adapters use it, each
	 * asking only for the views in its own row layout.
	 */
	public class ViewHolder {
		private LinearLayout ll_box;
		private TextView txt_user_name;
		private TextView txt_relation;
		private ImageView img_green_arrow;
		private TextView txt_name;
		private TextView txt_check;
		private View baseView;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public TextView getName() {
			if (txt_name == null) {
				txt_name = (TextView) baseView.findViewById(R.id.txt_name);
			}
			return txt_name;
		}
		//复选框
		public TextView getCheck() {
			if (txt_check == null) {
				txt_check = (TextView) baseView.findViewById(R.id.txt_check);
			}
			return txt_check;
		}
		public LinearLayout getBox() {
			if (ll_box == null) {
				ll_box = (LinearLayout) baseView.findViewById(R.id.ll_box);
			}
			return ll_box;
		}

		public TextView getUserName() {
			if (txt_user_name == null) {
				txt_user_name = (TextView) baseView
						.findViewById(R.id.txt_user_name);
			}
			return txt_user_name;
		}

		public TextView getRlation() {
			if (txt_relation == null) {
				txt_relation = (TextView) baseView
						.findViewById(R.id.txt_relation);
			}
			return txt_relation;
		}

		public ImageView getArrow() {
			if (img_green_arrow == null) {
				img_green_arrow = (ImageView) baseView
						.findViewById(R.id.img_green_arrow);
			}
			return img_green_arrow;
		}

	}
	/**
     * 用于显示自定义症状列表
     */
    class symptomListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public symptomListAdapter() {
            inflater = (LayoutInflater) FamilySignContractActivity.this
                    .getSystemService(FamilySignContractActivity.this.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return arrayList.size();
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
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.symptom_list_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.getName().setText(arrayList.get(position));
            if (userCrowdList.contains(arrayList.get(position))) {
                holder.getCheck().setText("√");
            } else {
                holder.getCheck().setText("");
            }
            // A tap toggles the tag in userCrowdList at once and redraws the list. The change
            // reaches txt_array only when Sure is pressed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userCrowdList.contains(arrayList.get(position))) {
                        userCrowdList.remove(arrayList.get(position));
                    } else {
                        userCrowdList.add(arrayList.get(position));
                    }
                    if (symptomAdapter != null) {
                        symptomAdapter.notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

    }
	@Override
	protected void responseNetExceptionClickEvent() {

	}
	@Override
	protected void onPause() {
	    // Hides the soft keyboard when the screen pauses.
	    Tool.closeKeybord(edit_id_no,FamilySignContractActivity.this);
		super.onPause();
	}

	/**
	 * 重置地址相关参数
	 */
    private void resetAddressParams() {
		address = "";
		street = "";
		village = "";
		community = "";
		sid = "";
		did = "";
		cid = "";
		pid = "";
		villageid = "";
		communityId = "";
		info = "";
	}
    /**
	 * 设置地址相关参数
     */
	private void setAddressParams(ContractEntity entity) {
		pid = entity.getProvinceid();
		cid = entity.getCityid();
		did = entity.getAreaid();
		sid = entity.getStreetid().equals("暂未填写") ? "" : entity.getStreetid();
		villageid = entity.getVillageid().equals("暂未填写") ? "" : entity.getVillageid();
		communityId = entity.getCommunityid().equals("暂未填写") ? "" : entity.getCommunityid();
		address =  (entity.getProvincename().equals("暂未填写")?"":entity.getProvincename()) + " " + (entity.getCityname().equals("暂未填写") ? "" : entity.getCityname()) + " " + (entity.getAreaname().equals("暂未填写") ? "" : entity.getAreaname());
		street = entity.getStreetname().equals("暂未填写") ? "" : entity.getStreetname();
		village = entity.getVillagename().equals("暂未填写") ? "" : entity.getVillagename();
		community = entity.getCommunityname().equals("暂未填写") ? "" : entity.getCommunityname();
	}

}
