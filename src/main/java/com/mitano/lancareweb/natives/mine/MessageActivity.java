/*
 * Shows a pull-to-refresh list of message categories, fetched from the server on every onResume
 * and every pull-down. Each row shows a name, a type icon and an unread count, and tapping it
 * opens a screen chosen by the entry's type. When Constant.hasChatRoomFunction is set, the
 * activity registers itself as a session listener on the chat web socket and keeps one adapter
 * over the shared list. In that mode it also drops type-5 entries from the server data and adjusts
 * a type-5 entry's count on session events, refreshing through uiHandler. The listener is removed
 * in onDestroy; when the flag is off, each response gets a fresh adapter instead.
 */
package com.mitano.lancareweb.natives.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.ChatSessionActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.MessageEntity;
import com.mitano.lancareweb.natives.entity.SessionEntity;
import com.mitano.lancareweb.natives.service.SessionChangeListener;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements
		SessionChangeListener {
	/**
	 * Message "what" value that uiHandler reacts to by refreshing the adapter.
	 */
	private final int HANDLER_LOAD = 1;
	LinearLayout ll_back;
	PullToRefreshListView message_list;
	Adapter adapter;
	/**
	 * Shared list; in chat mode the adapter holds this same instance, so clear and add become
	 * visible after notifyDataSetChanged.
	 */
	ArrayList<MessageEntity> list = new ArrayList<MessageEntity>();
	/**
	 * Kept so that onDestroy fetches the socket with the same ids when it removes the listener.
	 */
	private static String currentUserId;
	private static String currentUserName;
	RelativeLayout ll_no_msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_layout);
		ll_no_msg = (RelativeLayout) findViewById(R.id.ll_no_msg);
		message_list = (PullToRefreshListView) findViewById(R.id.message_list);

		message_list.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

		if (Constant.hasChatRoomFunction) {

			currentUserId = Constant.getUserId(MessageActivity.this);
			currentUserName = Constant.getValue(this, "full_name");
			WebSocketService.getChartWebSocket(currentUserId, currentUserName)
					.addSessionListener(this);
			adapter = new Adapter(list);
			message_list.setAdapter(adapter);
		}

		message_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				MessageTask();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});
		if (Constant.hasChatRoomFunction) {
			ll_back = (LinearLayout) findViewById(R.id.ll_back);
			// getParent is non-null when this activity is embedded as a child of another activity;
			// the back area is then hidden.
			if (getParent() != null) {
				ll_back.setVisibility(View.INVISIBLE);
			} else {
				ll_back.setVisibility(View.VISIBLE);
			}
		}
	}

	private void MessageTask() {
		Map<String, String> params = new HashMap<String, String>();
		String serial = Constant.serial;
		String signkey = Constant.signkey;
		String uid = Constant.getUserId(this);
		// The signature is the MD5 of serial, uid and signkey concatenated in that order; it is
		// sent with uid and serial, while mobile is always sent empty.
		String crc = StringUtil.md5(serial + uid + signkey);
		String mobile = "";
		params.put("crc", crc);
		params.put("uid", uid);
		params.put("serial", serial);
		params.put("mobile", mobile);

		// Tag 111 is passed back to every callback; the loading dialog is shown in onBefore and
		// closed in onAfter.
		MyAsyncHttp.post(UrlManager.APPTYPES, params,
				111, new JsonCallback() {

					@Override
					public void onBefore(int tag) {
						DialogUtil.getInstance()
								.show(MessageActivity.this, "正在加载中...");
					}

					@Override
					public void onAfter(int tag) {
						DialogUtil.getInstance().close();
					}

					@Override
					public void onError(Exception ex, int tag) {
						// On a request error only the refresh indicator is stopped, and the
						// previous list stays.
						message_list.onRefreshComplete();
					}

					@Override
					public void onResponse(JSONObject response, int tag) {
						try {
							// For any statusCode other than 1, the list and views are left
							// unchanged.
							if (response.getInt("statusCode") == 1) {
								JSONArray array = response.getJSONArray("data");
								// Cleared only for a valid response, right before it is refilled.
								list.clear();

								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = array.getJSONObject(i);
									MessageEntity entity = new MessageEntity();
									entity.setName(obj.getString("name"));
									entity.setType(obj.getInt("type"));
									entity.setCount(obj.getInt("count"));
									// Type-5 entries are skipped only in chat mode; otherwise they
									// are listed like the others.
									if (Constant.hasChatRoomFunction) {
										if (obj.getInt("type") == 5) {// 在线咨询不加入列表
											continue;
										}
									}
									list.add(entity);

								}

								Tool.updateCookieValue(MessageActivity.this);
								// The empty-state layout is shown when no entries remain after
								// filtering.
								if (list.size() == 0) {
									ll_no_msg.setVisibility(View.VISIBLE);
								} else {
									ll_no_msg.setVisibility(View.GONE);
								}

								// In chat mode the existing adapter already wraps list; otherwise
								// a new adapter is built over the same list.
								if (Constant.hasChatRoomFunction) {
									adapter.notifyDataSetChanged();
								} else {
									message_list.setAdapter(new Adapter(list));
								}

								message_list.onRefreshComplete();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Returns the drawable id used as the row icon background for types 1 to 5.
	 */
	public int getTypeIcon(int typeid) {
		int backID = 1;
		switch (typeid) {
		case 1:
			backID = R.drawable.type_one_icon;
			break;
		case 2:
			backID = R.drawable.type_three_icon;
			break;
		case 3:
			backID = R.drawable.type_four_icon;
			break;
		case 4:
			backID = R.drawable.type_five_icon;
			break;
		case 5:
			backID = R.drawable.type_two_icon;
			break;
		}
		return backID;
	}

	/**
	 * Looks up each child view on its first access and caches it, so recycled rows skip
	 * findViewById.
	 */
	public class ViewHolder {
		View baseView;
		TextView txt_type_name;
		TextView txt_count;
		ImageView img_type;
		ImageView img_new_message;

		public ViewHolder(View view) {
			baseView = view;
		}

		public TextView getCount() {
			if (txt_count == null) {
				txt_count = (TextView) baseView.findViewById(R.id.txt_count);

			}
			return txt_count;
		}

		public TextView getName() {
			if (txt_type_name == null) {
				txt_type_name = (TextView) baseView
						.findViewById(R.id.txt_type_name);
			}
			return txt_type_name;
		}

		public ImageView getType() {
			if (img_type == null) {
				img_type = (ImageView) baseView.findViewById(R.id.img_type);
			}
			return img_type;
		}

		public ImageView getNewMessage() {
			if (img_new_message == null) {
				img_new_message = (ImageView) baseView
						.findViewById(R.id.img_new_message);
			}
			return img_new_message;
		}

	}

	class Adapter extends BaseAdapter {
		LayoutInflater inflater;
		ArrayList<MessageEntity> _array;

		/**
		 * Keeps a reference to the caller's list rather than a copy, so later changes to it show
		 * after a notify.
		 */
		public Adapter(ArrayList<MessageEntity> array) {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			_array = array;
			notifyDataSetChanged();
		}

		/**
		 * Replaces the backing list only in chat mode.
		 */
		public void setData(ArrayList<MessageEntity> array) {
			if (Constant.hasChatRoomFunction) {
				_array = array;
			}
		}

		@Override
		public int getCount() {
			return _array.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.message_item_layout,
						null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.getName().setText(_array.get(position).getName());
			holder.getType().setBackgroundResource(
					getTypeIcon(_array.get(position).getType()));
			if (_array.get(position).getCount() > 0) {
				holder.getCount().setVisibility(View.VISIBLE);
				holder.getCount().setText(_array.get(position).getCount() + "");
			} else {
				// INVISIBLE rather than GONE, so the row keeps the count's space and the layout
				// does not shift.
				holder.getCount().setVisibility(View.INVISIBLE);
			}

			// A new listener is set on every bind, capturing the position being shown.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Routing: in chat mode type 5 opens ChatSessionActivity. Otherwise type 4
					// opens DisplayActivity with a fixed url, type 1 opens
					// MessageConsultListActivity, and every other type opens MessageListActvity
					// with its type and title.
					if (Constant.hasChatRoomFunction) {
						if (_array.get(position).getType() == 5) {
							Intent intent = new Intent(MessageActivity.this,
									ChatSessionActivity.class);
							intent.putExtra("title", _array.get(position)
									.getName());
							startActivity(intent);
							return;
						}
					}
					if (_array.get(position).getType() == 4) {
						Intent intent = new Intent(MessageActivity.this,
								DisplayActivity.class);
						intent.putExtra("url", "https://m.webapp.example/settings/outboxes");
						startActivity(intent);
					} else if (_array.get(position).getType() == 1) {
						Intent intent = new Intent(MessageActivity.this,
								MessageConsultListActivity.class);
						intent.putExtra("title", _array.get(position).getName());
						startActivity(intent);
					} else {
						Intent intent = new Intent(MessageActivity.this,
								MessageListActvity.class);
						intent.putExtra("type", _array.get(position).getType());
						intent.putExtra("title", _array.get(position).getName());
						startActivity(intent);
					}
				}
			});

			return convertView;
		}

	}

	/**
	 * handleMessage additionally posts through runOnUiThread, so the adapter notify always runs on
	 * the UI thread.
	 */
	public Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_LOAD) {
				MessageActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				});
			}
		};
	};

	public void handleSession(SessionEntity entity) {

		if (!Constant.hasChatRoomFunction) {
			return;
		}
		if (list == null) {
			return;
		}
		MessageEntity tempMessage = null;
		// Finds the first type-5 entry. A session with chatType 5 and unreadState 0 decrements it,
		// e.g. 3 becomes 2, and any chatType other than 5 increments it. The entry is then moved
		// to the end of the list.
		for (MessageEntity ent : list) {
			int count = ent.getCount();
			if (ent.getType() == 5) {
				if (entity.getChatType() == 5
						&& entity.getUnreadState() == 0) {
					ent.setCount(count - 1);
				} else if (entity.getChatType() != 5) {
					ent.setCount(count + 1);
				}
				list.remove(ent);
				tempMessage = ent;
				// The break right after remove keeps the for-each iterator from advancing over the
				// modified list.
				break;
			}
		}
		if (tempMessage != null) {
			list.add(tempMessage);
		}
		// Passes the same list the adapter already holds, then asks uiHandler to refresh.
		adapter.setData(list);
		Message msg = new Message();
		msg.what = HANDLER_LOAD;
		this.uiHandler.sendMessage(msg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, including the first one right after onCreate.
		MessageTask();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (Constant.hasChatRoomFunction) {
			// Uses the same static ids that onCreate used, so the same socket's listener
			// registration is removed.
			WebSocketService.getChartWebSocket(currentUserId, currentUserName)
					.removeSessionListener(this);
		}
	}
}
