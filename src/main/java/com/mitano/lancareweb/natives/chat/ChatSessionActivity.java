/*
 * Shows a chat screen with two tabs: a list of conversations and a contact list with a search box.
 * Conversations come from the local chat database plus stored groups. They are merged and sorted
 * into the static list_aa, and published to the screen by uiHandler, which binds a new adapter to
 * a copy of that list. onResume loads local data at once and starts two server requests; each
 * successful reply is saved to the database and the local data is loaded again. Sessions pushed
 * through the registered listener reach handleSession. Every change to list_aa in this class runs
 * under the ChatSessionActivity.class lock, and the static addSession also uses that lock.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ContractEntity;
import com.mitano.lancareweb.natives.entity.GroupInfoEntity;
import com.mitano.lancareweb.natives.entity.GroupMemberEntity;
import com.mitano.lancareweb.natives.entity.SessionEntity;
import com.mitano.lancareweb.natives.service.SessionChangeListener;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.SegmentControlView;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.MyLetterListView;
import com.mitano.lancareweb.natives.util.Tool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机APP聊天对话列表
 */
public class ChatSessionActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, SegmentControlView.OnSegmentChangedListener, View.OnClickListener,
		TextWatcher,SessionChangeListener {
	private static final int HANDLER_NOTIFY = 2; // handler一个标记
	/**
	 * Request type codes passed to getDataFromServer; the success callback uses them to choose the
	 * parser for the reply.
	 */
	private static final int GETSESSIONLIST = 3;
	private static final int GETGROUPLIST = 4;
	private static final int GETGROUPMEMBERLIST = 5;
	
	/**
	 * Static so the static addSession can read it; addSession reloads it from the application
	 * context when it is empty.
	 */
	static String currentUserId;
	static String fullname;

	/** 消息列表 */
	static ArrayList<SessionEntity> list_aa = new ArrayList<SessionEntity>();
	/** 搜索结果 */
	ArrayList<ContractEntity> search_resultList;
	private final int HANDLER_LOAD = 1; // handler一个标记
	/** 联系人列表 */
	ListView contact_listView, search_result_listView;
	/** 消息列表 */
	ListView session_list;
	/** 联系人列表适配器 */
	ContactAdapter listItemAdapter;
	/** 消息列表的适配器 */
	static SessionAdapter listItemAdapter_session;
	/** 右侧A-Z列表 */
	MyLetterListView letterlist;
	EditText edit_search;
	ImageView clearButton;
	RelativeLayout sessionLayout;
	RelativeLayout noMsgLayout;
	/** 联系人是否已初始化 */
	boolean isInitContact = false;
	/** 标签索引 */
	private int tabIndex = 0;
	/** 当前页 */
	int currentPage = 1;
	/** 每页条数 */
	int pageSize = 20;
	SegmentControlView switchButton;
	/**
	 * Set in onCreate and onResume and cleared in onDestroy; loadSessionData does nothing while it
	 * is null, and uiHandler uses it as the adapter's context.
	 */
	public static ChatSessionActivity _activity;
	RelativeLayout ll_no_data;

	DisplayImageOptions options;
	/**
	 * Shared ImageLoader singleton; onCreate initialises it with the default configuration before
	 * the display options are built.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_session);
		sessionLayout=(RelativeLayout)this.findViewById(R.id.sessionlayout);
		noMsgLayout=(RelativeLayout)this.findViewById(R.id.ll_no_msg);
		// Stays hidden until loadSessionData finds no sessions, then swaps places with
		// sessionLayout.
		noMsgLayout.setVisibility(View.GONE);

		currentUserId = Constant.getUserId(this);
		fullname = Constant.getValue(this, "full_name");

		// Registers for pushed sessions, which arrive in handleSession; onDestroy removes the
		// listener using the same user id and name.
		WebSocketService.getChartWebSocket(currentUserId, fullname).addSessionListener(this);
		switchButton = (SegmentControlView) findViewById(R.id.scv);
		
		switchButton.setOnSegmentChangedListener(this);

		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageOnLoading(R.drawable.squer_img)
				.showImageForEmptyUri(R.drawable.squer_img)
				.showImageOnFail(R.drawable.squer_img).cacheOnDisc(true)
				.build();
		TextView txt_patient_name = (TextView) findViewById(R.id.txt_patient_name);
		// The launching intent must carry extras with a "title" string; getExtras() returns null
		// when no extras were put.
		txt_patient_name.setText(this.getIntent().getExtras().getString("title"));

		contact_listView = (ListView) findViewById(R.id.contact_list_view);
		session_list = (ListView) findViewById(R.id.session_list);
		search_result_listView = (ListView) findViewById(R.id.search_result);
		contactList = new ArrayList<ContractEntity>();
		// list_aa is static, so a new list here drops any sessions held by an earlier instance;
		// the session adapter uses this list only until uiHandler replaces it with an adapter over
		// a copy.
		list_aa = new ArrayList<SessionEntity>();
		listItemAdapter_session = new SessionAdapter(this, list_aa);
		listItemAdapter = new ContactAdapter(this, contactList);
		contact_listView.setAdapter(listItemAdapter);
		session_list.setAdapter(listItemAdapter_session);
		// One listener serves all three lists; onItemClick tells them apart by the parent view and
		// tabIndex.
		search_result_listView.setOnItemClickListener(this);
		contact_listView.setOnItemClickListener(this);
		session_list.setOnItemClickListener(this);
		letterlist = (MyLetterListView) findViewById(R.id.myLetterListView);
		// The screen opens on the conversations tab with the contact list and letter index hidden.
		session_list.setVisibility(View.VISIBLE);
		contact_listView.setVisibility(View.GONE);
		session_list.requestFocus();
		letterlist.setVisibility(View.GONE);

		ll_no_data = (RelativeLayout) findViewById(R.id.ll_no_data);
		edit_search = (EditText) findViewById(R.id.edit_search);
		edit_search.addTextChangedListener(this);
		clearButton = (ImageView) findViewById(R.id.clear_button);
		clearButton.setOnClickListener(this);
		_activity = this;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(ChatSessionActivity.this,
				NewRcsttChatRoomActivity.class);
		// Only the contacts tab opens a chat room; the room gets the contact's full name as
		// "userName" and its id as "uid".
		if (tabIndex == 0) {

		} else if (tabIndex == 1) {
			// A tap in the search results is only read from search_resultList when that list is
			// non-empty; any other tap indexes contactList by position.
			if (parent == search_result_listView && search_resultList != null && search_resultList.size() > 0) {
				ContractEntity entity = search_resultList.get(position);
				startActivity(intent.putExtra("userName", entity.getFullname()).putExtra("uid", entity.getId()));
			} else {
				ContractEntity entity = contactList.get(position);
				startActivity(intent.putExtra("userName", entity.getFullname()).putExtra("uid", entity.getId()));
			}

		}
	}

	/**
	 * Replaced as a whole by loadContactData on a worker thread, not changed in place.
	 */
	ArrayList<ContractEntity> contactList;

	@Override
	public void onSegmentChanged(int tabId) {
		tabIndex = tabId;
		if (tabId == 0) {
			session_list.setVisibility(View.VISIBLE);
			contact_listView.setVisibility(View.GONE);
			letterlist.setVisibility(View.GONE);
			listItemAdapter_session.notifyDataSetChanged();
		} else if (tabId == 1) {
			// Contacts load only on the first switch to this tab; the flag is set as soon as the
			// thread starts, so an empty load is not retried on later switches.
			if (!isInitContact) {
				loadContactData();
				isInitContact = true;
			}
			session_list.setVisibility(View.GONE);
			contact_listView.setVisibility(View.VISIBLE);
			letterlist.setVisibility(View.GONE);
			listItemAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reads the user's contacts from the database on a worker thread, sorts them with NameCompare
	 * and gives them to the adapter on the UI thread; an empty result leaves the adapter showing
	 * what it had.
	 */
	public void loadContactData() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				String uid = Constant.getUserId(ChatSessionActivity.this);

				contactList = ChatDBAdapter.getInstance().getContactList(uid);
				NameCompare comp = new NameCompare();
				Collections.sort(contactList, comp);
				// Final copy of the reference so the UI runnable gets this load's list even if
				// contactList is reassigned later.
				final ArrayList<ContractEntity> a = contactList;
				if (contactList != null && contactList.size() > 0) {
					runOnUiThread(new Runnable() {
						public void run() {

							listItemAdapter.setList(a);
							listItemAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		}).start();

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.clear_button) {
			// Clearing the text also triggers afterTextChanged, which hides the search results in
			// the same way.
			edit_search.setText("");
			search_result_listView.setVisibility(View.GONE);
			contact_listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Text is trimmed, so "  " counts as empty: the search results hide and the contact list
		// shows only when the contacts tab is active.
		String searchText = edit_search.getText().toString().trim();
		if (!TextUtils.isEmpty(searchText)) {
			searchData(searchText);
		} else {
			search_result_listView.setVisibility(View.GONE);
			contact_listView.setVisibility(tabIndex == 1 ? View.VISIBLE : View.GONE);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void handleSession(SessionEntity sessionItem) {
		// Uses the same class lock as loadSessionData and the copy in uiHandler, so the list is
		// not changed while it is rebuilt or copied.
		synchronized (ChatSessionActivity.class) {
		if(list_aa!=null && list_aa.size()>0){
			ChatDBAdapter.getInstance().getSessionIdList();
			Iterator<SessionEntity> itor = list_aa.iterator();
			while (itor.hasNext()) {
				SessionEntity oldEntity = itor.next();
				// Every entry with the same session id is removed and the pushed item is added
				// once after the loop, so each session id appears once.
				if (oldEntity.getSessionId().equals(sessionItem.getSessionId())) {
					
					// Unread counts change only for items sent by another user, based on the old
					// entry's count; otherwise the pushed item keeps its own count.
					if(!TextUtils.isEmpty(sessionItem.getSenderId())&&!sessionItem.getSenderId().equals(currentUserId)){
	
						int unread=oldEntity.getUnreadmsg();
	
						// 如果不是当前用户
						
						if (sessionItem.getChatType() != 5) {
							unread++;
							sessionItem.setUnreadmsg(unread);
						} else {
							
							if (sessionItem.getChatType() == 5&&sessionItem.getUnreadState()==0) {
								
								unread--;
								sessionItem.setUnreadmsg(unread);
							}
	
						}
					}
					itor.remove();

				} 
			}
		}else{
			// With an empty list there is no old count to build on, so an item from another user
			// starts at 1 unread.
			if(!TextUtils.isEmpty(sessionItem.getSenderId())&&!sessionItem.getSenderId().equals(currentUserId)){
				sessionItem.setUnreadmsg(1);
			}
		}
		// The item is appended and the list is then sorted, so its place comes from
		// ChatListCompare and not from the order it arrived in.
		list_aa.add(sessionItem);

		ChatListCompare comp = new ChatListCompare();
		Collections.sort(list_aa, comp);
		}
		// Posted outside the lock; the handler takes the lock again only to copy the list.
		Message msg = new Message();
		msg.what = 1;
		uiHandler.sendMessage(msg);
	}

	public void searchData(final String keyWord) {
		// Searches the user's contacts by keyword on a worker thread and sorts the hits by pinyin;
		// with no hits nothing on screen changes.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String uid = Constant.getUserId(ChatSessionActivity.this);
				final ArrayList<ContractEntity> a = ChatDBAdapter.getInstance()
						.searchContactList(uid, keyWord);
				NameCompare comp = new NameCompare();
				Collections.sort(a, comp);
				if (a != null && a.size() > 0) {
					runOnUiThread(new Runnable() {
						public void run() {
							// Assigned on the UI thread together with the new adapter, so
							// onItemClick indexes the same list the search view shows.
							search_resultList = a;
							search_result_listView.setVisibility(View.VISIBLE);
							contact_listView.setVisibility(View.GONE);
							ContactAdapter temp = new ContactAdapter(
									ChatSessionActivity.this, search_resultList);
							search_result_listView.setAdapter(temp);
							temp.notifyDataSetChanged();
						}
					});
				}
			}
		}).start();

	}

	/**
	 * static synchronized locks ChatSessionActivity.class, the same monitor as the synchronized
	 * blocks in this class. Builds a session and puts it in list_aa, replacing any entry with the
	 * same id, then saves it to the database. It does not refresh the screen.
	 */
	public static synchronized void addSession(String sessionId, String content,
			String sessionName, String senderId, String senderName,
			long lastTime, int sessionType, int chatType, int unreadmsg) {

		SessionEntity entity = new SessionEntity();
		entity.setSessionId(sessionId);
		entity.setContent(content);
		entity.setSessionName(sessionName);
		entity.setSenderId(senderId);
		entity.setSenderName(senderName);
		entity.setLastTime(lastTime);
		entity.setSessiontType(sessionType);
		entity.setChatType(chatType);
		entity.setUnreadmsg(unreadmsg);
		Iterator<SessionEntity> itor = list_aa.iterator();
		while (itor.hasNext()) {
			SessionEntity oldEntity = itor.next();
			if (oldEntity.getSessionId().equals(sessionId)) {
				// An existing entry's unread count wins over the argument: old count 2 with
				// unreadmsg 0 keeps 2.
				entity.setUnreadmsg(oldEntity.getUnreadmsg());
				itor.remove();
			} 
		}

		list_aa.add(entity);
		if (TextUtils.isEmpty(currentUserId)) {
			currentUserId = Constant.getUserId(LCWebApplication._context);
		}

		ArrayList<SessionEntity> list = new ArrayList<SessionEntity>();
		list.add(entity);
		// saveSession takes a list, so the single entity is wrapped in a one-element list.
		ChatDBAdapter.getInstance().saveSession(list, currentUserId, true);
	}

	/**
	 * Rebuilds list_aa from the database on a worker thread and holds the class lock through every
	 * read. Stored groups that have no session of their own become type-2 entries named after the
	 * group and timed by its creation time; the stored sessions are then appended and all are
	 * sorted.
	 */
	public void loadSessionData() {
		if (_activity == null) {
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				synchronized (ChatSessionActivity.class) {
				
				// The session-id map is cleared before getSessionList runs and read after it; its
				// keys decide which groups already have a session.
				ChatDBAdapter.getInstance().clearSessionIdList();
				ArrayList<SessionEntity> redisList = ChatDBAdapter.getInstance().getSessionList(
						currentUserId);
				HashMap<String, SessionEntity> hashMaps = ChatDBAdapter.getInstance().getSessionIdList();
				ArrayList<GroupInfoEntity> groupList=ChatDBAdapter.getInstance().getGroupList(currentUserId);
				list_aa.clear();
				if(groupList!=null){
					for (GroupInfoEntity group : groupList) {
						String fullName = group.getGroupName();
						String groupId = group.getGroupId();
						Long lastTime = group.getCreateTime();
						SessionEntity sessionEntity = new SessionEntity();
						sessionEntity.setSessionId(groupId);

						sessionEntity.setSessionName(fullName);

						sessionEntity.setLastTime(lastTime);

						sessionEntity.setSessiontType(2);
						
						// Groups whose id is a key in the map are skipped, so each such group
						// shows once, through its stored session.
						if(hashMaps.get(group.getGroupId())==null){
							list_aa.add(sessionEntity);
						}
						
					}
				}
				

				list_aa.addAll(redisList);
				ChatListCompare comp=new ChatListCompare();
				Collections.sort(list_aa, comp);
				// With no sessions the empty-state layout replaces the list, and no refresh
				// message is sent.
				if (list_aa !=null && list_aa.size() > 0) {
					runOnUiThread(new Runnable() {
						public void run() {
							sessionLayout.setVisibility(View.VISIBLE);
							noMsgLayout.setVisibility(View.GONE);
						}
					});
					Message msg=new Message();
					msg.what=1;
					uiHandler.sendMessage(msg);
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							sessionLayout.setVisibility(View.GONE);
							noMsgLayout.setVisibility(View.VISIBLE);
						}
					});
				}
				}
			}
		}).start();

	}

	@Override
	protected void onResume() {
		super.onResume();
		_activity=this;
		// Local data shows at once; each server reply that succeeds saves its data and calls
		// loadSessionData again.
		loadSessionData();
		getSessionDate();
		getGroupListDate();
	}
	
	/**
	 * Type-2 sessions sort before type-1 sessions. Other pairs compare lastTime as decimal strings
	 * in reverse: for 1700 and 1600, "1600".compareTo("1700") is negative, so 1700 comes first.
	 * The order is lexicographic, so it follows time only while both values have the same number
	 * of digits.
	 */
	public static class ChatListCompare  implements
	Comparator<Object>  {
		public int compare(Object o1, Object o2) {
			SessionEntity i1 = (SessionEntity) o1;
			SessionEntity i2 = (SessionEntity) o2;
			String s2 = i2.getLastTime() + "";
			String s1 = i1.getLastTime() + "";
		 if(i1.getSessiontType()==1&&i2.getSessiontType()==2){
			 return 1;
		 }else if(i1.getSessiontType()==2&&i2.getSessiontType()==1){
			 return -1;
		 }
			if (TextUtils.isEmpty(s2)) {
				return -1;
			}
			if (TextUtils.isEmpty(s1)) {
				return 1;
			}
			return s2.compareTo(s1);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		WebSocketService.getChartWebSocket(currentUserId, fullname).removeSessionListener(this);
		// Once this is cleared, later loadSessionData calls, such as those from server replies
		// still in flight, return without doing anything.
		_activity=null;
	}

	/** 异步更新最新的联系人 */
	public void getDate() {
		// Posts the search text and paging values to the all-member URL; when res is 1 it parses
		// "data" into contacts and saves them to the database, but no adapter is updated. The
		// progress dialog is closed on failure and on success.
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("docid", Constant.getUserId(this));
		params.put("keyword", edit_search.getText().toString().trim());
		params.put("pageIndex", currentPage + "");
		params.put("pageSize", pageSize + "");
		// 创建 FinalHttp
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.GETALLMEMBER, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Tool.showToast(ChatSessionActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					// A non-empty response cookie is copied into the WebView CookieManager for the
					// app's web host.
					String cookie = Tool.getResponeCookie(fh);
					if (!cookie.equals("")) {
						CookieManager.getInstance().setCookie(
								"https://m.healthchat.example/",
								Tool.getResponeCookie(fh));
					}
					JSONObject result = new JSONObject(t.toString());
					// A "res" of 1 marks success; any other value shows the server's "msg".
					if (result.getInt("res") == 1) {
						Gson gson = new Gson();
						String json = result.getString("data");
						final ArrayList<ContractEntity> data = gson.fromJson(
								json,
								new TypeToken<ArrayList<ContractEntity>>() {
								}.getType());
						ChatDBAdapter.getInstance().saveContact(data,
								currentUserId);
					} else {

						Tool.showToast(ChatSessionActivity.this,
								result.getString("msg"));
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
					Tool.showToast(ChatSessionActivity.this, "数据请求失败，请检查网络");
				}
			}
		});
	}

	public void getSessionDate() {
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("uid", Constant.getUserId(this));
		params.put("docsv", "1");
		// The request type code routes the reply to parseSessionList.
		getDataFromServer(params, UrlManager.CHATSESSION, GETSESSIONLIST);
	}
	
	public void getGroupListDate() {
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("uid", Constant.getUserId(this));
		params.put("docsv", "1");
		getDataFromServer(params, UrlManager.GROUPLIST, GETGROUPLIST);
	}
	
	public void getGroupMemberListDate(String groupId) {
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("uid", Constant.getUserId(this));
		params.put("gid", groupId);
		params.put("docsv", "1");
		// The member list is only saved to the database; nothing on screen changes.
		getDataFromServer(params, UrlManager.GROUPMEMBERLIST, GETGROUPMEMBERLIST);
	}

	/**
	 * Sends a POST with the stored cookie, the app user agent and a timeout of 20000. Failures are
	 * passed to the superclass only. A success with res 1 is routed by getType; any other res is
	 * only logged.
	 */
	public void getDataFromServer(AjaxParamsHeaders params, String urlStr,
			final int getType) {
		// 创建 FinalHttp
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(urlStr, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					String cookie = Tool.getResponeCookie(fh);
					if (!cookie.equals("")) {
						CookieManager.getInstance().setCookie(
								"https://m.healthchat.example/",
								Tool.getResponeCookie(fh));
					}
					JSONObject result = new JSONObject(t.toString());
					if (result.getInt("res") == 1) {
						
						if(getType==GETSESSIONLIST){
							// Each parser gets the whole response text, not just a "data" field.
							parseSessionList(t.toString());
							
						}else if(getType==GETGROUPLIST){
							
							parseGroupList(t.toString());
						}else if(getType==GETGROUPMEMBERLIST){
							parseGroupMemberList(t.toString());
						
						}
					} else {
						Log.e("ChatSessionActivity", ""
								+ result.getString("msg"));
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	private void parseSessionList(String result) {
		ArrayList<SessionEntity> list = MethodService.getInstance()
				.parserSessionListJson(result);
		ChatDBAdapter.getInstance().saveSession(list, currentUserId, true);

		// The reload runs only when the reply held at least one session; the parsed list is saved
		// either way.
		if (list.size() > 0) {
			loadSessionData();
		}

	}
	
	private void parseGroupList(String result) {
		// The reload runs after every successful group reply, even an empty one, so groups without
		// sessions appear.
		MethodService.getInstance().parserGroupListJson(result);
		loadSessionData();
		
	}
	private void parseGroupMemberList(String result) {
		ArrayList<GroupMemberEntity> list = MethodService.getInstance()
				.parserGroupMemberListJson(result);
		ChatDBAdapter.getInstance().saveGroupMemberInfo(list, currentUserId);
	}



	/**
	 * On message 1 it copies list_aa under the class lock and binds a new SessionAdapter to the
	 * copy. Later changes to list_aa by worker threads therefore reach the screen only through the
	 * next message. The swap happens only once onCreate has created the first adapter.
	 */
	public Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				runOnUiThread(new Runnable() {
					public void run() {
						ArrayList<SessionEntity> temp = new ArrayList<SessionEntity>();
						synchronized (ChatSessionActivity.class) {
							temp.addAll(list_aa);
						}
						if(listItemAdapter_session!=null){
							listItemAdapter_session = new SessionAdapter(ChatSessionActivity._activity,temp);
							session_list.setAdapter(listItemAdapter_session);
						}
					}
				});

			}
		};
	};

	/**
	 * Contacts sort in ascending natural String order of their pinyin, so "li" comes before
	 * "wang"; two null values count as equal.
	 */
	public static class NameCompare implements Comparator<Object> {
		public int compare(Object o1, Object o2) {
			ContractEntity c1 = (ContractEntity) o1;
			ContractEntity c2 = (ContractEntity) o2;
			String pinyin1 = c1.getPinyin();
			String pinyin2 = c2.getPinyin();
			if (pinyin1 != null && pinyin2 != null) {
				return pinyin1.compareTo(pinyin2);
			}
			// 拼音为空的排在前面
			if (pinyin1 != null && pinyin2 == null) {
				return 1;
			}
			if (pinyin1 == null && pinyin2 != null) {
				return -1;
			}
			return 0;
		}
	}

}
