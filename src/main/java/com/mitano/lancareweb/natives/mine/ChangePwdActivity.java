/*
 * Lets the user change their password and then signs them out. Three fields are each capped at 20
 * characters. The old-password row is shown only when the launching intent carries
 * isHasPassword=true. The title menu button runs local checks and posts the user id and all three
 * values. A successful reply starts LogoutTask, which sends the logout call off the main thread
 * and then passes its result to LoginManager. The progress dialog opened before the post stays up
 * until the logout finishes.
 */
package com.mitano.lancareweb.natives.mine;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.LoginManager;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity {

    private EditText ac_change_pwd;
    private EditText ac_change_new_pwd;
    private EditText ac_change_new_pwd_confirm;
    private TitleLayout titleLayout;
    private View ac_change_pwd_layout;
    /**
     * Whether the old password row is shown and required; false when the extra is missing.
     */
    private boolean isShowOldPWD = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);

        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        ac_change_pwd = (EditText) findViewById(R.id.ac_change_pwd);
        ac_change_new_pwd = (EditText) findViewById(R.id.ac_change_new_pwd);
        ac_change_new_pwd_confirm = (EditText) findViewById(R.id.ac_change_new_pwd_confirm);
        ac_change_pwd_layout = findViewById(R.id.ac_change_pwd_layout);
        // Each password field accepts at most 20 characters.
        ac_change_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        ac_change_new_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        ac_change_new_pwd_confirm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        Intent intent = getIntent();
        if (intent != null) {
            isShowOldPWD = intent.getBooleanExtra("isHasPassword", false);
            ac_change_pwd_layout.setVisibility(isShowOldPWD ? View.VISIBLE : View.GONE);
        }

        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        // Back closes the screen; the menu action submits the change.
        titleLayout.setOnTitleClickListener(new TitleLayout.OnTitleClickListenerImpl() {
            @Override
            public void onBackClick() {
                ChangePwdActivity.this.finish();
            }

            @Override
            public void onMenuClick() {
                requestChangePWD();
            }
        });
    }

    /**
     * 请求修改密码
     */
    private void requestChangePWD() {

        //密码
        String pwd = EditTextUtil.getText(ac_change_pwd);
        String newpwd = EditTextUtil.getText(ac_change_new_pwd);
        String pwdconfirm = EditTextUtil.getText(ac_change_new_pwd_confirm);

        // The old password is required only while its row is visible.
        if (isShowOldPWD && TextUtils.isEmpty(pwd)) {
            Tool.showToast(this, "请输入旧密码");
            return;
        }

        if (TextUtils.isEmpty(newpwd)) {
            Tool.showToast(this, "请输入新密码");
            return;
        }

        // The new password and its confirmation must match exactly.
        if (!newpwd.equals(pwdconfirm)) {
            Tool.showToast(this, "两次输入的新密码不一致");
            return;
        }


        // This dialog is closed in LogoutTask.onPostExecute, not in this method.
        DialogUtil.getInstance().show(this, "正在保存数据，请稍后...");
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("uid", Constant.getUserId(this)));
        // The old password field is sent even when its row is hidden.
        list.add(new BasicNameValuePair("password", pwd));
        list.add(new BasicNameValuePair("new_pass", newpwd));
        list.add(new BasicNameValuePair("new_pass_confirm", pwdconfirm));
        HttpRequest.getInstance().requestPost(UrlManager.UP_DATA_PWD, list, new OnHttpRequestListenerImpl() {
            @Override
            public void onSuccess(String result) {
                // The reply body is not checked; any success callback goes straight to logout.
                logout();
            }
        });

    }

    /**
     * 注销登录
     */
    private void logout(){
        // An AsyncTask keeps the blocking logout call off the main thread.
        new LogoutTask().execute();
    }

    /**
     * 注销任务类
     */
    class LogoutTask extends AsyncTask<Void, Void, ResultEntity> {

        @Override
        protected ResultEntity doInBackground(Void... params) {
            List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
            // Sends the push id stored in preferences and a fixed device type.
            list.add(new BasicNameValuePair("push_id", Constant.getValue(ChangePwdActivity.this, "baidu_push_user_id")));
            list.add(new BasicNameValuePair("device_type", "1"));
            // Runs on a background thread; its result reaches onPostExecute on the main thread.
            return MethodService.logOut(list);
        }

        @Override
        protected void onPostExecute(ResultEntity result) {
            DialogUtil.getInstance().close();
            // Hands the logout result to LoginManager.logoutClearCache along with this activity.
            LoginManager.logoutClearCache(ChangePwdActivity.this, result);
        }
    }
}
