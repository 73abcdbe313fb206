/*
 * Starts a third-party or local login and reports the result through AuthSuccessListener with an
 * open id, a login type constant and, for WeChat only, a union id. create picks a Manager for a
 * type constant. The WeChat manager checks the installed client and then runs a ShareSDK user
 * lookup. The Alipay manager runs an auth call on a new thread. The account manager reports
 * success at once with empty ids. Results from the WeChat and Alipay paths reach the listener or a
 * toast on the UI thread of the passed Activity.
 */
package com.mitano.lancareweb.util;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alipay.sdk.app.AuthTask;
import com.mitano.lancareweb.LCWebApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class LoginUtil {

    /**
     * type is one of TYPE_ALI, TYPE_WEI or TYPE_ACCOUNT; unionId is an empty string on the Alipay
     * and account paths.
     */
    public interface AuthSuccessListener {
        void authSuccess(String openId, int type, String unionId);
    }

    public static final int TYPE_ALI = 1;
    public static final int TYPE_WEI = 2;
    public static final int TYPE_ACCOUNT = 3;

    /**
     * Only the Alipay manager reads orderInfo, passing it to AuthTask.authV2; the other managers
     * ignore it.
     */
    public interface Manager {
        void login(final Activity activity, final String orderInfo, final AuthSuccessListener listener);
    }

    /**
     * Returns a new Manager on every call, and any type other than TYPE_WEI or TYPE_ALI, such as
     * 0, falls through to the account login. The managers are inner classes, so each one needs an
     * enclosing LoginUtil, which the shared Holder instance supplies.
     */
    public static Manager create(int type) {

        Manager manager;

        if (type == TYPE_WEI) {
            manager = Holder.INSTANCE.new LoginByWechat();
        } else if (type == TYPE_ALI) {
            manager = Holder.INSTANCE.new LoginByAli();
        } else {
            manager = Holder.INSTANCE.new LoginByAccount();
        }

        return manager;
    }

    /**
     * Holds the single LoginUtil, created lazily by the class loader the first time create touches
     * Holder.
     */
    private static class Holder {
        private final static LoginUtil INSTANCE = new LoginUtil();
    }

    private class LoginByWechat implements Manager {

        @Override
        public void login(final Activity activity, final String orderInfo, final AuthSuccessListener listener) {

            // A null app id is passed because this api is only used to check the installed client.
            IWXAPI api = WXAPIFactory.createWXAPI(activity, null);

            // Both checks end the login with a toast and never call the listener.
            if (!api.isWXAppInstalled()) {
                com.mitano.lancareweb.natives.util.Utils.showTextToast(LCWebApplication._context, "您未安装微信客户端");
                return;
            }
            // minimum WeChat SDK version required
            if (api.getWXAppSupportAPI() < 570425345) {
                com.mitano.lancareweb.natives.util.Utils.showTextToast(LCWebApplication._context, "当前版本不支持支付功能");
                return;
            }

            Platform platform = ShareSDK.getPlatform(Wechat.NAME);
            // Clears the stored WeChat account before the lookup so that a previously authorized
            // account is not reused.
            platform.removeAccount(true);
            platform.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(final Platform platform, final int i, final Throwable throwable) {

                    // Posting to the activity's UI thread keeps the toast and the listener on the
                    // main thread, whatever thread the callback arrives on.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showTextToast(activity, "登录失败");
                        }
                    });
                }

                @Override
                public void onComplete(final Platform platform, final int action, final HashMap<String, Object> userInfo) {

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // openid and unionid come straight from the user info map, so a
                            // missing key gives null, not an empty string.
                            if (listener != null) {
                                listener.authSuccess(
                                        (String) userInfo.get("openid"),
                                        TYPE_WEI,
                                        (String) userInfo.get("unionid")
                                );
                            }
                        }
                    });
                }

                @Override
                public void onCancel(final Platform platform, final int i) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showTextToast(activity, "登录失败");
                        }
                    });
                }
            });

            // Starts the authorization; results arrive later through the listener set above, so
            // that listener must be set before this call.
            platform.showUser(null);
        }
    }

    private class LoginByAli implements Manager {

        @Override
        public void login(final Activity activity, final String orderInfo, final AuthSuccessListener listener) {

            // authV2 blocks until the Alipay flow ends, which is why it runs on the thread started
            // below and not on the caller's thread.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    AuthTask alipay = new AuthTask(activity);

                    final Map<String, String> result = alipay.authV2(orderInfo, true);
                    String resultStatus = result.get("resultStatus");
                    // Only status "9000" counts as success, and every other status shows a failure
                    // toast. On success with a null listener, nothing happens.
                    if (resultStatus.equals("9000")) {
                        if (listener != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.authSuccess(getOpenId(result.get("result")), TYPE_ALI, "");
                                }
                            });
                        }
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Utils.showTextToast(activity, "登录失败");
                                    }
                                });
                            }
                        });
                    }
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        /**
         * Scans the '&'-separated result for the first pair containing alipay_open_id and returns
         * the second '='-separated piece of it. For "success=true&alipay_open_id=ab12&user_id=7"
         * this gives "ab12"; if no such pair exists, it returns an empty string.
         */
        private String getOpenId(String result) {
            String openId = "";
            String[] array = result.split("&");
            for (int i = 0; i < array.length; ++i) {
                if (array[i].contains("alipay_open_id")) {
                    openId = array[i].split("=")[1];
                    break;
                }
            }
            return openId;
        }
    }

    /**
     * Needs no external step: it reports success synchronously on the caller's thread with empty
     * ids, and does nothing when the listener is null.
     */
    private class LoginByAccount implements Manager {
        @Override
        public void login(Activity activity, String orderInfo, AuthSuccessListener listener) {
            if (listener != null) {
                listener.authSuccess("", TYPE_ACCOUNT, "");
            }
        }
    }
}
