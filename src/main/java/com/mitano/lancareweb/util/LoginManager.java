/*
 * Handles the login session: silent re-login from stored credentials, turning the server's login
 * map into a User, saving that user to shared preferences, and clearing it all on logout.
 * autoLogin sends the stored account to the login service, and a reply that carries info goes
 * through parseLoginInfo into saveLoginInfo. Every other outcome opens the login screen and
 * finishes the calling activity. The stored keys are the shared state between these methods.
 * saveLoginInfo writes the second_pass, user_role and account keys that the next autoLogin reads
 * back. It also uses rank for the push tag that logoutClearCache later removes.
 */
package com.mitano.lancareweb.util;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.baidu.android.pushservice.PushManager;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.LoginUserBean;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.entity.User;
import com.mitano.lancareweb.natives.homedoctor.HomeDoctorActivity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.login.LoginAndRegisterActivity;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.SingleUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.shortcutbadger.ShortcutBadger;
import com.http.RetrofitHttp.service.LoginJsonService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginManager {

    public static void autoLogin(final Activity context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The permission is checked before getDeviceId, which needs READ_PHONE_STATE; without it
        // the user is sent to manual login.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            context.startActivity(new Intent(context, LoginAndRegisterActivity.class));
            context.finish();
            return;
        }
        final String device_id = tm.getDeviceId();
        final String account = Constant.getValue(context, "account");
        final String second_pass = Constant.getValue(context, "second_pass");
        final String role = Constant.getValue(context, "user_role");
        // All three stored values must be non-empty; for example, an account saved without a role
        // still goes to the login screen.
        if (!TextUtils.isEmpty(account)&&!TextUtils.isEmpty(second_pass)&&!TextUtils.isEmpty(role)){
            Map<String, String> map = new HashMap<>();
            map.put("password", second_pass);
            map.put("username", account);
            map.put("ysApp", "ys_android");
            map.put("ys_app", "android");
            // uuid carries the device id, while icode and SESSIONID are sent empty.
            map.put("uuid", device_id);
            map.put("icode", "");
            map.put("SESSIONID", "");
            map.put("role", role);
            // The request runs asynchronously, so autoLogin returns before either callback fires;
            // both callbacks use the captured activity.
            LoginJsonService.Factory.create().loginByAccount(map).enqueue(new ResultCallBack<LoginUserBean>(){
                @Override
                public void onSuccess(LoginUserBean bean) {
                    // A reply without an info map is handled the same way as a failure.
                    if (bean != null &&bean.getInfo()!=null) {
                        ResultEntity resultEntity = parseLoginInfo(true, bean, "");
                        saveLoginInfo(context, resultEntity, account, second_pass);
                    } else {
                        context.startActivity(new Intent(context, LoginAndRegisterActivity.class));
                        context.finish();
                    }
                }

                @Override
                public void onResFailure(LoginUserBean data, String msg) {
                    context.startActivity(new Intent(context, LoginAndRegisterActivity.class));
                    context.finish();
                }
            });
        }else{
            context.startActivity(new Intent(context, LoginAndRegisterActivity.class));
            context.finish();
        }

    }

    /**
     * With success and a non-null json, copies the fields of info into a User and marks the entity
     * successful. Otherwise the entity fails with the server's msg when info holds one, or with
     * the caller's msg. Any exception, including a missing info map, gives a failed entity with
     * the network-error text.
     */
    public static  ResultEntity parseLoginInfo(boolean success, LoginUserBean json,String msg){
        ResultEntity entity=new ResultEntity();
        try {
            if (success && json != null) {
                User user = new User();
                LoginUserBean.LoginStringMap info = json.getInfo();
                if (info==null){
                    // Thrown on purpose, so a missing info map lands in the catch below and
                    // produces the network-error result.
                    throw new NullPointerException();
                }
                user.setUserId(info.getString("id"));
                user.setUserName(info.getString("username"));
                user.setUserImage(info.getString("avatar"));
                user.setRank(info.getString("rank"));
                user.setFullName(info.getString("fullname"));
                user.setRole(info.getString("role"));
                user.setVip(info.getString("vip"));
                user.setTotleday(info.getString("totleday"));
                user.setFamily_doctor_avatar(info.getString("family_doctor_avatar"));
                user.setFamily_doctor_name(info.getString("family_doctor_name"));
                user.setFamily_doctor_link(info.getString("family_doctor_link"));
                user.setFamily_doctor_id(info.getString("family_doctor_id"));
                user.setMealtitle(info.getString("mealtitle"));
                user.setMealleftday(info.getString("mealleftday"));
                user.setGender(info.getString("gender"));
                user.setProvinceName(info.getString("provincename"));
                user.setCityName(info.getString("cityname"));
                user.setAreName(info.getString("areaname"));
                user.setStreetName(info.getString("streetname"));
                user.setUserPass(info.getString("password"));
                user.setIpassword(info.getString("ipassword"));
                user.setUserMobile(info.getString("mobile"));
                user.setIs_reg_doctor(info.get("is_reg_doctor"));
                user.setCitizen_id_number(info.get("citizen_id_number"));
                // level is optional, so User.getLevel can stay null; saveLoginInfo checks for that
                // before storing it.
                if (info.has("level")) {
                    user.setLevel(info.getString("level"));
                }
                user.setSessionId(json.getSESSIONID());
                entity.setUser(user);
                entity.setCode(true);
            } else {
                entity.setCode(false);
                // On this branch a null json makes this call throw, and the catch turns that into
                // the network-error result.
                if(json.getInfo()!=null&&  !json.getInfo().isEmpty()){
                    entity.setMsg(json.getInfo().getString("msg"));
                }else{
                    entity.setMsg(msg);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            entity.setCode(false);
            entity.setMsg("网络错误，请检查网络!");
        }

       return entity;
    }


    public static  void saveLoginInfo(final Activity activity,ResultEntity entity,String account,String pass){
        // The main-looper handler lets this method run from a network callback thread while the
        // dialog still closes on the UI thread; the close is posted whether or not login
        // succeeded.
        final Handler handler = new Handler(Looper.getMainLooper());
        HashMap<String, String> map = null;
        // Reset on every call, success or not, so the flag set by a manual logout no longer
        // applies.
        LCWebApplication.isHandLoginOut = false;
        if (entity.isCode()) {
            Constant.editSharedPreferences("isRoad", true, activity);
            map = new HashMap<>();
            map.put("user_id", entity.getUser().getUserId());
            map.put("vip", entity.getUser().getVip());
            map.put("session_id", entity.getUser().getSessionId());//会话id
            map.put("user_role", entity.getUser().getRole());
            map.put("rank", entity.getUser().getRank());
            map.put("user_name", entity.getUser().getUserName());
            map.put("full_name", entity.getUser().getFullName());
            map.put("account", account);
            map.put("head_img", entity.getUser().getUserImage());
            // An empty pass keeps the server user's password; otherwise the plain text is hashed.
            // For example, autoLogin passes second_pass, so user_pass becomes its MD5.
            String password = TextUtils.isEmpty(pass)?entity.getUser().getPassword():StringUtil.md5(pass);
            map.put("user_pass",password);
            // The server's ipassword is saved as second_pass, and that is what autoLogin sends as
            // the password next time.
            map.put("second_pass",entity.getUser().getIpassword());
            map.put("totleday", entity.getUser().getTotleday());
            map.put("family_doctor_avatar", entity.getUser().getFamily_doctor_avatar());
            map.put("family_doctor_name", entity.getUser().getFamily_doctor_name());
            map.put("family_doctor_link", entity.getUser().getFamily_doctor_link());
            map.put("family_doctor_id", entity.getUser().getFamily_doctor_id());
            map.put("mealtitle", entity.getUser().getMealtitle());
            map.put("mealleftday", entity.getUser().getMealleftday());
            map.put("gender", entity.getUser().getGender());
            map.put("province_name", entity.getUser().getProvinceName());
            map.put("city_name", entity.getUser().getCityName());
            map.put("are_name", entity.getUser().getAreName());
            map.put("street_name", entity.getUser().getStreetName());
            map.put("cookie", SingleUtil.getInstance().getCookie());
            map.put("allcookie", SingleUtil.getInstance().getAllCookie());
            map.put("mobile", entity.getUser().getUserMobile());

            if (entity.getUser().getLevel()!=null) {
                map.put("level", entity.getUser().getLevel());
            }
            // Taken from the application's userInfo, not from this login's User.
            map.put("baidu_push_user_id", LCWebApplication.userInfo.getUserId());
            // 医生认证使用字段
            map.put("is_reg_doctor", entity.getUser().getIs_reg_doctor());
            map.put("id_card",entity.getUser().getCitizen_id_number());
            // Written before the push tags are built, because the tag below reads rank back from
            // storage, which must already hold this login's value.
            Constant.editSharedPreferences(map, activity);
            // difftime records when this login was saved, in milliseconds since the epoch.
            Constant.editSharedPreferences("difftime", System.currentTimeMillis(), activity);
            List<String> tags = new ArrayList<>();
            tags.add(Tool.getUserRoleTag(Constant.getValue(activity,"rank")));
            PushManager.setTags(LCWebApplication._context, tags);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().close();
            }
        });

    }

    /**
     * The login flag is written before the home screen starts. The finish event is posted so
     * subscribers to that string can close themselves, and the transition is set right after
     * finish so that it applies to this activity's exit.
     */
    public static void  startFrameActivity(Activity activity) {
        Constant.editSharedPreferences("is_login", "login", activity);
        activity.startActivity(new Intent(activity,HomeDoctorActivity.class));
        Utils.recordPoint(activity,"App-普通登录成功");
        Tool.showToast(activity,"登录成功!");
        EventBus.getDefault().post("com.mitano.lancareweb.natives.login.finish");
        activity.finish();
        activity.overridePendingTransition(R.anim.actshowout,R.anim.actshowback);
    }

    /**
     * Runs only when the logout request succeeded; otherwise the user is told to check the
     * network, and all stored data is kept.
     */
    public static void logoutClearCache(Activity activity , ResultEntity resultEntity) {
        if (resultEntity.isCode()){
            WebSocketService.getInstance().disConnect();
            WebSocketService.getInstance().sendLogout();
            LCWebApplication.isHandLoginOut =true;
            CookieSyncManager.createInstance(activity.getApplicationContext());
            CookieManager.getInstance().removeAllCookie();
            Constant.editSharedPreferences("changeRole", false, activity);
            List<String> tags = new ArrayList<>();
            // The removed tag is built from the stored rank in the same way saveLoginInfo built
            // the added one, so it is read before the preference edits below.
            tags.add(Tool.getUserRoleTag(Constant.getValue(activity,"rank")));
            PushManager.delTags(activity.getApplicationContext(), tags);
            if (Constant.hasChatRoomFunction){
                // The chat socket is looked up only when the chat room flag is set, using the
                // stored user id and full_name, which is still set because it is blanked further
                // down.
                WebSocketService service = WebSocketService.getChartWebSocket(Constant.getUserId(activity),
                        Constant.getValue(activity,"full_name"));
                service.closeSocket();
            }
            CookieSyncManager.createInstance(activity);
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().removeSessionCookie();
            CookieManager.getInstance().removeAllCookie();
            Constant.removeSharedPreferences(activity, Constant.order_map);
            Constant.removeSharedPreferences(activity,Constant.black_white_list);
            ShortcutBadger.applyCount(activity, 0);
            Constant.editSharedPreferences("is_login", "", activity);
            Constant.editSharedPreferences("full_name","", activity);
            Constant.editSharedPreferences("id_card","", activity);
            Constant.loginOut(activity);
            //清除所有通知栏消息
            NotificationManager manager = (NotificationManager) LCWebApplication._context.getSystemService
                    (Context.NOTIFICATION_SERVICE);
            // Cancels every notification this app has posted.
            manager.cancelAll();
            // CLEAR_TASK together with NEW_TASK removes every activity in the task, so Back can't
            // return to screens from the logged-out session.
            activity.startActivity(new Intent(activity, LoginAndRegisterActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK));
        }else {
            Tool.showToast(activity,"退出失败!请检查网络!");
        }
    }

    public static void clearLoginFlag(Activity activity) {
        // Only is_login is blanked; the stored credentials and profile keys stay in place.
        Constant.editSharedPreferences("is_login","", activity);
        activity.startActivity(new Intent(activity, LoginAndRegisterActivity.class));
        activity.finish();
    }

    public static void updatePwd(Context context ,String pwd){
        // Stores the value exactly as given; unlike saveLoginInfo, it does not hash it.
        Constant.editSharedPreferences("user_pass",pwd,context);
    }

    public static void updateAccount(Context context ,String account){
        Constant.editSharedPreferences("account",account,context);
    }

    public static void saveLoginAndInfo(Context context,HashMap<String,String> map){
        // Writes every entry of the map into preferences through Constant.
        Constant.editSharedPreferences(map,context);

    }

    public static void updateUId(Context context ,String uid){
        Constant.editSharedPreferences("user_id",uid, context);
    }


    /**
     * An empty id_card or pass leaves the stored account or user_pass untouched. A non-empty
     * id_card is stored under account, so autoLogin sends it as the username next time.
     */
    public static void saveImproveInfo(Context context,String account,String pass,String full_name,String id_card){
        HashMap<String,String> map=new HashMap<>();
        map.put("full_name",full_name);
        map.put("user_name",account);
        if (!TextUtils.isEmpty(id_card)){
            map.put("account",id_card);
        }
        if (!TextUtils.isEmpty(pass)) {
            map.put("user_pass", pass);
        }
        saveLoginAndInfo(context,map);

    }




}
