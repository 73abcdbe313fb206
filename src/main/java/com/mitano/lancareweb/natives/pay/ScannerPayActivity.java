/*
 * Confirms and submits a fixed-amount scan payment. initData splits the "url" extra on underscores
 * into a merchant id (second part) and an item id (third part). init maps that pair to an amount
 * shown in txtMoney. pay posts uid, merchant_id, amount and a signature to UrlManager.PAYMENT,
 * tagged 44 so onDestroy can stop it. The reply's "data" text is toasted, and a "res" of 1 closes
 * the screen.
 */
package com.mitano.lancareweb.natives.pay;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.aliapi.Base64;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.util.StringUtils;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScannerPayActivity extends Activity {

    private TextView txtMoney;

    private String gId;
    //商家ID
    private String mId;

    private String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner_pay);
        // initData must run before init, which reads mId and gId; any exception from either is
        // only printed, leaving whatever fields were already set.
        try {
            initData();
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        String url = getIntent().getStringExtra("url");
        Log.e("lancare", "url:" + url);
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // For example, "pay_1_2" yields mId "1" and gId "2"; the first part is not used.
        String[] e = url.split("_");
        mId = e[1];
        gId = e[2];
        Log.e("lancare", "" + mId + "" + gId);
    }

    private void init() {
        txtMoney = (TextView) findViewById(R.id.txtMoney);
        // mId "1" with gId "1" gives "8" and with gId "2" gives "18"; any pair these checks do not
        // match, or no url at all, falls back to "10" below.
        if ("1".equals(mId)) {
            if ("1".equals(gId)) {
                amount = "8";
            } else if ("2".equals(gId)) {
                amount = "18";
            }
        }
        if ("".equals(mId)) {
            if ("1".equals(gId)) {
                amount = "10";
            } else if ("2".equals(gId)) {
                amount = "18";
            }
        }
        if (StringUtils.isEmpty(amount)) {
            amount = "10";
        }
        txtMoney.setText("" + amount);
    }

    public void back(View view) {
        finish();
    }

    /**
     * view is the tapped pay button; it is disabled in onBefore and re-enabled in onAfter, so taps
     * during a request have no effect.
     */
    public void pay(final View view) {
        final Dialog dialog = LCWebApplication.createLoadingDialog(ScannerPayActivity.this, "加载中。。。");
        Map<String, String> map = new HashMap<>();
        String uId = Constant.getUserId(ScannerPayActivity.this);
        map.put("uid", uId);
        map.put("merchant_id", mId);
        map.put("amount", amount);

        String key = "YOUR_SIGNATURE_KEY";
        // The signature is the MD5 of the key, a colon and the user id, with a Base64 string
        // appended.
        map.put("signature", StringUtil.md5(key + ":" + uId) + Base64.encode("".getBytes()));
        // The tag 44 must match the one passed to stopHttpBySign in onDestroy.
        MyAsyncHttp.post(UrlManager.PAYMENT, map, 44, new JsonCallback() {
            @Override
            public void onError(Exception e, int id) {
                Toast.makeText(ScannerPayActivity.this, "", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBefore(int id) {
                view.setEnabled(false);
                dialog.show();
            }

            @Override
            public void onAfter(int id) {
                view.setEnabled(true);
                dialog.dismiss();
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                Log.e("onResponse: ", response.toString());
                try {
                    // A missing "res" or "data" throws JSONException, which is only printed, so no
                    // toast appears and the screen stays open.
                    int error = response.getInt("res");
                    String msg = response.getString("data");
                    Toast.makeText(ScannerPayActivity.this, msg, Toast.LENGTH_SHORT).show();
                    if (error == 1) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops requests tagged 44 that pay started, once the activity is being destroyed.
        MyAsyncHttp.stopHttpBySign(44);
    }
}
