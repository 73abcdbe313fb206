/*
 * Collects the fields of a check appointment into one shared AppointCheckEntity and posts it to
 * the server. The user picks a member (doctor mode only), a check type, a check address, a start
 * time and, if the interpretation switch is on, an expert and that expert's time slot. Picker
 * screens are opened with startActivityForResult, and onActivityResult writes each result into the
 * entity and the matching row. The address result brings three fee strings, and setUnscrambleFee
 * chooses which one is shown and stored as the total. saveAppointment checks the entity, posts it,
 * then opens the returned order page and closes.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import com.mitano.lancareweb.natives.dao.UrlManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelectFullDateDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.entity.AppointCheckEntity;
import com.mitano.lancareweb.natives.entity.CheckAddressEntity;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.ccalendarview.DateUtil;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointCheckActivity extends BaseActivity {

    /**
     * Intent extra that selects the mode; a missing extra counts as TYPE_MEMBER, and TYPE_DOCTOR
     * shows the member row and the records menu.
     */
    public final static String OPEN_TYPE = "openAppointCheckType";
    public final static int TYPE_MEMBER = 1;
    public final static int TYPE_DOCTOR = 2;

    /**
     * Request codes that onActivityResult matches to tell which picker returned.
     */
    private final int SELECT_CHECK_TYPE = 1001;
    private final int SELECT_CHECK_ADDRESS = 1002;
    private final int SELECT_EXPERT = 1003;
    private final int SELECT_EXPERT_TIME = 1004;
    private final int SELECT_MEMBER = 1005;

    @BindView(R.id.title_layout)
    TitleLayout tileLayout;

    @BindView(R.id.ac_appoint_check_member)
    KeyValueItem ac_appoint_check_member;

    @BindView(R.id.ac_appoint_check_type)
    KeyValueItem ac_appoint_check_type;

    @BindView(R.id.ac_appoint_check_fee)
    KeyValueItem ac_appoint_check_fee;

    @BindView(R.id.ac_appoint_select_address)
    KeyValueItem ac_appoint_select_address;

    @BindView(R.id.ac_appoint_check_start_time)
    KeyValueItem ac_appoint_check_start_time;

    @BindView(R.id.ac_appoint_check_end_time)
    KeyValueItem ac_appoint_check_end_time;

    @BindView(R.id.ac_appoint_check_switch)
    SwitchButton ac_appoint_check_switch;

    @BindView(R.id.ac_appoint_select_expert)
    KeyValueItem ac_appoint_select_expert;

    @BindView(R.id.ac_appoint_select_time)
    KeyValueItem ac_appoint_select_time;

    @BindView(R.id.ac_appoint_select_end_time)
    KeyValueItem ac_appoint_select_end_time;

    @BindView(R.id.ac_appoint_check_unscrambleFee)
    KeyValueItem ac_appoint_check_unscrambleFee;

    @BindView(R.id.ac_check_total_fee)
    TextView ac_check_total_fee;

    @BindView(R.id.ac_appoint_check_expert_layout)
    View ac_appoint_check_expert_layout;

    /**
     * Mirrors the switch: it gates the expert and expert-time pickers and decides which fee
     * becomes the total.
     */
    private boolean isExpertReadable = false;
    private AppointCheckEntity checkEntity;

    /**
     * Fee strings from the chosen address, "0" until one is picked; checkFee becomes the total
     * with the switch off, totalFee with it on.
     */
    private String unscrambleFee = "0";
    private String totalFee = "0";
    private String checkFee = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_check);
        // Created before init because init writes the member id into it.
        checkEntity = new AppointCheckEntity();
        init();
        // Runs after init because ButterKnife.bind there fills ac_check_total_fee, which
        // setTotalFee writes to.
        setTotalFee( "0");
    }

    private void init() {
        TitleLayout.setBackEvent(this);
        // Binding must happen before any bound field below is touched, or they are still null.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            // In member mode the member is the signed-in user; Integer.parseInt throws
            // NumberFormatException if the stored user id is not numeric.
            if (intent.getIntExtra(OPEN_TYPE, TYPE_MEMBER) == TYPE_DOCTOR) {
                ac_appoint_check_member.setVisibility(View.VISIBLE);
                tileLayout.setMenu("申请记录");
            } else {
                checkEntity.setMemeber_id(Integer.parseInt(Constant.getUserId(this)));
            }
        }
        tileLayout.setOnTitleClickListener(new TitleLayout.OnTitleClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onMenuClick() {
                startActivity(new Intent(AppointCheckActivity.this,DQueryRecordsActivity.class));
            }
        });
        // The initial state is set before the listener is attached, so this call does not trigger
        // the fee update.
        ac_appoint_check_switch.setChecked(isExpertReadable);
        ac_appoint_check_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Keeps the expert rows, the flag, the entity's is_unscramble and the fee display
                // in step on every toggle.
                ac_appoint_check_expert_layout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                isExpertReadable = isChecked;
                checkEntity.setIs_unscramble(isChecked);
                setUnscrambleFee();
            }
        });
    }

    /**
     * Receives the clicks forwarded by the view binding; each picker is opened only once its
     * earlier choices exist, and a toast is shown otherwise.
     */
    @OnClick({R.id.ac_appoint_check_member,R.id.ac_appoint_check_type, R.id.ac_appoint_select_address, R.id.ac_appoint_check_confirm,
            R.id.ac_appoint_select_expert, R.id.ac_appoint_select_time, R.id.ac_appoint_check_start_time})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_appoint_check_member:
                startActivityForResult(new Intent(this,DMemberFindActivity.class).putExtra("MEMBER_ID",checkEntity.getMemeber_id()),SELECT_MEMBER);
                break;
            case R.id.ac_appoint_check_type:
                startActivityForResult(new Intent(this, SelectCheckTypeActivity.class), SELECT_CHECK_TYPE);
                break;
            case R.id.ac_appoint_select_address:
                // -1 is the "no check type chosen" value; the address list depends on the type
                // passed as checkTypeObj.
                if (checkEntity.getCheck_obj() == -1) {
                    Tool.showToast(this, "请选择检查项目");
                    return;
                }
                startActivityForResult(new Intent(this, SelectCheckAddressActivity.class).putExtra("checkTypeObj", checkEntity.getCheck_obj()), SELECT_CHECK_ADDRESS);
                break;
            case R.id.ac_appoint_select_expert:
                if (!isExpertReadable) {
                    Tool.showToast(this, "未开启解读");
                    return;
                }
                startActivityForResult(new Intent(this, ExpertListActivity.class), SELECT_EXPERT);
                break;
            case R.id.ac_appoint_select_time:
                if (!isExpertReadable) {
                    Tool.showToast(this, "未开启解读");
                    return;
                }
                if (checkEntity.getExpert_id() == -1) {
                    Tool.showToast(this, "请选择解读专家");
                    return;
                }
                if (TextUtils.isEmpty(checkEntity.getApply_check_time())) {
                    Tool.showToast(this, "请选择检查时间");
                    return;
                }
                // apply_check_time has the form "HH:mm-HH:mm", so "09:00-09:30" yields "09:00",
                // which is appended to the stored date after a space.
                String[] arr = checkEntity.getApply_check_time().split("-");
                String date = checkEntity.getApply_check_date() + " " + arr[0];
                SelectDocTimeActivity.startSelectDocTimeActivity(this, checkEntity.getExpert_id(),
                        checkEntity.getCheck_obj(), date, SELECT_EXPERT_TIME);
                break;
            case R.id.ac_appoint_check_start_time:
                // The date dialog opens at the current moment.
                showChooseDate(Calendar.getInstance());
                break;
            case R.id.ac_appoint_check_confirm:
                saveAppointment();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the earlier choice untouched; for RESULT_OK, data is used
        // without a null check.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case SELECT_CHECK_TYPE:
                // A new check type makes the address, fees, times and expert out of date, so they
                // are reset first and only then is the new type stored.
                initViewData();
                checkEntity.setCheck_obj(data.getIntExtra("resultDate", 1));
                ac_appoint_check_type.setValue(data.getStringExtra("SelectTypeName"));
                break;
            case SELECT_CHECK_ADDRESS:
                CheckAddressEntity addressEntity = (CheckAddressEntity) data.getSerializableExtra("resultDate");
                checkEntity.setCheck_hospital_id("" + addressEntity.getId());
                ac_appoint_select_address.setValue(addressEntity.getTitle());
                ac_appoint_check_fee.setValue(addressEntity.getCheck_fee() + " 元");

                // setTotalFee(checkFee) is overridden by setUnscrambleFee just after it; with
                // checkFee "100", totalFee "150" and the switch on, the total shows 150.
                totalFee = addressEntity.getTotal_fee();
                checkFee = addressEntity.getCheck_fee();
                setTotalFee(checkFee);

                unscrambleFee = addressEntity.getUnscramble_fee();
                setUnscrambleFee();
                break;
            case SELECT_EXPERT:
                checkEntity.setExpert_id(data.getIntExtra("resultDate", 1));
                ac_appoint_select_expert.setValue(data.getStringExtra("SelectExpertName"));
                break;
            case SELECT_EXPERT_TIME:
                checkEntity.setScheduleid(data.getStringExtra("resultDate"));
                // Expects "date HH:mm-HH:mm": "D 09:00-09:30" gives start "D 09:00" and end "D
                // 09:30"; a result without the space or dash throws
                // ArrayIndexOutOfBoundsException.
                String[] times = data.getStringExtra("SelectDocTime").split(" ");
                ac_appoint_select_time.setValue(times[0] + " " + times[1].split("-")[0]);
                ac_appoint_select_end_time.setValue(times[0] + " " + times[1].split("-")[1]);
                break;
            case SELECT_MEMBER:
                // Doctor mode only; 1 is used if the picker returns no id.
                checkEntity.setMemeber_id(data.getIntExtra("MEMBER_ID", 1));
                ac_appoint_check_member.setValue(data.getStringExtra("MEMBER_NAME"));
                break;
        }
    }

    /**
     * Resets the entity and every row after the check type; the switch and the three fee strings
     * are left as they are.
     */
    private void initViewData() {
        checkEntity.clear();
        ac_appoint_check_fee.setValue("0 元");
        ac_appoint_select_address.setValue("");
        ac_appoint_check_start_time.setValue("");
        ac_appoint_check_end_time.setValue("");
        ac_appoint_select_expert.setValue("");
        ac_appoint_select_time.setValue("");
        ac_appoint_select_end_time.setValue("");
        ac_appoint_check_unscrambleFee.setValue("0 元");
        setTotalFee( "0");
    }

    /**
     * With the switch on, the address's total fee is used, otherwise the plain check fee.
     */
    private void setUnscrambleFee() {
        if (isExpertReadable) {
            ac_appoint_check_unscrambleFee.setValue(unscrambleFee + " 元");
            setTotalFee(totalFee);
        } else {
            ac_appoint_check_unscrambleFee.setValue("0 元");
            setTotalFee( checkFee);
        }
    }

    /**
     * Draws the total with the amount enlarged and stores the same string in the entity, so the
     * posted total is the one on screen.
     */
    private void setTotalFee( String fee) {
        String str = "总费用：" + fee + " 元";
        SpannableString s = new SpannableString(str);
        // The span starts at 4, the length of "总费用：", so for "150" it covers characters 4 to 7,
        // the digits only, at 18 dp.
        s.setSpan(new AbsoluteSizeSpan(18, true), 4, 4 + fee.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ac_check_total_fee.setText(s);
        checkEntity.setTotal_fee(fee);
    }

    private void showChooseDate(Calendar now) {
        SelectFullDateDialog dialog = new SelectFullDateDialog(this, now);
        dialog.setOnSelectedDateListener(new SelectFullDateDialog.OnSelectedDateListener() {
            @Override
            public void onSelected(String time) {
                ac_appoint_check_start_time.setValue(time);
                checkEntity.setApply_check_datetime(time);
                Calendar start = Calendar.getInstance();
                // Assumes the dialog returns "yyyy-MM-dd HH:mm", the pattern parsed here.
                start.setTime(DateUtil.parse(time, "yyyy-MM-dd HH:mm"));
                // The check ends 30 minutes after the chosen start time
                Calendar end = (Calendar) start.clone();
                end.add(Calendar.MINUTE, 30);
                ac_appoint_check_end_time.setValue(DateUtil.format(end, "yyyy-MM-dd HH:mm"));
                // The entity keeps the full datetime, the date and the range; a 23:45 start gives
                // the range "23:45-00:15", while the end row shows the next day's date.
                checkEntity.setApply_check_date(DateUtil.format(start));
                String apply_check_time = DateUtil.format(start, "HH:mm");
                apply_check_time += "-" + DateUtil.format(end, "HH:mm");
                checkEntity.setApply_check_time(apply_check_time);
            }
        });
    }

    /**
     * The checks run in screen order and stop at the first missing value; a member id of 0 means
     * no member is picked yet.
     */
    private void saveAppointment() {
        if (checkEntity.getMemeber_id() == 0) {
            Tool.showToast(this, "请先选择会员");
            return;
        }
        if (checkEntity.getCheck_obj() == -1) {
            Tool.showToast(this, "请先选择检查类型");
            return;
        }
        if (TextUtils.isEmpty(checkEntity.getCheck_hospital_id())) {
            Tool.showToast(this, "请先选择检查地点");
            return;
        }
        if (TextUtils.isEmpty(checkEntity.getApply_check_time())) {
            Tool.showToast(this, "请先选择检查时间");
            return;
        }
        // The expert and its slot are required only when interpretation is on.
        if (checkEntity.getIs_unscramble() == 1) {
            if (checkEntity.getExpert_id() == -1) {
                Tool.showToast(this, "请先选择解读专家");
                return;
            }
            if (TextUtils.isEmpty(checkEntity.getScheduleid())) {
                Tool.showToast(this, "请先选择解读时间");
                return;
            }
        }
        // A progress dialog is shown before the request starts.
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        List<NameValuePair> params = new ArrayList<>();
        // Every value is sent as a string; expert_id and scheduleid are sent even when
        // interpretation is off.
        params.add(new BasicNameValuePair("memeber_id", checkEntity.getMemeber_id() + ""));
        params.add(new BasicNameValuePair("apply_check_datetime", checkEntity.getApply_check_datetime()));
        params.add(new BasicNameValuePair("total_fee", checkEntity.getTotal_fee()));
        params.add(new BasicNameValuePair("check_obj", checkEntity.getCheck_obj() + ""));
        params.add(new BasicNameValuePair("check_hospital_id", checkEntity.getCheck_hospital_id() + ""));
        params.add(new BasicNameValuePair("expert_id", checkEntity.getExpert_id() + ""));
        params.add(new BasicNameValuePair("scheduleid", checkEntity.getScheduleid() + ""));
        params.add(new BasicNameValuePair("is_unscramble", checkEntity.getIs_unscramble() + ""));
        // Only onSuccess is overridden, so failures take the listener's default handling.
        HttpRequest.getInstance().requestPost(UrlManager.host("https://m.clinic.example//2/ddfao_api?tab=appointment_save"), params, new OnHttpRequestListenerImpl() {
            @Override
            public void onSuccess(String json) {
                handlerPayOrder(json);
            }
        });
    }

    /**
     * Expects {"data":{"order_id":...}}: a non-empty id opens the order page, and the screen then
     * closes; a response missing those keys throws JSONException, which is logged, and the screen
     * stays open.
     */
    private void handlerPayOrder(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject result = jsonObject.getJSONObject("data");
            String order_id = result.getString("order_id");
            if (!TextUtils.isEmpty(order_id)) {
                startActivity(new Intent(this, DisplayActivity.class).
                        putExtra("url", "https://m.clinic.example/orderform/id:" + order_id));
            }
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the screen in doctor mode, with member picking and the records menu.
     */
    public static void startAppointCheckFormDoctor(Context context) {
        context.startActivity(new Intent(context, AppointCheckActivity.class).putExtra(OPEN_TYPE, TYPE_DOCTOR));
    }
}
