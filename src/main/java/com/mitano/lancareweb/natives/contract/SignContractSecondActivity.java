/*
 * Drives the second step of signing a member to a service package. The form collects name, phone,
 * ID document, gender, address and crowd tags, plus the chosen clinic and package, and then posts
 * them. init starts four loads: clinics with their packages (getData), ID document types, the
 * doctor's default address and the crowd tag list. The picker dialogs then overwrite shared fields
 * such as c_id, m_id, months, beginDate, endDate, isPay and isProtocol, which also decide the
 * submit button label. Typing a full phone number or a valid ID number runs goResult, whose
 * outcome comes back through onActivityResult. submitData checks the form in a fixed order, and on
 * success it continues to the protocol screen, opens an order page or closes the flow.
 */
package com.mitano.lancareweb.natives.contract;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseTitleActivity;
import com.mitano.lancareweb.bean.AddressBean;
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
import com.mitano.lancareweb.natives.util.ActivityManagerUtils;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DatePickerDialogUtils;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.Utils;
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
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 线上签约(第二步)
 */
public class SignContractSecondActivity extends BaseTitleActivity implements DatePickerDialogUtils.OnDatePickerSelectListener {
    /**
     * ID document types from the server. Index 0 is the default type, and idCardIndex points into
     * this list for the choice dialog and for the lookup in onActivityResult.
     */
    List<IdCardTypeBean> idCardTypeBeans = new ArrayList<>();
    /**
     * The doctor's own address, from getDocInfo. reset and onActivityResult fall back to it when
     * the member has no address of their own. It stays null if that request has not returned yet.
     */
    private AddressBean addressBean;
    /**
     * Kept so the enqueued request for the doctor's address has a holder. It is reassigned on each
     * getDocInfo call.
     */
    private Call<HttpResult<AddressBean>> docInfoCall;

    /**
     * Request for the ID document type list, replaced by each getCardsTypeList call.
     */
    private Call<HttpResult<List<IdCardTypeBean>>> call;
    /**
     * Labels for the package dialog. Each build fills it in the same order as vippackages, so an
     * index chosen in the dialog picks the matching package. An empty array makes showPackages
     * return without a dialog.
     */
    String[] packagesItems = new String[0];
    /**
     * Labels for the clinic dialog, built in step with clinics by getData. An empty array makes
     * showClinics do nothing.
     */
    String[] clinicsItems = new String[0];
    /**
     * Packages of the currently chosen clinic, or the top-level packages when there are no
     * clinics. Dialog indexes and the first-package defaults all read from this list.
     */
    ArrayList<MealEntity> vippackages = new ArrayList<>();
    /**
     * Clinics from getData, each carrying its own package list.
     */
    ArrayList<ClinicsEntity> clinics = new ArrayList<>();

    @BindView(R.id.btn_sure)
    Button btn_sure;
    @BindView(R.id.btn_verify)
    Button btn_verify;

    @BindView(R.id.edit_name)
    EditText edit_name;
    @BindView(R.id.edit_mobile)
    EditText edit_mobile;
    @BindView(R.id.edit_message_code)
    EditText edit_message_code;
    @BindView(R.id.edit_id_no)
    EditText edit_id_no;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressBar_no)
    ProgressBar progressBar_no;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.img_no_right)
    ImageView img_no_right;
    @BindView(R.id.img_wrong)
    ImageView img_wrong;
    @BindView(R.id.img_id_wrong)
    ImageView img_id_wrong;
    @BindView(R.id.txt_person_lab)
    TextView txt_person_lab;
    @BindView(R.id.txt_array)
    TextView txt_array;
    @BindView(R.id.edit_telphone)
    EditText edit_telphone;
    @BindView(R.id.txt_telphone_lab)
    TextView txt_telphone_lab;
    @BindView(R.id.edit_matchmaker)
    EditText edit_matchmaker;
    @BindView(R.id.txt_meal_type)
    TextView txt_meal_type;
    @BindView(R.id.txt_meal_price)
    TextView txt_meal_price;
    @BindView(R.id.txt_meal_time)
    TextView txt_meal_time;
    @BindView(R.id.txt_clinic_name)
    TextView txt_clinic_name;
    @BindView(R.id.edit_address)
    TextView edit_address;
    @BindView(R.id.img_man)
    ImageView img_man;
    @BindView(R.id.img_female)
    ImageView img_female;
    @BindView(R.id.ll_l)
    LinearLayout ll_l;
    @BindView(R.id.ll_ll)
    LinearLayout ll_ll;
    @BindView(R.id.ll_lll)
    LinearLayout ll_lll;
    @BindView(R.id.ll_llll)
    LinearLayout ll_llll;
    @BindView(R.id.ll_lllll)
    LinearLayout ll_lllll;
    @BindView(R.id.ll_left)
    LinearLayout ll_left;
    @BindView(R.id.txt_mark)
    TextView txt_mark;
    @BindView(R.id.txt_identity_mark)
    TextView txt_identity_mark;
    @BindView(R.id.txt_mobile_mark)
    TextView txt_mobile_mark;
    @BindView(R.id.srl_box)
    SwipeRefreshLayout srl_box;
    @BindView(R.id.rl_sign_mobile)
    RelativeLayout rl_sign_mobile;
    @BindView(R.id.id_card_text_tv)
    TextView idCardTextTv;
    /**
     * Name and ID number handed in by the previous step. init copies them into the form once.
     */
    String realName, idCard;
    /**
     * Popup for choosing crowd tags. symptomList creates a new one each time it is opened.
     */
    DemoPopupWindow pw;
    @BindView(R.id.sw_hetong)
    SwitchButton sw_hetong;
    @BindView(R.id.sw_family)
    SwitchButton sw_family;

    /**
     * Every crowd tag loaded by getSymptomList. The tag adapter lists these in order.
     */
    ArrayList<String> arrayList = new ArrayList<>();
    /**
     * Tags the user has ticked. This is a subset of arrayList, toggled by the adapter and shown
     * comma-joined in txt_array only when the popup is confirmed.
     */
    ArrayList<String> userCrowdList = new ArrayList<>();
    /**
     * Formats beginDate and endDate in the form the date picker writes and submitData sends.
     */
    private DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * These two become true when a phone or ID lookup finds no existing member. When both are
     * true, goResult clears userId. idCardChangeAble is false while a looked-up member's ID number
     * locks the document type.
     */
    boolean mobileSelect = false;
    boolean idCardSelect = false;
    boolean idCardChangeAble = true;


    /**
     * Seconds left on the SMS code countdown. sentCode resets it to 60 and each timer tick lowers
     * it by one.
     */
    private int time = 60;
    /**
     * One Timer serves every countdown. Each sentCode call schedules a fresh task on it, and reset
     * and SendMessage cancel the current task.
     */
    private Timer timer = new Timer();
    TimerTask task;
    /**
     * op:1表示线上签约,否则为添加会员
     * bl:标记签约协议
     * userId:用户id
     */
    boolean bl = true;
    int sexInfo;//1:男,2:女
    /**
     * A value of "1" turns the service agreement switch on, both at start and on reset. Any other
     * value turns it off.
     */
    String isOpen = "1";
    String userId = "";
    /**
     * These hold the chosen clinic id and package id. submitData sends them as groupId and
     * packageid.
     */
    String c_id = "";
    String m_id = "";
    /**
     * beginDate and endDate come from the package, and the date picker may move them.
     * originalBeginDate keeps the package's own start so ContractActivity receives both.
     */
    String beginDate = "";
    String endDate = "";
    String originalBeginDate = "";
    /**
     * Set to 1 when the lookup screen returns code 101, meaning the entry is signed as a new
     * member. It switches on the SMS code checks in submitData. onActivityResult code 100 and
     * reset set it back to 0.
     */
    int isall = 0;
    /**
     * Sent as is. It becomes "1" only when isall is 1 and both a phone number and an SMS code were
     * typed.
     */
    String hid_nocode_flg = "0";
    String mobile = "";
    int op = 0;
    /**
     * Both values come from the chosen package. isPay 1 labels the button for payment, and
     * isProtocol marks a package whose agreement screen follows when the switch is on.
     */
    int isPay = 0;
    int isProtocol = 0;  //1:有协议,0:无协议
    String gender = "m";


    /**
     * Address parts, concatenated in this order for edit_address. info is the free-text detail
     * line, appended only in some paths.
     */
    String address = "";
    String street = "";
    String info = "";
    String village = "";
    String community = "";
    String communityId = "";
    String mealName = "";
    /**
     * Length of the chosen package in months. It may be fractional, and onSelectDataPicker then
     * counts it in days.
     */
    private double months;
    /**
     * Both are 1 normally. onActivityResult sets them to 0 while it writes into the phone and ID
     * fields, so the text watchers do not start a fresh lookup for that programmatic text.
     */
    int mobile_op = 1;
    int id_no_op = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity registers with ActivityManagerUtils, so the exit call after a completed
        // signing closes this screen along with the others. The intent extras are read before init
        // so the form can be prefilled.
        super.onCreate(savedInstanceState);
        ActivityManagerUtils.getInstance().addActivity(this);
        setContentView(R.layout.sign_contract_second_layout);
        isOpen = getIntent().getExtras().getString("isOpen");
        op = getIntent().getExtras().getInt("op");
        realName = getIntent().getExtras().getString("real_name");
        sexInfo = getIntent().getExtras().getInt("sex", 0);
        idCard = getIntent().getExtras().getString("id_card");
        // init is handed to checkAndRun from the base class rather than called directly.
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
    }

    private void init() {
        // op 1 gives the online signing title and records a usage point. Any other value only
        // changes the title.
        if (op == 1) {
            setTitle("线上签约");
            Utils.recordPoint(this, "线上签约");
        } else {
            setTitle("添加会员");
        }

        getToolbar().setRightText("使用说明");
        getToolbar().setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SignContractSecondActivity.this, ProspectusActivity.class));
            }
        });

        // The agreement switch, the flag bl and the agreement hint start out matching isOpen.
        if (isOpen.equals("1")) {
            bl = true;
            sw_hetong.setChecked(true);
            txt_mark.setVisibility(View.VISIBLE);
        } else {
            bl = false;
            sw_hetong.setChecked(false);
            txt_mark.setVisibility(View.INVISIBLE);
        }
        edit_name.setText(realName);
        edit_id_no.setText(idCard);

        // sexInfo 0 or any other value leaves gender at its default "m" without touching the radio
        // images.
        if (sexInfo == 1) {
            selectGender("m");
        } else if (sexInfo == 2) {
            selectGender("f");
        }

        edit_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly 11 characters with mobile_op on starts a member lookup by phone. Any
                // other length hides both verdict icons, so editing a number that was already
                // looked up drops its result.
                if (edit_mobile.getText().toString().length() == 11 && mobile_op == 1) {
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Nothing happens until a document type is loaded. With a type, text that fully
                // matches the type's rule starts an ID lookup, and anything else hides the ID
                // verdict icons.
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

        sw_hetong.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Label rule while the switch is on: a package with an agreement shows "next
                // step", otherwise it shows "pay" or "done" by isPay. With the switch off the
                // agreement is ignored. For example, isProtocol 1 and isPay 1 shows "next step"
                // when on and "pay" when off.
                bl = isChecked;
                if (isChecked) {
                    if (isProtocol > 0) {
                        btn_sure.setText("下一步");
                    } else {
                        if (isPay == 0) {
                            btn_sure.setText("完成");
                        } else {
                            btn_sure.setText("支付");
                        }
                    }
                    txt_mark.setVisibility(View.VISIBLE);
                } else {
                    String String_btn = "完成";
                    if (isPay == 1) {
                        String_btn = "支付";
                    }
                    btn_sure.setText(String_btn);
                    txt_mark.setVisibility(View.INVISIBLE);
                }
            }
        });
        sw_family.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Turning the family switch on opens the family signing screen. onResume turns it
                // back off, so it acts like a one-shot button.
                if (isChecked) {
                    Utils.recordPoint(SignContractSecondActivity.this, "开启家庭签约");
                    startActivity(new Intent(SignContractSecondActivity.this, FamilySignContractActivity.class));
                }

            }
        });
        // Pull-to-refresh stays disabled until getData fails. The pull then reloads packages and
        // crowd tags.
        srl_box.setEnabled(false);
        srl_box.setColorSchemeResources(R.color.top_blue);
        srl_box.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
                getSymptomList();
            }
        });
        // The four loads are fired together without waiting on each other. Each writes its own
        // fields when it returns.
        getData();
        getCardsTypeList(null);
        getDocInfo();
        getSymptomList();


    }

    /**
     * Loads the doctor's address and, when a bean arrives, fills the address fields and the
     * address text. A null bean leaves the form as it was.
     */
    public void getDocInfo() {
        docInfoCall = HttpHelper.getJsonService().getDocInfo();
        docInfoCall.enqueue(new ResultCallBack<AddressBean>() {
            @Override
            public void onSuccess(AddressBean bean) {
                if (null != bean) {
                    addressBean = bean;

                    setAddressParams(bean);
                    // Trimmed because setAddressParams joins province, city and area with spaces.
                    // Empty parts would otherwise leave stray spaces, for example two spaces when
                    // all three are blank.
                    edit_address.setText((address + street + village + community).trim());
                }
            }
        });
    }

    @Override
    protected void responseNetExceptionClickEvent() {
        getData();
        getSymptomList();
    }


    /**
     * 症状提示
     *
     * @param view
     */
    public void symptomList(View view) {
        // Opens the crowd tag popup. Ticks made in it change userCrowdList at once, but the form's
        // text changes only when the popup's confirm button is pressed.
        pw = new DemoPopupWindow(this, R.layout.symptom_list_layout);
        pw.show(SignContractSecondActivity.this);
        ListView listView = (ListView) pw.getContentView().findViewById(R.id.lv_symptom);
        Button btn_cancel = (Button) pw.getContentView().findViewById(R.id.btn_cancel);
        // This local btn_sure is the popup's own confirm button. It hides the form's submit button
        // field inside this method.
        Button btn_sure = (Button) pw.getContentView().findViewById(R.id.btn_sure);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list text "[a, b]" becomes "a,b". Removing every space also strips spaces
                // inside a tag's own name.
                String s = userCrowdList.toString().replace("[", "").replace("]", "").replaceAll(" ", "");
                txt_array.setText(s);
                pw.dismiss();
            }
        });

        // A new adapter is built for each popup and kept in symptomAdapter, so the click handlers
        // in getView can refresh the list.
        symptomAdapter = new symptomListAdapter();
        listView.setAdapter(symptomAdapter);
    }

    private Calendar calendar;

    @Override
    public void onSelectDataPicker(int year, int month, int day) {
        // The calendar starts at the current moment, and date captures that same instant. Only
        // year, month and day are then replaced, so the time of day is kept and picking today
        // counts as not after now.
        calendar = Calendar.getInstance(Locale.CHINA);
        Date date = calendar.getTime();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        // A start after today is rejected, and none of the date fields or the label change.
        if (calendar.getTime().after(date)) {
            Toast.makeText(this, "开始日期不能大于今天", Toast.LENGTH_SHORT).show();
            return;
        }

        // Fractional months are converted to days at 30 per month. For example, 1.5 months becomes
        // 45 days and 0.5 becomes 15.
        if (!isIntegerForDouble(months)) {
            BigDecimal d = new BigDecimal(months * 30);

            // The value is rounded up at two decimals and the cast to long then drops the
            // fraction. For example, 1.55 months gives 46.5 days, which becomes 46.50 and then 46
            // days.
            d = d.setScale(2, RoundingMode.UP);
            long m = (long) d.doubleValue();

            beginDate = fmtDate.format(calendar.getTime());
            calendar.setTime(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, (int) m);

            // If the computed end falls before now, the package would already be over, so the end
            // date and the label are not updated.
            if (calendar.getTime().before(date)) {
                Toast.makeText(this, "结束日期不能小于今天", Toast.LENGTH_SHORT).show();
                return;
            }
            endDate = fmtDate.format(calendar.getTime());
        } else {
            beginDate = fmtDate.format(calendar.getTime());
            calendar.setTime(calendar.getTime());
            // Whole months use calendar month arithmetic. Adding one month to a start on the 31st
            // lands on the last day of a shorter month.
            calendar.add(Calendar.MONTH, (int) months);
            if (calendar.getTime().before(date)) {
                Toast.makeText(this, "结束日期不能小于今天", Toast.LENGTH_SHORT).show();
                return;
            }
            endDate = fmtDate.format(calendar.getTime());
        }


        // Guarded because the label is a bound view that may be unset if the callback arrives
        // after the view is gone.
        if (txt_meal_time != null) {
            txt_meal_time.setText(beginDate + "至" + endDate);
        }
    }

    /**
     * True when the value has no fractional part, within 1e-10. For example, 3.0 gives true and
     * 1.5 gives false, since 1.5 - 1 = 0.5.
     */
    public boolean isIntegerForDouble(double obj) {
        double eps = 1e-10;
        return obj - Math.floor(obj) < eps;
    }

    /**
     * 获取症状
     */
    public void getSymptomList() {
        // Posts for the list of crowd tags. A successful reply replaces arrayList, which the tag
        // adapter reads.
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.GETSYMPTOM, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Tool.showToast(SignContractSecondActivity.this, "数据请求失败，请检查网络");

            }

            @Override
            public void onSuccess(Object arg0) {
                super.onSuccess(arg0);
                try {
                    // Each successful reply copies any returned cookie into the WebView cookie
                    // store for the site's base address. Web pages opened later, such as
                    // DisplayActivity, then share the session.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie("https://m.healthsign.example/", Tool.getResponeCookie(fh));
                    }
                    JSONObject object = new JSONObject(arg0.toString());
                    // A reply whose res is not 1 is ignored silently and keeps the previous tag
                    // list.
                    if (object.getInt("res") == 1) {
                        Gson gson = new Gson();
                        arrayList = gson.fromJson(object.getString("data"), new TypeToken<ArrayList<String>>() {
                        }.getType());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Tool.showToast(SignContractSecondActivity.this, "数据请求失败，请检查网络");

                }
            }

        });
    }

    /**
     * Sends an SMS code for the typed phone number and starts the button countdown. An empty
     * number stops here with a prompt.
     */
    public void sentCode(View v) {
        if (edit_mobile.getText().toString().equals("")) {
            Tool.showToast(this, "请输入手机号码!");
            return;
        }

        // The code is requested only while the button is enabled. The countdown below is
        // rescheduled either way.
        if (btn_verify.isEnabled()) {
            SendMessage();
        }

        btn_verify.setEnabled(false);
        btn_verify.setTextColor(getResources().getColor(R.color.doctor_info_font_color));
        // The TimerTask runs on the timer's background thread, so every button change is posted to
        // the UI thread.
        task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 和UI相关的操作
                        if (time <= 0) {
                            // At zero the button is enabled again and the task cancels itself,
                            // which ends the repeats.
                            btn_verify.setEnabled(true);
                            btn_verify.setTextColor(getResources().getColor(R.color.register_button_color));
                            btn_verify.setText("获取验证码");
                            task.cancel();
                        } else {
                            // The first tick fires at once with time 60, so the button reads 60
                            // seconds. Time then counts down by one per second, and the 61st tick,
                            // at 0, restores the button.
                            btn_verify.setText(time + "秒后重试");
                            btn_verify.setTextColor(getResources().getColor(R.color.register_button_color));
                        }
                        time--;
                    }
                });
            }
        };

        // Reset before scheduling so every new countdown starts from the full 60 seconds.
        time = 60;
        timer.schedule(task, 0, 1000);
    }

    /**
     * Posts the phone number for an SMS code. Any failure, server refusal or unreadable reply
     * enables the button again, resets its text and cancels the countdown task so the user can
     * retry.
     */
    public void SendMessage() {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("mobile", edit_mobile.getText().toString());
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.configTimeout(20000);
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.post(UrlManager.GETCODENEW, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                btn_verify.setEnabled(true);
                btn_verify.setText("获取验证码");
                task.cancel();
                Tool.showToast(SignContractSecondActivity.this, "网络错误，请检查网络!");

            }

            @Override
            public void onSuccess(Object arg0) {
                super.onSuccess(arg0);
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie("https://m.healthsign.example/", Tool.getResponeCookie(fh));
                    }
                    JSONObject object = new JSONObject(arg0.toString());
                    // A success message sits under data.msg. An error may carry its message at the
                    // top level when data is null, so both places are checked.
                    if (object.getInt("res") == 1) {
                        Tool.showToast(SignContractSecondActivity.this, object.getJSONObject("data").getString("msg"));
                    } else {
                        btn_verify.setEnabled(true);
                        btn_verify.setText("获取验证码");
                        task.cancel();
                        if (object.isNull("data")) {
                            Tool.showToast(SignContractSecondActivity.this, object.getString("msg"));
                        } else {
                            Tool.showToast(SignContractSecondActivity.this, object.getJSONObject("data").getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    btn_verify.setEnabled(true);
                    btn_verify.setText("获取验证码");
                    task.cancel();
                    Tool.showToast(SignContractSecondActivity.this, "网络错误，请检查网络!");
                }
            }

        });
    }


    //证件类型
    private IdCardTypeBean currentIdCardTypeBean;

    /**
     * Requests the document types. With a null callback, a default one stores the list and picks
     * its first entry as the current type. A supplied callback is used instead, and it then
     * decides what to store.
     */
    private void getCardsTypeList(final ResultCallBack<List<IdCardTypeBean>> resultCallBack) {
        ResultCallBack callback = resultCallBack;
        if (callback == null) {
            callback = new ResultCallBack<List<IdCardTypeBean>>() {
                @Override
                public void onSuccess(List<IdCardTypeBean> bean) {
                    idCardTypeBeans = bean;
                    if (idCardTypeBeans != null && idCardTypeBeans.size() > 0) {
                        currentIdCardTypeBean = idCardTypeBeans.get(0);
                    }
                }
            };
        }
        call = HttpHelper.getJsonService().getCardTypeList();
        call.enqueue(callback);
    }

    /**
     * The whole text must match the current type's regular expression, since String.matches
     * anchors both ends. For example, a rule of \d{3} accepts "123" but not "1234". The method
     * returns false when no type is chosen or the text is empty.
     */
    private boolean checkCardAssert(String value) {
        return currentIdCardTypeBean != null && !TextUtils.isEmpty(value) && String.valueOf(value).matches(currentIdCardTypeBean.rule);
    }


    /**
     * Loads the types first when none are held. The callback passed here stores the list and opens
     * the dialog, but it does not choose a current type as the default callback would.
     */
    public void showIDCardType(View v) {
        if (idCardTypeBeans.size() == 0) {
            getCardsTypeList(new ResultCallBack<List<IdCardTypeBean>>() {
                @Override
                public void onSuccess(List<IdCardTypeBean> bean) {
                    idCardTypeBeans = bean;
                    showIdCardDialog();
                }
            });

        } else {
            showIdCardDialog();
        }
    }


    int idCardIndex = 0;

    /**
     * The type dialog does nothing while idCardChangeAble is false, which is after a looked-up
     * member with an ID number was filled in.
     */
    private void showIdCardDialog() {
        if (!idCardChangeAble) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(SignContractSecondActivity.this);
        // Lists longer than 10 entries get a dialog limited to half height.
        if (idCardTypeBeans != null && idCardTypeBeans.size() > 10) {
            builder.setHeight(Float.parseFloat("0.5"));
        }
        List<String> list = new ArrayList<>();
        for (IdCardTypeBean idCardTypeBean : idCardTypeBeans) {
            list.add(idCardTypeBean.name);
        }
        String[] items = new String[list.size()];
        list.toArray(items);
        // The saved index is put back to 0 when it is outside the current list, for example index
        // 5 after the list shrank to 3 entries.
        idCardIndex = idCardIndex >= items.length || idCardIndex < 0 ? 0 : idCardIndex;
        builder.setSingleChoiceItems(items, idCardIndex, new MaterialDialog.OnClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
                // Choosing a type updates the label and the current type, and clears the ID field.
                // Clearing fires the ID watcher, and empty text fails the rule check, so the old
                // verdict icons are hidden.
                if (idCardTypeBeans != null && idCardTypeBeans.size() > 0) {
                    idCardIndex = which;
                    IdCardTypeBean bean = idCardTypeBeans.get(which);
                    idCardTextTv.setText(bean.name);
                    currentIdCardTypeBean = bean;
                    edit_id_no.setText("");
                }
                dialog.dismiss();
                return false;
            }
        }).create().show();
    }

    /**
     * Index of the chosen package in vippackages and packagesItems. Choosing a clinic resets it to
     * 0.
     */
    int mealType = 0;

    public void showPackages(View v) {
        if (packagesItems.length == 0) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(SignContractSecondActivity.this);
        if (packagesItems.length > 10) {
            builder.setHeight(Float.parseFloat("0.5"));
        }
        builder.setSingleChoiceItems(packagesItems, mealType, new MaterialDialog.OnClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
                // Copies the chosen package's name, price, months, dates, ids and flags into the
                // shared fields that submitData and the date picker read.
                if (vippackages.size() > 0) {
                    mealType = which;
                    mealName = vippackages.get(which).getName();
                    txt_meal_type.setText(vippackages.get(which).getName() + vippackages.get(which).getName_other());
                    txt_meal_price.setText(vippackages.get(which).getPrice() + "元");
                    months = vippackages.get(which).getMonth();
                    txt_meal_time.setText(vippackages.get(which).getBegintime() + "至" + vippackages.get(which).getEndtime());
                    beginDate = vippackages.get(which).getBegintime();
                    originalBeginDate = vippackages.get(which).getBegintime();
                    endDate = vippackages.get(which).getEndtime();
                    m_id = vippackages.get(which).getId();
                    isPay = vippackages.get(which).getIspay();
                    isProtocol = vippackages.get(which).getHascontent();

                    // Same label rule as the switch listener. Here an agreement counts when
                    // isProtocol is above 0, while the clinic and load paths test for exactly 1.
                    if (isProtocol > 0 && bl) {
                        btn_sure.setText("下一步");
                    } else {
                        if (isPay == 1) {
                            btn_sure.setText("支付");
                        } else {
                            btn_sure.setText("完成");
                        }
                    }
                }
                dialog.dismiss();
                return false;
            }
        }).create().show();
    }

    /**
     * The chosen date comes back through onSelectDataPicker, because onResume registers this
     * activity as the picker's listener.
     */
    public void selecDate(View v) {
        DatePickerDialogUtils.getinstance().show(SignContractSecondActivity.this);
    }

    int clinicIndex = 0;

    /**
     * Picking a clinic replaces vippackages with that clinic's list and selects its first package,
     * the same way getData fills the defaults.
     */
    public void showClinics(View v) {
        if (clinicsItems.length == 0) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(SignContractSecondActivity.this);
        if (clinicsItems.length > 10) {
            builder.setHeight(Float.parseFloat("0.5"));
        }
        builder.setSingleChoiceItems(clinicsItems, clinicIndex, new MaterialDialog.OnClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
                if (clinics.size() > 0) {
                    clinicIndex = which;
                    txt_clinic_name.setText(clinics.get(which).getTitle());
                    c_id = clinics.get(which).getId();
                    vippackages = clinics.get(which).getVippackages();

                    // With packages, the first one becomes the default and the package labels are
                    // rebuilt. Without any, the package fields are blanked and m_id becomes empty.
                    if (vippackages.size() > 0) {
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
                        originalBeginDate = vippackages.get(0).getBegintime();
                        endDate = vippackages.get(0).getEndtime();

                        if (bl && isProtocol == 1) {
                            btn_sure.setText("下一步");
                        } else {
                            if (isPay == 1) {
                                btn_sure.setText("支付");
                            } else {
                                btn_sure.setText("完成");
                            }
                        }
                        for (int i = 0; i < vippackages.size(); i++) {
                            packagesItems[i] = vippackages.get(i).getName() + vippackages.get(i).getName_other();
                        }
                        m_id = vippackages.get(0).getId();
                    } else {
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


    /**
     * Loads the clinics and packages for this doctor and fills the default choices. A busy dialog
     * stays up until the reply or a failure closes it.
     */
    public void getData() {
        DialogUtil.getInstance().show(this, "正在请求...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("docId", Constant.getUserId(this));
        // userId is still empty on the first load, so the server receives no member here. A
        // pull-to-refresh after a lookup sends the chosen member's id.
        params.put("userId", userId);
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.GETPACAGE, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure, pull-to-refresh is enabled as the way to retry, and the prompt tells
                // the user to pull.
                srl_box.setEnabled(true);
                srl_box.setRefreshing(false);
                DialogUtil.getInstance().close();
                Tool.showToast(SignContractSecondActivity.this, "数据请求失败，请检查网络或下拉重新获取数据");

            }

            @Override
            public void onSuccess(Object arg0) {
                super.onSuccess(arg0);
                // A successful reply disables pull-to-refresh again.
                srl_box.setEnabled(false);
                srl_box.setRefreshing(false);
                DialogUtil.getInstance().close();
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie("https://m.healthsign.example/", Tool.getResponeCookie(fh));
                    }
                    JSONObject object = new JSONObject(arg0.toString());
                    if (object.getInt("res") == 1) {
                        Gson gson = new Gson();
                        MealClinicEntity entity = gson.fromJson(object.getString("data"), new TypeToken<MealClinicEntity>() {
                        }.getType());
                        clinics = entity.getClinics();
                        if (clinics.size() == 0) {
                            txt_clinic_name.setText("暂无诊所");
                        }
                        // With clinics, the first clinic and its first package become the
                        // defaults, and the clinic labels are built in list order.
                        if (clinics.size() > 0) {
                            clinicsItems = new String[clinics.size()];
                            txt_clinic_name.setText(clinics.get(0).getTitle());
                            for (int i = 0; i < clinics.size(); i++) {
                                clinicsItems[i] = clinics.get(i).getTitle();
                            }
                            c_id = clinics.get(0).getId();
                            vippackages = clinics.get(0).getVippackages();
                            if (vippackages.size() > 0) {
                                packagesItems = new String[vippackages.size()];
                                mealName = vippackages.get(0).getName();
                                txt_meal_type.setText(vippackages.get(0).getName() + vippackages.get(0).getName_other());
                                txt_meal_price.setText(vippackages.get(0).getPrice() + "元");
                                months = vippackages.get(0).getMonth();
                                txt_meal_time.setText(vippackages.get(0).getBegintime() + "至" + vippackages.get(0).getEndtime());
                                isPay = vippackages.get(0).getIspay();
                                isProtocol = vippackages.get(0).getHascontent();
                                beginDate = vippackages.get(0).getBegintime();
                                originalBeginDate = vippackages.get(0).getBegintime();
                                endDate = vippackages.get(0).getEndtime();

                                if (bl && isProtocol == 1) {
                                    btn_sure.setText("下一步");
                                } else {
                                    if (isPay == 1) {
                                        btn_sure.setText("支付");
                                    } else {
                                        btn_sure.setText("完成");
                                    }
                                }
                                for (int i = 0; i < vippackages.size(); i++) {
                                    packagesItems[i] = vippackages.get(i).getName() + vippackages.get(i).getName_other();
                                }
                                m_id = vippackages.get(0).getId();
                            }
                        }
                        // When the chosen clinic has no packages, vippackages takes the top-level
                        // package list. The block below fills the form from that list only when
                        // there are no clinics at all.
                        if (vippackages.size() == 0) {
                            vippackages = entity.getVippackages();
                        }
                        //没有诊所
                        if (clinics.size() == 0 && vippackages.size() > 0) {
                            packagesItems = new String[vippackages.size()];
                            mealName = vippackages.get(0).getName();
                            txt_meal_type.setText(vippackages.get(0).getName() + vippackages.get(0).getName_other());
                            txt_meal_price.setText(vippackages.get(0).getPrice() + "元");
                            months = vippackages.get(0).getMonth();
                            txt_meal_time.setText(vippackages.get(0).getBegintime() + "至" + vippackages.get(0).getEndtime());
                            isPay = vippackages.get(0).getIspay();
                            isProtocol = vippackages.get(0).getHascontent();
                            beginDate = vippackages.get(0).getBegintime();
                            originalBeginDate = vippackages.get(0).getBegintime();
                            endDate = vippackages.get(0).getEndtime();

                            if (bl && isProtocol == 1) {
                                btn_sure.setText("下一步");
                            } else {
                                if (isPay == 1) {
                                    btn_sure.setText("支付");
                                } else {
                                    btn_sure.setText("完成");
                                }
                            }
                            for (int i = 0; i < vippackages.size(); i++) {
                                packagesItems[i] = vippackages.get(i).getName() + vippackages.get(i).getName_other();
                            }
                            m_id = vippackages.get(0).getId();
                        }
                    } else {
                        // A non-success reply shows the server's message and leaves the form as it
                        // was.
                        Tool.showToast(SignContractSecondActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed enables pull-to-refresh for a retry.
                    srl_box.setEnabled(true);
                    srl_box.setRefreshing(false);
                    e.printStackTrace();
                    Tool.showToast(SignContractSecondActivity.this, "数据请求失败，请检查网络");

                }
            }

        });
    }

    /**
     * Checks the form in a fixed order and stops at the first problem with a prompt. It then posts
     * every field for signing. Each branch of the reply decides where the flow goes next.
     */
    public void submitData(View v) {
        if (edit_name.getText().toString().equals("")) {
            Tool.showToast(this, "请输入签约者姓名");
            return;
        }
        // A name must be at least 2 characters long.
        if (edit_name.getText().toString().length() < 2) {
            Tool.showToast(this, "签约者姓名应大于两个字符");
            return;
        }
        // A red verdict icon from a lookup blocks submitting until the phone or ID number is
        // changed or refreshed.
        if (img_wrong.getVisibility() == View.VISIBLE) {
            Tool.showToast(this, "手机号未验证，请重新输入手机号或点击刷新后在查找会员列表选择插入会员信息！");
            return;
        }
        if (img_id_wrong.getVisibility() == View.VISIBLE) {
            Tool.showToast(this, getCardName() + "号未验证，请重新输入" + getCardName() + "号或点击刷新后在查找会员列表选择插入会员信息！");
            return;
        }
        // At least one of phone and ID number is required. The next two checks cover the cases
        // where only one of them is given.
        if ((edit_mobile.getText().toString().trim().equals("")) && (edit_id_no.getText().toString().trim().equals(""))) {
            Tool.showToast(this, "请输入手机号或" + getCardName() + "号");
            return;
        }

        // With no ID number, the phone must be at least 11 characters. Longer text passes because
        // only the length is checked.
        if (edit_id_no.getText().toString().trim().equals("") && edit_mobile.getText().toString().length() < 11) {
            Tool.showToast(this, "请输入正确手机号");
            return;
        }

        //如果手机号为空,且证件号不合法
        if (edit_mobile.getText().toString().trim().equals("") && !checkCardAssert(edit_id_no.getText().toString())) {
            Tool.showToast(this, "请输入正确的" + getCardName() + "号");
            return;
        }
        //如果手机号和证件号都不为空
        if (!edit_mobile.getText().toString().trim().equals("") && !edit_id_no.getText().toString().trim().equals("")) {
            if (edit_mobile.getText().toString().length() < 11) {
                Tool.showToast(this, "请输入正确手机号");
                return;
            }
            if (!checkCardAssert(edit_id_no.getText().toString())) {
                Tool.showToast(this, "请输入正确的" + getCardName() + "号");
                return;
            }
        }

        if (edit_mobile.getText().toString().equals("") && edit_id_no.getText().toString().equals("") && isall == 1) {
            Tool.showToast(this, "请输入手机号或" + getCardName() + "号");
            return;
        }

        // For a new member with a phone number, a typed SMS code sets the flag that is sent with
        // the form.
        if (!edit_mobile.getText().toString().equals("") && isall == 1 && !edit_message_code.getText().toString().equals("")) {
            hid_nocode_flg = "1";
        }

        // The SMS code is required only while its row is visible. onActivityResult code 101 shows
        // that row for phone lookups.
        if (!edit_mobile.getText().toString().equals("") && isall == 1 && edit_message_code.getText().toString().equals("") && (rl_sign_mobile.getVisibility() == View.VISIBLE)) {
            Tool.showToast(this, "请输入短信验证码");
            return;
        }


        // An optional landline, when given, needs at least 7 characters.
        if ((!edit_telphone.getText().toString().trim().equals("")) && edit_telphone.getText().toString().length() < 7) {
            Tool.showToast(this, "请输正确的联系电话");
            return;
        }


        // The address is required only with the agreement switch on. Spaces are removed first, so
        // text made only of the separators added by setAddressParams counts as empty.
        if (bl && edit_address.getText().toString().replaceAll(" ", "").equals("")) {
            Tool.showToast(this, "请输入签约者现在住址");
            return;
        }

        if (txt_meal_type.getText().toString().equals("")) {
            Tool.showToast(this, "请选择套餐类型");
            return;
        }

        if (txt_clinic_name.getText().toString().equals("")) {
            Tool.showToast(this, "请选择所在诊所");
            return;
        }
        DialogUtil.getInstance().show(this, "正在请求...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("userId", userId);
        params.put("groupId", c_id);
        params.put("docId", Constant.getUserId(this));
        params.put("packageid", m_id);
        params.put("fullname", edit_name.getText().toString().trim());
        params.put("hid_nocode_flg", hid_nocode_flg);
        params.put("mobilecode", edit_message_code.getText().toString().trim());
        params.put("mobile", edit_mobile.getText().toString().trim());
        // The document type id is sent only when a type is loaded. The number itself is always
        // sent, even when empty.
        if (currentIdCardTypeBean != null) {
            params.put("idtype", currentIdCardTypeBean.idtype);
        }
        params.put("citizen_id_number", edit_id_no.getText().toString().trim());
        // The agreement switch is sent as "1" or "0". The begin date goes under the key
        // bagin_time, which ContractActivity also receives.
        params.put("isService", bl ? "1" : "0");
        params.put("introducer_mobile", edit_matchmaker.getText().toString().trim());
        params.put("telephone", edit_telphone.getText().toString().trim());
        params.put("bagin_time", beginDate);
        params.put("mylocation", info);
        params.put("isall", isall + "");
        params.put("gender", gender);
        params.put("provinceid", pid);
        params.put("cityid", cid);
        params.put("areaid", did);
        params.put("streetid", sid);
        params.put("villageid", villageid);
        params.put("communityid", communityId);
        // Crowd tags are sent as the comma-joined text shown on the form, with spaces removed.
        params.put("user_crowd", txt_array.getText().toString().replaceAll(" ", ""));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.SIGNCONTRACT, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(SignContractSecondActivity.this, "数据请求失败，请检查网络");

            }

            @Override
            public void onSuccess(Object arg0) {

                super.onSuccess(arg0);
                DialogUtil.getInstance().close();
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie("https://m.healthsign.example/", Tool.getResponeCookie(fh));
                    }
                    JSONObject object = new JSONObject(arg0.toString());
                    if (object.getInt("res") == 1) {
                        //需要同意协议的
                        if (bl && isProtocol == 1) {
                            // A new member has no userId yet. The one the server returns is kept
                            // so the agreement screen signs the right person.
                            if (userId.equals("")) {
                                userId = object.getString("userId");
                            }
                            // Agreement packages continue on ContractActivity with the whole form.
                            // When the clinic label is the no-clinic placeholder, the stored
                            // full_name value is sent as the clinic name instead.
                            startActivity(new Intent(SignContractSecondActivity.this, ContractActivity.class)
                                    .putExtra("userId", userId)
                                    .putExtra("address", edit_address.getText().toString())
                                    .putExtra("user_name", edit_name.getText().toString())
                                    .putExtra("jia_name", txt_clinic_name.getText().toString().equals("暂无诊所") ? Constant.getValue(SignContractSecondActivity.this, "full_name") : txt_clinic_name.getText().toString())
                                    .putExtra("meal_name", mealName)
                                    .putExtra("diff_data", txt_meal_time.getText().toString())
                                    .putExtra("bagin_time", beginDate)
                                    .putExtra("original_bagin_time", originalBeginDate)
                                    .putExtra("end_time", endDate)
                                    .putExtra("full_mobile", edit_mobile.getText().toString())
                                    .putExtra("full_id_no", edit_id_no.getText().toString())
                                    .putExtra("introducer_mobile", edit_matchmaker.getText().toString().trim())
                                    .putExtra("ispay", isPay)
                                    .putExtra("c_id", c_id)
                                    .putExtra("gender", gender)
                                    .putExtra("provinceid", pid)
                                    .putExtra("cityid", cid)
                                    .putExtra("areaid", did)
                                    .putExtra("streetid", sid)
                                    .putExtra("villageid", villageid)
                                    .putExtra("communityid", communityId)
                                    .putExtra("user_crowd", txt_array.getText().toString().replaceAll(" ", ""))
                                    .putExtra("m_id", m_id));
                        } else {

                            // A positive orderId opens that order's page on the site in
                            // DisplayActivity. Otherwise a success toast is shown. Either way,
                            // exit closes the activities registered with ActivityManagerUtils,
                            // this one included.
                            if (object.getInt("orderId") > 0) {
                                startActivity(new Intent(SignContractSecondActivity.this, DisplayActivity.class)
                                        .putExtra("url", "https://m.healthsign.example/contract/oid:" + object.getInt("orderId")));
                            } else {
                                Tool.showToast(SignContractSecondActivity.this, "签约成功!");
                            }
                            ActivityManagerUtils.getInstance().exit();
                        }
                    } else if (object.getInt("res") == 3) {
                        // This local cid holds the order id from the reply. It hides the city id
                        // field of the same name inside this block.
                        final String cid = object.getString("cid");
                        final SelfDialog dialog = new SelfDialog(SignContractSecondActivity.this);
                        dialog.setTitle("提示");
                        // The message may contain markup, so it is converted from HTML and shown
                        // as plain text.
                        dialog.setMessage(Html.fromHtml(object.getString("msg")).toString());
                        dialog.setYesOnclickListener("重新签约", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                // "Sign again" cancels the pending order for this doctor and
                                // member. "Continue paying" opens that order's page.
                                CancelOrder(Constant.getUserId(SignContractSecondActivity.this), userId, cid);
                                dialog.dismiss();
                            }
                        });
                        dialog.setNoOnclickListener("继续支付", new SelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                startActivity(new Intent(SignContractSecondActivity.this, DisplayActivity.class)
                                        .putExtra("url", "https://m.healthsign.example/contract/oid:" + cid));
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    } else if (object.getInt("res") == 4) {
                        // Code 4 only shows the server's message, and both buttons just close the
                        // dialog.
                        final SelfDialog dialog = new SelfDialog(SignContractSecondActivity.this);
                        dialog.setTitle("提示");
                        dialog.setMessage(object.getString("msg"));
                        dialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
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

                    } else {
                        // Any other code shows the server's message and leaves the form for
                        // correction.
                        Tool.showToast(SignContractSecondActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.getInstance().close();
                    Tool.showToast(SignContractSecondActivity.this, "数据请求失败，请检查网络");

                }
            }

        });
    }

    /**
     * The chosen document type's name goes into prompts. A generic word for "document" is used
     * when no type is loaded or the name is empty.
     */
    private String getCardName() {
        if (currentIdCardTypeBean == null) {
            return "证件";
        }
        return TextUtils.isEmpty(currentIdCardTypeBean.name) ? "证件" : currentIdCardTypeBean.name;
    }

    /**
     * Posts the doctor id, member id and order id to cancel an order. Success and refusal both
     * show the server's message, and only failures of the network or the reply get a generic
     * prompt.
     */
    public void CancelOrder(String docId, String userId, String cid) {
        DialogUtil.getInstance().show(SignContractSecondActivity.this, "正在请求...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("docid", docId);
        params.put("userid", userId);
        params.put("cid", cid);
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.CANCELORDER, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(SignContractSecondActivity.this, "网络错误，请检查网络!");

            }

            @Override
            public void onSuccess(Object arg0) {
                super.onSuccess(arg0);
                DialogUtil.getInstance().close();
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie("https://m.healthsign.example/", Tool.getResponeCookie(fh));
                    }
                    JSONObject object = new JSONObject(arg0.toString());
                    if (object.getInt("res") == 1) {
                        Tool.showToast(SignContractSecondActivity.this, object.getString("msg"));
                    } else {
                        Tool.showToast(SignContractSecondActivity.this, object.getString("msg"));
                    }
                } catch (Exception e) {
                    Tool.showToast(SignContractSecondActivity.this, "网络错误，请检查网络!");
                }
            }

        });
    }


    /**
     * Asks first, then returns the form to its defaults. Clearing the phone and ID fields fires
     * their watchers, which hide the verdict icons because empty text never starts a lookup.
     */
    public void reset(View v) {
        final SelfDialog dialog = new SelfDialog(SignContractSecondActivity.this);
        dialog.setTitle("提示");
        dialog.setMessage("重置后将清除该表单所有选填信息,您确定吗?");
        dialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                edit_name.setText("");
                edit_mobile.setText("");
                edit_message_code.setText("");
                edit_id_no.setText("");
                txt_array.setText("");

                edit_telphone.setText("");
                edit_telphone.setEnabled(true);
                edit_telphone.setFocusable(true);
                edit_telphone.setFocusableInTouchMode(true);
                idCardChangeAble = true;
                // The document type goes back to the first loaded type, and the type dialog can be
                // used again.
                if (idCardTypeBeans != null && idCardTypeBeans.size() > 0) {
                    currentIdCardTypeBean = idCardTypeBeans.get(0);
                    idCardTextTv.setText(currentIdCardTypeBean.name);
                    idCardIndex = 0;
                }
                mobileSelect = false;
                idCardSelect = false;

                // The member link, the new-member mode and the SMS flag are dropped, so the next
                // submit signs whoever is entered fresh.
                userId = "";
                isall = 0;
                hid_nocode_flg = "0";
                mobile = "";

                gender = "m";
                selectGender(gender);

                info = "";
                // The address falls back to the doctor's address when it was loaded, and is
                // emptied otherwise. info is cleared in both cases.
                if (addressBean != null) {
                    setAddressParams(addressBean);
                    edit_address.setText(address + street + village + community);
                } else {
                    resetAddressParams();
                    edit_address.setText("");
                }
                progressBar.setVisibility(View.INVISIBLE);
                progressBar_no.setVisibility(View.INVISIBLE);
                img_right.setVisibility(View.GONE);
                img_no_right.setVisibility(View.GONE);
                img_wrong.setVisibility(View.GONE);
                img_id_wrong.setVisibility(View.GONE);
                edit_name.setEnabled(true);
                rl_sign_mobile.setVisibility(View.GONE);

                // The agreement switch and bl go back to what isOpen gave at start. The button
                // label is then recomputed for the current package.
                if (isOpen.equals("1")) {
                    bl = true;
                    sw_hetong.setChecked(true);
                    txt_mark.setVisibility(View.VISIBLE);
                } else {
                    bl = false;
                    sw_hetong.setChecked(false);
                    txt_mark.setVisibility(View.INVISIBLE);
                }

                if (bl && isProtocol == 1) {
                    btn_sure.setText("下一步");
                } else {
                    if (isPay == 1) {
                        btn_sure.setText("支付");
                    } else {
                        btn_sure.setText("完成");
                    }
                }
                // A running countdown is stopped and the code button restored. task is null only
                // before the first sentCode.
                if (task != null) {
                    btn_verify.setEnabled(true);
                    btn_verify.setTextColor(getResources().getColor(R.color.register_button_color));
                    btn_verify.setText("获取验证码");
                    rl_sign_mobile.setVisibility(View.GONE);
                    task.cancel();
                }
                edit_matchmaker.setText("");
                // Ticked crowd tags are dropped as well. The tag list itself is kept.
                userCrowdList.clear();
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

    @Override
    protected void onResume() {
        // The date picker helper holds one listener, so this screen registers itself again each
        // time it comes to the front.
        super.onResume();
        DatePickerDialogUtils.getinstance().setOnDatePickerSelectListener(this);
        // When only one of phone and ID number is filled, the required mark of the other field is
        // hidden.
        if (edit_mobile.getText().toString().equals("") && !edit_id_no.getText().toString().equals("")) {
            txt_mobile_mark.setVisibility(View.INVISIBLE);
        }
        if (!edit_mobile.getText().toString().equals("") && edit_id_no.getText().toString().equals("")) {
            txt_identity_mark.setVisibility(View.INVISIBLE);
        }

        // Turning the family switch off here lets it start the family screen again next time.
        sw_family.setChecked(false);
    }

    /**
     * Looks up existing members by phone (type 1) or by ID number (type 2). The outcome is shown
     * with the verdict icons, or the user is sent to a screen to pick a match. An empty value is
     * sent as "".
     */
    public void goResult(String value, final int type) {
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        // Each type has its own spinner and icons, so a phone lookup never changes the ID row and
        // the reverse.
        if (type == 1) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar_no.setVisibility(View.VISIBLE);
        }
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        if (type == 1) {
            params.put("phone", value);
        } else {
            // An ID lookup also sends the current document type id when one is loaded.
            if (currentIdCardTypeBean != null) {
                params.put("idtype", currentIdCardTypeBean.idtype);
            }
            params.put("cardnum", value);
        }
        params.put("docId", Constant.getUserId(this));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.ONLINESSIGN, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failed request shows the red icon, which makes submitData refuse until the
                // user refreshes.
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(SignContractSecondActivity.this, "请求失败,请检查网络");
                if (type == 1) {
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
            public void onSuccess(Object arg0) {
                super.onSuccess(arg0);
                // The spinner and both icons are cleared first. The parsed reply below then sets
                // the verdict.
                if (type == 1) {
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
                        CookieManager.getInstance().setCookie("https://m.healthsign.example/", Tool.getResponeCookie(fh));
                    }
                    JSONObject object = new JSONObject(arg0.toString());
                    if (object.getInt("res") == 1) {
                        Gson gson = new Gson();
                        ArrayList<ContractEntity> list = gson.fromJson(object.getString("data"), new TypeToken<ArrayList<ContractEntity>>() {
                        }.getType());
                        // Found members open SignContractResultActivity with request code 1. The
                        // choice comes back through onActivityResult as code 100, 101 or 102.
                        if (list.size() > 0) {
                            pass = 0;
                            startActivityForResult(new Intent(SignContractSecondActivity.this, SignContractResultActivity.class)
                                    .putExtra("user_no", edit_id_no.getText().toString().trim())
                                    .putExtra("user_mobile", edit_mobile.getText().toString().trim())
                                    .putExtra("type", type)
                                    .putParcelableArrayListExtra("list", list), 1);
                        } else {
                            // With no match the value counts as a new member: the green check is
                            // shown and this row is marked as verified.
                            pass = 1;
                            if (type == 1) {
                                mobileSelect = true;
                                img_right.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.INVISIBLE);

                            } else {
                                idCardSelect = true;
                                img_no_right.setVisibility(View.VISIBLE);
                                progressBar_no.setVisibility(View.INVISIBLE);
                            }

                            // When both the phone and the ID number were found to be new, any
                            // earlier member link is dropped.
                            if (mobileSelect && idCardSelect) {
                                userId = "";
                            }
                        }
                    } else {
                        // A refusal shows the red icon and the server's message.
                        if (type == 1) {
                            progressBar.setVisibility(View.INVISIBLE);
                            img_right.setVisibility(View.GONE);
                            img_wrong.setVisibility(View.VISIBLE);

                        } else {
                            progressBar_no.setVisibility(View.INVISIBLE);
                            img_no_right.setVisibility(View.GONE);
                            img_id_wrong.setVisibility(View.VISIBLE);
                        }
                        Tool.showToast(SignContractSecondActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Set to 0 when a lookup found members and to 1 when it found none.
     */
    int pass = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            int result_type = data.getExtras().getInt("type");
            if (result_type == 1) {
                mobileSelect = false;
            } else {
                idCardSelect = false;
            }
            idCardChangeAble = true;
            // Watchers are muted while the phone and ID fields are filled from the member, and
            // turned back on at the end of this branch.
            mobile_op = 0;
            id_no_op = 0;
            ContractEntity result = data.getParcelableExtra("obj");
            edit_name.setText(result.getFullname());
            edit_mobile.setText(result.getMobile_full());
            // The document type whose idtype equals the member's becomes current. If none matches,
            // the previous type stays.
            for (IdCardTypeBean idCardTypeBean : idCardTypeBeans) {
                if (idCardTypeBean.idtype.equals(result.getIdtype())) {
                    currentIdCardTypeBean = idCardTypeBean;
                    idCardIndex = idCardTypeBeans.indexOf(idCardTypeBean);
                    break;
                }
            }
            if (currentIdCardTypeBean != null) {
                idCardTextTv.setText(currentIdCardTypeBean.name);
            }

            // The server's "not filled" placeholder becomes an empty field. A filled ID number
            // locks the document type dialog.
            edit_id_no.setText(result.getCitizen_id_number_full().equals("暂未填写") ? "" : result.getCitizen_id_number_full());
            if (!TextUtils.isEmpty(edit_id_no.getText().toString())) {
                idCardChangeAble = false;
            }
            // The member's tags replace the ticked tags, and their joined text is shown right
            // away.
            userCrowdList = result.getUser_crowd();
            String user_crowd = userCrowdList.toString().replace("[", "").replace("]", "").replaceAll(" ", "");
            txt_array.setText(user_crowd);
            hid_nocode_flg = "0";
            userId = result.getId();
            mobile = result.getMobile_full();
            // A member with a name has the name field locked. Without one, the name can be typed.
            if (!result.getFullname().equals("")) {
                edit_name.setEnabled(false);
            } else {
                edit_name.setEnabled(true);
            }

            String temp = "";
            // Without a province on the member, the doctor's address is used when it has one.
            // Otherwise the fields are cleared and only the member's detail line is kept. With a
            // province, the member's own address plus the detail line is used.
            if (TextUtils.isEmpty(result.getProvinceid())) {
                if (addressBean != null && !TextUtils.isEmpty(addressBean.provinceid)) {
                    setAddressParams(addressBean);
                } else {
                    resetAddressParams();
                    info = result.getMylocation().equals("未填详细地址(楼号/门牌)") ? "" : result.getMylocation();
                }
                temp = address + street + village + community;
            } else {
                setAddressParams(result);
                temp = address + street + village + community;
                info = result.getMylocation().equals("未填详细地址(楼号/门牌)") ? "" : result.getMylocation();
                temp += info;
            }
            edit_address.setText(temp);

            temp = "";
            // A landline from the member is shown and locked. The placeholder or an empty value
            // leaves the field editable.
            if (result.getTelephone().equals("暂未填写")) {
                temp = "";
            } else {
                temp = result.getTelephone();
            }
            edit_telphone.setText(temp);
            if (!TextUtils.isEmpty(temp)) {
                edit_telphone.setEnabled(false);
                edit_telphone.setFocusable(false);
            } else {
                edit_telphone.setEnabled(true);
                edit_telphone.setFocusable(true);
                edit_telphone.setFocusableInTouchMode(true);
            }

            // A filled phone or ID number from the member counts as verified and shows its green
            // check.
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

            // Choosing an existing member leaves new-member mode, so the SMS row is hidden and
            // cleared and isall goes back to 0.
            rl_sign_mobile.setVisibility(View.GONE);
            edit_message_code.setText("");
            isall = 0;
            mobile_op = 1;
            id_no_op = 1;

            // The member's gender string is applied. Anything other than "m" selects female.
            selectGender(result.getGender());

        }

        // New-member mode: the name is editable and the member link is cleared. A phone lookup
        // shows the SMS code row, which submitData then requires. An ID lookup shows the ID check.
        if (resultCode == 101) {
            edit_name.setEnabled(true);
            int result_type = data.getExtras().getInt("type");
            isall = 1;
            userId = "";
            if (result_type == 1) {
                rl_sign_mobile.setVisibility(View.VISIBLE);
            } else {
                img_no_right.setVisibility(View.VISIBLE);
            }

        }

        // The value is marked wrong with the red icon of the matching row, which blocks submit
        // until it changes.
        if (resultCode == 102) {
            int result_type = data.getExtras().getInt("type");
            if (result_type == 1) {
                progressBar.setVisibility(View.INVISIBLE);
                img_right.setVisibility(View.GONE);
                img_wrong.setVisibility(View.VISIBLE);

            } else {
                progressBar_no.setVisibility(View.INVISIBLE);
                img_no_right.setVisibility(View.GONE);
                img_id_wrong.setVisibility(View.VISIBLE);
            }
        }

        // Ids and names from the address picker replace the address fields. The text shown
        // includes the detail line.
        if (resultCode == 103) {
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

    /**
     * The view's tag, "1" or "2", picks a phone or an ID lookup. The value is checked first in the
     * same way the watchers check it, then the lookup runs again.
     */
    public void reflesh(View v) {
        String mobileStr = edit_mobile.getText().toString();
        String idCardStr = edit_id_no.getText().toString();
        int type = Integer.parseInt(v.getTag().toString());
        if (type == 1 && mobileStr.length() < 11) {
            Tool.showToast(this, "请输入正确的手机号");
            return;
        }

        if (type == 2 && !checkCardAssert(idCardStr)) {
            Tool.showToast(this, "请输入正确的" + getCardName() + "号");
            return;
        }

        if (type == 1) {
            img_wrong.setVisibility(View.GONE);
        } else {
            img_id_wrong.setVisibility(View.GONE);
            // For an ID lookup the same variable carries the ID number into goResult.
            mobileStr = idCardStr;
        }
        goResult(mobileStr, type);
    }

    /**
     * Both radio images are cleared first, so only one ever shows as checked. "m" selects male and
     * any other value, such as "f", selects female.
     */
    public void selectGender(String type) {
        img_man.setBackgroundResource(R.drawable.radio_no_checked);
        img_female.setBackgroundResource(R.drawable.radio_no_checked);
        if (type.equals("m")) {
            gender = "m";
            img_man.setBackgroundResource(R.drawable.radio_checked);
        } else {
            gender = "f";
            img_female.setBackgroundResource(R.drawable.radio_checked);
        }
    }


    /**
     * The clicked view's tag, "m" or "f", chooses the gender.
     */
    public void selectGender(View v) {
        String type = v.getTag().toString();
        selectGender(type);
    }

    /**
     * Sends the current address so the picker opens prefilled. Its answer arrives in
     * onActivityResult as result code 103.
     */
    public void selectAddress(View v) {
        startActivityForResult(new Intent(this, AddressActivity.class)
                .putExtra("sid", sid)
                .putExtra("did", did)
                .putExtra("cid", cid)
                .putExtra("pid", pid)
                .putExtra("villageid", villageid)
                .putExtra("village", village)
                .putExtra("communityId", communityId)
                .putExtra("community", community)
                .putExtra("info", info)
                .putExtra("street", street)
                .putExtra("address", address), 1);
    }

    /**
     * Province, city, area, street and village ids. submitData and ContractActivity send them as
     * provinceid, cityid, areaid, streetid and villageid.
     */
    String pid;
    String cid;
    String did;
    String sid;
    String villageid;


    /**
     * Copies the doctor's address into the form fields. The "not filled" placeholder becomes empty
     * for the lower-level ids. Province, city and area names are joined with single spaces, so
     * "P", "C" and a placeholder area give "P C ". Street, village and community names are taken
     * as given.
     */
    private void setAddressParams(AddressBean result) {
        pid = result.provinceid;
        cid = result.cityid;
        did = result.areaid;
        sid = result.streetid.equals("暂未填写") ? "" : result.streetid;
        villageid = result.villageid.equals("暂未填写") ? "" : result.villageid;
        communityId = result.communityid.equals("暂未填写") ? "" : result.communityid;

        address = (result.provincename.equals("暂未填写") ? "" : result.provincename) + " " +
                (result.cityname.equals("暂未填写") ? "" : result.cityname) + " " +
                (result.areaname.equals("暂未填写") ? "" : result.areaname);
        street = result.streetname;
        village = result.villagename;
        community = result.communityname;
    }

    /**
     * Same mapping for a looked-up member. Here the street, village and community names also have
     * the placeholder replaced by empty text.
     */
    private void setAddressParams(ContractEntity result) {
        pid = result.getProvinceid();
        cid = result.getCityid();
        did = result.getAreaid();
        sid = result.getStreetid().equals("暂未填写") ? "" : result.getStreetid();
        villageid = result.getVillageid().equals("暂未填写") ? "" : result.getVillageid();
        communityId = result.getCommunityid().equals("暂未填写") ? "" : result.getCommunityid();

        address = (result.getProvincename().equals("暂未填写") ? "" : result.getProvincename()) + " " +
                (result.getCityname().equals("暂未填写") ? "" : result.getCityname()) + " " +
                (result.getAreaname().equals("暂未填写") ? "" : result.getAreaname());
        street = result.getStreetname().equals("暂未填写") ? "" : result.getStreetname();
        village = result.getVillagename().equals("暂未填写") ? "" : result.getVillagename();
        community = result.getCommunityname().equals("暂未填写") ? "" : result.getCommunityname();
    }

    /**
     * 重置地址信息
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
     * The adapter of the open tag popup. Item clicks use it to redraw the ticks.
     */
    symptomListAdapter symptomAdapter;

    /**
     * Caches the two text views of a tag row. Each is found on first use and then reused.
     */
    public class ViewHolder {
        private View baseView;
        private TextView txt_name;
        private TextView txt_check;


        public ViewHolder(View convertView) {
            baseView = convertView;
        }

        /**
         * 获取名称的TextView
         * R.id.txt_name
         *
         * @return
         */
        public TextView getName() {
            if (txt_name == null) {
                txt_name = (TextView) baseView
                        .findViewById(R.id.txt_name);
            }
            return txt_name;
        }

        /**
         * 获取勾选标记的TextView
         *
         * @return
         */
        public TextView getCheck() {
            if (txt_check == null) {
                txt_check = (TextView) baseView
                        .findViewById(R.id.txt_check);
            }
            return txt_check;
        }


    }

    /**
     * Lists every loaded crowd tag and shows a tick for those in userCrowdList. Tapping a row adds
     * or removes that tag.
     */
    class symptomListAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;

        public symptomListAdapter() {
            // The inflater comes from the activity's system service.
            mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The row count follows arrayList, so tags loaded after the popup opened appear only
            // after a redraw.
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId returns 0. getView reads arrayList directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View baseView, ViewGroup parent) {
            SignContractSecondActivity.ViewHolder mholder;
            // A recycled row reuses the holder kept in its tag, so the views are not looked up
            // again.
            if (baseView == null) {
                baseView = mLayoutInflater.inflate(
                        R.layout.symptom_list_item_layout, null);
                mholder = new SignContractSecondActivity.ViewHolder(baseView);
                baseView.setTag(mholder);
            } else {
                mholder = (SignContractSecondActivity.ViewHolder) baseView.getTag();
            }
            mholder.getName().setText(arrayList.get(position));
            // Rows are matched to ticked tags by their text.
            if (userCrowdList.contains(arrayList.get(position))) {
                mholder.getCheck().setText("√");
            } else {
                mholder.getCheck().setText("");
            }
            // The click toggles the tag and redraws the list, so the tick follows at once. The
            // form's text waits for the popup's confirm button.
            baseView.setOnClickListener(new View.OnClickListener() {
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
            return baseView;
        }
    }


}
