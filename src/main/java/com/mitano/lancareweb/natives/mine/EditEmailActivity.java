/*
 * Screen for changing the user's contact email and toggling whether that email is public. initView
 * binds the fields, caps each input at 30 characters and reads the current address and public flag
 * from the launching Intent. The title menu runs requestSaveEmail, which validates the input and
 * posts with request code 2. The switch posts its new state with request code 1. Both requests
 * report to one shared OnRequestResult, which tells them apart by that code. Every exit path goes
 * through exit, which hands the address and switch state back to the caller.
 */
package com.mitano.lancareweb.natives.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.Logger;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 更改联系邮箱
 */

public class EditEmailActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private EditText ac_edit_email_address, ac_edit_email_address_confirm, ac_edit_email_pwd;
    private SwitchButton ac_edit_email_switch;

    private OnRequestResult onRequestResult;
    /**
     * Stays false until a public-state request (code 1) succeeds, so the caller can tell whether
     * the switch value it receives was actually saved.
     */
    private boolean isChangeOpen = false; //用于返回界面判断

    /**
     * Holds the address passed in as "editEmail"; getStringExtra gives null if the caller omitted
     * it, and that null is returned unchanged on back.
     */
    private String emailAddress = ""; //用于返回界面时的回传值

    //-----------------------------------生命周期-----------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_email);
        initView();
    }
    //-----------------------------------初始化方法-----------------------------------

    private void initView() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);

        ac_edit_email_address = (EditText) findViewById(R.id.ac_edit_email_address);
        ac_edit_email_address_confirm = (EditText) findViewById(R.id.ac_edit_email_address_confirm);
        ac_edit_email_pwd = (EditText) findViewById(R.id.ac_edit_email_pwd);

        ac_edit_email_switch = (SwitchButton) findViewById(R.id.ac_edit_email_switch);

        ac_edit_email_address.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        ac_edit_email_address_confirm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        ac_edit_email_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

        // One listener instance serves both requests; onSuccess branches on the request code each
        // call passes.
        onRequestResult = new OnRequestResult();

        addListener();
        // The Intent values are read after the listeners are attached, so the switch is set while
        // its change listener is already registered.
        emailAddress = getIntent().getStringExtra("editEmail");
        boolean nowIsOpen = getIntent().getBooleanExtra("editEmailIsOpen", false);
        ac_edit_email_switch.setChecked(nowIsOpen);
    }


    private void addListener() {
        titleLayout.setOnTitleClickListener(new TitleLayout.OnTitleClickListenerImpl() {
            @Override
            public void onBackClick() {
                exit(emailAddress);
            }

            @Override
            public void onMenuClick() {
                requestSaveEmail();
            }
        });

        ac_edit_email_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                requestSaveIsOpen(isChecked);
            }
        });
    }

    //----------------------------------------------请求网络相关方法--------------------------------------------
    private void requestSaveIsOpen(boolean b) { //保存是否公开
        DialogUtil.getInstance().show(this, "数据保存中,请稍后...");

        List<NameValuePair> httpParam = new ArrayList<>();
        httpParam.add(new BasicNameValuePair("uid", Constant.getUserId(this)));
        httpParam.add(new BasicNameValuePair("typeval", b ? "1" : "0"));
        httpParam.add(new BasicNameValuePair("variable", "email_type"));

        HttpRequest.getInstance().requestPost(1, UrlManager.UP_DATA_PROTOCOL_IS_OPEN, httpParam, onRequestResult);
    }

    private void requestSaveEmail() {
        String address = EditTextUtil.getText(ac_edit_email_address);
        String address_confirm = EditTextUtil.getText(ac_edit_email_address_confirm);
        String pwd = EditTextUtil.getText(ac_edit_email_pwd);


        // Checks run in order (empty, format, confirmation match, password) and the first failure
        // shows a toast and returns, so no dialog or request starts.
        if (TextUtils.isEmpty(address)) {
            Tool.showToast(this, "请输入邮箱");
            return;
        }

        if (!isEmail(address)) {
            Tool.showToast(this, "邮箱格式不正确");
            return;
        }

        if (!address.equals(address_confirm)) {
            Tool.showToast(this, "重复邮箱与新邮箱地址不一致");
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            Tool.showToast(this, "请输入登陆密码");
            return;
        }

        DialogUtil.getInstance().show(this, "数据保存中,请稍后...");

        List<NameValuePair> httpParam = new ArrayList<>();
        httpParam.add(new BasicNameValuePair("uid", Constant.getUserId(this)));
        httpParam.add(new BasicNameValuePair("new_email", address));
        // The confirmation value is sent as well; after the check above it always equals
        // new_email.
        httpParam.add(new BasicNameValuePair("new_email_confirm", address_confirm));
        httpParam.add(new BasicNameValuePair("password", pwd));

        // Request code 2 routes the reply to the branch that closes the screen with the new
        // address.
        HttpRequest.getInstance().requestPost(2, UrlManager.UP_DATA_EMAIL, httpParam, onRequestResult);
    }


    //------------------------------------------------返回主界面方法-----------------------------------------

    @Override

    public void onBackPressed() {
        exit(emailAddress);
    }

    /**
     * The result is always RESULT_OK; resultDate is the original address unless a save succeeded,
     * and changeEmailOpenType is the switch's current position even when no toggle was saved.
     */
    private void exit(String resultDate) {
        Intent intent = new Intent();
        intent.putExtra("resultDate", resultDate);
        intent.putExtra("isChangeEmailOpen", isChangeOpen);
        intent.putExtra("changeEmailOpenType", ac_edit_email_switch.isChecked());//开关值
        setResult(RESULT_OK, intent);
        finish();
    }

    //------------------------------------------------其它方法-----------------------------------------
    private boolean isEmail(String strEmail) {
        // Traced on "a.b@x-y.com": "a" plus ".b" before the @, then "x" plus "-y", then ".com" as
        // the last part, so it matches. "a@b" fails because a dot segment is required after the
        // domain.
        String strPattern = "^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    //-----------------------------------------------网络请求回调--------------------------------------------
    class OnRequestResult extends OnHttpRequestListenerImpl {
        @Override
        public void onSuccess(String s, int reqCode) {
            // Skips handling once the activity is finishing, so no toast or second finish happens
            // after the user has already left.
            if (isFinishing())
                return;

            switch (reqCode) {
                case 1:
                    // Only records success; the switch already shows the new state, so nothing on
                    // screen changes.
                    isChangeOpen = true;
                    Logger.LogE("修改邮箱公开状态成功");
                    break;

                case 2:
                    Logger.LogE("修改邮箱成功");
                    Tool.showToast(EditEmailActivity.this, "保存成功");
                    // Returns the address typed in the field, not the original one, so the caller
                    // receives the saved value.
                    exit(EditTextUtil.getText(ac_edit_email_address));
                    break;
            }


        }
    }


}
