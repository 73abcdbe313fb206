/*
 * Collects the choices for a hospital appointment (patient, hospital, department, doctor and
 * payment method) and posts them to the create endpoint. Picker screens are started with
 * startActivityForResult, and their results arrive in onActivityResult. A new choice there resets
 * everything that depends on it: a new hospital clears department, doctor, time and price.
 * submitData checks the held ids, uses a flag to block double posting, and branches on the
 * server's res code. The outcomes are a success dialog, a prompt to fill in a form, or a prompt to
 * complete the profile. The static _activity and the public fields let code outside the class
 * reach the current instance's state.
 */
package com.mitano.lancareweb.natives.registration;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.ActionSheet;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ContractEntity;
import com.mitano.lancareweb.natives.entity.DepartmentEntity;
import com.mitano.lancareweb.natives.entity.FamilyMemberEntity;
import com.mitano.lancareweb.natives.entity.HospitalEntity;
import com.mitano.lancareweb.natives.familyserver.FamilyMemberActivity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.util.ZhuGeMainUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentActivity extends BaseActivity{

    /**
     * Points at the instance set in onCreate until that same instance is destroyed; null before
     * and after.
     */
    public static AppointmentActivity _activity;

    /**
     * 就诊人
     */
    public TextView txt_member;
    
    /**
     * 医院名称
     */
    public TextView txt_name;
    
    /**
     * 科室
     */
    public TextView txt_depart_name;
    
    /**
     * 预约日期
     */
    public TextView txt_time;
    
    /**
     * 价格
     */
    public TextView txt_price;
    
    /**
     * 指定医生
     */
    public TextView txt_doctor_name;
    
    /**
     * 支付方式
     */
    public TextView txt_pay_type;
    
    /**
     * 在线客服
     */
    public TextView txt_call;

    /**
     * 病人身份证
     */
    private EditText appoint_id_card;

    /**
     * 病人手机号
     */
    private EditText appoint_phone_num;

    /**
     * 病人身份证布局
     */
    private View appoint_id_card_layout;

    /**
     * 病人手机号布局
     */
    private View appoint_phone_num_layout;

    /**
     * True when the stored rank equals member. switchDocLayout uses it to choose between showing
     * the identity rows and showing the family doctor button.
     */
    private boolean isMember = true;


    ImageView img_arrow;
    
    /**
     * Empty means no hospital chosen. submitData and goDepartment stop while it is empty, and
     * picking the same id again is ignored.
     */
    public String hospital_id="";
    
    public String department_id="";
    
    public String dept_no="";
    
    public String user_id="";
    
    /**
     * Within this class these schedule and fee strings are only read and sent as they are by
     * submitData. They stay empty unless assigned through the public field.
     */
    public String time_desc="";
    
    public String hour_start="";
    
    public String hour_end="";
    
    public String register_date="";
    
    public String register_detail_id="";
    
    public String dept_name="";

    public String doctor_no="";
    
    public String register_fee="";
    
    public String clinic_fee="";
    
    public String other_fee="";
    
    public String clinic_type="";
    
    public String doctor_name="";
    
    ArrayList<FamilyMemberEntity> list = new ArrayList<FamilyMemberEntity>();
    
    /**
     * Set while a create request is in flight so repeated submit taps are ignored; both request
     * callbacks clear it.
     */
    boolean bl = false;
    
    /**
     * Position of the patient in the map built by setIndex; passed to the family member editor in
     * the res 999 flow.
     */
    int index=0;
    
    /**
     * 支付方式
     */
    int pay_type=0;
    
    String pay_name="";

    /**
     * 权限
     */
    String power = "";

    /**
     * Maps a user id to its list position. For duplicate ids the last position wins, because put
     * overwrites.
     */
    LinkedHashMap<String,Integer> map = new LinkedHashMap<String,Integer>();

    private View appoint_pay_type;
    
    /**
     * Payment options of the chosen hospital. Its size decides whether the arrow shows and whether
     * showPayType opens a menu.
     */
    ArrayList<HospitalEntity> pay_type_list = new ArrayList<HospitalEntity>();
    
    /**
     * 服务平台，默认0
     */
    public  int regsiter_type = 0;
    
    /**
     * 提交服务平台，默认0
     */
    public  int submit_regsiter_type = 0;
    
    /**
     * Copied from the department that arrives with result code 101 (102 leaves it unchanged). It
     * is sent with the appointment and passed to the doctor screen.
     */
    int service_type = 0;

    private View home_doc_btn_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_layout);
        _activity = this;
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_depart_name = (TextView) findViewById(R.id.txt_depart_name);
        txt_member = (TextView) findViewById(R.id.txt_member);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_price = (TextView) findViewById(R.id.txt_price);
        txt_doctor_name = (TextView) findViewById(R.id.txt_doctor_name);
        txt_pay_type = (TextView) findViewById(R.id.txt_pay_type);
        img_arrow=(ImageView) findViewById(R.id.img_arrow);
        txt_call = (TextView) findViewById(R.id.txt_call);

        appoint_id_card_layout = findViewById(R.id.appoint_id_card_layout);
        appoint_phone_num_layout = findViewById(R.id.appoint_phone_num_layout);

        appoint_id_card = (EditText) findViewById(R.id.appoint_id_card);
        appoint_phone_num = (EditText) findViewById(R.id.appoint_phone_num);


        //家庭医生按钮
        home_doc_btn_ = findViewById(R.id.home_doc_btn_);

        appoint_pay_type =  findViewById(R.id.appoint_pay_type);

        // One listener instance serves the family doctor button and dispatches on view id.
        OnClick click = new OnClick();
        home_doc_btn_.setOnClickListener(click);

        // Colors the characters from index 7 up to, but not including, 19 of the current text. The
        // text must be at least 19 characters long, or setSpan throws.
        SpannableString spanFontLevel = new SpannableString(txt_call.getText().toString());
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue_bg));
        spanFontLevel.setSpan(foregroundSpan, 7, 19, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        txt_call.setText(spanFontLevel);

        // The first layout pass treats no patient as selected, so the identity rows start hidden
        // for everyone.
        isMember = Constant.getValue(this, "rank").equals("member");
        switchDocLayout(isMember, false);

     // The uid branch prefills the phone and id card fields. A supplied value is locked, and an
     // empty one stays editable for manual entry. The identity rows are then shown to non-members.
     if (getIntent().getExtras().getString("uid")!=null) {
        String cardNo = getIntent().getExtras().getString("card_no");
        String mobile = getIntent().getExtras().getString("mobile");
        user_id = getIntent().getExtras().getString("uid");
        appoint_phone_num.setText(mobile);
        appoint_id_card.setText(cardNo);
        if(TextUtils.isEmpty(mobile)){
            appoint_phone_num.setEnabled(true);
        }else {
            appoint_phone_num.setEnabled(false);
        }
        if(TextUtils.isEmpty(cardNo)){
            appoint_id_card.setEnabled(true);
        }else {
            appoint_id_card.setEnabled(false);
        }

        switchDocLayout(isMember, true);

        String memberName = getIntent().getExtras().getString("memberName");
        txt_member.setText(memberName);
     }

        // A userId extra also sets space_id and looks up the patient's position. If both uid and
        // userId are present, this branch runs later and its user_id wins. getIndexByUserId gives
        // 0 while the map is empty.
        if (getIntent().getExtras().getString("userId")!=null) {
            user_id = getIntent().getExtras().getString("userId");
            space_id = getIntent().getExtras().getInt("spaceid");
            index=getIndexByUserId(user_id);
			
            String memberName = getIntent().getExtras().getString("memberName");
            txt_member.setText(memberName);
        }
        
        // A hospital passed in the launching intent gets the same reset as result code 100.
        // Because hospital_id starts empty, the early return fires only when the entity's own id
        // is empty.
        if(getIntent().getParcelableExtra("obj")!=null)
        {
            HospitalEntity obj=getIntent().getParcelableExtra("obj");
            if(hospital_id.equals(obj.getId()))
                return;
            hospital_id = obj.getId();
            power = obj.getPower();
            txt_name.setText(obj.getHospital_name());
            department_id = "";
            dept_no = "";
            txt_depart_name.setText("");
            txt_depart_name.setHint("请选择科室");
            txt_doctor_name.setText("");
            txt_doctor_name.setHint("请选择医生");
            txt_time.setText("");
            txt_price.setText("");
			 // Shows the placeholder only when no member was set from the extras above.
			 if(user_id.equals("")) txt_member.setText("请选择就诊人");
            // Defaults to the first payment option. The arrow that hints at a choice shows only
            // when there are at least two options; with none, the payment fields keep their
            // defaults.
            if(obj.getPay_type().size()>0){
        		if(obj.getPay_type().size()>1){
        			img_arrow.setVisibility(View.VISIBLE);
        		}else{
        			img_arrow.setVisibility(View.GONE);
        		}

        		pay_type_list = obj.getPay_type();
        		pay_type = obj.getPay_type().get(0).getPay_key();
        		pay_name = obj.getPay_type().get(0).getPay_name();	
        		txt_pay_type.setText(pay_name);
            }
        }
    }

    /**
     * 切换 家庭医生布局
     * @param isMember 是否为会员
     * @param isSelect 是否已选择就诊人
     */
    private void switchDocLayout(boolean isMember, boolean isSelect ){
        // The identity rows are visible only for a non-member with a chosen patient.
        // isMember=false with isSelect=true gives VISIBLE; the other three pairs give GONE.
        appoint_id_card_layout.setVisibility(isMember || !isSelect ? View.GONE: View.VISIBLE);
        appoint_phone_num_layout.setVisibility(isMember || !isSelect ? View.GONE : View.VISIBLE);
        boolean mMealleftday = Constant.getValue(this, "mealleftday").equals("0");//签约时间，如果为0，就不要家庭医生按钮。
        // The button needs a member whose stored mealleftday is not "0". A member with "0" hides
        // it, a member with "30" shows it, and a non-member always hides it.
        home_doc_btn_.setVisibility(!isMember || mMealleftday ? View.GONE : View.VISIBLE);
    }
    
    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so a newer instance is not
        // wiped when an older one is destroyed.
        if (_activity == this) {
            _activity = null;
        }
        super.onDestroy();
    }

    /**
     * Checks patient, hospital, department and doctor in that order and stops at the first missing
     * one with a toast. The doctor check reads the displayed name, because no doctor id is
     * checked.
     */
    public void submitData(View v)
    {

        if (user_id.equals("")) {
            Tool.showToast(this, "请选择就诊人");
            return;
        }

        if (hospital_id.equals("")) {
            Tool.showToast(this, "请选择医院");
            return;
        }

        if (department_id.equals("")) {
            Tool.showToast(this, "请选择科室");
            return;
        }

        if (txt_doctor_name.getText().toString().equals("")) {
            Tool.showToast(this, "请选择医生");
            return;
        }

        // The name comes from the patient label and the id card and phone from the edit fields.
        // Those fields may be hidden for members but still hold any prefilled text.
        String fullName= EditTextUtil.getText(txt_member);
        String idNumber= EditTextUtil.getText(appoint_id_card);
        String mobile= EditTextUtil.getText(appoint_phone_num);

        // Placed after validation, so a rejected attempt never leaves the flag set.
        if(bl) return;
        bl = true;

        DialogUtil.getInstance().show(this, "正在预约...");
        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        ajaxParams.put("user_id", user_id);
        ajaxParams.put("register_date", register_date);
        ajaxParams.put("time_desc", time_desc);
        ajaxParams.put("hour_start", hour_start);
        ajaxParams.put("hour_end", hour_end);
        ajaxParams.put("register_detail_id", register_detail_id);
        // These four keys, and total_fee below, are always sent as empty strings.
        ajaxParams.put("charge_type", "");
        ajaxParams.put("insurance_no", "");
        ajaxParams.put("credentials_type", "");
        ajaxParams.put("clinic_type", clinic_type);
        ajaxParams.put("dept_no", dept_no);
        ajaxParams.put("dept_name", dept_name);
        ajaxParams.put("doctor_no", doctor_no);
        ajaxParams.put("doctor_name", doctor_name);
        ajaxParams.put("hospital_id", hospital_id);
        ajaxParams.put("register_fee", register_fee);
        ajaxParams.put("clinic_fee", clinic_fee);
        ajaxParams.put("other_fee", other_fee);
        ajaxParams.put("total_fee", "");
        ajaxParams.put("opener_id", Constant.getUserId(this));
        ajaxParams.put("pay_name", pay_name);
        ajaxParams.put("pay_type", pay_type+"");
        ajaxParams.put("service_type", service_type + "");

        ajaxParams.put("user_name", fullName);
        ajaxParams.put("idcard", idNumber);
        ajaxParams.put("mobile", mobile);

        // Each request gets a fresh client carrying the stored session cookie and the app user
        // agent under two header names. The timeout is 1000 * 20 = 20000 ms.
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        
		fh.post(UrlManager.CREATE, ajaxParams, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Clearing the flag allows another submit after a network error.
				bl = false;
				DialogUtil.getInstance().close();
				Tool.showToast(AppointmentActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// Cleared before parsing, so a malformed response, caught below, still allows
				// another attempt.
				bl = false;

				DialogUtil.getInstance().close();
				try {
					// A cookie returned by the server is copied into the WebView cookie store, so
					// web content opened later carries the same session.
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager.getInstance().setCookie("https://m.app.example/",
								Tool.getResponeCookie(fh));
					}
					final JSONObject json = new JSONObject(t.toString());
					// res 1 means success, 998 and 999 open prompts, and any other value shows the
					// server's msg text.
					if(json.getInt("res") == 1){
						// Navigation waits until the success dialog is dismissed, so the user sees
						// the confirmation first.
						DialogUtil.getInstance().SuccessFulDialogShow(
								AppointmentActivity.this, "预约成功").setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {


										String apply_id = "";
										int url_type = 0;
										String url = "";

										// A missing data field stops the reads at that point,
										// skips the EventBus post and resets apply_id to empty.
										// For example, if url_type is missing it stays 0, nothing
										// opens and the screen just finishes.
										try {

                                            apply_id = json.getJSONObject("data").getString("apply_id");
											url_type = json.getJSONObject("data").getInt("url_type");
											url = json.getJSONObject("data").getString("url_address");

                                            //通知预约成功
                                            json.put("userId",user_id);
                                            json.put("userName",txt_member.getText().toString());
                                            EventBus.getDefault().post(json);

                                        } catch (JSONException e) {
                                            apply_id = "";
                                        }
										// url_type 1 opens the result screen for apply_id, 2 and 3
										// open the returned url, and any other value opens
										// nothing. The activity finishes in every case.
										switch (url_type){
											case 1:
												startActivity(new Intent(AppointmentActivity.this,AppointmentResultActivity.class)
														.putExtra("op",3)
														.putExtra("position",-1)
                                                        .putExtra("apply_id",apply_id)
                                                        );
												break;
											case 2:
											case 3:
                                                startActivity(new Intent(AppointmentActivity.this, DisplayActivity.class).putExtra("url", url));
                                                break;
											default:
												break;
										}
										finish();
									}
								});
					}else if(json.getInt("res")==998){
						// res 998 carries a message and a url. Confirming opens that url;
						// cancelling only closes the dialog.
						final String content = json.getJSONObject("data").getString("content");
                        final String url = json.getJSONObject("data").getString("url");
                        final SelfDialog dialog = new SelfDialog(AppointmentActivity.this);
                        dialog.setTitle("温馨提示");
                        dialog.setMessage(content);
                        dialog.setYesOnclickListener("去填写", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                startActivity(new Intent(AppointmentActivity.this, DisplayActivity.class).putExtra("url", url));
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
					}else if(json.getInt("res")==999){
						// res 999 asks for profile completion. Status no opens the family member
						// editor with request code 1. Any other status stores the returned
						// identity in shared preferences and opens ConsummateActivity.
						final String citizen_id_number = json.getJSONObject("data").getString("citizen_id_number");
						final String fullName = json.getJSONObject("data").getString("fullname");
						final String mobile = json.getJSONObject("data").getString("mobile");
						final String status = json.getJSONObject("data").getString("status");

                        final SelfDialog dialog = new SelfDialog(AppointmentActivity.this);
                        dialog.setTitle("温馨提示");
                        dialog.setMessage("您需要完善个人资料后,才能进行本次服务。");
                        dialog.setYesOnclickListener("立即完善", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                if(status.equals("no")){//有信息未完善
                                        Intent intent = new Intent(AppointmentActivity.this,FamilyMemberActivity.class);
                                        intent.putExtra("from","edit");
                                        intent.putExtra("register",true);
                                        intent.putExtra("member_name",fullName);
                                        intent.putExtra("index", index);
                                        intent.putExtra("spaceid", space_id);
                                        // user_id must be empty or numeric here, since parseInt
                                        // throws on anything else; empty maps to 0.
                                        intent.putExtra("member_id", user_id.equals("")?0:Integer.parseInt(user_id));
                                        startActivityForResult(intent,1);
                                }else{//完善个人资料
                                    Constant.editSharedPreferences("citizen_id_number",citizen_id_number,AppointmentActivity.this);
                                    Constant.editSharedPreferences("full_name",fullName,AppointmentActivity.this);
                                    Constant.editSharedPreferences("mobile",mobile,AppointmentActivity.this);
                                    startActivity(new Intent(AppointmentActivity.this, ConsummateActivity.class));
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.setNoOnclickListener("暂不完善", new SelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                dialog.dismiss();
                                // Declining closes the screen only when the patient is the
                                // signed-in user; for another family member the form stays open.
                                if(Constant.getUserId(AppointmentActivity.this).equals(user_id)) {
									finish();
								}
                            }
                        });
                        dialog.show();
					}else{
						Tool.showToast(AppointmentActivity.this, json.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.getInstance().close();
					Tool.showToast(AppointmentActivity.this, "数据请求失败，请检查网络");
				}
			}

		});
    }
    
    public void go(View v)
    {
        // Opens the registration record list with an empty member name and isOther set to 0.
        startActivity(new Intent(this,RegistrationRecordFrameActivity.class).putExtra("memberName","").putExtra("isOther",0));
    }
    
    public void goHospital(View v)
    {
        // onActivityResult dispatches hospital results by result code, not by this request code 1.
        startActivityForResult(new Intent(this,SelectHospitalActivity.class),1);
    }
    
    public void goDepartment(View v)
    {
        // A department can only be chosen after a hospital, because the department screen receives
        // hospital_id.
        if(hospital_id.equals(""))
        {
            Tool.showToast(this, "请选择医院");
            return;
        }
        startActivityForResult(new Intent(this,SelectDepartmentActivity.class).putExtra("hospital_id", hospital_id),1);
    }
    
    public void goDepartmentDoctor(View v)
    {
    	// Checks the displayed patient label rather than user_id, then forwards the current
    	// selection to the doctor screen. service_type goes as a string while regsiter_type stays
    	// an int.
    	if(txt_member.getText().toString().equals(""))
        {
            Tool.showToast(this, "请选择就诊人");
            return;
        }
        if(department_id.equals(""))
        {
            Tool.showToast(this, "请选择科室");
            return;
        }
        startActivity(new Intent(this,DepartmentDoctorActivity.class)
       	.putExtra("service_type", String.valueOf(service_type))
        .putExtra("userid", user_id)
        .putExtra("regsiter_type", regsiter_type)
        .putExtra("hospital_id", hospital_id)
        .putExtra("dept_no", dept_no)
        .putExtra("depart_name",txt_depart_name.getText().toString()));
    }
    
    public void call(View v){
    	// No extra content is passed, so initDialog shows only the title and message.
    	initDialog("在线客服","是否拨打电话400-000-0000?",null);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 100){
            HospitalEntity obj=(HospitalEntity) data.getParcelableExtra("obj");
            // Re-picking the current hospital returns early, so the department, doctor and price
            // already chosen survive.
            if(hospital_id.equals(obj.getId()))
                return;
            hospital_id = obj.getId();
            // Unlike the hospital passed in the launching intent, this path also takes the
            // hospital's registration type for the doctor screen.
            regsiter_type = obj.getRegister_type();
            power = obj.getPower();
            txt_name.setText(obj.getHospital_name());
            department_id = "";
            dept_no = "";
            txt_depart_name.setText("");
            txt_depart_name.setHint("请选择科室");
            txt_doctor_name.setText("");
            txt_doctor_name.setHint("请选择医生");
            txt_time.setText("");
            txt_price.setText("");

            if(obj.getPay_type().size()>0){
        		if(obj.getPay_type().size()>1){
        			img_arrow.setVisibility(View.VISIBLE);
        		}else{
        			img_arrow.setVisibility(View.GONE);
        		}

        		pay_type_list = obj.getPay_type();
        		pay_type = obj.getPay_type().get(0).getPay_key();
        		pay_name = obj.getPay_type().get(0).getPay_name();	
        		txt_pay_type.setText(pay_name);
        	}else{
        		img_arrow.setVisibility(View.GONE);
        		pay_type_list = obj.getPay_type();
        		pay_type = 0;
        		pay_name = "";
        		txt_pay_type.setText(pay_name);
        	}
            
        }
        
        // Results 101 and 102 both reset doctor, time and price under the new department; only 101
        // also updates service_type.
        if(resultCode == 101){
            DepartmentEntity obj=(DepartmentEntity) data.getParcelableExtra("obj");
            department_id = obj.getId();
            dept_no = obj.getDept_no();
            service_type = obj.getService_type();
            txt_depart_name.setText(obj.getDept_name());
            txt_doctor_name.setText("");
            txt_doctor_name.setHint("请选择医生");
            txt_time.setText("");
            txt_price.setText("");

        }
        
        if(resultCode == 102){
            DepartmentEntity obj=(DepartmentEntity) data.getParcelableExtra("obj");
            department_id = obj.getId();
            dept_no = obj.getDept_no();
            txt_depart_name.setText(obj.getDept_name());
            txt_doctor_name.setText("");
            txt_doctor_name.setHint("请选择医生");
            txt_time.setText("");
            txt_price.setText("");
        }

		if(resultCode == Activity.RESULT_OK && requestCode == 108){
			ContractEntity obj = data.getParcelableExtra("resultDate");

            // Phone and id card get the same rule as the uid extras: a supplied value locks the
            // field, and an empty one leaves it editable.
            appoint_phone_num.setText(obj.getMobile());
            appoint_id_card.setText(obj.getIdCard());
			txt_member.setText(obj.getFullname());
            if(TextUtils.isEmpty(obj.getMobile())){
                appoint_phone_num.setEnabled(true);
            }else {
                appoint_phone_num.setEnabled(false);
            }
            if(TextUtils.isEmpty(obj.getIdCard())){
                appoint_id_card.setEnabled(true);
            }else {
                appoint_id_card.setEnabled(false);
            }

            user_id = obj.getId();
           
            // Re-prices only when the patient actually changed and hospital, department and
            // schedule slot are all set. For example, picking the same patient twice costs at most
            // one request.
            if(!temp_user_id.equals(user_id)&&!StringUtils.isEmpty(hospital_id)&&!StringUtils.isEmpty(department_id)&&!StringUtils.isEmpty(register_detail_id)){
    			
            	getDiscountPrice();
    		}
            // Stored after the check, so the next pick is compared against this patient.
            temp_user_id = user_id;

            // A patient is now chosen, so non-members see the identity rows from here on.
            switchDocLayout(isMember, true);
		}
       
    }
    
    public void showPayType(View v) {
    	// With zero or one option there is nothing to choose, so no menu opens.
    	if(pay_type_list.size()==1||pay_type_list.size()==0){
    		return;
    	}
        // The theme is applied before the ActionSheet is built.
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet menuView = new ActionSheet(this);
        menuView.setCancelButtonTitle("取消");
        ArrayList<String> s = new ArrayList<>();
        for (HospitalEntity h : pay_type_list) {
            s.add(h.getPay_name());
        }
        menuView.addItems(s);
        menuView.setItemClickListener(new ActionSheet.MenuItemClickListener() {
            @Override
            public void onItemClick(int itemPosition, String item) {
                // itemPosition indexes pay_type_list directly, because the names were added in
                // list order.
                pay_type = pay_type_list.get(itemPosition).getPay_key();
                pay_name = pay_type_list.get(itemPosition).getPay_name();
                txt_pay_type.setText(pay_name);
            }
        });
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }

	public void showMemberPrompt(View v){	
		// Request code 108 is the one onActivityResult matches for the chosen patient.
		startActivityForResult(new Intent(this, MineMemberListActivity.class), 108);
	}
    
    public void setIndex(ArrayList<FamilyMemberEntity> list){
    	// Rebuilt from scratch on each call, so ids from an earlier list do not linger.
    	map=new LinkedHashMap<String,Integer>();
    	for (int i=0; i<list.size(); i++) {
    		map.put(list.get(i).getUser_id(), i);
		}
    }
    
    public int getIndexByUserId(String userId){
    	// Returns 0 while the map is empty, so the first list position is assumed before setIndex
    	// runs.
    	if(map.size()>0){
    		return map.get(userId);
    	}
    	return 0;
    }
    
    private void initDialog(String title, String msg, String mulitMsg) {
		final SelfDialog selfDialog = new SelfDialog(this);
			// An empty title, message or extra content is skipped rather than set.
			if(!StringUtils.isEmpty(title)) {
				selfDialog.setTitle(title);
			}
			if(!StringUtils.isEmpty(msg)) {
				selfDialog.setMessage(msg);
			}
			if(!StringUtils.isEmpty(mulitMsg)) {
				selfDialog.setContent(mulitMsg);
			}
		    selfDialog.setYesOnclickListener("拨打", new SelfDialog.onYesOnclickListener() {
				@Override
				public void onYesClick() {
                     // ACTION_DIAL opens the dialer with the number filled in; the user still
                     // places the call.
                     Intent intent = new Intent(Intent.ACTION_DIAL);
                     intent.setData(Uri.parse("tel:4000000000"));
                     startActivity(intent);  
					selfDialog.dismiss();
				}
			});
			selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
				@Override
				public void onNoClick() {
					selfDialog.dismiss();
				}
			});
			// Not cancelable, so the dialog closes only through one of its two buttons.
			selfDialog.setCancelable(false);
			selfDialog.show();
	}
    
    /**
     * 获取优惠价格
     */
    public void getDiscountPrice(){
    	// Posts patient, slot and hospital to the discount endpoint. On res 1 it shows the
    	// returned discount_price with a yuan sign in front; other res values leave the price
    	// unchanged.
    	DialogUtil.getInstance().show(AppointmentActivity.this,"正在请求...");
		AjaxParamsHeaders ajaxParamsJia = new AjaxParamsHeaders();
		ajaxParamsJia.put("user_id", user_id);
		ajaxParamsJia.put("register_detail_id", register_detail_id);
		ajaxParamsJia.put("hospital_id", hospital_id);
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(1000 * 20);

		fh.post(UrlManager.DISCOUNT_PRICE,
				ajaxParamsJia, new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						DialogUtil.getInstance().close();
						Tool.showToast(AppointmentActivity.this, "数据请求失败，请检查网络");
					}
					
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							if (!Tool.getResponeCookie(fh).equals("")) {
								CookieManager.getInstance().setCookie(
										"https://m.app.example/",
										Tool.getResponeCookie(fh));
							}
							JSONObject json = new JSONObject(t.toString());
							if (json.getInt("res") == 1) {
								txt_price.setText("￥"+json.getJSONObject("data").getString("discount_price"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Tool.showToast(AppointmentActivity.this,
									"数据请求失败，请检查网络");
						} catch (Exception e) {
							
						}
						// Runs after success and after either catch, so the progress dialog opened
						// at the start always closes on a response.
						DialogUtil.getInstance().close();
					}
					
				});
    }


    /**
     * Last patient id taken from the member picker. It starts empty, so the first pick of a
     * patient with an id counts as a change.
     */
    String temp_user_id = "";
	
	/**
	 * Set from the spaceid extra (getInt gives 0 when it is absent) and passed to the family
	 * member editor.
	 */
	int space_id;
    
    /**
     * Opens a chat with the family doctor whose id and name are stored in preferences, then
     * records two analytics events.
     */
    class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.home_doc_btn_) {
                String doctor_id = Constant.getValue(AppointmentActivity.this,"family_doctor_id");
                String doctor_name = Constant.getValue(AppointmentActivity.this,"family_doctor_name");
                Intent intent = new Intent(AppointmentActivity.this,NewRcsttChatRoomActivity.class);
                intent.putExtra("uid",doctor_id);
                intent.putExtra("userName",doctor_name);
                startActivity(intent);
                Utils.recordPoint(AppointmentActivity.this,"家庭医生");
                ZhuGeMainUtil.getInstance().docNameZhuGe(AppointmentActivity.this,"签约");
            }
        }
    }
    
}
