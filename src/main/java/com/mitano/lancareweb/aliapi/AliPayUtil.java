/*
 * Joins the trade number, subject, body and amount into a key=value order string and hands it to
 * the type-1 channel of PayUtil. context must be an Activity, because it is cast before paying.
 */
package com.mitano.lancareweb.aliapi;

import android.app.Activity;
import android.content.Context;

/**
 * 网页按订单号、标题、描述、金额发起的支付宝支付
 */
public class AliPayUtil {
    private final Context context;
    private final String tradeNo;
    private final String subject;
    private final String body;
    private final String price;

    public AliPayUtil(Context context, String tradeNo, String subject, String body, String price) {
        this.context = context;
        this.tradeNo = tradeNo;
        this.subject = subject;
        this.body = body;
        this.price = price;
    }

    public void aliPay() {
        String orderInfo = "out_trade_no=" + tradeNo + "&subject=" + subject + "&body=" + body
                + "&total_amount=" + price;
        PayUtil.create(1).pay((Activity) context, orderInfo, "");
    }
}
