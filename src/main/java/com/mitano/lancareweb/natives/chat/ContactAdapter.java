/*
 * Backs a contact list in a ChatSessionActivity: each row shows a contact's full name and avatar,
 * with the image loaded through ImageLoader using the activity's display options. Calls to
 * refresh() count pending changes and, when the list is not being dragged, start a daemon Timer
 * whose task redraws the list on the UI thread if any changes were counted. The scroll state and
 * visible-range fields are written from outside and gate when the timer may start, and cancel()
 * stops it.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.ContractEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ContactAdapter extends BaseAdapter {

	private final String TAG = getClass().getSimpleName();
	private ArrayList<ContractEntity> list;
	private LayoutInflater mInflater;
	private Context mContext;
	ImageLoader imageLoader = ImageLoader.getInstance();
	ChatSessionActivity activity;

	// Timer that periodically refreshes the list while updates are pending
	Timer timer;
	/**
	 * Number of refresh requests since the last redraw; volatile because the timer thread reads
	 * and resets it while the UI thread increments it.
	 */
	volatile int completecount;
	/**
	 * 0 means the list is idle; any other value stops addTask from starting the timer.
	 */
	public volatile int scrollState = 0;
	public volatile int firstVisibleItem = 0;
	public volatile int lastVisibleItem = 0;

	public ContactAdapter(Context context, ArrayList< ContractEntity> DataList) {
		// The cast throws unless the context is a ChatSessionActivity, whose runOnUiThread,
		// options and display are used below.
		activity = (ChatSessionActivity) context;
		this.list = DataList;
		
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	public void cancel() {
		if (timer != null) {
			timer.cancel();
		}
	}

	public void refresh() {
		completecount++;
		// Passing firstVisibleItem as the position means the range check passes whenever
		// firstVisibleItem <= lastVisibleItem; the counter is bumped first, so a timer that is
		// already running still picks the change up.
		addTask(null, firstVisibleItem);
	}

	private void addTask(String eId, int position) {
		// 拖动时不允许刷新
		if (scrollState != 0) {
			return;
		}
		// 只刷新可见范围
		if (position < firstVisibleItem || position > lastVisibleItem) {
			return;
		}
		// Only one timer is created; once running it keeps firing until cancel(), and later
		// refreshes only raise the counter.
		if (timer != null) {
			return;
		}
		timer = new Timer(true);
		// First check after 3000 ms, then every 10000 ms, so the list is redrawn at most once per
		// 10 seconds.
		timer.schedule(refreshtask, 3000, 10000);
	}

	TimerTask refreshtask = new TimerTask() {
		@Override
		public void run() {
			if (completecount > 0) {
				completecount = 0;
				// The task runs on the timer thread, so the redraw is posted to the UI thread.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						notifyDataSetChanged();
					}
				});
			}
		}
	};

	public void setList(ArrayList<ContractEntity> list) {
		this.list = list;
	}

	public int getCount() {
		// A null list is shown as empty.
		return (list == null) ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		Log.d(TAG, "EmSessionAdapter notifydatasetchanged");
		super.notifyDataSetChanged();
	}

	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ContractEntity item = list.get(position);
		ViewHolder_contact holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_contact_item, null);
			holder = new ViewHolder_contact();
			holder.contactName = (TextView) convertView.findViewById(R.id.contact_name);
			holder.iv = (ImageView) convertView.findViewById(R.id.sessionImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_contact) convertView.getTag();
		}
		String url = item.getAvatar();
		String uid = item.getId();
		String receiverName = item.getFullname();

		holder.contactName.setText(receiverName);
		// Stores the contact id on the name view alongside its text.
		holder.contactName.setTag(uid);
		imageLoader.displayImage(url, holder.iv, activity.options, activity.display);

		return convertView;
	}

	static class ViewHolder_contact {
		TextView contactName;
		ImageView iv;
	}
}
