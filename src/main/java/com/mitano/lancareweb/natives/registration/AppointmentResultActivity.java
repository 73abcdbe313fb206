/*
 * Shows the details of one registration appointment. onCreate reads the appointment id, list
 * position and caller code from the intent, binds the views, then posts to the detail endpoint and
 * fills the screen from the returned entity. Depending on the entity's pay type and status,
 * getData starts one of two one-second timers. One is a payment countdown that cancels the order
 * when it runs out. The other is a check-in countdown that turns the main button into a sign-in
 * button once the check-in window opens. The cancel, check-in and self-pay requests send the same
 * apply_id and headers, copy any returned cookie into the WebView cookie store, and reload the
 * details after the request is sent or succeeds.
 */
package com.mitano.lancareweb.natives.registration;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.dialog.StandardDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.RegistrationRecordEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.CircularImage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约详情
 *
 */
public class AppointmentResultActivity extends BaseActivity {

	/**
	 * Text views filled from the entity in getData. ac_appoint_time is bound in onCreate; the rest
	 * are bound in initView.
	 */
	TextView txt_depart_name, txt_time, txt_hospita_name, txt_doctor_name,
			txt_fee,txt_user_name, txt_pay_way, txt_clause,txt_order_time,txt_cancel_content,ac_appoint_time,txt_state_msg,txt_outpatient_no;
    CircularImage img_head;
	ImageView img_qcode, img_icon, img_liucheng;

	LinearLayout ll_cancel,ll_box,ll_outpatient_box;
	Button btn_pay;
	RelativeLayout rl_sign_box;

    /**
     * Stays null until the first successful detail response and is replaced by each later one.
     * cancel(View) returns early while it is null.
     */
    RegistrationRecordEntity entity;
    FrameLayout no_network;

    /**
     * Stays empty until details load. The sign box click ignores taps while it is empty, and
     * cancelOrder sends it as-is.
     */
    String user_id="";

    /**
     * Process-wide loader instance. onCreate initialises it before any displayImage call in
     * getData.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
    DisplayImageOptions options;

    /**
     * Identifies the list screen that opened this one. On a successful cancel, 1 marks the row as
     * status 3 in RegistrationRecordOneActivity and 2 removes the row from
     * RegistrationRecordTwoActivity; any other value leaves both lists alone.
     */
    int op=0;

    /**
     * Index of this appointment's row in the list screen chosen by op.
     */
    int position=0;
    /**
     * The only identifier sent by every request in this screen.
     */
    String apply_id="";
    /**
     * Payment countdown task, run on timer. Any earlier task is cancelled before a new one is
     * created.
     */
    TimerTask task;

    /**
     * Copied from the entity in getData. pay_type 3 makes btn_pay a check-in button; any other
     * value makes it open pay_url.
     */
    String pay_url="";
    int pay_type=0;
    int cancel_type = 0;
    /**
     * Check-in countdown task, run on check_timer.
     */
    TimerTask check_task;
    private boolean isMember = true;
    /**
     * Runs task. Once onDestroy cancels it, a java.util.Timer can no longer schedule anything.
     */
    Timer timer = new Timer();
    /**
     * Seconds left to pay, decremented on every tick of task. If it is still above zero on resume,
     * the details are reloaded.
     */
    int _time = 0;
    /**
     * Seconds until the check-in deadline, decremented on every tick of check_task. When it
     * reaches zero the order is cancelled. Check-in is accepted while it is between 0 and
     * check_time.
     */
    int _current_time=0;
    /**
     * Seconds until the check-in window opens, equal to _current_time minus check_time. At zero or
     * below, the button reads as a sign-in button.
     */
    int show_current_time=0;



    /**
     * Runs check_task and is cancelled in onDestroy.
     */
    Timer check_timer = new Timer();
    /**
     * Set in onDestroy so a detail response that arrives later does not schedule tasks on timers
     * that have already been cancelled.
     */
    private boolean destroyed = false;

    /**
     * Visit record address from the entity. When it is empty, the sign box is hidden and a tap
     * only shows a toast.
     */
    String url="";

    /**
     * Message shown in the self-pay dialog. It is assigned after the clickable span is attached,
     * but it is read only when the span is tapped, so the dialog shows the latest loaded value.
     */
    String medical_insurance_private="";

    /**
     * Blocks new cancel requests once a cancel has succeeded, so later countdown ticks or taps
     * send nothing. A failed or rejected cancel resets it to false so the user can retry.
     */
    boolean isCannelOrder = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.new_appointment_result_layout);
		 isMember = Constant.getValue(this, "rank").equals("member");
		// getExtras() must not be null here. A missing int extra reads as 0, which makes position
		// 0 and op 0.
		position = getIntent().getExtras().getInt("position");
		ac_appoint_time = (TextView)findViewById(R.id.ac_appoint_time);

		 op = getIntent().getExtras().getInt("op");
		 apply_id = getIntent().getExtras().getString("apply_id");
        // Must run before getData, whose callback calls displayImage.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // All four images share this placeholder for loading, empty address and failure, and are
        // cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.squer_img)
                .showImageForEmptyUri(R.drawable.squer_img).
                        showImageOnFail(R.drawable.squer_img).cacheOnDisc(true).build();
		// Must run before the listeners and getData, because both dereference the bound views.
		initView();

		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Pay type 3 puts the button in check-in mode.
                if(pay_type==3) {

                    // Check-in is allowed only inside the last check_time seconds before the
                    // deadline. For example, with check_time 1800: _current_time 1200 opens the
                    // confirm dialog, while 5000 shows the "not yet time" toast.
                    if(_current_time>=0 &&_current_time <= entity.getCheck_time() ){
                        new StandardDialog.Builder(AppointmentResultActivity.this).setCancleButton("取消").setConfirmButton("确定").setMessage("请您确保已经到达预约医院，以免耽误您就医，确定签到吗？").setDialogListener(new StandardDialog.OnDialogClickListener() {
                            @Override
                            public void onConfirmClick(Dialog dialog) {
                                // checkIn reloads the details itself on success.
                                checkIn();
                                dialog.dismiss();
                            }
                            @Override
                            public void onCancleClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).create().show();
                    }else{
                        Tool.showToast(AppointmentResultActivity.this,"签到时间未到,请稍后再试!");
                    }
                }else{
                    // Any other pay type opens the payment page from the last loaded entity.
                    startActivity(new Intent(AppointmentResultActivity.this,
                            DisplayActivity.class).putExtra("url",
                            pay_url));
                }

			}
		});
        rl_sign_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Taps are ignored until a detail response has set user_id.
            	if(user_id.equals("")){
            		return;
            	}
                if(url.equals("")){
                    Tool.showToast(AppointmentResultActivity.this,"暂无就诊记录!");
                    return;
                }
                startActivity(new Intent(AppointmentResultActivity.this,
                        DisplayActivity.class).putExtra("url",
                        url));
            }
        });
		// Starts the first load. The timers and most of the views depend on its result.
		getData();
	}


	private void initDialog(String title,String message,String content){
        // Builds a dialog that cannot be dismissed by back or outside taps. Title, message and
        // content are set only when they are non-empty. The confirm button opens the dialer with a
        // fixed number, and the user still has to place the call.
        final SelfDialog selfDialog = new SelfDialog(AppointmentResultActivity.this);
        if(!StringUtils.isEmpty(title)){
            selfDialog.setTitle(title);
        }
        if(!StringUtils.isEmpty(message)){
            selfDialog.setMessage(message);
        }
        if(!StringUtils.isEmpty(content)){
            selfDialog.setContent(content);
        }
        selfDialog.setYesOnclickListener("拨打", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // ACTION_DIAL only pre-fills the dialer, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:4000000000");
                intent.setData(data);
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
        // Only the two buttons can close the dialog.
        selfDialog.setCancelable(false);
        selfDialog.show();
    }
	public void getData() {
        // The loading dialog stays up until one of the callbacks closes it.
        DialogUtil.getInstance().show(AppointmentResultActivity.this, "正在获取数据...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("apply_id", apply_id);
        final FinalHttp fh = new FinalHttp();
        // Each request carries the shared cookie string and sends the app agent value under two
        // header names.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        // Requests time out after 20 seconds.
        fh.configTimeout(20000);
		fh.post(UrlManager.GETAPPLYDETAIL, params,
				new AjaxCallBack<Object>() {
					public void onFailure(Throwable t, int errorNo,
										  String strMsg)
					{
						super.onFailure(t, errorNo, strMsg);
                        // On failure, the no-network layer is shown over the screen; refush
                        // reloads it.
                        no_network.setVisibility(View.VISIBLE);
                        DialogUtil.getInstance().close();
                        Tool.showToast(AppointmentResultActivity.this, "数据请求失败，请检查网络");
					}
					public void onSuccess(Object t) {
						super.onSuccess(t);
                        no_network.setVisibility(View.GONE);
                        DialogUtil.getInstance().close();
						try {
                            // Copies any session cookie from the response into the WebView
                            // CookieManager, so pages opened later share the same session.
                            if(!Tool.getResponeCookie(fh).equals("")){
                                CookieManager.getInstance().setCookie("https://m.app.example/", Tool.getResponeCookie(fh));
                            }
							JSONObject jsonObject = new JSONObject(t.toString());
							// A res of 1 means success; anything else shows the server's msg. A
							// missing key throws JSONException, which the catch below handles.
							int res = jsonObject.getInt("res");
							if (res == 1) {
                                Gson gson = new Gson();
                                // The data field arrives as a JSON string and is mapped onto the
                                // entity with Gson.
                                entity = gson.fromJson(jsonObject.getString("data"), new TypeToken<RegistrationRecordEntity>(){}.getType());
                                url = entity.getUrl();

                                // fromHtml turns the service description into styled text with
                                // URLSpans. setHtmlLinkClick then swaps those link spans for the
                                // ClickableSpan below, so tapping a link opens the self-pay dialog
                                // instead of following its href. LinkMovementMethod is what makes
                                // the spans respond to taps.
                                txt_clause.setText(Html.fromHtml(entity.getService_description()));
                                txt_clause.setMovementMethod(LinkMovementMethod.getInstance());
                                txt_clause.setText(setHtmlLinkClick(txt_clause.getText(), new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View view) {
                                        // On confirm, changeAppointment and getData are started
                                        // together, so the reload does not wait for the self-pay
                                        // request to finish.
                                        new StandardDialog.Builder(AppointmentResultActivity.this).setCancleButton("取消").setConfirmButton("确定").setMessage(medical_insurance_private).setDialogListener(new StandardDialog.OnDialogClickListener() {
                                            @Override
                                            public void onConfirmClick(Dialog dialog) {
                                                changeAppointment();
                                                getData();
                                                dialog.dismiss();
                                            }
                                            @Override
                                            public void onCancleClick(Dialog dialog) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                                    }
                                }));
                                txt_state_msg.setText(entity.getStatus_msg());
                                // icon_color must be a string Color.parseColor accepts, such as a
                                // #RRGGBB value.
                                txt_state_msg.setTextColor(Color.parseColor(entity.getIcon_color()));
                                medical_insurance_private = entity.getMedical_insurance_private();
                                // Shows the sign box only when the entity carries a visit record
                                // address.
                                if(url.equals("")){
                                    rl_sign_box.setVisibility(View.GONE);
                                }else{
                                    rl_sign_box.setVisibility(View.VISIBLE);
                                }
                                user_id = entity.getUser_id();
                                txt_user_name.setText(entity.getUser_name() + "(就诊人)");
                                txt_depart_name.setText(entity.getDept_name());
                                // Builds the range as "date start 至 date end", repeating the same
                                // register date on both sides.
                                txt_time.setText(entity.getRegister_date() + " " + entity.getHour_start() + "至" + entity.getRegister_date() + " " + entity.getHour_end());
                                txt_pay_way.setText(entity.getPay_name());
                                txt_hospita_name.setText(entity.getHospital_name());
                                txt_doctor_name.setText(entity.getDoctor_name());
                                txt_fee.setText("￥ " + entity.getRegister_fee());
                                txt_order_time.setText(StringUtil.TimeStampToDate(entity.getInsert_time()));
                                // Any status other than 1 turns the pay-way text white.
                                if(entity.getStatus() != 1){
                                    txt_pay_way.setTextColor(getResources().getColor(R.color.white));
                                }
								// cancel_flag 1 is the only value that shows the cancel row.
								if(entity.getCancel_flag() == 1){
									ll_cancel.setVisibility(View.VISIBLE);
								}else{
									ll_cancel.setVisibility(View.GONE);
								}
                                // The action bar is shown for status 1 when online payment is
                                // pending (pay_flag 1, pay_type 2, orders_id above 0) or check-in
                                // is pending (pay_type 3, check_in 0). It is hidden when check_in
                                // is 1 or the status is not 1. Other status-1 combinations keep
                                // its previous visibility.
                                if(entity.getStatus() == 1){
                                    if (entity.getPay_flag() == 1 && entity.getPay_type()==2 && entity.getOrders_id()>0) {
                                        ll_box.setVisibility(View.VISIBLE);
                                    }else if(entity.getPay_type()==3 && entity.getCheck_in() == 0 ){
                                        ll_box.setVisibility(View.VISIBLE);
                                    } else if(entity.getCheck_in()==1) {
                                        ll_box.setVisibility(View.GONE);
                                    }
                                }else{
                                    ll_box.setVisibility(View.GONE);
                                }
                                pay_url = entity.getPay_url();
                                pay_type = entity.getPay_type();
                                // Pay types 1 and 2 get the pay label; any other type gets the
                                // paid label. A running countdown then overwrites the label every
                                // second.
                                if(pay_type==1 || pay_type==2){
                                    btn_pay.setText("去支付");
                                }else{
                                    btn_pay.setText("已支付");
                                }
                                // The outpatient row is shown when an outpatient number exists and
                                // is never hidden again here.
                                if(!StringUtils.isEmpty(entity.getO_id())){
                                    ll_outpatient_box.setVisibility(View.VISIBLE);
                                    txt_outpatient_no.setText(entity.getO_id());
                                }
								 //获取屏幕宽度
								int width = (Tool.getDisplay(AppointmentResultActivity.this).getWidth()-60)/3;
								/*****************重新设置流程图尺寸*****************/
								 RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
								  // The flow image fills the width at a height of (display width −
								  // 60) / 3. For example, a width of 1080 gives 340 px.
								  img_liucheng.setLayoutParams(layoutParams);
                                cancel_type = entity.getCancel_type();
								// The four images load asynchronously, with the placeholder shown
								// until each one arrives.
								imageLoader.displayImage(
										entity.getUser_image(),
										img_head, options,
										display);
								imageLoader.displayImage(entity.getQcode_url(),
								img_qcode, options,
                                display );
								imageLoader.displayImage(entity.getService_pic_url(),
								img_liucheng, options,
                                display);
								imageLoader.displayImage(entity.getIcon_url(),
								img_icon, options,
										display);
                                // The payment countdown runs only while the screen is alive, the
                                // order can be cancelled, pay_type is 2 and the server reports
                                // seconds left. Any earlier task is cancelled first, so repeated
                                // reloads never leave two tasks ticking.
                                if (!destroyed && entity.getCancel_flag() == 1 && entity.getPay_type()==2 && entity.getCount_down()>0) {
                                    int count_down = entity.getCount_down();
                                    if (task != null) {
                                        task.cancel();
                                    }
                                    task = new TimerTask() {
                                        @Override
                                        public void run() {
                                            // TimerTask runs on the timer's own thread, so the
                                            // button is updated through runOnUiThread.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // When the countdown reaches zero the order is
                                                    // cancelled and the task stops. isCannelOrder blocks
                                                    // any repeat cancel.
                                                    if (_time <= 0) {
                                                        cancelOrder();
                                                        task.cancel();
                                                    }else{
                                                        // Splits the seconds into minutes and seconds. For
                                                        // example, 125 shows 2分5秒, and anything under 60
                                                        // shows only seconds.
                                                        int m = _time / 60;
                                                        int s = _time % 60;
                                                        if (m == 0) {
                                                            btn_pay.setText("支付剩余" + s + "秒");
                                                        } else {
                                                            btn_pay.setText("支付剩余" + m + "分" + s + "秒");
                                                        }

                                                    }
                                                    _time--;
                                                }
                                            });
                                        }
                                    };
                                    // Starts five seconds below the server's count. For example, a
                                    // count_down of 900 makes the first tick show 14分55秒.
                                    _time = count_down - 5;
                                    // First tick runs immediately, then one every 1000 ms.
                                    timer.schedule(task, 0, 1000);
                                }
                                // The check-in countdown runs only for pay_type 3 with status 1
                                // that has not been checked in, and only while the screen is
                                // alive.
                                if(!destroyed && entity.getPay_type()==3 && entity.getStatus()==1 && entity.getCheck_in()==0){
                                    final int current_time = entity.getCurrent_time();
                                    if (check_task != null) {
                                        check_task.cancel();
                                    }
                                    check_task = new TimerTask() {
                                        @Override
                                        public void run() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Once the window has opened, the button reads as a
                                                    // sign-in button and is no longer overwritten.
                                                    if (show_current_time <= 0) {
                                                        btn_pay.setText("签到");
                                                    }
                                                    // When the deadline passes without a check-in, the
                                                    // order is cancelled and the task stops.
                                                    if (_current_time <= 0) {
                                                        cancelOrder();
                                                        check_task.cancel();
                                                    }else if(show_current_time > 0){
                                                        // Splits the seconds into days, hours, minutes and
                                                        // seconds. For example, 93784 is 1 day and shows
                                                        // only days, while 7384 shows 2 小时 3 分 4 秒.
                                                        int day = show_current_time / 3600 /24;
                                                        int hour = (show_current_time-day * 86400) / 3600;
                                                        int m = (show_current_time- day * 86400-hour * 3600) / 60;
                                                        int s = (show_current_time- day * 86400-hour * 3600-m * 60);
                                                        if(day>0){
                                                            btn_pay.setText("距离签到还剩 "+day+" 天");
                                                        }else if(hour > 0 && m>=0){
                                                            btn_pay.setText("距离签到还剩 "+hour+ " 小时 " + m + " 分 " + s +" 秒");
                                                        }else if(m > 0 && s>=0){
                                                            btn_pay.setText("距离签到还剩 "+ m + " 分 " + s +" 秒");
                                                        }else{
                                                            btn_pay.setText("距离签到还剩 "+ s + " 秒");
                                                        }
                                                    }
                                                    _current_time--;
                                                    show_current_time--;
                                                    Log.e("_time","_current_time:"+_current_time+"----show_current_time:"+show_current_time);
                                                }
                                            });
                                        }
                                    };
                                    // Seeds both counters. For example, current_time 9000 and
                                    // check_time 1800 give show_current_time 7200: the label
                                    // counts down two hours, then shows sign-in for the last 1800
                                    // seconds before the cancel fires at zero.
                                    _current_time = current_time;
                                    show_current_time = current_time - entity.getCheck_time();
                                    check_timer.schedule(check_task, 0, 1000);
                                }
							}else{
								Tool.showToast(AppointmentResultActivity.this, jsonObject.getString("msg"));
							}
						} catch (JSONException e) {
                            no_network.setVisibility(View.VISIBLE);
							e.printStackTrace();
                            DialogUtil.getInstance().close();
                            Tool.showToast(AppointmentResultActivity.this, "数据请求失败，请检查网络");
						}
					}
				});
	}

    /**
     * 提交医保自费请求并打开支付页面
     */
    public void changeAppointment() {
        // Posts apply_id to the self-pay endpoint. On res 1 it opens the returned pay_url in
        // DisplayActivity; otherwise it shows the server's message.
        DialogUtil.getInstance().show(AppointmentResultActivity.this, "正在请求...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("apply_id", apply_id);
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.MEDICALINSURANCEPRIVATE, params,
                new AjaxCallBack<Object>() {
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        DialogUtil.getInstance().close();
                        Tool.showToast(AppointmentResultActivity.this, "数据请求失败，请检查网络");

                    }
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        DialogUtil.getInstance().close();
                        try {
                            if(!Tool.getResponeCookie(fh).equals("")){
                                CookieManager.getInstance().setCookie("https://m.app.example/", Tool.getResponeCookie(fh));
                            }
                            JSONObject jsonObject = new JSONObject(t.toString());
                            int res = jsonObject.getInt("res");
                            if (res == 1) {
                                startActivity(new Intent(AppointmentResultActivity.this,
                                        DisplayActivity.class).putExtra("url",
                                        jsonObject.getString("pay_url")));
                            } else {
                                Tool.showToast(AppointmentResultActivity.this, jsonObject.getString("msg"));
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                            DialogUtil.getInstance().close();
                            Tool.showToast(AppointmentResultActivity.this, "数据请求失败，请检查网络");
                        }

                    }
                });

    }
    /**
     * 签到
     */
    public void checkIn() {
        // Posts apply_id to the check-in endpoint. Success is handled below.
        DialogUtil.getInstance().show(AppointmentResultActivity.this, "正在请求...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("apply_id", apply_id);
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.CHECKIN, params,
                new AjaxCallBack<Object>() {
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        DialogUtil.getInstance().close();
                        Tool.showToast(AppointmentResultActivity.this, "数据请求失败，请检查网络");

                    }
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        DialogUtil.getInstance().close();
                        try {
                            if(!Tool.getResponeCookie(fh).equals("")){
                                CookieManager.getInstance().setCookie("https://m.app.example/", Tool.getResponeCookie(fh));
                            }
                            JSONObject jsonObject = new JSONObject(t.toString());
                            int res = jsonObject.getInt("res");
                            if (res == 1) {
                                // Stops the check-in countdown so it cannot cancel the order once
                                // check-in has succeeded, then reloads to show the new state.
                                if(check_task!=null){
                                    check_task.cancel();
                                }
                                Tool.showToast(AppointmentResultActivity.this, jsonObject.getString("msg"));
                                getData();
                            } else {
                                Tool.showToast(AppointmentResultActivity.this, jsonObject.getString("msg"));
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                            DialogUtil.getInstance().close();
                            Tool.showToast(AppointmentResultActivity.this, "数据请求失败，请检查网络");
                        }

                    }
                });

    }

    /**
     * 取消预约
     */
    public void cancelOrder() {
        // Returns without any request once a cancel has already succeeded.
        if(isCannelOrder){
            return;
        }
        DialogUtil.getInstance().show(AppointmentResultActivity.this, "正在请求...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("apply_id", apply_id);
        // user_id is still empty if no detail response has arrived yet.
        params.put("user_id", user_id);
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);

        fh.configTimeout(20000);
        fh.post(UrlManager.CANCELREGISTER, params,
                new AjaxCallBack<Object>() {
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // Clears the guard so a later tap or tick can try again.
                        isCannelOrder = false;
                        DialogUtil.getInstance().close();
                        Tool.showToast(AppointmentResultActivity.this, "数据请求失败，请检查网络");
                    }
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        DialogUtil.getInstance().close();
                        try {
                            if(!Tool.getResponeCookie(fh).equals("")){
                                CookieManager.getInstance().setCookie("https://m.app.example/", Tool.getResponeCookie(fh));
                            }
                            JSONObject jsonObject = new JSONObject(t.toString());
                            int res = jsonObject.getInt("res");
                            if (res == 1) {
                                // Set only on success, so countdown ticks that fire after this
                                // send nothing.
                                isCannelOrder = true;
                                if (op == 1) {
                                    // Reaches into the list screens through their static _activity
                                    // fields and updates the row at position, so those lists match
                                    // without reloading.
                                    RegistrationRecordOneActivity._activity.list.get(position).setStatus(3);
                                    RegistrationRecordOneActivity._activity.adapter.notifyDataSetChanged();
                                }
                                if (op == 2) {
                                    RegistrationRecordTwoActivity._activity.list.remove(position);
                                    RegistrationRecordTwoActivity._activity.adapter.notifyDataSetChanged();
                                }
                                Tool.showToast(AppointmentResultActivity.this, "取消预约成功!");
                                // Hides the cancel row right away, then reloads the details to
                                // show the new status.
                                ll_cancel.setVisibility(View.GONE);
                                getData();
                            } else {
                                isCannelOrder = false;
                                Tool.showToast(AppointmentResultActivity.this, jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            isCannelOrder = false;
                            DialogUtil.getInstance().close();
                            Tool.showToast(AppointmentResultActivity.this, "数据请求失败，请检查网络");
                        }
                    }
                });
    }

	/**
	 * Click handler for the cancel button. It does nothing until details have loaded. Cancelling
	 * in the app is offered only for status 1 with no outpatient number; in every other case the
	 * user is shown a customer-service dialog with a call button.
	 */
	public void cancel(View view){
        if(entity==null){
            return;
        }
        if(StringUtils.isEmpty(entity.getO_id()) && entity.getStatus()==1){
            new StandardDialog.Builder(this).setCancleButton("取消").setConfirmButton("确定").setMessage("您确认取消预约吗？").setDialogListener(new StandardDialog.OnDialogClickListener() {
                @Override
                public void onConfirmClick(Dialog dialog) {
                    cancelOrder();
                    dialog.dismiss();
                }
                @Override
                public void onCancleClick(Dialog dialog) {
                    dialog.dismiss();
                }
            }).create().show();
        }else{
            initDialog("在线客服","详询请拨打电话400-000-0000",null);
        }
	}
	public void initView() {
		// The view IDs come from new_appointment_result_layout, and each cast must match that
		// layout's view types.
		txt_user_name = (TextView) findViewById(R.id.txt_user_name);
		txt_depart_name = (TextView) findViewById(R.id.txt_depart_name);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_hospita_name = (TextView) findViewById(R.id.txt_hospita_name);
		txt_doctor_name = (TextView) findViewById(R.id.txt_doctor_name);
		txt_fee = (TextView) findViewById(R.id.txt_fee);
		txt_pay_way = (TextView) findViewById(R.id.txt_pay_way);
		txt_order_time = (TextView) findViewById(R.id.txt_order_time);
        txt_cancel_content = (TextView) findViewById(R.id.txt_cancel_content);
        txt_state_msg = (TextView) findViewById(R.id.txt_state_msg);
		img_head = (CircularImage) findViewById(R.id.img_head);
		img_qcode = (ImageView) findViewById(R.id.img_qcode);
		img_icon = (ImageView) findViewById(R.id.img_icon);
		img_liucheng = (ImageView) findViewById(R.id.img_liucheng);
		ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
		btn_pay = (Button) findViewById(R.id.btn_pay);
        ll_box = (LinearLayout) findViewById(R.id.ll_box);
        no_network = (FrameLayout) findViewById(R.id.no_network);
        txt_outpatient_no = (TextView) findViewById(R.id.txt_outpatient_no);
        ll_outpatient_box = (LinearLayout) findViewById(R.id.ll_outpatient_box);
        rl_sign_box = (RelativeLayout) findViewById(R.id.rl_sign_box);
        txt_clause = (TextView) findViewById(R.id.txt_clause);
	}

    /**
     * Click handler that reloads the details, taking a View so the layout can reference it.
     */
    public void refush(View v) {
        getData();
    }

    /**
     * 处理html内部超链接和ClickableSpan的失效问题。
     *
     * @param text
     *            待处理的文本
     * @param what
     *            需要添加的事件
     * @return 处理后的文本，text不是Spannable时为null
     */
    public SpannableStringBuilder setHtmlLinkClick(CharSequence text,
                                                   ClickableSpan what) {
        // Returns null when text is not Spannable.
        SpannableStringBuilder spannable = null;
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            // The link ranges are collected before clearSpans runs, because clearing also removes
            // every style and link from the copy.
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            spannable = new SpannableStringBuilder(text);
            spannable.clearSpans();
            for (URLSpan url : urls) {
                // Positions are read from the original sp, since the copy no longer holds any
                // spans.
                spannable.setSpan(what, sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return spannable;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The payment-complete flag is read from shared preferences and cleared here, so the
        // reload it triggers happens only once.
        boolean isPayComplate = Constant.getSharedPreferencesValueByKeyBoolean(this, "isPayComplate");
        // Records whether the payment-complete branch already reloaded, so the payment-countdown
        // check below does not reload a second time.
        boolean flag = false;
        if(isPayComplate){
            if (task != null) {
                task.cancel();
            }
            Constant.editSharedPreferences("isPayComplate", false, this);
            getData();
            flag = true;
        }
        // On the first resume after onCreate both counters are still 0, so only the payment flag
        // can trigger an extra load. On later resumes, a running check-in countdown is cancelled
        // and re-seeded from the server.
        if(_current_time>0){
            if (check_task != null) {
                check_task.cancel();
            }
            getData();
        }
        // A running payment countdown is cancelled and re-seeded from a fresh load, unless the
        // payment branch above already did this.
        if(_time>0&&!flag){
            if (task != null) {
                task.cancel();
            }
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels both tasks and both timers, and sets destroyed so a detail response arriving
        // afterwards skips scheduling on the stopped timers.
        super.onDestroy();
        if (task != null) {
            task.cancel();
        }
        if (check_task != null) {
            check_task.cancel();
        }
        destroyed = true;
        timer.cancel();
        check_timer.cancel();
    }
}
