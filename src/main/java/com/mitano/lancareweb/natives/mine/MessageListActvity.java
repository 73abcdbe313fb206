/*
 * Shows a paged, pull-to-refresh list of the user's messages and lets the user act on them, with
 * extra actions when the launch extra type is 3. onCreate reads the intent extras, wires the list
 * gestures and search, and loads page 1 through messageTask, which appends each page to the shared
 * list that the inner Adapter renders. Taps mark a message read locally and on the server, then
 * branch on its helper type into family-invite, notice, chat or web-page dialogs. Delete, read-all
 * and invite calls post signed form parameters with FinalHttp, copy any response cookie into the
 * WebView CookieManager, and then update list and the header boxes.
 */
package com.mitano.lancareweb.natives.mine;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.StandardDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.MessageEntity;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

//消息列表
public class MessageListActvity extends BaseActivity implements DialogUtil.DiglogInnerOnclickListener {
	PullToRefreshListView message_list;
	Adapter adapter;
	ArrayList<MessageEntity> list;
	RelativeLayout ll_no_msg;
	LinearLayout ll_back,ll_op_box,ll_edit_box,ll_search_box;
	Button btn_search;
	/**
	 * Rows requested per page; sent as pageCount and also folded into the crc in messageTask.
	 */
	int pageSize = 10;
	/**
	 * Number of the last page that returned at least one row, starting at 0; pull-up asks for
	 * currentPage + 1, and an empty page leaves it unchanged, so the next pull-up asks for the
	 * same page again.
	 */
	int currentPage = 0;
	EditText edit_search;
	/**
	 * Set from the tapped message just before needToInvite runs; initDialog later reuses these
	 * fields when the user agrees or declines.
	 */
	private String spaceid;// 家庭空间id
	private String user_id;// 家庭成员id
	/**
	 * Message category from the launch extras; it is sent as appType, and 3 turns on search,
	 * long-press delete, the edit box and the helper-type dialogs, while 2 only opens the
	 * message's page.
	 */
	int type = 0;
	TextView txt_op_name,txt_title;
	/**
	 * Id of the most recently tapped message, passed to messageReadTask.
	 */
	String messageId = "";
	String titleInfo = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_layout);
		// The launching intent must carry extras holding a title string and an int type;
		// addRecordPoint also calls equals on this title.
		titleInfo = getIntent().getExtras().getString("title");
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(titleInfo);
		edit_search=(EditText)findViewById(R.id.edit_search);
		btn_search=(Button)findViewById(R.id.btn_search);
		txt_op_name = (TextView) findViewById(R.id.txt_op_name);
		addRecordPoint(titleInfo);
		type = getIntent().getExtras().getInt("type");
		ll_back = (LinearLayout)findViewById(R.id.ll_back);
		ll_op_box = (LinearLayout)findViewById(R.id.ll_op_box);
		ll_edit_box = (LinearLayout)findViewById(R.id.ll_edit_box);
		ll_search_box = (LinearLayout)findViewById(R.id.ll_search_box);
		ll_back.setVisibility(View.VISIBLE);
		// Only type 3 gets the search box; every other value hides it.
		if(type == 3){
			ll_search_box.setVisibility(View.VISIBLE);
		}else {
			ll_search_box.setVisibility(View.GONE);
		}
		ll_no_msg = (RelativeLayout)findViewById(R.id.ll_no_msg);
		message_list = (PullToRefreshListView)findViewById(R.id.message_list);
		// BOTH enables pull-down to reload from the first page and pull-up to fetch the next page.
		message_list.setMode(PullToRefreshBase.Mode.BOTH);
		message_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {//下拉
				// Reset paging and empty the list before requesting page 1, so a reload replaces
				// rows instead of appending duplicates.
				currentPage = 0;
				list.clear();
				adapter.notifyDataSetChanged();
				messageTask(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉加载更多
				// After pages 1 and 2 have loaded currentPage is 2, so this requests page 3;
				// currentPage only advances once that page arrives with rows.
				int page = currentPage + 1;
				messageTask(page);
			}
		});
		
		// Returning true consumes the long press on every row, but only type 3 shows the delete
		// confirmation.
		message_list.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				if(type == 3){
					new StandardDialog.Builder(MessageListActvity.this)
					.setCancleButton("取消").setConfirmButton("确定")
					.setMessage("您确定要删除该条消息吗？")
					.setDialogListener(new StandardDialog.OnDialogClickListener() {

						@Override
						public void onConfirmClick(Dialog dialog) {

							ArrayList<String> msgArr = new ArrayList<>();
							// Rows are indexed with position - 1 throughout this screen, so row 1
							// maps to list element 0; the same index is passed on so the row can
							// be removed once the server confirms.
							msgArr.add(list.get(position - 1).getId());
							delMessageById(msgArr,position-1);
							dialog.dismiss();
						}

						@Override
						public void onCancleClick(Dialog dialog) {
							dialog.dismiss();
						}
					}).create().show();
					
				}
				return true;
			}
		});

		message_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The dot is cleared locally before the server call, so the row greys out at once
				// whatever messageReadTask returns.
				messageId = list.get(position -1).getId();
				if(list.get(position -1).getIsread() == 0){
					list.get(position -1).setIsread(1);
					adapter.notifyDataSetChanged();
					new messageReadTask().execute(messageId);
				}

				if(type == 3){
					// This local String shadows the int field type for the rest of this branch; it
					// holds the message's helper type.
					String type = list.get(position -1).getHelpertype();
					if(type.equals("family")){
						//家庭空间邀请
						spaceid = list.get(position -1).getSpaceid();
						user_id = list.get(position -1).getUser_id();
						// The server decides which invite dialog to show, so the space and member
						// ids are kept in fields for initDialog to reuse.
						needToInvite(list.get(position -1).getId(), spaceid, user_id,position -1);
					}else if(type.equals("alert") && StringUtils.isEmpty(list.get(position -1).getUrlwap())){
						DialogUtil.getInstance().showMessageListNoticeDiaglog(MessageListActvity.this,
								list.get(position -1).getContent()).show();
						DialogUtil.getInstance().setDiaLogInnerOnclickListener(MessageListActvity.this);
						read(list.get(position-1).getId());

                    }else if(type.equals("im")){
						//聊天
						DialogUtil.getInstance().showMessageListNoticeDiaglog(MessageListActvity.this,
								list.get(position -1).getContent(),"和Ta聊天","确定").show();
						DialogUtil.getInstance().setDiglogButtonOnclickListener(new DialogUtil.DiglogButtonOnclickListener() {
							@Override
							public void OnCancleListener() {
								// Any chat room already open is finished first, so the new chat
								// screen opens in its place.
								if(NewRcsttChatRoomActivity.getInstance() != null){
									NewRcsttChatRoomActivity.getInstance().finish();
								}

								Intent intent = new Intent(MessageListActvity.this, NewRcsttChatRoomActivity.class);
								intent.putExtra("uid", list.get(position -1).getReturn_id());
								intent.putExtra("userName", list.get(position -1).getMembername());
								startActivity(intent);
							}

							@Override
							public void OnOkListener() {

							}
						});

					}else if(!StringUtils.isEmpty(list.get(position -1).getUrlwap())){//跳转到指定的h5界面
						DialogUtil.getInstance().showMessageListNoticeDiaglog(MessageListActvity.this,
								list.get(position -1).getContent(),"取消","查看").show();
						DialogUtil.getInstance().setDiglogButtonOnclickListener(new DialogUtil.DiglogButtonOnclickListener() {
							@Override
							public void OnOkListener() {
								startActivity(new Intent(MessageListActvity.this, DisplayActivity.class)
										.putExtra("url", "https://m.app.example/"+list.get(position-1).getUrlwap()));
							}

							@Override
							public void OnCancleListener() {

							}
						});

					}
				}else if(type == 2){
					// Type 2 opens the page straight away with no dialog; rows without urlwap do
					// nothing beyond being marked read.
					if(!StringUtils.isEmpty(list.get(position -1).getUrlwap())){
						startActivity(new Intent(MessageListActvity.this, DisplayActivity.class)
						.putExtra("url", "https://m.app.example/"+list.get(position -1).getUrlwap()));
					}
				}
				
				
				
			}

		});
		
		btn_search.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input is rejected with a toast; otherwise the trimmed
				// keyword and the current type go to SearchMessageActivty and the box is cleared.
				if(TextUtils.isEmpty(edit_search.getText().toString().trim())){
					Utils.showTextToast(MessageListActvity.this, "请输入搜索内容!");
					return;
				}
						
				//跳转搜索结果界面
				startActivity(new Intent(MessageListActvity.this,SearchMessageActivty.class)
									.putExtra("type", type)
									.putExtra("keyword", edit_search.getText().toString().trim()));
				edit_search.setText("");
			}
			
		});
		// The list and adapter are created after the listeners are registered; this is safe
		// because the listeners only run after onCreate returns.
		list = new ArrayList<MessageEntity>();
		adapter = new Adapter(list);
		message_list.setAdapter(adapter);
		messageTask(1);
		
	}
	
	/**
	 * 删除全部数据
	 * @param v
	 */
	public void delOnClick(View v){
		// Asks for confirmation first; only the confirm button sends the delete-all request.
		new StandardDialog.Builder(MessageListActvity.this)
		.setCancleButton("取消").setConfirmButton("确定")
		.setMessage("您确定要删除全部消息吗？")
		.setDialogListener(new StandardDialog.OnDialogClickListener() {

			@Override
			public void onConfirmClick(Dialog dialog) {
				delAllMessage();
				dialog.dismiss();
			}

			@Override
			public void onCancleClick(Dialog dialog) {
				dialog.dismiss();
			}
		}).create().show();
	}
	
	/**
	 * 删除全部消息
	 */
	public void delAllMessage(){
		DialogUtil.getInstance().showNoTouch(MessageListActvity.this,"删除中...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		// This local list shadows the field list; it is serialized to the JSON text ["3"] and sent
		// as the type parameter.
		ArrayList<String> list = new ArrayList<>();
		list.add("3");
		String str = new Gson().toJson(list);
		params.put("type", str);
		params.put("uid", Constant.getUserId(this));
		params.put("serial", Constant.serial);
		// The crc is the md5 of serial + uid + the JSON type text + signkey, so any change to
		// these parameters must keep this concatenation order.
		params.put("crc", StringUtil.md5(Constant.serial
				+ Constant.getUserId(this) + str + Constant.signkey));

		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT",
				LCWebApplication.userAgentValue);
		// 1000 * 20 milliseconds gives a 20-second timeout.
		fh.configTimeout(1000 * 20);
		fh.post(UrlManager.DELETEMESSAGEALL, params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						DialogUtil.getInstance().close();
						Tool.showToast(MessageListActvity.this,
								"删除失败,请检查网络!");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							// A non-empty response cookie is stored in the WebView CookieManager
							// under the same base URL that DisplayActivity pages are built from;
							// an empty one leaves the stored cookie unchanged.
							if (Tool.getResponeCookie(fh).equals("")) {
							} else {
								CookieManager cm = CookieManager
										.getInstance();
								cm.setCookie("https://m.app.example/",
										Tool.getResponeCookie(fh));
							}

							JSONObject json = new JSONObject(t.toString());
							// statusCode 1 means success: the rows are cleared, the empty-list
							// view is shown and both edit boxes are hidden;
							// MessageListActvity.this.list is needed because a local variable
							// named list shadows the field here.
							if (json.getInt("statusCode") == 1) {//刷新界面
								MessageListActvity.this.list.clear();
								adapter.notifyDataSetChanged();
								ll_no_msg.setVisibility(View.VISIBLE);
								ll_edit_box.setVisibility(View.GONE);
								ll_op_box.setVisibility(View.GONE);
								Tool.showToast(MessageListActvity.this,
										"删除成功!");
							} else {
								Tool.showToast(MessageListActvity.this,
										"删除失败!");
							}
							DialogUtil.getInstance().close();
						} catch (JSONException e) {
							e.printStackTrace();
							DialogUtil.getInstance().close();
							Tool.showToast(MessageListActvity.this,
									"删除失败,请检查网络!");
						}
					}

				});
	}
	
	/**
	 * 根据消息id删除相应消息
	 * @param arr
	 * @param position
	 */
	public void delMessageById(ArrayList<String> arr,final int position){
		DialogUtil.getInstance().showNoTouch(MessageListActvity.this,"删除中...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		// The ids go out as a JSON array; for one id such as 42 the text is ["42"], and the crc is
		// built from serial + uid + that text + signkey.
		String str = new Gson().toJson(arr);
		params.put("id", str);
		params.put("uid", Constant.getUserId(this));
		params.put("serial", Constant.serial);
		params.put("crc", StringUtil.md5(Constant.serial
				+ Constant.getUserId(this) + str + Constant.signkey));

		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT",
				LCWebApplication.userAgentValue);
		fh.configTimeout(1000 * 20);
		fh.post(UrlManager.DELETEMESSAGEBYID, params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						DialogUtil.getInstance().close();
						Tool.showToast(MessageListActvity.this,
								"删除失败,请检查网络!");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							if (Tool.getResponeCookie(fh).equals("")) {
							} else {
								CookieManager cm = CookieManager
										.getInstance();
								cm.setCookie("https://m.app.example/",
										Tool.getResponeCookie(fh));
							}

							JSONObject json = new JSONObject(t.toString());
							if (json.getInt("statusCode") == 1) {//刷新界面
								// Removes the row index captured when the long press happened; any
								// other change to list before the reply arrives shifts which row
								// this removes.
								list.remove(position);
								adapter.notifyDataSetChanged();
								Tool.showToast(MessageListActvity.this,
										"删除成功!");
							} else {
								Tool.showToast(MessageListActvity.this,
										"删除失败!");
							}
							DialogUtil.getInstance().close();
						} catch (JSONException e) {
							e.printStackTrace();
							DialogUtil.getInstance().close();
							Tool.showToast(MessageListActvity.this,
									"删除失败,请检查网络!");
						}
					}

				});
	}
	
	/**
	 * 全部记为已读
	 * @param v
	 */
	public void readAllMessage(View v){
		DialogUtil.getInstance().showNoTouch(MessageListActvity.this,"正在操作...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		// Same ["3"] type payload and crc recipe as delAllMessage, but posted to the read-all
		// endpoint.
		ArrayList<String> list = new ArrayList<>();
		list.add("3");
		String str = new Gson().toJson(list);
		params.put("type", str);
		params.put("uid", Constant.getUserId(this));
		params.put("serial", Constant.serial);
		params.put("crc", StringUtil.md5(Constant.serial
				+ Constant.getUserId(this) + str + Constant.signkey));

		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT",
				LCWebApplication.userAgentValue);
		fh.configTimeout(1000 * 20);
		fh.post(UrlManager.READALLMESSAGE, params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						DialogUtil.getInstance().close();
						Tool.showToast(MessageListActvity.this,
								"操作失败,请检查网络!");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							if (Tool.getResponeCookie(fh).equals("")) {
							} else {
								CookieManager cm = CookieManager
										.getInstance();
								cm.setCookie("https://m.app.example/",
										Tool.getResponeCookie(fh));
							}
							DialogUtil.getInstance().close();
							JSONObject json = new JSONObject(t.toString());
							// On success, paging is reset and page 1 reloaded so every row redraws
							// without its unread dot; the edit box is shown again with its label
							// reset to 编辑.
							if (json.getInt("statusCode") == 1) {
								currentPage = 0;
								MessageListActvity.this.list.clear();
								messageTask(1);
								//刷新界面
								ll_edit_box.setVisibility(View.VISIBLE);
								txt_op_name.setText("编辑");
								Tool.showToast(MessageListActvity.this,
										"操作成功");
							} else {
								Tool.showToast(MessageListActvity.this,
										"操作失败");
							}
							DialogUtil.getInstance().close();
						} catch (JSONException e) {
							e.printStackTrace();
							DialogUtil.getInstance().close();
							Tool.showToast(MessageListActvity.this,
									"操作失败,请检查网络!");
						}
					}

				});
		
	}
	
	/**
	 * 编辑点击事件
	 * @param v
	 */
	public void editClick(View v){
		// Toggles on the label text itself: 编辑 opens the operation box and switches the label to
		// 取消, and any other label closes it.
		if(txt_op_name.getText().toString().trim().equals("编辑")){//显示操作菜单
			txt_op_name.setText("取消");
			ll_op_box.setVisibility(View.VISIBLE);
		}else {
			txt_op_name.setText("编辑");
			ll_op_box.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Calls Utils.recordPoint only for the four known screen titles; any other title records
	 * nothing.
	 */
	private void addRecordPoint(String mTitle){
		if(mTitle.equals("发件箱")){
			Utils.recordPoint(this, "app发件箱");
		}else if(mTitle.equals("服务评论")){
			Utils.recordPoint(this, "app服务评论");
		}else if(mTitle.equals("系统消息")){
			Utils.recordPoint(this, "app系统消息");
		}else if(mTitle.equals("健康咨询")){
			Utils.recordPoint(this, "app健康咨询");
		}
	}

	/**
	 * The confirm label decides the action: 知道了 only dismisses, and any other label agrees to the
	 * invite; cancel always sends readToIsRead, and position indexes list directly without the row
	 * offset.
	 */
	private void initDialog(final String confirmMsg,String cancelMsg,String messageMsg,final int position){
		new StandardDialog.Builder(MessageListActvity.this)
				.setCancleButton(cancelMsg).setConfirmButton(confirmMsg)
				.setMessage(messageMsg)
				.setDialogListener(new StandardDialog.OnDialogClickListener() {
					@Override
					public void onConfirmClick(Dialog dialog) {

						if(confirmMsg.equals("知道了")){
							dialog.dismiss();
						}else{
							agreeInvite(list.get(position).getId(), spaceid, user_id);
							dialog.dismiss();
						}
					}

					@Override
					public void onCancleClick(Dialog dialog) {
						readToIsRead(list.get(position).getId(), spaceid, user_id);
						dialog.dismiss();
					}
				}).create().show();
	}
	/**
	 * 刷新家庭空间邀请消息的已读状态
	 */
	private void readToIsRead(String id,String spaceid,String user_id){
		// Posts the message, family space and member ids; res 1 or 2 shows the server's msg as a
		// toast, while other codes and failures only close the loading dialog.
		DialogUtil.getInstance().show(MessageListActvity.this,"正在加载...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("uid", Constant.getUserId(this));
		params.put("id", id);
		params.put("spaceid", spaceid);
		params.put("user_id", user_id);

		FinalHttp mFinalHttp = new FinalHttp();
		mFinalHttp.addHeader("Cookie", Tool.getCookieString());
		mFinalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
		mFinalHttp.configTimeout(1000 * 20);
		mFinalHttp.post(UrlManager.READ_TO_ISREAD, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo,
					String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					if (jsonObject.getInt("res")==1){
						Toast.makeText(MessageListActvity.this,jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
					}else if (jsonObject.getInt("res")==2){
						Toast.makeText(MessageListActvity.this,jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}


	/**
	 * 需要邀请
	 */
	private void needToInvite(String id,String spaceid,String user_id,final int position){
		// The server reply picks the dialog: res 1 shows its msg with a single 知道了 button, res 2
		// shows the message content with 同意 and 不同意, and res 0 shows msg as a toast; any other
		// code shows nothing.
		DialogUtil.getInstance().show(MessageListActvity.this,"正在加载...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("uid", Constant.getUserId(this));
		params.put("id", id);
		params.put("spaceid", spaceid);
		params.put("user_id", user_id);

		FinalHttp mFinalHttp = new FinalHttp();
		mFinalHttp.addHeader("Cookie", Tool.getCookieString());
		mFinalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
		mFinalHttp.configTimeout(1000 * 20);
		mFinalHttp.post(UrlManager.GET_NEED_FAMILY_SPACE, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo,
									String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();

			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					if (jsonObject.getInt("res")==1){
                        initDialog("知道了","",jsonObject.optString("msg"),position);
					}else if (jsonObject.getInt("res")==2){
						initDialog("同意","不同意",list.get(position).getContent(),position);
					}else if (jsonObject.getInt("res")==0){
                        Toast.makeText(MessageListActvity.this,jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 同意邀请
	 */
	private void agreeInvite(String id,String spaceid,String user_id){
		// Posts acceptance of the invite; the loading dialog is closed whatever the reply, and no
		// res value changes the screen.
		DialogUtil.getInstance().show(MessageListActvity.this,"正在加载...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("uid", Constant.getUserId(this));
		params.put("id", id);
		params.put("spaceid", spaceid);
		params.put("user_id", user_id);

		FinalHttp mFinalHttp = new FinalHttp();
		mFinalHttp.addHeader("Cookie", Tool.getCookieString());
		mFinalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
		mFinalHttp.configTimeout(1000 * 20);
		mFinalHttp.post(UrlManager.AGREE_INVITE, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo,
									String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();

			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					if (jsonObject.getInt("res")==1){

					}else if (jsonObject.getInt("res")==2){

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}
	
	/**
	 * Loads one page of messages and appends it to list; callers clear list first when they want a
	 * fresh load.
	 */
	private void messageTask(final int page){
			
		Map<String, String> map = new HashMap<>();
		String uid = Constant.getUserId(this);
		// appType carries the screen's type, and unread is always 0.
		String appType = "" + type;
		String unread = "" + 0;
		String pageIndex = "" + page;
		String pageCount = "" + pageSize;
		String serial = Constant.serial;
		String key = Constant.signkey;
		// The crc covers serial, uid, pageIndex, pageCount and signkey in that order; for page 2
		// with pageSize 10 the middle part is "2" followed by "10".
		String crc = StringUtil.md5(serial + uid + pageIndex + pageCount
				+ key);
		
		map.put("uid", uid);
		map.put("mobile", "");
		map.put("appType", appType);
		map.put("unread", unread);
		map.put("startTime", "");
		map.put("endTime", "");
		map.put("pageIndex", pageIndex);
		map.put("pageCount", pageCount);
		map.put("serial", serial);
		map.put("crc", crc);
		map.put("groupUid", "1");
		
		MyAsyncHttp.post(UrlManager.MESSAGELIST, map, 111, new JsonCallback() {
			

			@Override
			public void onResponse(JSONObject response, int requestCode) {
				try {
					if(response.getInt("statusCode") == 1){
						ArrayList<MessageEntity> arr = new Gson().fromJson(response.getString("data"), 
	    						new TypeToken<ArrayList<MessageEntity>>(){}.getType());
	    				 // Only a non-empty page advances currentPage; an empty or missing data
	    				 // array keeps the rows that are already shown.
	    				 if(arr!= null && arr.size() > 0){
	    					 currentPage++;
	    					 list.addAll(arr);
	    					 dispalyList(list);
	    				 }
	    				Tool.updateCookieValue(MessageListActvity.this);
	    				// The empty view follows the total row count, so an empty later page does
	    				// not hide rows that are already loaded.
	    				if(list.size() == 0){
	    					ll_no_msg.setVisibility(View.VISIBLE);
	    				}else {
	    					ll_no_msg.setVisibility(View.GONE);
						}


					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onError(Exception e, int requestCode) {
				Utils.handleError(MessageListActvity.this);
			}

			@Override
			public void onBefore(int requestCode) {
				// The loading dialog opens before the request, and onAfter closes it and ends the
				// pull-to-refresh animation.
				DialogUtil.getInstance().show(MessageListActvity.this, "正在加载中...");
			}

			@Override
			public void onAfter(int requestCode) {
				DialogUtil.getInstance().close();
				message_list.onRefreshComplete();
			}
			
		});
	}
	
	/**
	 * Chooses the header boxes from the field list rather than its argument: type 3 shows the edit
	 * box with the operation menu closed, other types hide both, and an empty list leaves the
	 * boxes as they are.
	 */
	public void dispalyList(ArrayList<MessageEntity> mlist){
		if(list!=null && list.size() > 0){

			if(type == 3){//读未读操作界面显示操作按钮
				txt_op_name.setText("编辑");
				ll_op_box.setVisibility(View.GONE);
				ll_edit_box.setVisibility(View.VISIBLE);
			}else {
				ll_op_box.setVisibility(View.GONE);
				ll_edit_box.setVisibility(View.GONE);
			}
			
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Renders rows straight from the activity's list field; getItem and getItemId return fixed
	 * values, so click handlers read list directly.
	 */
	class Adapter extends BaseAdapter{
		/**
		 * The inflater service is looked up once, when the adapter is created.
		 */
		LayoutInflater inflater = (LayoutInflater)MessageListActvity.this.getSystemService("layout_inflater");

		public Adapter(ArrayList<MessageEntity> addlist){
			list.addAll(addlist);
			notifyDataSetChanged();
		}
		
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			ViewHolder mHolder = null;
			// Recycled rows reuse the ViewHolder kept in the view's tag, so views are looked up
			// only once per inflated row.
			if(view == null){
				view = inflater.inflate(R.layout.message_other_item_layout, null);
				mHolder = new ViewHolder(view);
				view.setTag(mHolder);
			}else {
				mHolder = (ViewHolder) view.getTag();
			}
			mHolder.getContent().setText(list.get(position).getContent());
			mHolder.getTime().setText(list.get(position).getAddtime());
			// isread 0 shows the new label and the coloured dot; any other value hides the label
			// and uses the grey dot.
			if(list.get(position).getIsread() == 0){
				mHolder.getNew().setVisibility(View.VISIBLE);
				mHolder.getNewMessage().setImageDrawable(getResources().getDrawable(R.drawable.boll_image));
			}else{
				mHolder.getNew().setVisibility(View.GONE);
				mHolder.getNewMessage().setImageDrawable(getResources().getDrawable(R.drawable.boll_image_gray));
			}
			return view;
		}
		
	}
	
	/**
	 * Wraps one row view and looks each child up on first access, caching it in a field.
	 */
	public class ViewHolder{
		TextView txt_time,txt_content,txt_new;
		ImageView img_new_message;
		View baseView;
		
		public ViewHolder(View bView){
			baseView = bView;
			
		}
		
		public ImageView getNewMessage(){
			if(img_new_message == null){
				img_new_message = (ImageView)baseView.findViewById(R.id.message_boll_image);
			}
			return img_new_message;
		}
		
		public TextView getTime(){
			if(txt_time == null){
				txt_time = (TextView)baseView.findViewById(R.id.txt_time);
			}
			return txt_time;
		}
		
		public TextView getContent(){
			if(txt_content == null){
				txt_content = (TextView)baseView.findViewById(R.id.txt_content);
			}
			return txt_content;
		}
		
		public TextView getNew(){
			if(txt_new == null){
				txt_new = (TextView)baseView.findViewById(R.id.txt_new);
			}
			return txt_new;
		}
	}
	
	/**
	 * Sends uid with is_clear=1 to SettingRead on a background thread.
	 */
	class ClearSystemMessageTask extends AsyncTask<String, String, ResultEntity>{

		@Override
		protected ResultEntity doInBackground(String... arg0) {
			String params = "?uid=" + Constant.getUserId(
					MessageListActvity.this) + "&is_clear=1";
			return MethodService.getInstance()
					.SettingRead(params);
		}
	}
	
	/**
	 * Builds a query string from uid and the message id passed as the first argument and sends it
	 * to SettingRead on a background thread; no onPostExecute is defined, so the result is not
	 * used.
	 */
	class messageReadTask extends AsyncTask<String, String, ResultEntity>{

		@Override
		protected ResultEntity doInBackground(String... arg0) {
			String params = "?uid=" + Constant.getUserId(
					MessageListActvity.this) + "&id="+arg0[0];
			return MethodService.getInstance()
					.SettingRead(params);
		}
		
		
	}

	/**
	 * Set as the notice dialog's inner listener in the alert branch; it casts the object to
	 * String, copies it to the clipboard as plain text labelled copy, and confirms with a toast.
	 */
	@Override
	public void OnlickListener(Object obj) {
		ClipboardManager cm = (ClipboardManager) getSystemService(
				Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(
				ClipData.newPlainText("copy",
						(String) obj));
		Tool.showToast(this, getResources().getString(R.string.copy_clipboard));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 *
	 * 标记消息为已读
	 * @param id
	 */
	private void read(String id){
		// Marks one message read for alerts opened in a notice dialog; the crc is md5 of serial +
		// uid + id + signkey, and the reply is only logged.
		Map<String, String> map = new HashMap<>();
		String uid = Constant.getUserId(this);
		String mobile = "";
        String serialText = Constant.serial;
        String key = Constant.signkey;
		String crc = StringUtil.md5(serialText + uid + id + key);
		map.put("serial", serialText);
		map.put("uid", uid);
		map.put("mobile", mobile);
        map.put("id", id);
		map.put("crc", crc);

		MyAsyncHttp.post(UrlManager.READ, map, 11111, new JsonCallback() {

			@Override
			public void onResponse(JSONObject response, int requestCode) {
			    Log.e("msglist",response.toString());
			}

			@Override
			public void onError(Exception e, int requestCode) {

			}

			@Override
			public void onBefore(int requestCode) {

			}

			@Override
			public void onAfter(int requestCode) {

			}
		});
	}
}
