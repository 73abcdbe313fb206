/*
 * Downloads a new app package from the "url" extra into the "lancare" folder on external storage,
 * shows progress in an UpdateDialog, and opens the file. onCreate calls handlePermissions, which
 * either calls showUpdateDialog at once or leaves that to onRequestPermissionsResult.
 * showUpdateDialog builds the dialog and calls downloadApk, whose callbacks drive the dialog. A
 * downloaded file is opened only if its signing certificates equal those of the installed app.
 * Success, a download error and a refused storage permission all end by finishing other tracked
 * screens and killing the process.
 */
package com.mitano.lancareweb.natives;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.dialog.UpdateDialog;
import com.mitano.lancareweb.natives.mine.MineActivity;
import com.mitano.lancareweb.natives.mine.SettingActivity;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.Logger;
import com.mitano.lancareweb.util.Utils;

import java.io.File;
import java.util.Arrays;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class UpdateActivity extends BaseActivity {
	UpdateDialog upDialog;
	/**
	 * Built once at construction. downloadApk creates the folder when absent and always targets
	 * the same file name inside it.
	 */
	String downloadDir = Environment.getExternalStorageDirectory() + "/lancare";
	/**
	 * Request code passed to Utils.requestPermissions and matched in onRequestPermissionsResult.
	 */
	private final int LOCATIONPERFLAG = 1;

	/**
	 * Kept so onDestroy can stop a download that is still running.
	 */
	private HttpHandler<File> handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_layout);
		handlePermissions();
	}
	
	public void showUpdateDialog(){
		// Requires extras holding "versionName" and "msg"; a missing "url" falls back to an empty
		// string rather than null.
		String versionName = "版本升级" + getIntent().getExtras().getString("versionName");
		String msg = getIntent().getExtras().getString("msg");
		String url = getIntent().getExtras().getString("url", "");
		upDialog = new UpdateDialog(UpdateActivity.this, versionName, msg);
		// Together these stop back presses and outside taps from closing the dialog while the
		// download runs.
		upDialog.setCancelable(false);
		upDialog.setCanceledOnTouchOutside(false);
		
		downloadApk(url);
	}
	
	private void downloadApk(String url){
		FinalHttp finalHttp = new FinalHttp();
		
		File tempFile = new File(downloadDir);
		if(!tempFile.exists()){
			tempFile.mkdir();
		}
		File apkFile = new File(tempFile.getAbsoluteFile(), "NativeLanCareWeb.apk");
		String apkPath = apkFile.getAbsolutePath();
		// 20 * 1000 milliseconds, that is 20 seconds.
		finalHttp.configTimeout(20 * 1000);
		handler = finalHttp.download(url, apkPath, new AjaxCallBack<File>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
						
				// A message with the permission-denied text means the file could not be written.
				// The progress dialog is replaced by a prompt, and either of its buttons finishes
				// the tracked screens and kills the process.
				if(strMsg.contains("open failed: EACCES (Permission denied)")){
					upDialog.dismiss();
					final SelfDialog selfDialog = new SelfDialog(UpdateActivity.this);
					selfDialog.setTitle("提示");
					selfDialog.setMessage("您需要在设置中开启存储权限才可更新");
					selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
						@Override
						public void onYesClick() {
							if(LoginActivity._activity != null){
								LoginActivity._activity.finish();
							}
							if(FrameActivity._activity != null){
								FrameActivity._activity.finish();
							}
							if(SettingActivity._activity != null){
								SettingActivity._activity.finish();
							}
							if(MineActivity._activity != null){
								MineActivity._activity.finish();
							}
							
							selfDialog.dismiss();
							
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(0);
							
							
							UpdateActivity.this.finish();
						}
						
					});
					selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
						@Override
						public void onNoClick() {
							if(LoginActivity._activity != null){
								LoginActivity._activity.finish();
							}
							if(FrameActivity._activity != null){
								FrameActivity._activity.finish();
							}
							if(SettingActivity._activity != null){
								SettingActivity._activity.finish();
							}
							if(MineActivity._activity != null){
								MineActivity._activity.finish();
							}
							selfDialog.dismiss();
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(0);
							UpdateActivity.this.finish();
						}
						
					});
					selfDialog.show();
					return ;
				}else{
					// Any other failure lands here, including a file rejected in onSuccess. The
					// dialog shows its error state, and a click on it closes the app.
					upDialog.showError(new View.OnClickListener() {
						@Override
						public void onClick(View clickedView) {
							upDialog.dismiss();
							
							if(LoginActivity._activity != null){
								LoginActivity._activity.finish();
							}
							if(FrameActivity._activity != null){
								FrameActivity._activity.finish();
							}
							if(SettingActivity._activity != null){
								SettingActivity._activity.finish();
							}
							
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(0);
							
							UpdateActivity.this.finish();
							
						}
					});
				}
				
				
			}
			
			@Override
			public void onStart() {
				super.onStart();
				// The progress dialog first appears here, when the download starts, not when
				// showUpdateDialog builds it.
				upDialog.show();
				Logger.LogE("开始下载", "");
			}
			
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				// Forwards the two counts from FinalHttp; UpdateDialog turns them into the shown
				// progress.
				upDialog.setUpDateProgress(count, current);
			}
			
			@Override
			public void onSuccess(File file) {
				super.onSuccess(file);
				// A null file, or one signed differently from the installed app, is deleted and
				// sent to onFailure. Its message lacks the permission text, so the error branch
				// runs.
				if (file == null || !hasSameSigner(file)) {
					if (file != null) {
						file.delete();
					}
					onFailure(null, 0, "");
					return;
				}
				upDialog.dismiss();
				// The file is opened through Tool.openFile before the tracked screens are finished
				// and the process is killed.
				Tool.openFile(file, UpdateActivity.this);
				if(LoginActivity._activity != null){
					LoginActivity._activity.finish();
				}
				if(FrameActivity._activity != null){
					FrameActivity._activity.finish();
				}
				if(SettingActivity._activity != null){
					SettingActivity._activity.finish();
				}
				if(MineActivity._activity != null){
					MineActivity._activity.finish();
				}
				
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
				
				
				UpdateActivity.this.finish();
			}
			
			
		});
	}
	

	/**
	 * Both signature arrays must be present and equal element by element, in the same order. An
	 * unparsable archive, missing signatures, or a failed lookup of the installed package yields
	 * false.
	 */
	private boolean hasSameSigner(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || installed.signatures == null) {
				return false;
			}
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		// The isStop check skips a handler that has already stopped. Both fields stay null if
		// showUpdateDialog never ran, for example when permission was refused.
		if(handler != null && !handler.isStop()){
			handler.stop();
		}
		if(upDialog != null){
			upDialog.onDestory();
		}
		super.onDestroy();
	}

	/**
	 * Android6.0 需要动态申请权限
	 */
	private void handlePermissions() {
		// All four permissions are asked for together, but the result callback checks only
		// storage.
		String[] permissions = { Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.RECORD_AUDIO,
				Manifest.permission.READ_EXTERNAL_STORAGE };

		// Below API 23 permissions are granted at install time, so the download starts without
		// asking.
		if (Build.VERSION.SDK_INT >= 23) {
			// A false return is taken to mean nothing is left to request. Otherwise,
			// onRequestPermissionsResult continues the flow.
			if (!Utils.requestPermissions(this, LOCATIONPERFLAG, "获取定位",
					permissions)) {
				// 所需权限已获得
				showUpdateDialog();
			}
		} else {
			showUpdateDialog();
		}

	}

	/**
	 * 动态权限申请回调
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case LOCATIONPERFLAG:
			// Only the storage permission decides whether the download starts.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				// 所需权限已获得
				showUpdateDialog();
			} else {
				// Without storage permission the download cannot write its file, so a prompt is
				// shown. Either of its buttons finishes the tracked screens and kills the process.
				final SelfDialog selfDialog = new SelfDialog(UpdateActivity.this);
				selfDialog.setTitle("提示");
				selfDialog.setMessage("您需要在设置中开启存储权限才可更新");
				selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						if(LoginActivity._activity != null){
							LoginActivity._activity.finish();
						}
						if(FrameActivity._activity != null){
							FrameActivity._activity.finish();
						}
						if(SettingActivity._activity != null){
							SettingActivity._activity.finish();
						}
						if(MineActivity._activity != null){
							MineActivity._activity.finish();
						}
						
						selfDialog.dismiss();
						
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);
						
						
						UpdateActivity.this.finish();
					}
					
				});
				selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
					@Override
					public void onNoClick() {
						if(LoginActivity._activity != null){
							LoginActivity._activity.finish();
						}
						if(FrameActivity._activity != null){
							FrameActivity._activity.finish();
						}
						if(SettingActivity._activity != null){
							SettingActivity._activity.finish();
						}
						if(MineActivity._activity != null){
							MineActivity._activity.finish();
						}
						selfDialog.dismiss();
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);
						UpdateActivity.this.finish();
					}
					
				});
				selfDialog.show();
			}
			break;
		}
		// Reached after the switch for every request code, including ones this activity does not
		// handle.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

}
