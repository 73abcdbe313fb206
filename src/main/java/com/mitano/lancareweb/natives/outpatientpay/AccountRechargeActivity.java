/*
 * Lets the user top up an account for an outpatient order. The pay button checks the typed amount,
 * shows a loading dialog and posts a prepay request carrying the order number from the
 * rechargeOrderId extra. On success, the response data goes to the PayUtil implementation picked
 * by pay type. The activity stays registered with EventBus for its whole life and finishes when a
 * String event equal to its own class name arrives.
 */
package com.mitano.lancareweb.natives.outpatientpay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.aliapi.PayUtil;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 门诊缴费账户充值：输入金额、选择支付方式，预支付后调起支付；支付结果返回后回到缴费详情
 */
public class AccountRechargeActivity extends BaseActivity {
    private EditText amountView;
    private ChoosePayType choosePayType;
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_recharge);
        TitleLayout.setBackEvent(this);
        orderNo = getIntent().getStringExtra("rechargeOrderId");
        amountView = (EditText) findViewById(R.id.account_recharge_amount);
        // Finds the radio group from the window's root view, so the pay-type layout must be part
        // of this activity's content.
        choosePayType = ChoosePayType.listener(getWindow().getDecorView().getRootView());
        findViewById(R.id.account_recharge_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge(choosePayType.getPayType());
            }
        });
        // Registered in onCreate and unregistered in onDestroy, so payment result events reach the
        // activity only while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void recharge(final int payType) {
        String amount = amountView.getText().toString().trim();
        // For example, "", "abc", "0" and "-3" all stop here with a toast, while "12.5" goes on to
        // the request.
        if (TextUtils.isEmpty(amount) || isNotPositiveAmount(amount)) {
            Tool.showToast(this, "请输入充值金额");
            return;
        }
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("orderno", orderNo));
        params.add(new BasicNameValuePair("amount", amount));
        params.add(new BasicNameValuePair("score", "0"));
        // ChoosePayType returns 1 for Alipay, so 1 maps to "alipay" and any other value maps to
        // "wxpay".
        params.add(new BasicNameValuePair("paytype", payType == 1 ? "alipay" : "wxpay"));
        // 充值单
        params.add(new BasicNameValuePair("orderType", "2"));
        params.add(new BasicNameValuePair("isScore", "1"));
        params.add(new BasicNameValuePair("ys_app", "android"));
        params.add(new BasicNameValuePair("bizCode", "doctor"));
        HttpRequest.getInstance().requestPost(UrlManager.host("https://m.clinic-pay.example/payment/zhenhou/app/pay/prepay"), params, new OnHttpRequestListenerImpl() {
            @Override
            public void onSuccess(String result) {
                // payType picks the PayUtil implementation, and the pay call receives the value
                // that getDataFromObject builds from the response.
                PayUtil.create(payType).pay(AccountRechargeActivity.this, getDataFromObject(result), "您未安装微信客户端");
            }
        });
    }

    private static boolean isNotPositiveAmount(String amount) {
        try {
            return Float.parseFloat(amount) <= 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** 支付宝支付结果（发起页面的类名） */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerPayResultForAli(String result) {
        // Only an event naming this class finishes the activity, so results posted for other pages
        // are ignored.
        if (result.equals(getClass().getName())) {
            finish();
        }
    }
}
