/*
 * Feeds a member grid with a capped number of group members followed by trailing control cells.
 * getCount adds one spare cell (add) or two (add and remove, for the group creator) after maxSize
 * member cells, and getView draws member cells from the list and icon cells beyond it. For
 * example, 20 members with the creator flag and neither other flag give maxSize 13 and count 15:
 * positions 0 to 12 show members, 13 the add icon, and 14 the remove icon. Images load through the
 * shared ImageLoader.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.GroupMemberEntity;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;

public class GroupMemberAdpter extends BaseAdapter {
	LayoutInflater mInflater;
	private ArrayList<GroupMemberEntity> lists;
	private Context mContext;
	private boolean isGroupMaker = false; // 是否为群组创建者
	private boolean isShowAll = false; //true为显示所有人员， false为只显示部分用户
	/**
	 * When true, the spare control cells are dropped and the member cap rises to 15.
	 */
	private boolean isShowControlBtn = false;
	DisplayImageOptions options;

	ImageLoader imageLoader = ImageLoader.getInstance();
	AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();

	static class ViewHolder {
		private TextView tv_name;
		private ImageView iv_nul;

	}

	public GroupMemberAdpter(Context context, ArrayList<GroupMemberEntity> lists) {
		mContext = context;
		this.lists = lists;
		init();
	}

	public GroupMemberAdpter(Context context,
			ArrayList<GroupMemberEntity> lists, boolean isGroupMaker) {
		mContext = context;
		this.lists = lists;
		this.isGroupMaker = isGroupMaker;
		init();
	}

	public void setGroupMaker(boolean isGroupMaker) {
		this.isGroupMaker = isGroupMaker;
	}
	
	public void setGroupMaker(boolean isGroupMaker,boolean isShowAll) {
		this.isShowAll = isShowAll;
		this.isGroupMaker = isGroupMaker;
	}
	
	public void setShowControlBtn(boolean isShowControlBtn) {
		this.isShowControlBtn = isShowControlBtn;
	}

	private void init() {
		// Inflates with the application context, not the context passed to the constructor.
		mInflater = LayoutInflater.from(LCWebApplication._context);
		// Re-initialises the process-wide ImageLoader singleton each time an adapter is created.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		L.disableLogging();
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.default_user_head) // resource or drawable
				.showImageForEmptyUri(R.drawable.default_user_head) // resource or drawable
				.showImageOnFail(R.drawable.squer_img) // resource or drawable
				.cacheOnDisc(true).build();

	}

	@Override
	public int getCount() {
		int spareCount = isGroupMaker ? 2 : 1;
		int realSpareCount = isShowControlBtn ? 0 : spareCount;
		// A null list gives no cells at all, but an empty non-null list still gives the spare
		// cells.
		return lists != null ? maxSize() + realSpareCount : 0;
	}

	public int maxSize() {
		
		// Returning 0 here makes getView treat every position as a control cell.
		if (lists == null || lists.isEmpty())
			return 0;

		if (isShowAll) {
			return lists.size();
		}
		
		// The cap leaves room for the spare cells: 14 plus 1 add cell, or 13 plus the add and
		// remove cells for the creator.
		int maxCount = 14;
		if (isGroupMaker) {
			maxCount = 13;
		}
		
		// Checked last, so it wins over the creator cap.
		if (isShowControlBtn) {
			maxCount = 15;
		}
		
		return lists.size() <= maxCount ? lists.size() : maxCount;
	}

	@Override
	public GroupMemberEntity getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.group_member_item, null);
			holder.tv_name = (TextView) view.findViewById(R.id.membername);
			holder.iv_nul = (ImageView) view
					.findViewById(R.id.member_photo_Image);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		// 最后的position是+ - 号
		if (position >= maxSize()) {
			// With no members, the control cells show no icon.
			if (maxSize() == 0) {
				holder.iv_nul.setVisibility(View.GONE);
			} else if (position == maxSize()) {
				holder.iv_nul.setImageResource(R.mipmap.icon_add_member);
				holder.iv_nul.setVisibility(View.VISIBLE);
			} else if (position == maxSize() + 1) {// 此种情况下-号是第二个
				holder.iv_nul.setImageResource(R.mipmap.icon_minus_member);
				holder.iv_nul.setVisibility(View.VISIBLE);
			}
			// Control cells never show a name.
			holder.tv_name.setText("");

		} else {
			holder.tv_name.setText(lists.get(position).getName());
			imageLoader.displayImage(lists.get(position).getHeader(),
					holder.iv_nul, options, display);
			holder.iv_nul.setVisibility(View.VISIBLE);
		}
		return view;
	}

	public void setData(ArrayList<GroupMemberEntity> data) {
		// Only swaps the reference; the list view updates only after notifyDataSetChanged is
		// called.
		lists = data;
	}
}
