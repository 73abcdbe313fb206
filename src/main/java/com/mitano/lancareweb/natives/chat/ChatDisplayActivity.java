/*
 * Shows a chat between the signed-in user and one other user, whose id and name come from the
 * intent extras, and lets the user send text or recorded voice messages. MessageTask fetches pages
 * of messages off the UI thread and hands them to dispalyList. Page 1 rebuilds the shared list and
 * the adapter, and later pages (from pull-down) are inserted at the front. A timer re-requests
 * page 1 every 10 seconds. Sends post to the server and, on success, append a locally built entry
 * to the same list the adapter reads. onDestroy stops the polling and frees the media player.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.AudioRecordButtonC;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatDisplayActivity extends BaseActivity implements
		AudioRecordButtonC.AudioRecordFinishListener {

	PullToRefreshListView chat_list;
	MessageAdapter adapter;
	/**
	 * Backing data for MessageAdapter, which reads this field directly; dispalyList swaps in a new
	 * list on every page-1 load.
	 */
	ArrayList<ChatEntity> list = new ArrayList<ChatEntity>();
	TextView txt_patient_name;

	ImageLoader imageLoader = ImageLoader.getInstance();

	AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();

	/**
	 * One player is reused for every clip; playMusic resets it before each use and onDestroy
	 * releases it.
	 */
	MediaPlayer mMediaPlayer = new MediaPlayer();

	/**
	 * pageIndex counts how many pages of pageSize rows have been requested so far, starting at 1.
	 */
	int pageSize = 10;
	int pageIndex = 1;

	/**
	 * The other party in the chat; both names stay empty when the intent has no extras.
	 */
	String userId = "";
	String userName = "";

	ImageView img_change;
	EditText edit_message;
	AudioRecordButtonC btn_rcd;
	RelativeLayout btn_bottom;

	Timer timer = new Timer();
	TimerTask timeTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_display_layout);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The loader must be initialised before the adapter calls displayImage on it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		// Every avatar uses the same placeholder while loading, for empty URIs and on failure, and
		// is cached in memory and on disk.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.squer_img)
				.showImageForEmptyUri(R.drawable.squer_img)
				.showImageOnFail(R.drawable.squer_img).cacheOnDisc(true)
				.build();

		if (getIntent().getExtras() != null) {
			userId = getIntent().getExtras().getString("uid");
			userName = getIntent().getExtras().getString("userName");
		}

		txt_patient_name = (TextView) findViewById(R.id.txt_patient_name);
		txt_patient_name.setText(userName);

		btn_rcd = (AudioRecordButtonC) findViewById(R.id.btn_rcd);
		btn_bottom = (RelativeLayout) findViewById(R.id.btn_bottom);
		edit_message = (EditText) findViewById(R.id.edit_message);
		img_change = (ImageView) findViewById(R.id.img_change);

		chat_list = (PullToRefreshListView) findViewById(R.id.chat_list);

		// Only pulling from the top is enabled, so the empty onPullUpToRefresh is never triggered.
		chat_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		chat_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				// The counter is raised before the request, so the first pull asks for page 2 with
				// 10 rows.
				pageIndex++;
				new MessageTask().execute(pageIndex + "", pageSize + "");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}

		});
		btn_rcd.setAudioRecordFinishListener(this);

		// Reload the first page every 10 seconds, with as many rows as the pages loaded so far
		timeTask = new TimerTask() {

			@Override
			public void run() {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// With pageIndex at 3 this asks for page "1" with "30" rows, so one
						// request covers everything loaded so far and dispalyList rebuilds the
						// list.
						new MessageTask().execute("1", pageSize * pageIndex + "");
					}
				});

			}
		};
		// A delay of 0 makes the first run the screen's initial load; after that it repeats every
		// 10000 ms until onDestroy cancels it.
		timer.schedule(timeTask, 0, 10000);
	}

	/**
	 * Switches between the voice button and the text input bar; the icon shows the mode you would
	 * switch to, and the keyboard is hidden when voice mode is entered.
	 */
	public void changeMode(View view) {
		if (btn_bottom.getVisibility() == View.VISIBLE) {
			img_change.setBackgroundResource(R.drawable.chat_keyboard_icon);
			btn_rcd.setVisibility(View.VISIBLE);
			btn_bottom.setVisibility(View.GONE);
			Tool.closeKeybord(edit_message, this);
		} else {
			img_change.setBackgroundResource(R.drawable.chat_voice_icon);
			btn_rcd.setVisibility(View.GONE);
			btn_bottom.setVisibility(View.VISIBLE);
		}
	}

	public void sendMessage(View view) {

		// Only a completely empty box is rejected; text made only of spaces is still sent.
		if (edit_message.getText().toString().equals("")) {
			Tool.showToast(this, "请输入发送内容!");
			return;
		}

		DialogUtil.getInstance().show(this, "发送中...");

		AjaxParamsHeaders params = new AjaxParamsHeaders();

		params.put("content", edit_message.getText().toString());
		params.put("username", Constant.getValue(this, "user_name"));
		params.put("password", Constant.getValue(this, "user_pass"));
		params.put("uid", Constant.getUserId(this));
		params.put("receiver_id", userId);
		params.put("is_pub", "0");
		params.put("type_bid", "0");
		params.put("api", "android");
		params.put("askid", String.valueOf(0));

		final FinalHttp fh = new FinalHttp();

		// The stored cookie string and the app's user agent go with the request, and it times out
		// after 20000 ms.
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);

		fh.post(UrlManager.ASKDOCTOR, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);

				DialogUtil.getInstance().close();
				Tool.showToast(ChatDisplayActivity.this, "数据请求失败，请检查网络");

			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				JSONObject obj;
				try {
					// Any cookie the server returns is copied into the WebView cookie store.
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager cm = CookieManager.getInstance();
						cm.setCookie("https://m.chatapp.example/",
								Tool.getResponeCookie(fh));
					}
					DialogUtil.getInstance().close();
					obj = new JSONObject(t.toString());

					// A "res" of "1" (any case) means the server accepted the message; otherwise
					// the server's "msg" text is shown.
					if (obj.getString("res").equalsIgnoreCase("1")) {

						Tool.showToast(ChatDisplayActivity.this, "发送成功!");
						// The entry is built from the input box before it is cleared below; isMe 1
						// makes the adapter draw it with the right-side layout.
						ChatEntity entity = new ChatEntity();
						entity.setContent(edit_message.getText().toString());
						entity.setUserImageUrl("https://m.chatapp.example/i/avatars/"
								+ Constant.getValue(ChatDisplayActivity.this,
										"head_img"));
						entity.setAudioUrl("");
						entity.setTime(StringUtil.getNowTime(StringUtil
								.getNowTime("yyyy-MM-dd  H:m:s")));
						entity.setIsAudio(0);
						entity.setIsMe(1);
						list.add(entity);
						// The adapter is null until the first page has been displayed.
						if (adapter != null)
							adapter.notifyDataSetChanged();
						edit_message.getText().clear();

					} else {
						Tool.showToast(ChatDisplayActivity.this,
								obj.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				DialogUtil.getInstance().close();

			}
		});

	}

	/**
	 * For page 1 the list is replaced, and the new adapter's constructor copies the items into it.
	 * For other pages the items go before the rows already shown. In both cases the pull spinner
	 * is stopped.
	 */
	public void dispalyList(ArrayList<ChatEntity> item, int page) {
		if (page == 1) {
			list = new ArrayList<ChatEntity>();
			adapter = new MessageAdapter(item);
			chat_list.setAdapter(adapter);

			chat_list.getRefreshableView().setSelection(130);

		} else {
			// If 10 rows are shown and page 2 returns 10, the list holds 20 with page 2's rows
			// first.
			list.addAll(0, item);
			adapter.notifyDataSetChanged();
		}
		chat_list.onRefreshComplete();
	}

	/**
	 * Called by the record button when a recording ends, with its length in seconds and the file
	 * it was saved to; the audio is uploaded as the "img" part.
	 */
	@Override
	public void onFinish(final float seconds, String filePath) {

		DialogUtil.getInstance().show(this, "发送中...");

		AjaxParamsHeaders params = new AjaxParamsHeaders();
		File voiceFile = new File(filePath);
		try {
			params.put("content", "");
			params.put("uid", Constant.getUserId(this));
			params.put("receiver_id", userId);
			params.put("is_pub", "0");
			params.put("type_bid", "0");
			params.put("api", "android");
			// Sent in milliseconds as float text, for example 2.5 seconds becomes "2500.0".
			params.put("duration", (seconds * 1000) + "");
			params.put("askid", "0");
			// If the file cannot be opened the error is only logged and the request is still sent
			// without it.
			params.put("img", voiceFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);

		fh.post(UrlManager.ASKDOCTOR, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Tool.showToast(ChatDisplayActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {

				super.onSuccess(t);

				try {
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager cm = CookieManager.getInstance();
						cm.setCookie("https://m.chatapp.example/",
								Tool.getResponeCookie(fh));
					}
					DialogUtil.getInstance().close();
					JSONObject obj = new JSONObject(t.toString());
					if (obj.getString("res").equalsIgnoreCase("1")) {

						Tool.showToast(ChatDisplayActivity.this, "发送成功!");

						ChatEntity entity = new ChatEntity();
						entity.setIsMe(1);
						entity.setIsAudio(1);
						// The bubble shows fixed placeholder text. The duration is truncated to
						// whole seconds, so 2.9 becomes "2".
						entity.setContent("这是一段语音内容");

						entity.setTime(StringUtil.getNowTime("yyyy-MM-dd  H:m:s"));
						entity.setAudioDuration((int) seconds + "");
						entity.setUserImageUrl("https://m.chatapp.example/i/avatars/"
								+ Constant.getValue(ChatDisplayActivity.this,
										"head_img"));
						// If "audioUrl" is missing a JSONException skips adding the entry.
						entity.setAudioUrl(obj.getString("audioUrl"));

						list.add(entity);

						if (adapter != null)
							adapter.notifyDataSetChanged();
					} else {
						Tool.showToast(ChatDisplayActivity.this,
								obj.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DialogUtil.getInstance().close();
			}
		});

	}

	DisplayImageOptions options;

	/**
	 * Holds no data of its own; every method reads the activity's list by position.
	 */
	public class MessageAdapter extends BaseAdapter {

		private LayoutInflater inflater = (LayoutInflater) ChatDisplayActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		/**
		 * Appends the given items to the activity's list, which dispalyList has just replaced with
		 * an empty one.
		 */
		public MessageAdapter(ArrayList<ChatEntity> list) {
			ChatDisplayActivity.this.list.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return ChatDisplayActivity.this.list.size();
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
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			if (ChatDisplayActivity.this.list.get(position).getIsMe() == 1)
				return 1;
			else
				return 0;
		}

		@Override
		public View getView(final int position, View rowView, ViewGroup parent) {

			ViewHolder holder = null;

			// A layout is inflated only when no recycled row is offered, and its holder is kept in
			// the row's tag for reuse.
			if (rowView == null) {
				if (getItemViewType(position) == 1)
					rowView = inflater.inflate(
							R.layout.message_right_item_layout, null);
				else
					rowView = inflater.inflate(
							R.layout.message_left_item_layout, null);
				holder = new ViewHolder(rowView);

				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) rowView.getTag();
			}

			holder.getContent().setText(
					ChatDisplayActivity.this.list.get(position).getContent());
			// 80 out of 255 makes the timestamp background mostly transparent.
			holder.getTime().getBackground().setAlpha(80);
			holder.getTime().setText(
					ChatDisplayActivity.this.list.get(position).getTime());

			// "&apos;&apos;" renders as two apostrophes, so a duration of "5" shows as 5''.
			if (ChatDisplayActivity.this.list.get(position).getIsAudio() == 1)
				holder.getDuration().setText(
						Html.fromHtml(ChatDisplayActivity.this.list
								.get(position).getAudioDuration()
								+ "&apos;&apos;"));
			else
				holder.getDuration().setText("");

			// The listener is set again on each bind so it uses this row's current position;
			// clicks on non-audio rows do nothing.
			holder.getAudioBox().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (ChatDisplayActivity.this.list.get(position)
							.getIsAudio() == 1) {
						playMusic(ChatDisplayActivity.this.list.get(position)
								.getAudioUrl());
					}
				}
			});

			ChatDisplayActivity.this.imageLoader.displayImage(
					list.get(position).getUserImageUrl(),
					holder.getUser_head(), options, display);
			return rowView;

		}

	}

	/**
	 * Each child view is looked up on first access and cached, so repeated binds of a recycled row
	 * skip findViewById.
	 */
	public class ViewHolder {

		private View baseView;

		public ViewHolder(View rowView) {
			baseView = rowView;
		}

		private ImageView user_head;

		private TextView txt_content;
		private TextView txt_audio_duration;
		private TextView txt_time;

		private LinearLayout ll_part;

		public ImageView getUser_head() {

			if (user_head == null)
				user_head = (ImageView) baseView.findViewById(R.id.user_head);

			return user_head;
		}

		public TextView getContent() {
			if (txt_content == null)
				txt_content = (TextView) baseView.findViewById(R.id.txt_content);
			return txt_content;
		}

		public TextView getDuration() {
			if (txt_audio_duration == null)
				txt_audio_duration = (TextView) baseView
						.findViewById(R.id.txt_audio_duration);
			return txt_audio_duration;
		}

		public TextView getTime() {
			if (txt_time == null)
				txt_time = (TextView) baseView.findViewById(R.id.txt_time);
			return txt_time;
		}

		public LinearLayout getAudioBox() {
			if (ll_part == null)
				ll_part = (LinearLayout) baseView.findViewById(R.id.ll_part);
			return ll_part;
		}
	}

	/**
	 * params[0] is the page number and params[1] the row count; page is kept so onPostExecute
	 * knows which kind of update to apply.
	 */
	class MessageTask extends AsyncTask<String, String, ArrayList<ChatEntity>> {

		int page;

		@Override
		protected ArrayList<ChatEntity> doInBackground(String... params) {
			page = Integer.parseInt(params[0]);

			List<NameValuePair> values = new ArrayList<NameValuePair>();

			values.add(new BasicNameValuePair("docId", Constant.getUserId(ChatDisplayActivity.this)));
			values.add(new BasicNameValuePair("userId", userId));
			values.add(new BasicNameValuePair("pageIndex", params[0]));
			values.add(new BasicNameValuePair("pageSize", params[1]));

			return MethodService.getInstance().getChatList(values);
		}

		@Override
		protected void onPostExecute(ArrayList<ChatEntity> item) {
			super.onPostExecute(item);
			// An empty later page only shows a "no more data" toast and stops the spinner, leaving
			// the list as it is; an empty page 1 still goes to dispalyList and clears the list.
			if (item.size() == 0 && page > 1) {
				Tool.showToast(ChatDisplayActivity.this, "没有更多数据");
				chat_list.onRefreshComplete();
			} else
				dispalyList(item, page);
		}

	}

	public void playMusic(String musicPath) {
		try {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			// reset returns the player to the idle state, so setDataSource is allowed whether the
			// last clip finished, was stopped or failed.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(musicPath);
			mMediaPlayer.prepareAsync();
			// Preparation is asynchronous. onPrepared starts playback once the clip is ready, and
			// completion stops the player.
			mMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.stop();
						}
					});
			mMediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer mp) {
							if (mp.isPlaying()) {
								mp.stop();
							} else {
								mp.start();
							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling the task and the timer stops further polls on the destroyed screen before the
		// player is released.
		super.onDestroy();
		if (timeTask != null)
			timeTask.cancel();
		timer.cancel();
		mMediaPlayer.release();
	}

}
