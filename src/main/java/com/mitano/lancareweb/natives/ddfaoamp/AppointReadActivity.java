/*
 * Shows one appointment order for an expert reading and lets the user choose an expert and a time
 * slot before confirming it. onCreate calls init, which reads the order id from the intent and
 * calls loadData; the loaded order then fills the screen in fillData. The order object in entity
 * is shared state: it is null until that load succeeds, which is why each click handler checks it
 * first. Picking an expert, picking a time (both returned through onActivityResult) or the
 * auto-match switch set the expert id and schedule id on it, and saveAppointment posts them and
 * opens the resulting order page.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import com.mitano.lancareweb.natives.dao.UrlManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.entity.AppointmentOrderEntity;
import com.mitano.lancareweb.natives.entity.ExpertInfoEntity;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.ccalendarview.DateUtil;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.HttpHelper;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约解读
 */
public class AppointReadActivity extends BaseActivity {

    /**
     * Request codes that let onActivityResult tell an expert-list result apart from a time-picker
     * result; the two values must stay distinct.
     */
    private final int SELECT_EXPERT = 1003;//选择专家返回
    private final int SELECT_EXPERT_TIME = 1004;//选择医生时间返回

    @BindView(R.id.ac_read_type)
    KeyValueItem ac_read_type;

    @BindView(R.id.ac_read_hospital)
    KeyValueItem ac_read_hospital;

    @BindView(R.id.ac_read_start_time)
    KeyValueItem ac_read_start_time;

    @BindView(R.id.ac_read_end_time)
    KeyValueItem ac_read_end_time;

    @BindView(R.id.ac_read_switch)
    SwitchButton ac_read_switch;

    @BindView(R.id.ac_read_expert)
    KeyValueItem ac_read_expert;

    @BindView(R.id.ac_read_expert_start_time)
    KeyValueItem ac_read_expert_start_time;

    @BindView(R.id.ac_read_expert_end_time)
    KeyValueItem ac_read_expert_end_time;

    @BindView(R.id.ac_read_fee)
    KeyValueItem ac_read_fee;

    @BindView(R.id.ac_read_total_fee)
    TextView ac_read_total_fee;

    /**
     * Order loaded from the server: null until loadData succeeds, then updated in place by the
     * expert and time selections that saveAppointment later sends.
     */
    private AppointmentOrderEntity entity;
    /**
     * Order id taken from the "appointOrderId" extra, or -1 when that extra is missing; it is sent
     * both to the load request and to the save request.
     */
    private int apply_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_read);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        TitleLayout.setBackEvent(this);
        ButterKnife.bind(this);

        //获取数据
        Intent intent = getIntent();
        if (intent == null) {
            Tool.showToast(this, "数据获取失败");
        }

        //ID
        apply_id = intent.getIntExtra("appointOrderId", -1);

        //加载数据
        loadData();
    }

    @OnClick({R.id.ac_appoint_read_confirm, R.id.ac_read_expert, R.id.ac_read_expert_start_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_appoint_read_confirm://确认预约

                //保存
                saveAppointment();
                break;
            case R.id.ac_read_expert://选择专家
                if (entity == null) {
                    Tool.showToast(this, "数据获取失败");
                    return;
                }
                startActivityForResult(new Intent(this, ExpertListActivity.class), SELECT_EXPERT);
                break;
            case R.id.ac_read_expert_start_time:
                //选择专家时间

                if (entity == null) {
                    Tool.showToast(this, "数据获取失败");
                    return;
                }
                // A time can only be picked for a known expert, because the picker is opened with
                // the expert id.
                if (entity.getExpert_id() <= 0) {
                    Tool.showToast(this, "请选择解读专家");
                    return;
                }
                // apply_check_time holds a range such as "08:00-09:00", and only its start
                // ("08:00") is added after the check date. This gives the time the picker opens
                // at.
                String[] apply_check_time = entity.getApply_check_time().split("-");
                String now_time = entity.getApply_check_date() + " " + apply_check_time[0];
                SelectDocTimeActivity.startSelectDocTimeActivity(this, entity.getExpert_id(), entity.getCheck_obj(), now_time, SELECT_EXPERT_TIME);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with RESULT_OK are read, so backing out of either picker leaves entity and
        // the labels as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_EXPERT:
                    // The expert list sends the expert id back under the "resultDate" key, the
                    // same key the time picker uses for its schedule id.
                    int expert_id = data.getIntExtra("resultDate", 1);
                    entity.setExpert_id(expert_id);
                    String expert_name = data.getStringExtra("SelectExpertName");
                    ac_read_expert.setValue(expert_name);
                    break;
                case SELECT_EXPERT_TIME:
                    //选择了时间
                    String schedule_id = data.getStringExtra("resultDate");
                    entity.setSchedule_id(schedule_id);
                    String doc_time = data.getStringExtra("SelectDocTime");
                    // The picked time has the form "<date> <start>-<end>". The space split
                    // separates the date from the range, and only the range is split on "-", so
                    // dashes inside the date do not matter. For example, "D 08:00-09:00" shows "D
                    // 08:00" as the start and "D 09:00" as the end.
                    String[] doc_time_str = doc_time.split(" ");
                    ac_read_expert_start_time.setValue(doc_time_str[0] + " " + doc_time_str[1].split("-")[0]);
                    ac_read_expert_end_time.setValue(doc_time_str[0] + " " + doc_time_str[1].split("-")[1]);
                    break;
            }
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        // The request runs asynchronously, so entity stays null and the labels stay empty until
        // onSuccess runs on this callback.
        HttpHelper.getJsonService().getDDFAOAppointmentOrder(apply_id).enqueue(new ResultCallBack<AppointmentOrderEntity>() {
            @Override
            public void onSuccess(AppointmentOrderEntity data) {
                entity = data;
                fillData();
            }
        });
    }

    /**
     * 填充视图
     */
    private void fillData() {
        if (CheckUtil.checkIsNull(entity))
            return;

        // Fills the labels from the loaded order. The start and end labels both use the check
        // date, with a different time on each.
        ac_read_type.setKey(entity.getCheck_obj_text());
        ac_read_type.setKeyColor(getResources().getColor(R.color.title_bar_color));
        ac_read_hospital.setKey(entity.getHospital_name());
        ac_read_fee.setValue(entity.getExpert_fee() + " 元");
        ac_read_start_time.setValue(entity.getApply_check_date() + " " + entity.getStart_check_time());
        ac_read_end_time.setValue(entity.getApply_check_date() + " " + entity.getEnd_check_time());

        //开关
        ac_read_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    matchExpert(entity.getCheck_obj(), entity.getApply_check_date() + " " + entity.getStart_check_time());
                }
            }
        });
        // Any check status other than 1 shows the expert fee as the total; status 1 shows the
        // order's amount field instead.
        if (entity.getCheck_status() != 1) {
            setTotalFee(entity.getExpert_fee());
        } else {
            setTotalFee(entity.getAmount());
        }
    }

    /**
     * 匹配专家
     */
    private void matchExpert(int checkObj, String startTime) {
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        HttpHelper.getJsonService().getDDFAOExpertMatch(checkObj, startTime).enqueue(new ResultCallBack<List<ExpertInfoEntity>>() {
            @Override
            public void onSuccess(List<ExpertInfoEntity> data) {
                // With no match, the switch is turned back off. This calls the listener with
                // isChecked false, so no new request is sent.
                if (data.isEmpty()) {
                    Tool.showToast(AppointReadActivity.this, "没有匹配的专家");
                    ac_read_switch.setChecked(false);
                } else {
                    // The first match is used: its id is the slot's schedule id, as in the time
                    // picker. The match carries no expert id, so entity's expert id is kept.
                    ExpertInfoEntity expert = data.get(0);
                    entity.setSchedule_id(expert.getId());
                    setExpert(expert);
                }
            }
        });
    }

    /**
     * 填充专家
     */
    private void setExpert(ExpertInfoEntity entity) {
        if (CheckUtil.checkIsNull(entity))
            return;
        ac_read_expert.setValue(entity.getUser_name());
        // The expert's start and end come in seconds and are turned into milliseconds for Date.
        // The 1000L keeps the multiplication in long arithmetic.
        ac_read_expert_start_time.setValue(DateUtil.format(new Date(entity.getStart() * 1000L), "yyyy-MM-dd HH:mm"));
        ac_read_expert_end_time.setValue(DateUtil.format(new Date(entity.getEnd() * 1000L), "yyyy-MM-dd HH:mm"));
    }

    /**
     * 保存
     */
    private void saveAppointment() {

        if (entity == null) {
            Tool.showToast(this, "数据获取失败");
            return;
        }
        // Save needs both an expert and a schedule id. An expert id of -1 counts as unset here,
        // while the time picker's check at onClick rejects any id of 0 or less.
        if (entity.getExpert_id() == -1) {
            Tool.showToast(this, "请先选择解读专家");
            return;
        }
        if (TextUtils.isEmpty(entity.getSchedule_id())) {
            Tool.showToast(this, "请先选择解读时间");
            return;
        }

        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));

        // These form fields are posted as name/value pairs; the server's response is passed to
        // handlerPayOrder.
        List params = new ArrayList<>();
        params.add(new BasicNameValuePair("apply_id", apply_id + ""));//apply_id
        params.add(new BasicNameValuePair("expert_id", entity.getExpert_id() + ""));//expert_id
        params.add(new BasicNameValuePair("scheduleid", entity.getSchedule_id() + ""));//scheduleid
        params.add(new BasicNameValuePair("scheduleid_ddfao", ""));//scheduleid_ddfao 固定为空

        HttpRequest.getInstance().requestPost(UrlManager.host("https://m.service.example//2/ddfao_api?tab=unscramble_save"), params, new OnHttpRequestListenerImpl() {
            @Override
            public void onSuccess(String result) {
                handlerPayOrder(result);
            }
        });
    }

    /**
     * 处理支付订单
     */
    private void handlerPayOrder(String result) {
        // The response must contain data.order_id. If either key is missing, getJSONObject or
        // getString throws JSONException, and the catch shows a failure toast and keeps this
        // screen open.
        try {
            JSONObject obj = new JSONObject(result);
            String order_id = obj.getJSONObject("data").getString("order_id");
            // With a non-empty order id, the order page is told to close through EventBus and the
            // order form opens in DisplayActivity. finish() runs whether or not an id came back.
            if (!TextUtils.isEmpty(order_id)) {

                //通知订单页面结束
                EventBus.getDefault().post("natives.ddfaoamp.AppointOrderActivity.finish");

                Intent intent = new Intent(this, DisplayActivity.class);
                String url = "https://m.service.example/orderform/id:" + order_id;
                intent.putExtra("url", url);
                startActivity(intent);
            }
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            Tool.showToast(this, "预约失败");
        }
    }

    //设置提交预约的总价格
    private void setTotalFee(String price) {
        // The label starts with the four characters "总费用：", so the span from 4 to 4 +
        // price.length() covers just the price. For example, price "120" enlarges characters 4 to
        // 7, "120", to 18dp, since the true flag makes the size dip.
        String txt = "总费用：" + price + " 元";
        SpannableString temp = new SpannableString(txt);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(18, true);
        temp.setSpan(span, 4, price.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ac_read_total_fee.setText(temp);
    }
}
