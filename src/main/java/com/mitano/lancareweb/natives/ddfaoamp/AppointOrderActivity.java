/*
 * Shows the details of one appointment order, fetched from the server by the id passed in the
 * launching intent, and offers pay, cancel, QR-code and "read" actions that depend on the order's
 * status codes. Each time the screen resumes, loadData requests the order, stores it in entity and
 * calls fillData, which fills the fixed fields and then hands off to handlerReadStatus and
 * handlerOrderStatus to choose what is visible. The click handler and the switch listener both
 * read entity, so they do nothing until the first load succeeds. A String posted on the default
 * EventBus that equals ACTION_ORDER_FINISH closes the screen.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.entity.AppointmentOrderEntity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.HttpHelper;
import com.suke.widget.SwitchButton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppointOrderActivity extends BaseActivity {

    /**
     * Posting exactly this string on the default EventBus finishes every registered instance of
     * this screen.
     */
    public static final String ACTION_ORDER_FINISH = "natives.ddfaoamp.AppointOrderActivity.finish";
    /**
     * Intent extra key for the order id, read in init and forwarded unchanged to
     * AppointReadActivity.
     */
    public static final String APPOINT_ORDER_ID = "appointOrderId";
    @BindView(R.id.ac_order_type)
    TextView ac_order_type;
    @BindView(R.id.ac_order_qr_code)
    View ac_order_qr_code;
    @BindView(R.id.ac_order_status_str)
    TextView ac_order_status_str;
    @BindView(R.id.ac_order_fee)
    KeyValueItem ac_order_fee;
    @BindView(R.id.ac_order_hospital)
    TextView ac_order_hospital;
    @BindView(R.id.ac_order_time)
    KeyValueItem ac_order_time;
    @BindView(R.id.ac_order_end_time)
    KeyValueItem ac_order_end_time;
    @BindView(R.id.ac_order_expert_layout)
    View ac_order_expert_layout;
    @BindView(R.id.ac_order_expert_switch)
    View ac_order_expert_switch;
    @BindView(R.id.ac_order_switch)
    SwitchButton ac_order_switch;
    @BindView(R.id.ac_order_read_status)
    KeyValueItem ac_order_read_status;
    @BindView(R.id.ac_order_expert)
    KeyValueItem ac_order_expert;
    @BindView(R.id.ac_order_success_img)
    ImageView ac_order_success_img;
    @BindView(R.id.ac_order_expert_time)
    KeyValueItem ac_order_expert_time;
    @BindView(R.id.ac_order_expert_end_time)
    KeyValueItem ac_order_expert_end_time;
    @BindView(R.id.ac_order_expert_fee)
    KeyValueItem ac_order_expert_fee;
    @BindView(R.id.ac_order_total_fee)
    TextView ac_order_total_fee;
    @BindView(R.id.ac_order_control_btn)
    TextView ac_order_control_btn;
    @BindView(R.id.ac_receiver_order_bottom)
    View ac_receiver_order_bottom;
    @BindView(R.id.ac_appoint_order_report_layout)
    View ac_appoint_order_report_layout;
    @BindView(R.id.ac_appoint_order_report)
    TextView ac_appoint_order_report;
    /**
     * Null until the first load succeeds; fillData, OnClick and the switch listener all return
     * early while it is null.
     */
    private AppointmentOrderEntity entity;
    /**
     * Holds -1 when the extra is missing, or 0 if there is no intent; either value is still sent
     * to the server by loadData and cancelOrder.
     */
    private int apply_id;
    /**
     * Request code passed when the read screen is opened from the switch.
     */
    private final int START_APPOINT_READ = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_order);
        init();
        // Registered after init and unregistered in onDestroy, so events arrive only while the
        // activity exists.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // Every String event reaches this method; only the matching one closes the screen.
        if (event.equals(ACTION_ORDER_FINISH)) finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate re-reads the order whenever the screen returns to
        // the foreground, for example after a page opened from here closes.
        loadData();
    }

    private void init() {
        ButterKnife.bind(this);
        TitleLayout.setBackEvent(this);
        Intent intent = getIntent();
        // With no intent, apply_id stays 0 and the switch listener is never installed.
        if (CheckUtil.checkIsNull(intent)) return;
        apply_id = intent.getIntExtra(APPOINT_ORDER_ID, -1);
        ac_order_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Only turning the switch on acts, so the programmatic setChecked(false) calls
                // here and in onStop trigger nothing.
                if (isChecked) {
                    if (CheckUtil.checkIsNull(entity)) return;
                    // check_status 1 blocks reading: a toast is shown and the switch is turned
                    // back off 500 ms later through a Handler on the current thread.
                    if (entity.getCheck_status() == 1) {
                        Tool.showToast(AppointOrderActivity.this, "请先支付检查费用");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ac_order_switch.setChecked(false);
                            }
                        }, 500);
                    } else {
                        // Otherwise the read screen opens with the same order id, and the switch
                        // is reset in onStop once this screen is covered.
                        startActivityForResult(new Intent(AppointOrderActivity.this, AppointReadActivity.class).
                                putExtra(APPOINT_ORDER_ID, apply_id), START_APPOINT_READ);
                    }
                }
            }
        });
    }

    @OnClick({R.id.ac_order_type_layout, R.id.ac_order_control_btn})
    public void OnClick(View view) {
        if (CheckUtil.checkIsNull(entity)) return;
        switch (view.getId()) {
            case R.id.ac_order_control_btn:
                // apply_status 1 opens a web page for order_id when check_status is 1, otherwise
                // for complete_order_id when complete_status is 1, and finishes this screen even
                // when neither case matched.
                if (entity.getApply_status() == 1) {
                    if (entity.getCheck_status() == 1) {
                        startActivity(new Intent(this, DisplayActivity.class).
                                putExtra("url", "https://m.shop.example/orderform/id:" + entity.getOrder_id()));
                    } else if (entity.getComplete_status() == 1) {
                        startActivity(new Intent(this, DisplayActivity.class).
                                putExtra("url", "https://m.shop.example/orderform/id:" + entity.getComplete_order_id()));
                    }
                    finish();
                } else if (entity.getApply_status() == 2) {
                    // apply_status 2 is the state in which handlerOrderStatus labels this button
                    // for cancelling.
                    cancelOrder();
                }
                break;
            case R.id.ac_order_type_layout:
                // The QR screen opens only for apply_status 2, the same state in which
                // handlerOrderStatus shows the QR view.
                if (entity.getApply_status() == 2) {
                    startActivity(new Intent(this, QRCodeActivity.class).
                            putExtra("qr_img_url", entity.getQrcode_url()));
                }
                break;
        }
    }

    private void cancelOrder() {
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        // On success the user is told and the screen closes; the list in the result is not read.
        HttpHelper.getJsonService().getDDFAOCancelOrder(apply_id).enqueue(new ResultCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> result) {
                Tool.showToast(AppointOrderActivity.this, "取消成功");
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaves the switch off whenever the screen stops, so it is not still on when the user
        // comes back.
        ac_order_switch.setChecked(false);
    }

    private void loadData() {
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        HttpHelper.getJsonService().getDDFAOAppointmentOrder(apply_id).enqueue(new ResultCallBack<AppointmentOrderEntity>() {
            @Override
            public void onSuccess(AppointmentOrderEntity result) {
                // Replaces any earlier order before redrawing; a null result leaves the views as
                // they were.
                entity = result;
                fillData();
            }
        });
    }

    private void fillData() {
        if (CheckUtil.checkIsNull(entity)) return;
        ac_order_type.setText(entity.getCheck_obj_text());
        ac_order_fee.setValue(entity.getCheck_fee() + " 元");
        ac_order_hospital.setText(entity.getHospital_name());
        // Start and end rows share the same apply date and differ only in the time part.
        ac_order_time.setValue(entity.getApply_check_date() + " " + entity.getStart_check_time());
        ac_order_end_time.setValue(entity.getApply_check_date() + " " + entity.getEnd_check_time());
        handlerReadStatus(entity);
        handlerOrderStatus(entity);
    }

    private void handlerReadStatus(AppointmentOrderEntity entity) {
        // The expert section shows only for an unscrambled order; the switch row shows only when
        // the order is neither unscrambled nor in apply_status 7.
        ac_order_expert_layout.setVisibility(entity.isUnScramble() ? View.VISIBLE : View.GONE);
        ac_order_expert_switch.setVisibility(entity.isUnScramble() || entity.getApply_status() == 7 ? View.GONE : View.VISIBLE);
        if (entity.isUnScramble()) {
            int completeStatus = entity.getComplete_status();
            // complete_status 6 shows the report panel and hides the expert end time and fee rows;
            // any other status does the opposite.
            ac_appoint_order_report_layout.setVisibility(completeStatus == 6 ? View.VISIBLE : View.GONE);
            ac_order_expert_end_time.setVisibility(completeStatus == 6 ? View.GONE : View.VISIBLE);
            ac_order_expert_fee.setVisibility(completeStatus == 6 ? View.GONE : View.VISIBLE);
            ac_order_expert.setValue(entity.getExpert_name());
            String completedate = entity.getCompletedate();
            ac_order_expert_time.setValue(completedate + " " + entity.getStart_complete_time());
            // For statuses 6, 1 and 7 the status text is shown and the success image hidden; for
            // any other status the image shows and the read-status value keeps its previous text.
            if (completeStatus == 6
                    || completeStatus == 1
                    || completeStatus == 7) {
                ac_order_read_status.setValue(entity.getComplete_status_text());
                ac_order_success_img.setVisibility(View.GONE);
            } else
                ac_order_success_img.setVisibility(View.VISIBLE);

            if (completeStatus == 6) {
                // Makes the report text scrollable inside its fixed area.
                ac_appoint_order_report.setMovementMethod(ScrollingMovementMethod.getInstance());
                ac_appoint_order_report.setText(entity.getReport());
            } else {
                // The end row reuses the completion date, so start and end differ only in time.
                ac_order_expert_end_time.setValue(completedate + " " + entity.getEnd_complete_time());
                ac_order_expert_fee.setValue(entity.getExpert_fee() + "元");
            }
        }
    }

    private void handlerOrderStatus(AppointmentOrderEntity entity) {
        int applyStatus = entity.getApply_status();
        // apply_status 2 swaps the status text for the QR-code view.
        ac_order_status_str.setVisibility(applyStatus == 2 ? View.GONE : View.VISIBLE);
        ac_order_qr_code.setVisibility(applyStatus == 2 ? View.VISIBLE : View.GONE);
        ac_order_status_str.setText(entity.getCheck_status_text());
        // Button text and colour are set only for statuses 1 and 2; for other values the bottom
        // bar is made INVISIBLE, so it keeps its space in the layout.
        switch (applyStatus) {
            case 1:
                ac_order_control_btn.setBackgroundResource(R.color.title_bar_color);
                ac_order_control_btn.setText("去支付");
                break;
            case 2:
                ac_order_control_btn.setBackgroundResource(R.color.red_light);
                ac_order_control_btn.setText("取消预约");
                break;
        }
        if (applyStatus == 1 || applyStatus == 2) {
            ac_receiver_order_bottom.setVisibility(View.VISIBLE);
            setTotalFee(entity.getAmount());
        } else ac_receiver_order_bottom.setVisibility(View.INVISIBLE);
    }

    /**
     * Enlarges only the amount to 18dp: for "120.00" the label's full-width colon sits at index 3,
     * so the span runs from 4 to 3 + 6 + 1 = 10, exactly the six amount characters. Both labels
     * have three characters before the colon.
     */
    private void setTotalFee(String totalFee) {
        String str = "总费用：" + totalFee + " 元";
        if (entity.getApply_status() == 2) {
            str = "已支付：" + totalFee + " 元";
        }
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new AbsoluteSizeSpan(18,
                true), str.indexOf("：") + 1, str.indexOf("：") + totalFee.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ac_order_total_fee.setText(spannableString);
        entity.setAmount(totalFee);

    }
}
