/*
 * Shows one outpatient order, lets the user apply points as a deduction, and starts payment for
 * the remainder. Order data arrives either by order number (requestOrderDetail) or by regKey and
 * createId (requestOrderFromAppoint), and both responses go through handlerOrderDetail, which
 * fills bean and the views and ends in toggleUserScore. Data reloads on every onResume and on
 * payment-result events from EventBus, except for one call right after an external payment is
 * launched, which isLoadable skips. requestUserScore applies or cancels points on the server and
 * may replace the order number. requestOrderInfo sends the prepay request, then hands the result
 * to PayUtil or reloads.
 */
package com.mitano.lancareweb.natives.outpatientpay;

import com.mitano.lancareweb.natives.dao.UrlManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.aliapi.PayUtil;
import com.mitano.lancareweb.dialog.CDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.OutpatientPayAdapter;
import com.mitano.lancareweb.natives.entity.OutpatientListBean;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.GsonUtil;
import com.mitano.lancareweb.util.SoftInputUtil;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started either with an "outpatientOrderId" extra or, through startFromAppoint, with "regKey" and
 * "createId"; a non-empty regKey decides which load request runs.
 */
public class OutpatientPayDetailActivity extends BaseActivity {

    @BindView(R.id.item_outpatient_order_num)
    KeyValueItem item_outpatient_order_num;
    @BindView(R.id.item_outpatient_date)
    TextView item_outpatient_date;
    @BindView(R.id.item_outpatient_total)
    TextView item_outpatient_total;
    @BindView(R.id.item_outpatient_info_list)
    RecyclerView item_outpatient_info_list;

    @BindView(R.id.ac_outpatient_detail_score)
    TextView ac_outpatient_detail_score;
    @BindView(R.id.ac_outpatient_integral_hint)
    TextView ac_outpatient_integral_hint;

    @BindView(R.id.ac_outpatient_integral_use)
    TextView ac_outpatient_integral_use;
    @BindView(R.id.ac_outpatient_integral)
    EditText ac_outpatient_integral;
    @BindView(R.id.ac_outpatient_arrow_right)
    ImageView ac_outpatient_arrow_right;
    @BindView(R.id.ac_outpatient_deduction)
    TextView ac_outpatient_deduction;
    @BindView(R.id.ac_outpatient_recharge_lien)
    View ac_outpatient_recharge_lien;
    @BindView(R.id.ac_outpatient_recharge_price)
    TextView ac_outpatient_recharge_price;

    @BindView(R.id.item_outpatient_bottom_layout)
    View item_outpatient_bottom_layout;
    @BindView(R.id.ac_outpatient_integral_layout)
    View ac_outpatient_integral_layout;
    @BindView(R.id.ac_outpatient_pay_layout)
    View ac_outpatient_pay_layout;
    @BindView(R.id.ac_outpatient_refund)
    View ac_outpatient_refund;

    /**
     * order_no is overwritten by setOrderNum with the server's order number; userScore holds the
     * last points amount as text and appears in the highlighted hint; regKey and createId come
     * only from the intent.
     */
    private String order_no, userScore = "0", regKey, createId;
    private OutpatientListBean bean;
    private OutpatientPayAdapter.ItemOutpatientPayAdapter adapter;
    private ChoosePayType choosePayType;
    /**
     * Whichever of onResume or a payment-result event first calls onResumeLoadData after a payment
     * starts resets this flag without loading; the call after that loads again.
     */
    private boolean isLoadable = true;   //是否需要重新加载数据,发起支付后跳过一次重新加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outpatient_pay);
        init();
        // Registered after init so the event handlers can rely on bound views; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up order status changes made on other screens, such as
        // recharge or an external payment app.
        onResumeLoadData();
    }

    private void onResumeLoadData() {
        if (isLoadable) {
            // Without regKey the order is fetched by order_no; with it, by regKey and createId,
            // and the order number is then taken from the response.
            if (TextUtils.isEmpty(regKey)) {
                requestOrderDetail();
            } else {
                requestOrderFromAppoint(regKey, createId);
            }
        } else {
            isLoadable = true;
        }
    }

    /**
     * Receives payment SDK responses posted on EventBus; it reloads only when this activity is in
     * the foreground and errCode is 0, so a failed or cancelled payment leaves the screen as is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerPayResultForWei(BaseResp resp) {
        if (Utils.isForeground(this, getClass().getName())) {
            //微信支付返回码是0
            if (resp.errCode == 0) {
                onResumeLoadData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerPayResultForAli(String result) {
        // String events are shared by other screens, so only a result tagged with this class's
        // name, arriving while this activity is in the foreground, triggers a reload.
        if (result.equals(getClass().getName())) {
            //支付宝支付结果回调,刷新界面
            if (Utils.isForeground(this, getClass().getName())) {
                onResumeLoadData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        ButterKnife.bind(this);
        TitleLayout.setBackEvent(this);
        // The pay-type chooser is bound to this window's root view; its getPayType is read only
        // when the pay button is clicked.
        choosePayType = ChoosePayType.listener(getWindow().getDecorView().getRootView());
        adapter = new OutpatientPayAdapter.ItemOutpatientPayAdapter(this);
        item_outpatient_info_list.setAdapter(adapter);
        item_outpatient_info_list.setLayoutManager(new LinearLayoutManager(this));
        item_outpatient_bottom_layout.setVisibility(View.GONE);

        Intent intent = getIntent();
        // With no intent, the method returns before the extras are read and before the editor
        // listener is installed.
        if (CheckUtil.checkIsNull(intent)) return;
        order_no = intent.getStringExtra("outpatientOrderId");
        regKey = intent.getStringExtra("regKey");
        createId = intent.getStringExtra("createId");
        // On the keyboard's Done action the field loses focus and the keyboard is hidden. The text
        // is then reformatted through a float parse, so "12" becomes "12.0" and an empty field
        // becomes "0.0" via getUserIntegral.
        ac_outpatient_integral.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ac_outpatient_integral.setFocusable(false);
                    SoftInputUtil.hideSoftInput(ac_outpatient_integral.getContext(), ac_outpatient_integral);
                    String text = getUserIntegral();
                    if (!TextUtils.isEmpty(text)) {
                        float score = Float.parseFloat(text);
                        ac_outpatient_integral.setText("" + score);
                    }
                }
                // Returns true for every action id, so the editor never applies its default
                // handling.
                return true;
            }
        });
    }

    @OnClick ({R.id.ac_outpatient_integral_use, R.id.ac_outpatient_pay, R.id.ac_outpatient_arrow_left,
            R.id.ac_outpatient_arrow_right, R.id.ac_outpatient_refund, R.id.ac_outpatient_recharge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_outpatient_integral_use:
                requestUserScore();
                break;
            case R.id.ac_outpatient_arrow_left:
                changeIntegral(false);
                break;
            case R.id.ac_outpatient_arrow_right:
                changeIntegral(true);
                break;
            case R.id.ac_outpatient_pay:
                requestOrderInfo(choosePayType.getPayType());
                break;
            case R.id.ac_outpatient_refund:
                showAlertDialog("如需退款操作，请拨打400-555-0100");
                break;
            case R.id.ac_outpatient_recharge:
                // Recharge needs a loaded order; it passes the current order number, which
                // requestUserScore may have replaced.
                if (CheckUtil.checkIsNull(bean)) return;
                startActivity(new Intent(this, AccountRechargeActivity.class).putExtra("rechargeOrderId", bean.getOrderno()));
                break;
        }
    }

    /**
     * Points can be changed only after an order is loaded and only when its getScoreCount() is
     * above zero.
     */
    private boolean changeIntegralEnable() {
        if (CheckUtil.checkIsNull(bean)) return false;
        return !(bean.getScoreCount() <= 0);
    }

    /**
     * An empty field is reported as "0" so that callers can parse the result as a number without a
     * special case.
     */
    public String getUserIntegral() {
        String s = EditTextUtil.getText(ac_outpatient_integral);
        if (TextUtils.isEmpty(s))
            return "0";
        return s;
    }

    /**
     * Steps the points field by one and clamps it to the range 0 to cap. Example: field "999.5",
     * amount 1500, score amount "2000": the step gives 1000.5, the cap is min(1500, 2000) = 1500
     * and is then limited to 1000, so the field shows 1000.0. Stepping down from "0.5" gives -0.5,
     * which becomes 0.0. Nothing changes while points are applied, because the server holds that
     * amount.
     */
    private void changeIntegral(boolean isAdd) {
        if (!changeIntegralEnable()) return;
        if (bean.isUserScore()) return;
        BigDecimal userDecimal = new BigDecimal(getUserIntegral());
        BigDecimal decimal = new BigDecimal(1);
        BigDecimal add = userDecimal;
        if (isAdd) {
            add = userDecimal.add(decimal);
        } else {
            add = userDecimal.subtract(decimal);
        }
        float userScore = add.floatValue();
        // The cap is the smaller of the order amount and the remaining score amount, and never
        // more than 1000; toggleUserScore and handlerOrderDetail use the same rule.
        float detailScore = Math.min(bean.getAmount(), Float.parseFloat(bean.getScoreAmount()));
        if (detailScore >= 1000) detailScore = 1000;
        if (userScore >= detailScore) {
            userScore = detailScore;
        } else if (userScore <= 0) {
            userScore = 0;
        }
        ac_outpatient_integral.setText("" + userScore);
        // Keeps the field and the userScore text in step so that the hint and the next scoreUse
        // request use the clamped value.
        this.userScore = userScore + "";
    }

    /**
     * Confirming opens the dialer with a fixed number prefilled; ACTION_DIAL only shows the
     * number, so the user still has to place the call.
     */
    private void showAlertDialog(String msg) {
        new CDialog.Builder(this)
                .title("提示")
                .message(msg)
                .setOnConfirmListener("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(android.content.Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:4005550100");
                        intent.setData(data);
                        startActivity(intent);
                        dialogInterface.dismiss();
                    }
                })
                .setOnCancelListener("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Rebuilds every points-related view from bean: button text and selection, the hint with
     * userScore highlighted, the input filter cap, the deduction line, the payable price and
     * editability. It runs after each load and after each points toggle.
     */
    private void toggleUserScore() {
        ac_outpatient_integral_use.setText(bean.isUserScore() ? "取消使用" : "使用");
        ac_outpatient_integral_use.setSelected(!bean.isUserScore());
        String text = getString(R.string.use_integral_hint, userScore);
        // The red span starts at the first occurrence of the userScore text inside the formatted
        // hint and runs for its length.
        int start = text.indexOf(userScore);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_f53838));
        builder.setSpan(colorSpan, start, start + userScore.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ac_outpatient_integral_hint.setText(builder);
        float detailScore = Math.min(bean.getAmount(), Float.parseFloat(bean.getScoreAmount()));
        if (detailScore >= 1000) detailScore = 1000;
        // Gives the field EditTextUtil's filter with the same cap changeIntegral uses, so typed
        // values follow the stepping rules.
        EditTextUtil.setAfterPoint2Filter(ac_outpatient_integral, detailScore);
        // This local float shadows the userScore field; the field was already used for the hint,
        // and this value is used only in the deduction text.
        float userScore = Float.parseFloat(getUserIntegral());
        float amount = bean.getAmount();
        if (bean != null) {
            if (bean.isUserScore()) {
                // The float amount is turned into text before BigDecimal so the subtraction is
                // exact. Example: amount 50.0 and field "30.5" leave 19.5; points above the amount
                // give a negative result, which is shown as 0.
                BigDecimal usePrice = new BigDecimal("" + bean.getAmount());
                BigDecimal scorePrice = new BigDecimal(getUserIntegral());
                amount = usePrice.subtract(scorePrice).floatValue();
                if (amount < 0) amount = 0;
                ac_outpatient_deduction.setText("已抵扣￥" + userScore);
                ac_outpatient_deduction.setVisibility(View.VISIBLE);
                ac_outpatient_recharge_lien.setVisibility(View.VISIBLE);
                ac_outpatient_integral_use.setTextColor(getResources().getColor(R.color.top_blue));

                ac_outpatient_arrow_right.setImageResource(R.mipmap.icon_add_gray);
            } else {
                ac_outpatient_deduction.setVisibility(View.GONE);
                ac_outpatient_recharge_lien.setVisibility(View.GONE);
                ac_outpatient_integral_use.setTextColor(getResources().getColor(R.color.white));

                ac_outpatient_arrow_right.setImageResource(R.mipmap.icon_add);
            }
        }
        // While no points are applied, amount is still the full order amount, so the full price is
        // shown.
        ac_outpatient_recharge_price.setText("￥" + amount);

        // With no usable points, this block overrides the colours and icon set above and locks
        // both the button and the field.
        if (!changeIntegralEnable()) {
            ac_outpatient_integral_use.setSelected(false);
            ac_outpatient_integral_use.setTextColor(getResources().getColor(R.color.top_blue));
            ac_outpatient_integral_use.setClickable(false);
            EditTextUtil.setEditable(ac_outpatient_integral, false);
            ac_outpatient_arrow_right.setImageResource(R.mipmap.icon_add_gray);
        } else {
            ac_outpatient_integral_use.setClickable(true);
            EditTextUtil.setEditable(ac_outpatient_integral, !bean.isUserScore());
        }
    }

    /**
     * Applies points when they are not yet used (isUse true, points taken from the field) and
     * cancels them otherwise (points "0"). The server flag is inverted: "0" applies and "1"
     * cancels, matching the isScore convention in requestOrderInfo. The userScore field is
     * assigned before the zero check, so it keeps the typed value even when an apply of zero or
     * less is refused.
     */
    private void requestUserScore() {
        if (!changeIntegralEnable()) return;
        boolean isUse = !bean.isUserScore();
        userScore = isUse ? getUserIntegral() : "0";
        if (isUse && Float.parseFloat(getUserIntegral()) <= 0) return;
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        List params = new ArrayList();
        params.add(new BasicNameValuePair("orderno", order_no));
        params.add(new BasicNameValuePair("score", userScore));
        params.add(new BasicNameValuePair("isUse", isUse ? "0" : "1"));
        HttpRequest.getInstance().requestPost(UrlManager.host("https://m.clinic-pay.example//payment/zhenhou/score/scoreUse"), params, new OnHttpRequestListenerImpl() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The server may issue a new order number when points change; setOrderNum
                    // copies it into order_no so later requests use it.
                    String dataFromObject = getDataFromObject(result);
                    JSONObject jsonObject = new JSONObject(dataFromObject);
                    if (jsonObject.has("orderno")) {
                        String orderno = jsonObject.getString("orderno");
                        bean.setOrderno(orderno);
                    }
                    setOrderNum();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // bean's use flag flips after the try block, so the screen toggles even if the
                // response JSON could not be parsed.
                bean.setUseScore(isUse);
                toggleUserScore();
            }
        });
    }

    private void requestOrderDetail() {
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        List params = new ArrayList();
        params.add(new BasicNameValuePair("order_no", order_no));
        HttpRequest.getInstance().requestPost(UrlManager.host("https://m.clinic-pay.example/payment/zhenhou/orders/get_order_detail"), params, new OnHttpRequestListenerImpl() {
            @Override
            public void onSuccess(String result) {
                String dataFromObject = getDataFromObject(result);
                handlerOrderDetail(dataFromObject);
            }
        });
    }

    private void requestOrderFromAppoint(String regKey, String createId) {
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        List params = new ArrayList();
        params.add(new BasicNameValuePair("regKey", regKey));
        // The server key is spelled "creatId", although the extra is read as "createId".
        params.add(new BasicNameValuePair("creatId", createId));
        HttpRequest.getInstance().requestPost(UrlManager.host("https://m.clinic-pay.example//payment/zhenhou/orders/payButton"), params, new OnHttpRequestListenerImpl() {
            @Override
            public void onSuccess(String result) {
                String dataFromObject = getDataFromObject(result);
                handlerOrderDetail(dataFromObject);
            }
        });
    }

    /**
     * Also syncs order_no from bean. Status 0 is shown in the red accent and every other status in
     * grey.
     */
    private void setOrderNum() {
        String orderNo = "订单号：" + bean.getOrderno();
        this.order_no = bean.getOrderno();
        item_outpatient_order_num.setKeyAndValue(orderNo, bean.getStatustr());
        if (bean.getStatus() == 0) {
            item_outpatient_order_num.setValueTextColor(R.color.color_f53838);
        } else {
            item_outpatient_order_num.setValueTextColor(R.color.color_757575);
        }
    }

    private void handlerOrderDetail(String s) {
        // Replaces bean completely; all later views and requests read from this instance.
        bean = GsonUtil.getModle(s, OutpatientListBean.class);
        setOrderNum();
        item_outpatient_date.setText(getResources().getString(R.string.create_order_time, bean.getInsertdateStr()));
        item_outpatient_total.setText(getResources().getString(R.string.outpatient_info_total, bean.getListcount(), bean.getAmount() + ""));
        String s1 = "(剩余 " + bean.getScoreAmount() + ")";
        ac_outpatient_detail_score.setText(s1);
        // Once points are applied, the field shows the count the server reports; otherwise it is
        // prefilled with the full cap, for example min(80, 200) = 80.
        if (bean.isUserScore()) {
            ac_outpatient_integral.setText(bean.getUseScoreCount());
        } else {
            float colorDecimal = Math.min(bean.getAmount(), Float.parseFloat(bean.getScoreAmount()));
            if (colorDecimal >= 1000) colorDecimal = 1000;
            ac_outpatient_integral.setText(colorDecimal + "");
        }
        // Paid orders hide the points and pay sections and show only the refund entry.
        if (bean.isPaid()) {
            ac_outpatient_integral_layout.setVisibility(View.GONE);
            ac_outpatient_pay_layout.setVisibility(View.GONE);
            ac_outpatient_refund.setVisibility(View.VISIBLE);
        } else {    //未支付
            ac_outpatient_refund.setVisibility(View.GONE);
            ac_outpatient_pay_layout.setVisibility(View.VISIBLE);
        }
        adapter.setData(bean.getItem_list());
        toggleUserScore();
    }

    /**
     * 支付
     */
    private void requestOrderInfo(int payType) {
        // payType 1 is sent as "alipay" and any other value as "wxpay".
        if (CheckUtil.checkIsNull(bean)) return;
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        List params = new ArrayList();
        String pay = payType == 1 ? "alipay" : "wxpay";
        //是否需要积分扣费，字段值，0：需要，1：不需要
        String isScore = bean.isUserScore() ? "0" : "1";
        // The points amount sent is the raw field text, and only when points are applied;
        // otherwise "0".
        String eggScore = bean.isUserScore() ? EditTextUtil.getText(ac_outpatient_integral) : "0";
        params.add(new BasicNameValuePair("orderno", bean.getOrderno()));
        params.add(new BasicNameValuePair("amount", bean.getAmount() + ""));
        params.add(new BasicNameValuePair("score", eggScore));
        params.add(new BasicNameValuePair("paytype", pay));
        params.add(new BasicNameValuePair("orderType", "1"));
        params.add(new BasicNameValuePair("isScore", isScore));
        params.add(new BasicNameValuePair("ys_app", "android"));
        params.add(new BasicNameValuePair("bizCode", "doctor"));
        HttpRequest.getInstance().requestPost(UrlManager.host("https://m.clinic-pay.example/payment/zhenhou/app/pay/prepay"), params, new OnHttpRequestListenerImpl() {
            @Override
            public void onSuccess(String result) {
                String dataFromObject = getDataFromObject(result);
                // getPayScore falls back to "0" when the key is missing or the JSON is invalid, so
                // such responses go to external payment.
                String payScore = getPayScore(dataFromObject);
                //如果不是积分支付
                if (payScore.equals("0")) {
                    // Set before launching payment so that returning from the payment app does not
                    // trigger a reload before the result event arrives; a non-zero payScore
                    // instead reloads at once, since no external step follows.
                    isLoadable = false;
                    PayUtil.create(payType).pay(OutpatientPayDetailActivity.this, dataFromObject, bean.getNowxalert());
                } else {
                    onResumeLoadData();
                }
            }
        });
    }

    /**
     * Reads the "payScore" string from the prepay data and returns "0" when it is absent or cannot
     * be parsed.
     */
    private String getPayScore(String json) {
        String payScore = "0";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("payScore")) {
                payScore = jsonObject.getString("payScore");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payScore;
    }

    /**
     * One-button notice that only dismisses itself, unlike showAlertDialog, which also opens the
     * dialer.
     */
    private void showDialog(String msg) {
        new CDialog.Builder(this)
                .title("提示")
                .message(msg)
                .setOnConfirmListener("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Starts the screen by appointment keys only; order_no stays unset until the payButton
     * response is handled by setOrderNum.
     */
    public static void startFromAppoint(Context context, String regKey, String creatId) {
        context.startActivity(new Intent(context, OutpatientPayDetailActivity.class)
                .putExtra("regKey", regKey)
                .putExtra("createId", creatId));
    }
}
