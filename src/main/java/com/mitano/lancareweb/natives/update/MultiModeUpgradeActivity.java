/*
 * Runs an app upgrade from a VersionInfo and an update mode passed in the launching intent. It
 * first asks for runtime permissions on Android 6.0 and later, then shows an UpgradeDialog whose
 * buttons postpone, quit or start a download. Upgrading opens a DownLoadDialog and starts a
 * FileDownloader task built by downApk. fileDownloadSampleListener feeds progress into that
 * dialog, so download must be assigned before the task starts. On completion the downloaded file
 * is opened through Tool.openFile, the activities held in static _activity fields are finished,
 * and the process is killed.
 */
package com.mitano.lancareweb.natives.update;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.VersionInfo;
import com.mitano.lancareweb.dialog.DownLoadDialog;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.dialog.UpgradeDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.LoginActivity;
import com.mitano.lancareweb.natives.mine.MineActivity;
import com.mitano.lancareweb.natives.mine.SettingActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.Utils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class MultiModeUpgradeActivity extends BaseActivity {

    /**
     * 0 shows the version's own forced or optional choice; 1 always shows an optional dialog
     * (UpgradeDialog mode 2).
     */
    private int upDateMode;
    private VersionInfo mVersionInfo;
    private UpgradeDialog dialog;
    /**
     * APK folder directly under the external storage root; downApk creates only this last level.
     */
    String downloadDir = Environment.getExternalStorageDirectory() + "/lancaredoctor";
    DownLoadDialog download;
    /**
     * Set when the downloader reports a pause; cleared again only in onDestroy.
     */
    boolean isPause = false;
    /**
     * Holds the id returned by the last start() from the upgrade button; reset to 0 in onDestroy.
     */
    int start = 0;
    /**
     * Request code passed to Utils.requestPermissions and matched in onRequestPermissionsResult.
     */
    private final int LOCATIONPERFLAG = 0x1;


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.update_layout);
        // Both extras are read before handlePermissions, because showUpdateDialog may run at once
        // and needs them; a missing updateMode defaults to 0.
        mVersionInfo = (VersionInfo) getIntent().getSerializableExtra("version");
        upDateMode = getIntent().getIntExtra("updateMode", 0);
        handlePermissions();
    }

    private void handlePermissions() {
        String[] perms = new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Below API 23 permissions are granted at install time, so the dialog is shown straight
        // away. From API 23 it is shown here only when Utils.requestPermissions returns false;
        // otherwise it waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Utils.requestPermissions(this, LOCATIONPERFLAG, "获取定位", perms))
                showUpdateDialog();
        } else
            showUpdateDialog();
    }

    /**
     * 显示升级消息
     */
    public void showUpdateDialog() {
        // Nothing is shown unless res is 1 and a version name is present.
        if (mVersionInfo.getRes() == 1 && !TextUtils.isEmpty(mVersionInfo.getVersionName())) {
            // Mode 0 passes 1 to UpgradeDialog for a forced update and 0 otherwise, and blocks
            // cancelling when forced; mode 1 passes 2 and stays cancelable.
            if (upDateMode == 0) {
                dialog = new UpgradeDialog(this, mVersionInfo.getVersionName(), mVersionInfo.getMsg(),
                        mVersionInfo.getMustup() == 1 ? 1 : 0);
                if (mVersionInfo.getMustup() == 1) {
                    dialog.setCancelable(false);
                } else {
                    dialog.setCancelable(true);
                }
            } else if (upDateMode == 1) {
                dialog = new UpgradeDialog(this, mVersionInfo.getVersionName(), mVersionInfo.getMsg(), 2);
                dialog.setCancelable(true);
            }

            dialog.show();
            // Cancelling the upgrade dialog closes this activity.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    finish();
                }
            });
            dialog.mustUpddate(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before branching, so every button closes it
                    // whichever path follows.
                    dialog.dismiss();
                    switch (v.getId()) {
                        case R.id.btn_update_after:
                            // Stores the offered version name under the "versioncode" preference
                            // key before leaving.
                            Constant.editSharedPreferences("versioncode", mVersionInfo.getVersionName(),
                                    MultiModeUpgradeActivity.this);
                            finish();
                            break;
                        case R.id.dialog_quite:
                            finish();
                            break;
                        // Any other button id counts as upgrade.
                        default:// 升级
                            download = new DownLoadDialog(MultiModeUpgradeActivity.this, mVersionInfo.getVersionName());
                            // The download dialog is locked only for a forced update in mode 0,
                            // the same case in which the upgrade dialog was locked.
                            if (mVersionInfo.getMustup() == 1 && upDateMode == 0)
                                download.setCancelable(false);// 强制更新时不可返回
                            else
                                download.setCancelable(true);

                            download.show();
                            download.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface arg0) {
                                    MultiModeUpgradeActivity.this.finish();
                                }
                            });
                            // download is assigned above, before downApk runs, because downApk
                            // attaches the pause handler to it and the listener writes progress
                            // into it.
                            start = downApk(mVersionInfo.getUrl(), false).start();// 开始下载
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == LOCATIONPERFLAG) {
            // Only the storage write permission decides the outcome; the other requested
            // permissions are not checked here.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                showUpdateDialog();
            else {
                final SelfDialog dialog = new SelfDialog(MultiModeUpgradeActivity.this);
                dialog.setTitle("提示");
                dialog.setMessage("您需要在设置中开启存储权限才可更新");
                // Both buttons of this notice do the same thing: finish the tracked activities and
                // this one, then kill the process, so refusing storage access ends the app either
                // way.
                dialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        if (LoginActivity._activity != null) {
                            LoginActivity._activity.finish();
                        }
                        if (FrameActivity._activity != null) {
                            FrameActivity._activity.finish();
                        }
                        if (SettingActivity._activity != null) {
                            SettingActivity._activity.finish();
                        }
                        if (MineActivity._activity != null) {
                            MineActivity._activity.finish();
                        }
                        dialog.dismiss();
                        MultiModeUpgradeActivity.this.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                });
                dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        if (LoginActivity._activity != null) {
                            LoginActivity._activity.finish();
                        }
                        if (FrameActivity._activity != null) {
                            FrameActivity._activity.finish();
                        }
                        if (SettingActivity._activity != null) {
                            SettingActivity._activity.finish();
                        }
                        if (MineActivity._activity != null) {
                            MineActivity._activity.finish();
                        }
                        dialog.dismiss();
                        MultiModeUpgradeActivity.this.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                });
                dialog.show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Shared by every task downApk creates, so pausing by this listener pauses all of them. Its
     * callbacks write into the download dialog field.
     */
    FileDownloadSampleListener fileDownloadSampleListener = new FileDownloadSampleListener() {

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // setUpDateProgress takes the total first, then the bytes received so far.
            download.setUpDateProgress(totalBytes, soFarBytes);
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes,
                int totalBytes) {
            download.setUpDateProgress(totalBytes, soFarBytes);
            task.getFilename();
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            download.setUpDateProgress(totalBytes, soFarBytes);
        }

        @Override
        protected void blockComplete(BaseDownloadTask task) {

        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // Opens the file at the task's path, then finishes the tracked activities and this one
            // and ends the process.
            download.dismiss();
            Tool.openFile(new File(task.getPath()),MultiModeUpgradeActivity.this);    //直接提示安装程序
            if (LoginActivity._activity != null) {
                LoginActivity._activity.finish();
            }
            if (FrameActivity._activity != null) {
                FrameActivity._activity.finish();
            }
            if (SettingActivity._activity != null) {
                SettingActivity._activity.finish();
            }
            if (MineActivity._activity != null) {
                MineActivity._activity.finish();
            }
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Progress is still pushed so the dialog shows where the download stopped.
            isPause = true;
            download.setUpDateProgress(totalBytes, soFarBytes);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            // Any download failure closes the progress dialog and the activity after a short
            // toast; no retry is started here.
            download.dismiss();
            Toast.makeText(MultiModeUpgradeActivity.this, "网络连接错误请重试", Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) { }

        @Override
        protected void warn(BaseDownloadTask task) { }
    };

    private BaseDownloadTask downApk(String url, boolean continueDownload) {
        // The button toggles on its label. While it reads "点击暂停", the listener's tasks are paused
        // and the label flips; otherwise a fresh task is built and started and the label flips
        // back.
        download.pause(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (download.getBtnText().equals("点击暂停")) {
                    FileDownloader.getImpl().pause(fileDownloadSampleListener);
                    download.setBtnText("点击继续");
                } else {
                    downApk(mVersionInfo.getUrl(), false).start();// 开始下载
                    download.setBtnText("点击暂停");
                }
            }
        });

        File downDir = new File(downloadDir);
        if (!downDir.exists()) {
            downDir.mkdir();
        }
        // The target is downloadDir plus the file name from VersionInfo.
        String apkTarget = new File(downDir.getAbsoluteFile(), mVersionInfo.getFileName()).getAbsolutePath();
        // The boolean goes to setPath's second argument, which FileDownloader reads as
        // pathAsDirectory; false means apkTarget is the file itself. The task is returned
        // unstarted, so callers must call start().
        return FileDownloader.getImpl().create(url).setPath(apkTarget, continueDownload).setListener(fileDownloadSampleListener);
    }

    @Override
    public void onBackPressed() {
        // finish() is called here only for an optional update or mode 1; super.onBackPressed()
        // still runs in every case.
        if (mVersionInfo.getMustup() == 0 || upDateMode == 1) {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isPause = false;
        start = 0;
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (download != null) {
            if (download.isShowing()) {
                download.dismiss();
            }
            // Pauses every task bound to the shared listener, so no more callbacks reach the
            // dismissed download dialog.
            FileDownloader.getImpl().pause(fileDownloadSampleListener);
        }
    }
}
