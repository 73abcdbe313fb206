/*
 * Decides from the page-supplied JSON whether to launch the upgrade screen or to show a toast.
 */
package com.mitano.lancareweb;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mitano.lancareweb.bean.VersionInfo;
import com.mitano.lancareweb.natives.update.MultiModeUpgradeActivity;
import com.mitano.lancareweb.natives.util.Tool;

/**
 * 网页发起的版本更新：页面传来的版本信息（LCWebApplication.updateMsg，格式同 2/versionnew 的回复）
 * 有新版本时打开升级页（手动检查模式 1），否则提示已是最新版本。
 */
public class AppUpdateManager {
    private final Context mContext;

    public AppUpdateManager(Context context) {
        mContext = context;
    }

    public void checkUpdateInfo() {
        VersionInfo info = null;
        try {
            // Malformed JSON makes Gson throw a RuntimeException; it is caught here, so the call
            // ends in the "latest version" toast like any other failure.
            info = new Gson().fromJson(LCWebApplication.updateMsg, VersionInfo.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // The upgrade screen opens only when res equals 1 and the version name is non-empty; any
        // other result counts as no update.
        if (info != null && info.getRes() == 1 && !TextUtils.isEmpty(info.getVersionName())) {
            mContext.startActivity(new Intent(mContext, MultiModeUpgradeActivity.class)
                    .putExtra("version", info).putExtra("updateMode", 1));
        } else {
            Tool.showToast(mContext, "当前已是最新版本");
        }
    }
}
