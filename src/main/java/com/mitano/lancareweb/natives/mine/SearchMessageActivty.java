/*
 * Shows a keyword search over the user's messages, loaded ten at a time by a signed POST and shown
 * in a pull-to-refresh list. Pulling down reloads page 1, pulling up asks for the next page, and
 * dispalyList either replaces or appends to the shared list that the Adapter reads. Tapping a row
 * marks it read locally, then branches on type and helpertype. Family invites go through
 * needToInvite, initDialog, then agreeInvite or readToIsRead. Alerts without a link show a notice
 * and call read. IM messages offer a chat room, and rows with a urlwap path open it in
 * DisplayActivity. The activity also receives the notice dialog's copy callback and puts the text
 * on the clipboard.
 */
package com.mitano.lancareweb.natives.mine;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.StandardDialog;
import com.mitano.lancareweb.dialog.StandardDialog.OnDialogClickListener;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.MessageEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.DialogUtil.DiglogButtonOnclickListener;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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

public class SearchMessageActivty extends BaseActivity implements
		DialogUtil.DiglogInnerOnclickListener {
	/**
	 * Text field whose trimmed content becomes the search keyword when the search button is
	 * pressed.
	 */
	EditText edit_search;
	Button btn_search;
	String keyword = "";
	/**
	 * 1-based page index sent as pageIndex; reset to 1 for every new search or pull-down, and
	 * incremented before each pull-up request.
	 */
	int currentPage = 1;
	int pageSize = 10;
	/**
	 * Sent as appType and also decides what a row tap does: 3 branches on helpertype, 2 only opens
	 * a link, other values just mark the row read.
	 */
	int type = 0;
	RelativeLayout ll_no_msg;
	PullToRefreshListView message_list;
	Adapter adapter;
	String messageId = "";
	/**
	 * Backing data for Adapter, which reads this field directly rather than keeping its own copy;
	 * dispalyList replaces it on page 1 and appends to it on later pages.
	 */
	ArrayList<MessageEntity> list = new ArrayList<MessageEntity>();
	/**
	 * Space and user ids of the last tapped family message, kept so the dialog callbacks in
	 * initDialog can send them after needToInvite returns.
	 */
	private String spaceid, user_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_message_layout);
		edit_search = (EditText) findViewById(R.id.edit_search);
		btn_search = (Button) findViewById(R.id.btn_search);
		// The intent must carry "keyword" and "type" extras; the keyword's length is then used to
		// put the cursor at the end of the prefilled text.
		keyword = getIntent().getExtras().getString("keyword");
		type = getIntent().getExtras().getInt("type");
		edit_search.setText(keyword);
		edit_search.setSelection(keyword.length());
		ll_no_msg = (RelativeLayout) findViewById(R.id.ll_no_msg);
		message_list = (PullToRefreshListView) findViewById(R.id.message_list);
		// BOTH enables pull-down (reload) and pull-up (next page) on the same list.
		message_list.setMode(Mode.BOTH);
		message_list
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Back to the first page, so dispalyList will swap in a fresh list instead
						// of appending.
						currentPage = 1;
						getData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Incremented before the request; onFailure steps it back so a failed
						// pull-up asks for the same page next time.
						currentPage++;
						getData();
					}
				});
		message_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// list positions are offset by the pull-to-refresh header
				messageId = list.get(position - 1).getId();
				// Flipping isread locally and notifying the adapter turns the row's dot gray at
				// once; only the alert branch also reports the read to the server.
				if (list.get(position - 1).getIsread() == 0) {
					list.get(position - 1).setIsread(1);
					adapter.notifyDataSetChanged();
				}
				// Branch order matters: family is checked first, then alert with an empty urlwap,
				// then im, and last any other helper type that has a urlwap, so an alert that does
				// have a urlwap falls through to the link dialog.
				if (type == 3) {
					String helpertype = list.get(position - 1).getHelpertype();
					if (helpertype.equals("family")) {
						spaceid = list.get(position - 1).getSpaceid();
						user_id = list.get(position - 1).getUser_id();
						// Passes the already-adjusted index so the invite callbacks can index list
						// directly.
						needToInvite(list.get(position - 1).getId(), spaceid,
								user_id, position - 1);
					} else if (helpertype.equals("alert")
							&& StringUtils.isEmpty(list.get(position - 1)
									.getUrlwap())) {
						DialogUtil
								.getInstance()
								.showMessageListNoticeDiaglog(
										SearchMessageActivty.this,
										list.get(position - 1).getContent())
								.show();
						// Registers this activity as the dialog's inner click listener, which
						// lands in OnlickListener below.
						DialogUtil.getInstance().setDiaLogInnerOnclickListener(
								SearchMessageActivty.this);
						// The read report is sent as soon as the notice is shown, not when the
						// dialog is closed.
						read(list.get(position - 1).getId());

					} else if (helpertype.equals("im")) {
						DialogUtil
								.getInstance()
								.showMessageListNoticeDiaglog(
										SearchMessageActivty.this,
										list.get(position - 1).getContent(), "和Ta聊天",
										"确定").show();
						// Here the chat room is opened from OnCancleListener, while OnOkListener
						// does nothing.
						DialogUtil
								.getInstance()
								.setDiglogButtonOnclickListener(
										new DiglogButtonOnclickListener() {

											@Override
											public void OnOkListener() {
											}

											@Override
											public void OnCancleListener() {
												// Finishes any chat room already registered through
												// getInstance, so the room for this message's
												// return_id replaces it instead of stacking on top.
												if (NewRcsttChatRoomActivity
														.getInstance() != null) {
													NewRcsttChatRoomActivity
															.getInstance()
															.finish();
												}
												Intent mIntent = new Intent(
														SearchMessageActivty.this,
														NewRcsttChatRoomActivity.class);
												mIntent.putExtra(
														"uid",
														list.get(position - 1)
																.getReturn_id());
												mIntent.putExtra(
														"userName",
														list.get(position - 1)
																.getMembername());
												startActivity(mIntent);
											}
										});
					} else if (!StringUtils.isEmpty(list.get(position - 1)
							.getUrlwap())) {
						// Any remaining helper type with a urlwap gets a two-button dialog whose
						// OK callback opens the fixed host prefix plus urlwap in DisplayActivity.
						DialogUtil
								.getInstance()
								.showMessageListNoticeDiaglog(
										SearchMessageActivty.this,
										list.get(position - 1).getContent(),
										"取消", "查看").show();
						DialogUtil
								.getInstance()
								.setDiglogButtonOnclickListener(
										new DiglogButtonOnclickListener() {

											@Override
											public void OnOkListener() {
												startActivity(new Intent(
														SearchMessageActivty.this,
														DisplayActivity.class)
														.putExtra(
																"url",
																"https://m.app-host.example/"
																		+ list.get(
																				position - 1)
																				.getUrlwap()));
											}

											@Override
											public void OnCancleListener() {
											}
										});
					}
				} else if ((type == 2)
						&& !StringUtils.isEmpty(list.get(position - 1)
								.getUrlwap())) {
					// For type 2 a row with a urlwap opens directly with no dialog; rows without
					// one do nothing beyond being marked read.
					startActivity(new Intent(SearchMessageActivty.this,
							DisplayActivity.class).putExtra("url",
							"https://m.app-host.example/"
									+ list.get(position - 1).getUrlwap()));
				}
			}
		});
		btn_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty or whitespace-only input is rejected with a toast, and the previous
				// keyword and results stay in place.
				if (TextUtils.isEmpty(edit_search.getText().toString().trim())) {
					Utils.showTextToast(SearchMessageActivty.this, "请输入搜索内容!");
					return;
				}
				keyword = edit_search.getText().toString().trim();
				currentPage = 1;
				// A new keyword always restarts at page 1, so the old results are replaced rather
				// than extended.
				getData();
			}
		});
		// First load uses the keyword and type from the intent.
		getData();
	}

	/**
	 * Posts one page of results for keyword and type, showing a loading dialog that both callbacks
	 * close; success hands the parsed page to dispalyList.
	 */
	public void getData() {
		DialogUtil.getInstance().show(this, "正在加载中...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		String uid = Constant.getUserId(this);
		String appType = type + "";
		String pageIndex = currentPage + "";
		String pageCount = pageSize + "";
		String serial = Constant.serial;
		String signkey = Constant.signkey;
		// The signature covers only serial, uid, page index and page size joined as strings; for
		// page 2 of size 10 the middle part is "2" + "10" = "210". Keyword and appType are not
		// part of it.
		String crc = StringUtil.md5(serial + uid + pageIndex + pageCount
				+ signkey);
		params.put("uid", uid);
		params.put("mobile", "");
		params.put("appType", appType);
		params.put("unread", "0");
		params.put("startTime", "");
		params.put("endTime", "");
		params.put("pageIndex", pageIndex);
		params.put("pageCount", pageCount);
		params.put("serial", serial);
		params.put("crc", crc);
		params.put("groupUid", "1");
		params.put("keyword", keyword);
		// Declared final so onSuccess can read the response cookie from this same client.
		final FinalHttp http = new FinalHttp();
		http.addHeader("Cookie", Tool.getCookieString());
		http.addHeader("User-Agent", LCWebApplication.userAgentValue);
		// Timeout in milliseconds, i.e. 20 seconds.
		http.configTimeout(20000);
		http.post(UrlManager.MESSAGELIST, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				// Page 1 is never decremented, so the index stays at 1 or above.
				if (currentPage > 1) {
					currentPage--;
				}
				// Stops the pull indicator; without this the list would stay in its refreshing
				// state after an error.
				message_list.onRefreshComplete();
				com.mitano.lancareweb.natives.util.Utils.showTextToast(
						SearchMessageActivty.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {

					// When the response sets a cookie it is copied into the WebView cookie store
					// for the app host.
					if (!Tool.getResponeCookie(http).equals("")) {
						// 同步cookie
						CookieManager.getInstance().setCookie(
								"https://m.app-host.example/",
								Tool.getResponeCookie(http));
					}
					JSONObject dataobj = new JSONObject(t.toString());
					int statusCode = dataobj.getInt("statusCode");
					// Only statusCode 1 is parsed; any other value just ends the refresh and
					// leaves the shown list unchanged, without a message.
					if (statusCode == 1) {
						Gson gson = new Gson();
						gson = new Gson();
						// TypeToken keeps the generic element type so Gson builds MessageEntity
						// objects rather than plain maps.
						ArrayList<MessageEntity> msgList = gson.fromJson(
								dataobj.getString("data"),
								new TypeToken<ArrayList<MessageEntity>>() {
								}.getType());
						dispalyList(msgList);
					} else {
						message_list.onRefreshComplete();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Parse errors end the refresh and show the same toast as a network failure.
					message_list.onRefreshComplete();
					com.mitano.lancareweb.natives.util.Utils.showTextToast(
							SearchMessageActivty.this, "数据请求失败，请检查网络");
				}
			}
		});

	}

	/**
	 * Page 1 replaces the list and adapter; later pages append to the existing list, or just end
	 * the refresh when they come back empty.
	 */
	public void dispalyList(ArrayList<MessageEntity> msgList) {
		if (currentPage == 1) {
			// The empty-state view is only toggled on page 1, so an empty later page never hides
			// existing rows.
			if (msgList.size() == 0) {
				ll_no_msg.setVisibility(View.VISIBLE);
			} else {
				ll_no_msg.setVisibility(View.GONE);
			}
			// The field must be reset before the Adapter is built, because the Adapter constructor
			// copies msgList into this field.
			list = new ArrayList<MessageEntity>();
			adapter = new Adapter(msgList);
			message_list.setAdapter(adapter);
		} else {
			// An empty later page shows a no-more-data toast and returns early, after ending the
			// refresh itself.
			if (msgList.size() == 0) {
				Utils.showTextToast(SearchMessageActivty.this, "没有更多数据了!");
				message_list.onRefreshComplete();
				return;
			} else {
				list.addAll(msgList);
				adapter.notifyDataSetChanged();
			}

		}
		message_list.onRefreshComplete();
	}

	/**
	 * Asks the server how to handle a family-space invite. res 1 shows the server msg with a
	 * single acknowledge button. res 2 offers agree/disagree over the message content. res 0
	 * toasts the msg, and any other value does nothing.
	 */
	private void needToInvite(String mid, String spaceid, String user_id,
			final int position) {
		DialogUtil.getInstance().show(this, "正在加载...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		String uid = Constant.getUserId(this);
		params.put("uid", uid);
		params.put("id", mid);
		params.put("spaceid", spaceid);
		params.put("user_id", user_id);
		FinalHttp http = new FinalHttp();
		http.addHeader("Cookie", Tool.getCookieString());
		http.addHeader("User-Agent", LCWebApplication.userAgentValue);
		http.configTimeout(20000);
		http.post(UrlManager.GET_NEED_FAMILY_SPACE, params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// On failure only the loading dialog is closed; no message is shown.
						DialogUtil.getInstance().close();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						DialogUtil.getInstance().close();
						try {
							JSONObject jsonObject = new JSONObject(t
									.toString());
							// getInt throws JSONException when res is missing, which the catch
							// below only logs.
							if (jsonObject.getInt("res") == 1) {
								initDialog("知道了", "", jsonObject.optString("msg"),position);
							} else if (jsonObject.getInt("res") == 2) {
								initDialog("同意", "不同意", list.get(position).getContent(),position);
							} else if (jsonObject.getInt("res") == 0) {
								Toast.makeText(SearchMessageActivty.this,
										jsonObject.optString("msg"), Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * Builds the invite dialog. The confirm action is chosen by comparing the confirm label with
	 * the acknowledge literal, so the res 1 dialog just dismisses while the res 2 dialog calls
	 * agreeInvite. Cancel always calls readToIsRead.
	 */
	private void initDialog(final String confirmMsg, String cancelText,
			String message,final int position) {
		new StandardDialog.Builder(SearchMessageActivty.this)
				.setCancleButton(cancelText)
				.setConfirmButton(confirmMsg)
				.setMessage(message)
				.setDialogListener(new OnDialogClickListener() {
					@Override
					public void onConfirmClick(Dialog dialog) {
						if (confirmMsg.equals("知道了")) {
							dialog.dismiss();
						} else {
							// Uses the spaceid and user_id fields set by the last family tap, not
							// values passed in.
							agreeInvite(list.get(position).getId(), spaceid,
									user_id);
							dialog.dismiss();
						}
					}

					@Override
					public void onCancleClick(Dialog dialog) {
						readToIsRead(list.get(position).getId(), spaceid,
								user_id);
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Sends the same four parameters as needToInvite to the accept endpoint; the loading dialog is
	 * closed on either outcome.
	 */
	private void agreeInvite(String mid, String spaceid, String user_id) {
		DialogUtil.getInstance().show(this, "正在加载...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		String uid = Constant.getUserId(this);
		params.put("uid", uid);
		params.put("id", mid);
		params.put("spaceid", spaceid);
		params.put("user_id", user_id);
		FinalHttp http = new FinalHttp();
		http.addHeader("Cookie", Tool.getCookieString());
		http.addHeader("User-Agent", LCWebApplication.userAgentValue);
		http.configTimeout(20000);
		http.post(UrlManager.AGREE_INVITE, params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						DialogUtil.getInstance().close();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						DialogUtil.getInstance().close();
						try {
							JSONObject jsonObject = new JSONObject(t
									.toString());
							if (jsonObject.getInt("res") == 1) {
							} else if (jsonObject.getInt("res") == 0) {
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * Sends the decline/read request with the same four parameters; res 1 or 2 toasts the server
	 * msg, and other values only close the loading dialog.
	 */
	private void readToIsRead(String mid, String spaceid, String user_id) {
		DialogUtil.getInstance().show(this, "正在加载...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		String uid = Constant.getUserId(this);
		params.put("uid", uid);
		params.put("id", mid);
		params.put("spaceid", spaceid);
		params.put("user_id", user_id);
		FinalHttp http = new FinalHttp();
		http.addHeader("Cookie", Tool.getCookieString());
		http.addHeader("User-Agent", LCWebApplication.userAgentValue);
		http.configTimeout(20000);
		http.post(UrlManager.READ_TO_ISREAD, params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						DialogUtil.getInstance().close();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						DialogUtil.getInstance().close();
						try {
							JSONObject jsonObject = new JSONObject(t
									.toString());
							if (jsonObject.getInt("res") == 1) {
								Toast.makeText(SearchMessageActivty.this,
										jsonObject.optString("msg"), Toast.LENGTH_SHORT)
										.show();
							} else if (jsonObject.getInt("res") == 2) {
								Toast.makeText(SearchMessageActivty.this,
										jsonObject.optString("msg"), Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * Reports a message as read. The signature is md5 of serial, uid, message id and signkey
	 * concatenated, and the response is only logged.
	 */
	private void read(String id) {
		Map<String, String> map = new HashMap<String, String>();
		String uid = Constant.getUserId(SearchMessageActivty.this);
		String serial = Constant.serial;
		String crc = StringUtil.md5(serial + uid + id + Constant.signkey);
		map.put("serial", serial);
		map.put("uid", uid);
		map.put("mobile", "");
		map.put("id", id);
		map.put("crc", crc);
		// The number is a request code handed back to each callback as requestCode.
		MyAsyncHttp.post(UrlManager.READ, map, 11111, new JsonCallback() {

			@Override
			public void onResponse(JSONObject response, int requestCode) {
				Log.e("msgapp", response.toString());
			}

			@Override
			public void onError(Exception error, int requestCode) {
			}

			@Override
			public void onBefore(int requestCode) {
			}

			@Override
			public void onAfter(int requestCode) {
			}

		});
	}

	/**
	 * Row adapter over the outer list field; its size is always the live size of that field.
	 */
	class Adapter extends BaseAdapter {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public Adapter(ArrayList<MessageEntity> msgList) {
			// Appends to the activity's list field; dispalyList has just replaced it with an empty
			// one on page 1.
			list.addAll(msgList);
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

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Standard view recycling: a new row is inflated and tagged with its holder only when
			// no recycled view is given.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.message_other_item_layout, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.getContent().setText(list.get(position).getContent());
			holder.getTime().setText(list.get(position).getAddtime());
			// Both branches set the badge visibility and the dot image, so a recycled row never
			// keeps the read state of the row it last showed.
			if (list.get(position).getIsread() == 0) {
				holder.getNew().setVisibility(View.VISIBLE);
				holder.getNewMessage().setImageDrawable(
						getResources().getDrawable(R.drawable.boll_image));
			} else {
				holder.getNew().setVisibility(View.GONE);
				holder.getNewMessage().setImageDrawable(
						getResources().getDrawable(R.drawable.boll_image_gray));
			}
			return convertView;
		}
	}

	/**
	 * Caches each row's child views on first access, so findViewById runs at most once per view
	 * per row.
	 */
	public class ViewHolder {
		View baseView;
		TextView txt_time;
		TextView txt_content;
		TextView txt_new;
		ImageView img_new_message;

		public ViewHolder(View v) {
			this.baseView = v;
		}

		public ImageView getNewMessage() {

			if (img_new_message == null) {

				img_new_message = (ImageView) baseView
						.findViewById(R.id.message_boll_image);
			}
			return img_new_message;

		}

		public TextView getTime() {
			if (txt_time == null) {
				txt_time = (TextView) baseView.findViewById(R.id.txt_time);
			}
			return txt_time;
		}

		public TextView getContent() {
			if (txt_content == null) {
				txt_content = (TextView) baseView.findViewById(R.id.txt_content);
			}
			return txt_content;
		}

		public TextView getNew() {
			if (txt_new == null) {
				txt_new = (TextView) baseView.findViewById(R.id.txt_new);
			}
			return txt_new;
		}
	}

	/**
	 * Callback for the alert notice dialog; the passed object is cast to String and put on the
	 * clipboard as plain text labelled "copy".
	 */
	@Override
	public void OnlickListener(Object type) {
		// 获取剪贴板管理器：
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// 创建普通字符型ClipData
		ClipData mClipData = ClipData.newPlainText("copy", (String) type);
		// 将ClipData内容放到系统剪贴板里。
		cm.setPrimaryClip(mClipData);
		// Confirms the copy using the copy_clipboard string resource.
		Tool.showToast(this, getResources().getString(R.string.copy_clipboard));
	}
}
