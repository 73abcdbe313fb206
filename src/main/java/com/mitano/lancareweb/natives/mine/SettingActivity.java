/*
 * Runs the settings screen. Views tagged with numbers are routed through op to account deletion,
 * cache clearing, terms, the about page, the update check or the password change, while logout
 * goes through its own confirm dialog. The cache size and version label are refreshed on every
 * resume, and a silent update check runs once on create. Each network path (Retrofit for the
 * version, FinalHttp for deletion, HttpRequest for password status, a plain thread for logout)
 * reports back through a callback that closes the shared DialogUtil progress dialog or updates
 * views. The dialog field holds whichever confirm dialog was built last, so onDestroy can dismiss
 * it.
 */
package com.mitano.lancareweb.natives.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.VersionInfo;
import com.mitano.lancareweb.dialog.StandardDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.update.MultiModeUpgradeActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DataCleanManager;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.LoginManager;
import com.http.RetrofitHttp.service.NewRequestJsonService;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 应用配置页
 */
public class SettingActivity extends BaseActivity {
    /**
     * The views must be bound before updateVersion(false) runs, because its callback writes
     * txtUpdateTvNew; false means only the new-version mark is toggled, with no upgrade screen and
     * no toast.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        txt_cache_size = (TextView) findViewById(R.id.txt_cache_size);
        txt_update = (TextView) findViewById(R.id.txt_update);
        txtUpdateTvNew = (TextView) findViewById(R.id.txt_update_tv_new);
        txtUpdateVersion = (TextView) findViewById(R.id.txt_update_version);
        // Exposes the live instance statically; onDestroy clears it only while it still refers to
        // this object, so a newer instance keeps its reference.
        _activity = this;
        updateVersion(false);
    }

    public static SettingActivity _activity;
    /**
     * 缓存大小
     */
    TextView txt_cache_size;
    /**
     * 有新版本标记、当前版本号
     */
    private TextView txtUpdateTvNew, txtUpdateVersion;
    //退出/注销确认弹窗
    private StandardDialog dialog;

    /**
     * Bound as a click handler (it takes a View); it only builds and shows the logout
     * confirmation, whose confirm button calls exitApp.
     */
    public void logout(View v) {
        initDialog("确定", "取消", "您确定退出吗?");
    }

    TextView txt_update;

    /**
     * Each clickable row must carry a tag that parses as an integer; tags 1 and 3 to 7 are
     * handled, and any other number, such as 2, falls to default and does nothing.
     */
    public void op(View v) {
        int tag = Integer.parseInt(v.getTag().toString());
        Intent it;
        switch (tag) {
            case 1://注销账号
                // The deletion confirmation is kept in the dialog field, replacing any logout
                // dialog, so LogOffAccount can dismiss it after a successful response and
                // onDestroy can close it.
                dialog = new StandardDialog.Builder(this)
                        .setCancleButton("取消")
                        .setConfirmButton("确定")
                        .setMessage("注销账户后，将清除您在青禾网上的个人信息、权限、青禾币和会员身份等，您确定要注销青禾账户吗？")
                        .setDialogListener(new StandardDialog.OnDialogClickListener() {
                            @Override
                            public void onConfirmClick(Dialog dialog) {
                                LogOffAccount();
                            }

                            @Override
                            public void onCancleClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.show();
                break;
            case 3: // 清除缓存
                cleanCache(v);
                break;
            case 4: // 条款
                it = new Intent(this, ClauseActivity.class);
                startActivity(it);
                break;
            case 5: // 关于我们
                // DisplayActivity receives the page address under the url extra.
                it = new Intent(this, DisplayActivity.class).putExtra("url", "https://m.qinghe.example/about");
                startActivity(it);
                break;
            case 6://更新
                // true makes the check open the upgrade screen or toast the server message instead
                // of only updating the mark.
                updateVersion(true);
                break;
            case 7://修改密码
                startChangePWD();
                break;
            default:
                break;
        }
    }

    /**
     * 清除缓存
     *
     */
    public void cleanCache(View v) {
        // 清除缓存啦
        DataCleanManager.cleanExternalCache(this);
        // The size is re-read after clearing, so the label shows what is left; a failed read is
        // only logged, and the success dialog below is shown either way.
        try {
            txt_cache_size.setText(DataCleanManager.getCacheSize(getExternalCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DialogUtil.getInstance().SeccussDialogShow(SettingActivity.this, "缓存清除成功!");
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Re-read on every resume so the label reflects cache changes made while the screen
            // was hidden.
            txt_cache_size.setText(DataCleanManager.getCacheSize(getExternalCacheDir()));
            // The version name gets a v prefix, so a name of 2.3.1 shows as v2.3.1.
            txtUpdateVersion.setText("v" + Tool.getAppVersionName(SettingActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销账号
     */
    public void LogOffAccount() {
        // The progress dialog stays up until one of the callbacks below closes it.
        DialogUtil.getInstance().show(SettingActivity.this, "正在注销...");
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // 20 * 1000 gives a 20000 ms timeout; the request carries the session cookie and the app's
        // user agent so the server can tell which account to delete.
        finalHttp.configTimeout(20 * 1000);
        finalHttp.post(UrlManager.DELETEACCOUNT, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(SettingActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    // res 1 means success: the server message is shown, a ResultEntity with code
                    // true is passed to LoginManager.logoutClearCache, and the confirm dialog is
                    // dismissed. res 0 only shows the message, and any other value shows nothing.
                    if (jsonObject.getInt("res") == 1) {
                        Tool.showToast(SettingActivity.this, jsonObject.getString("msg"));
                        ResultEntity user = new ResultEntity();
                        user.setCode(true);
                        LoginManager.logoutClearCache(SettingActivity.this, user);
                        dialog.dismiss();
                    } else if (jsonObject.getInt("res") == 0) {
                        Tool.showToast(SettingActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or one missing res or msg, ends here and shows the
                    // same network-failure toast as onFailure.
                    e.printStackTrace();
                    Tool.showToast(SettingActivity.this, "数据请求失败，请检查网络");
                } catch (NullPointerException e) {
                }
            }
        });
    }


    /**
     * Shows a progress dialog, then runs the blocking MethodService.logOut call on a background
     * thread and hands its result back through a Handler.
     */
    public void exitApp() {
        DialogUtil.getInstance().show(SettingActivity.this, "正在退出...");
        // A Handler built with no arguments binds to the calling thread's Looper, here the UI
        // thread from the dialog click, so handleMessage can close the dialog and clear login
        // state safely on that thread.
        Handler h = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                DialogUtil.getInstance().close();
                // msg.obj is whatever MethodService.logOut returned, cast to ResultEntity and
                // passed unchanged to logoutClearCache.
                ResultEntity user = (ResultEntity) msg.obj;
                LoginManager.logoutClearCache(SettingActivity.this, user);
            }
        };
        // 发送请求
        Thread t = new Thread() {

            public void run() {
                super.run();
                Message m = new Message();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The only request parameters are the push id that Constant stores under
                // baidu_push_user_id and device_type "1".
                params.add(new BasicNameValuePair("push_id", Constant.getValue(SettingActivity.this, "baidu_push_user_id")));
                params.add(new BasicNameValuePair("device_type", "1"));
                m.obj = MethodService.logOut(params);
                h.sendMessage(m);
            }
        };
        t.start();
    }


    /**
     * 检查更新
     */

    public void updateVersion(final boolean isClick) {
        NewRequestJsonService service = NewRequestJsonService.Factory.create();
        // The platform string and the numeric version code, which becomes text (for example 23
        // becomes "23"), are what the server compares against.
        Call<VersionInfo> call = service.checkVersion("android", String.valueOf(Tool.getAppVersionCode(SettingActivity.this)));
        retrofit2.Callback<VersionInfo> dataCallback = new retrofit2.Callback<VersionInfo>() {
            @Override
            public void onResponse(Call<VersionInfo> call, Response<VersionInfo> response) {
                DialogUtil.getInstance().close();
                if (response.isSuccessful()) {
                    VersionInfo mVersion = response.body();
                    // res 1 means a newer version exists: the mark is shown, and only a
                    // user-triggered check goes on to MultiModeUpgradeActivity. res 0 hides the
                    // mark and, for a click, toasts the server message. A null body, a failed HTTP
                    // status or any other res leaves everything unchanged.
                    if (mVersion != null && mVersion.getRes() == 1) {
                        txtUpdateTvNew.setVisibility(View.VISIBLE);
                        if (!isClick) {
                            return;
                        }
                        // Mustup values 1 and 0 both open the upgrade screen with the VersionInfo
                        // under the version extra, and any other value opens nothing.
                        if (mVersion.getMustup() == 1) {
                            startActivity(new Intent(SettingActivity.this, MultiModeUpgradeActivity.class).putExtra("version", mVersion));
                        } else if (mVersion.getMustup() == 0) {
                            startActivity(new Intent(SettingActivity.this, MultiModeUpgradeActivity.class).putExtra("version", mVersion));
                        }
                    } else if (mVersion != null && mVersion.getRes() == 0) {
                        txtUpdateTvNew.setVisibility(View.GONE);
                        if (isClick) {
                            Toast.makeText(SettingActivity.this, mVersion.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<VersionInfo> call, Throwable t) {
                // A network failure only closes the progress dialog, with no message to the user.
                DialogUtil.getInstance().close();
            }
        };
        call.enqueue(dataCallback);
    }

    /**
     * Builds the logout confirmation and stores it in the dialog field, overwriting any earlier
     * reference; confirm calls exitApp without dismissing this dialog, and cancel dismisses it.
     */
    private void initDialog(String confirmText, String cancleText, String content) {
        dialog = new StandardDialog.Builder(this).setCancleButton(cancleText).setConfirmButton(confirmText)
                .setMessage(content).setDialogListener(new StandardDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirmClick(Dialog dialog) {
                        exitApp();
                    }

                    @Override
                    public void onCancleClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any confirmation that is still showing so its window does not outlive the
        // activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (_activity == this) {
            _activity = null;
        }
    }

    /**
     * Posts the user id to GET_PWD_STATUE and opens ChangePwdActivity with isHasPassword set to
     * true only when data.pass_status is 1; a status of 0 opens it with false.
     */
    private void startChangePWD() {
        DialogUtil.getInstance().show(this, "数据请求中，请稍候...");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("uid", Constant.getUserId(SettingActivity.this)));
        HttpRequest.getInstance().requestPost(UrlManager.GET_PWD_STATUE, param, new OnHttpRequestListenerImpl() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    JSONObject data = jsonObject.getJSONObject("data");
                    int pass_status = data.getInt("pass_status");
                    startActivity(new Intent(SettingActivity.this, ChangePwdActivity.class).putExtra("isHasPassword", pass_status == 1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
