/*
 * A base activity that other screens extend. On pause and resume it forwards to the analytics
 * agent. On resume it also opens a pending notification page once, if the user is logged in. It
 * offers helpers to launch another installed app by package name and to test a server result code.
 * Its inner task logs in again in the background with the stored credentials, then writes the
 * returned user fields, cookies, session and a refresh timestamp to shared preferences.
 */
package com.mitano.lancareweb.natives;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.newbean.BaseResultBean;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.SingleUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BaseAppCompatActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Takes a View so a layout's onClick attribute can bind to it. It simply closes the current
     * screen.
     */
    public void back(View view) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume call below so the analytics agent sees each foreground period
        // open and close.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Both conditions must hold: logged in, and a notification has set the application-wide
        // flag. The flag is cleared right after the start, so a later resume, such as returning
        // from DisplayActivity, does not open the same url again.
        if (Constant.IsLogin(this) && LCWebApplication.notified) {
            startActivity(new Intent(this, DisplayActivity.class).putExtra("url", LCWebApplication.notify_url));
            LCWebApplication.notified = false;
        }
    }

    /**
     * Starts the launcher activity of the app with this package name. It does nothing if the
     * package is not installed or exposes no launcher activity.
     */
    public void doStartApplicationWithPackageName(String packagename) {

        // 通过包名获取此APP详细信息，包括Activities、services、versioncode、name等等
        PackageInfo packageinfo = null;
        try {
            packageinfo = getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A NameNotFoundException above leaves packageinfo null, so a missing app ends the method
        // here without starting anything.
        if (packageinfo == null) {
            return;
        }

        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        // Only the first launcher activity found is used; an empty list means nothing is started.
        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            // packagename = 参数packname
            String packageName = resolveinfo.activityInfo.packageName;
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String className = resolveinfo.activityInfo.name;
            // LAUNCHER Intent
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // 设置ComponentName参数1:packagename参数2:MainActivity路径
            ComponentName cn = new ComponentName(packageName, className);

            intent.setComponent(cn);
            startActivity(intent);
        }
    }

    /**
     * 判断返回码
     *
     * @param obj
     * @return
     */
    public boolean checkResult(BaseResultBean obj) {
        if (obj == null) return false;
        // Only the exact string "1" counts as success. A null res or any other value, such as "0",
        // returns false.
        if (obj.getRes() != null && "1".equals(obj.getRes())) {
            return true;
        }
        return false;
    }

    /**
     * Renews the login with the credentials and role already saved in preferences. It must be run
     * with execute() and yields the server's ResultEntity.
     */
    class updateTask extends AsyncTask<String, String, ResultEntity> {
        protected ResultEntity doInBackground(String... arg0) {
            // doInBackground runs off the main thread, so the login request below does not block
            // the UI.
            String udid = LCWebApplication.getSystemUserInfo(BaseAppCompatActivity.this);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("username", Constant.getValue(BaseAppCompatActivity.this, "account")));//登录用户
            params.add(new BasicNameValuePair("password", Constant.getValue(BaseAppCompatActivity.this, "user_pass")));//登录密码
            params.add(new BasicNameValuePair("baidu_push_user_id", udid));//推送用唯一标识
            params.add(new BasicNameValuePair("baidu_push_user_device_type", "1"));//推送用设备类型
            params.add(new BasicNameValuePair("role", Constant.getValue(BaseAppCompatActivity.this, "user_role")));//用户角色
            return MethodService.Login(params);
        }

        protected void onPostExecute(ResultEntity result) {
            super.onPostExecute(result);
            // On failure only a timestamp is printed. Preferences and the session are left as they
            // were.
            if (result.isCode()) {
                HashMap<String, Object> values = new HashMap<String, Object>();
                values.put("user_id", result.getUser().getUserId());
                values.put("session_id", result.getUser().getSessionId());
                values.put("user_role", result.getUser().getRole());
                values.put("rank", result.getUser().getRank());
                values.put("user_name", result.getUser().getUserName());
                values.put("vip", result.getUser().getVip());
                values.put("full_name", result.getUser().getFullName());
                values.put("head_img", result.getUser().getUserImage());
                values.put("totleday", result.getUser().getTotleday());
                values.put("family_doctor_avatar", result.getUser().getFamily_doctor_avatar());
                values.put("family_doctor_name", result.getUser().getFamily_doctor_name());
                values.put("family_doctor_link", result.getUser().getFamily_doctor_link());
                values.put("mealtitle", result.getUser().getMealtitle());
                values.put("mealleftday", result.getUser().getMealleftday());
                values.put("gender", result.getUser().getGender());
                values.put("province_name", result.getUser().getProvinceName());
                values.put("city_name", result.getUser().getCityName());
                values.put("are_name", result.getUser().getAreName());
                values.put("street_name", result.getUser().getStreetName());
                // The cookies currently held in SingleUtil are saved together with the user
                // fields, so they persist beyond the in-memory singleton.
                values.put("cookie", SingleUtil.getInstance().getCookie());
                values.put("allcookie", SingleUtil.getInstance().getAllCookie());
                Constant.editSharedPreferences(values, BaseAppCompatActivity.this);
                // The new session id is stored in memory as well as in preferences, so requests
                // made right after this use it.
                SingleUtil.getInstance().setSessionValue(result.getUser().getSessionId());
                // "difftime" records the moment of this successful refresh in milliseconds.
                Constant.editSharedPreferences("difftime", System.currentTimeMillis(), BaseAppCompatActivity.this);
                System.out.println("时间更新成功!当前时间戳:" + System.currentTimeMillis());
            } else System.out.println("时间更新失败!当前时间戳:" + System.currentTimeMillis());
        }
    }
}
