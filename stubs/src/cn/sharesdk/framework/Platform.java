// Stand-in for ShareSDK (cn.sharesdk.framework): a sign-in/share platform; no sign-in service here, so every request ends cancelled.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * 第三方平台。没有授权服务：showUser（取用户资料，即登录）总是以 onCancel 作答，不会授权。
 * 结果在主线程交给监听器。
 */
public class Platform {

    /** 操作：登录（取用户资料）。 */
    public static final int ACTION_SIGN_IN = 1;
    /** 操作：分享。 */
    public static final int ACTION_SHARE = 2;

    /** 分享的内容。 */
    public static class ShareParams extends HashMap<String, Object> {
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** 清除保存的授权；这里从未授权。 */
    public void removeAccount(boolean removeCookie) {
    }

    public void showUser(String account) {
        // The account argument is ignored. ShareSDK authorises and reports onComplete or onError,
        // whereas this stub only ever posts onCancel.
        cancel(listener, ACTION_SIGN_IN);
    }

    private void cancel(final PlatformActionListener listener, final int action) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCancel(Platform.this, action);
                }
            }
        });
    }
}
