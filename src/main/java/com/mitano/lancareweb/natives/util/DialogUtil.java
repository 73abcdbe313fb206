/*
 * Shows the app's dialogs: one tracked loading dialog, success alerts that close themselves, an
 * error alert, an update prompt, and two-button message dialogs. The loading dialog lives on the
 * one shared instance from getInstance, so show, showNoTouch and close all work on the same
 * _progressDialog field, and showing a new one closes the old one first. createLoadingDialog
 * builds that dialog's view, and the static showLoadDataDialog overloads resolve the text and pass
 * it to show. The message dialogs are returned without being shown, and they report clicks through
 * listener fields that callers set on the shared instance.
 */
package com.mitano.lancareweb.natives.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.service.UpdateService;
import com.mitano.lancareweb.natives.ui.dialog.SweetAlert.SweetAlertDialog;

/**
 * 
 * 
 * @版本：lancare
 * @文件名：DialogUtil.java
 * @注释：底部加载提示对话框
 */
public class DialogUtil {
	/**
	 * Created lazily by getInstance; that method is synchronized, so two threads cannot each
	 * create an instance.
	 */
	private static DialogUtil _instance;
	/**
	 * The only loading dialog this class tracks; close sets it to null, and isShow and close treat
	 * null as nothing showing.
	 */
	private Dialog _progressDialog;
	/**
	 * Read when a button on the two-button message dialog is clicked; since the instance is
	 * shared, the listener set last handles clicks for every such dialog.
	 */
	private DiglogButtonOnclickListener diglogButtonOnclickListener;
	/**
	 * 
	 * @功能：获取底部提示对话框实例
	 * @return _instance：底部提示对话框实例
	 */
	public static synchronized DialogUtil getInstance(){
		if(_instance==null) _instance = new DialogUtil();
		return _instance;
	}
	/**
	 * 
	 * @功能：底部显示加载提示
	 * @param context：视图
	 * @param mgs：提示信息
	 */
	public void show(Context context,String mgs){
		try{
			// Closing first keeps at most one tracked loading dialog on screen; otherwise the old
			// one would stay up with no field pointing to it, and close could not reach it.
			if(isShow()) close();
			_progressDialog = createLoadingDialog(context, mgs);
			if(!_progressDialog.isShowing()) _progressDialog.show();
		}catch(Exception e){
			// Any exception from building or showing the dialog is printed and swallowed, so the
			// caller sees no error.
			e.printStackTrace();
		}
	}
	/**
	 * 
	 * @功能：是否显示
	 * @return true/false：显示或未显示
	 */
	public boolean isShow(){
		// True only while a tracked dialog exists and is on screen.
		return _progressDialog != null && _progressDialog.isShowing(); 
	}
	/**
	 * 
	 * @功能：底部显示加载提示(不可取消)
	 * @param context：视图
	 * @param mgs：提示信息
	 */
	public void showNoTouch(Context context,String mgs){
		try{
			// Like show(), this closes a dialog already showing before the field is
			// overwritten.
			if(isShow()) close();
			_progressDialog = createLoadingDialog(context, mgs);
			// setCancelable(false) also blocks the back key, so the dialog stays until close is
			// called; createLoadingDialog already turns off cancel on outside touch.
			_progressDialog.setCancelable(false);
			_progressDialog.setCanceledOnTouchOutside(false);
			_progressDialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @功能：关闭加载框
	 */
	public void close(){
		// A dialog that is no longer showing stays in the field; the next show or showNoTouch
		// replaces it.
		if(_progressDialog != null && _progressDialog.isShowing()){
			_progressDialog.cancel();
			_progressDialog = null;
			}

	}
	/**
	 * 
	 * @功能：得到自定义的progressDialog
	 * @param context
	 * @param msg
	 * @return
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflates the loading layout, starts the loading animation on its image and wraps the
		// dialog_view layout in a dialog styled loading_dialog2. It is static and not tracked, so
		// callers who use it directly must dismiss the result themselves.
		View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		// 主要是实现加载热播动画效果的
		ImageView hotProductLoadingImageView = (ImageView) v.findViewById(R.id.img);// 加载动画图片
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字

		Animation hotProductLoadingAnimation = AnimationUtils.loadAnimation( context, R.anim.loading_animation);
		hotProductLoadingImageView.startAnimation(hotProductLoadingAnimation);// 启动动画效果

		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog2);// 创建自定义样式dialog

		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));// 设置布局

		return loadingDialog;

	}
	/**
	 * @功能:成功Dialog提示
	 * @param context
	 * @param msg 自定义提示字符串
	 */
	public void SeccussDialogShow(final Context context,final String msg) {
		final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
		sweetAlertDialog.setTitleText(msg);
		sweetAlertDialog.setConfirmText("确定");
		sweetAlertDialog.showCancelButton(false);
		sweetAlertDialog.show();
		// new Handler() uses the calling thread's Looper, so this must run on a thread that has
		// one, normally the UI thread; the alert closes 2000 ms after showing even if confirm was
		// never tapped.
		Handler hander=new Handler();
		hander.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				sweetAlertDialog.dismiss();
			}
		}, 2000);
	}
	/**
	 * @功能:成功Dialog提示
	 * @param context
	 * @param msg 自定义提示字符串
	 */
	public static SweetAlertDialog  SuccessFulDialogShow(final Context context,final String msg) {
		// Same 2000 ms auto-dismiss as SeccussDialogShow, but with the type that has no button;
		// the dialog is returned so a caller can dismiss it sooner or add listeners.
		final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_NO_BUTTON_TYPE);
		sweetAlertDialog.setTitleText(msg);
		sweetAlertDialog.show();
		Handler hander=new Handler();
		hander.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				sweetAlertDialog.dismiss();
			}
		}, 2000);
		return sweetAlertDialog;
	}
	/**
	 * @功能:失败Dialog提示
	 * @param context
	 * @param title 标题
	 * @param msg 自定义提示字符串
	 */
	public void FailDialogShow(final Context context,final String title,final String msg) {
		SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
		// There is no timer here, so the error alert stays until the user taps confirm.
		sweetAlertDialog.setTitleText(title).setContentText(msg).setConfirmText("确定").show();
	}
	/**
	 * @功能:显示是否更新dialog；
	 * @param context
	 * @param downLoadPath
	 */
	public void showNoticeDialog(final String downLoadPath, final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.Theme_DeviceDefault_Dialog);
		builder.setTitle("版本更新");
		builder.setMessage("是否更新版本？");
		// The dialog cannot be cancelled, so the back key does not close it and the user must pick
		// one of the two buttons.
		builder.setCancelable(false);
		// 更新
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// UpdateService gets the app name resource id, the download path and op=1; the
				// dialog is dismissed before the service starts.
				Intent updateIntent = new Intent(context, UpdateService.class);
				updateIntent.putExtra("titleId", R.string.app_name);
				updateIntent.putExtra("downLoadPath", downLoadPath);
				updateIntent.putExtra("op", 1);
				context.startService(updateIntent);
			}
		});
		// 稍后更新
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	/** 
	* 消息列表中的对话框  
	*/  
	 public Dialog showMessageListNoticeDiaglog(final Context context,final String text){  
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.show_message_dialog_layout, null);// 得到加载view
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.dialog_layout);// 加载布局
		TextView dialog_title=(TextView)v.findViewById(R.id.dialog_title);
		dialog_title.setText(text);
		TextView cancle=(TextView)v.findViewById(R.id.cancle);
		TextView ok=(TextView)v.findViewById(R.id.ok);
		// The dialog is built but not shown; the caller must call show on the returned Dialog. The
		// cancle button passes the text to the inner listener, while the ok button only dismisses.
		final Dialog dialog = new Dialog(context,R.style.alert_dialog);
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// diglogInnerOnclickListener must be set through setDiaLogInnerOnclickListener
				// before this button is tapped; it receives this dialog's text as its argument.
				diglogInnerOnclickListener.OnlickListener(text);
				
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
	    dialog.setContentView(layout);
	    return dialog;
    }  
	 
	 /** 
		* 消息列表中的对话框  
		*/  
		 public Dialog showMessageListNoticeDiaglog(final Context context,final String dialog_text,final String btnLeftText,final String btnRightText){  
			LayoutInflater inflater = LayoutInflater.from(context);
	        View v = inflater.inflate(R.layout.show_message_dialog_layout, null);// 得到加载view
	        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.dialog_layout);// 加载布局
	        TextView dialog_text_view=(TextView)v.findViewById(R.id.dialog_title);
	        dialog_text_view.setText(dialog_text);
	        TextView btnLeft=(TextView)v.findViewById(R.id.cancle);
	        TextView btnRight=(TextView)v.findViewById(R.id.ok);
	        // Uses the same layout as the one-text overload, but the caller sets both button
	        // labels; each click dismisses, then the left button calls OnCancleListener and the
	        // right button calls OnOkListener.
	        final Dialog dialog = new Dialog(context,R.style.alert_dialog);
	        btnLeft.setText(btnLeftText);
	        btnRight.setText(btnRightText);
	       
	        btnLeft.setOnClickListener(new View.OnClickListener() {
	           @Override
	           public void onClick(View v) {
	        	dialog.dismiss();
	        	diglogButtonOnclickListener.OnCancleListener();
	        		
	           }
	       });
	       btnRight.setOnClickListener(new View.OnClickListener() {
	           @Override
	           public void onClick(View v) {
	               dialog.dismiss();
	               diglogButtonOnclickListener.OnOkListener();
	           }
	        });
	        dialog.setCanceledOnTouchOutside(false);
	       	dialog.setContentView(layout);
	        return dialog;
	        }  
	 /**
	  * 
	  * @功能：button点击监听器
	  */
	 public void setDiglogButtonOnclickListener(DiglogButtonOnclickListener diglogButtonOnclickListener){
		 this.diglogButtonOnclickListener=diglogButtonOnclickListener;
	 }
	 /**
	  * 
	  * @功能：button点击事件接口
	  */
	 public static interface  DiglogButtonOnclickListener{
			public void OnCancleListener();
			public void OnOkListener();
	 }
	 
	 /**
	  * Kept on the shared instance, so the listener in place at click time handles the cancle
	  * click of every one-text message dialog.
	  */
	 private  DiglogInnerOnclickListener diglogInnerOnclickListener; 
	 
	 public void setDiaLogInnerOnclickListener(DiglogInnerOnclickListener diglogInnerOnclickListener){
			this.diglogInnerOnclickListener = diglogInnerOnclickListener;
			
	 }
	 
	 public static interface DiglogInnerOnclickListener{
		    public void OnlickListener(Object object);
	 }	
	 /**
	  * 加载数据时显示加载框
	  * @param context
	  */
	 public static void showLoadDataDialog(Context context){
			// Uses the default str_dialog_body text; all three overloads end in the shared show,
			// so each call replaces the loading dialog on screen.
			getInstance().show(context, context.getString(R.string.str_dialog_body));
		}
	 
	 /**
	  * 加载数据时显示加载框
	  * @param context
	  */
	 public static void showLoadDataDialog(Context context,int resourceId){
		   // Resolves the string resource, then hands the text to the String overload.
		   showLoadDataDialog(context, context.getString(resourceId));
		}
	 /**
	  * 加载数据时显示加载框
	  * @param context
	  * @param text
	  */
	 public static void showLoadDataDialog(Context context,String text){
			DialogUtil.getInstance().show(context,text);
	 }
	 
	 private ProgressDialog dialog = null;
	
}
