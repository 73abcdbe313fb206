/*
 * Adapts one page of a shared list of MemberInfoEntity items to a grid. Page mIndex starts at item
 * mIndex * mPargerSize and shows at most mPargerSize items. Each cell shows the item's title and
 * an image loaded with Glide: either a bundled drawable for two fixed titles, or the item's icon.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.MemberInfoEntity;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;

public class MyGridViewAdpter extends BaseAdapter {

	private Context context;
	private ArrayList<MemberInfoEntity> lists;
	/**
	 * mIndex is the zero-based page number and mPargerSize the number of cells per page; their
	 * product is the page's offset into lists.
	 */
	private int mIndex;
	private int mPargerSize;
	ImageLoader imageLoader = ImageLoader.getInstance();
	AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
	DisplayImageOptions options;
	ArrayMap<String, Integer> picMap;
	public MyGridViewAdpter(Context context, ArrayList<MemberInfoEntity> lists,
			int mIndex, int mPargerSize) {
		this.context = context;
		this.lists = lists;
		this.mIndex = mIndex;
		this.mPargerSize = mPargerSize;
		// Each construction initialises the global ImageLoader with the default configuration and
		// turns off its logging.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		L.disableLogging();
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.squer_img)
				.showImageForEmptyUri(R.drawable.squer_img)
				.showImageOnFail(R.drawable.squer_img).cacheOnDisc(true).build();
		picMap = NewRcsttChatRoomActivity.getPicmap();
	}

	@Override
	public int getCount() {// item的数量
		// With 10 items and 8 per page, page 0 gets 8 cells because 10 > 8, and page 1 gets 10 - 8
		// = 2 because 10 is not greater than 16.
		return lists.size() > (mIndex + 1) * mPargerSize ? mPargerSize : lists
				.size() - mIndex * mPargerSize;
	}

	@Override
	public MemberInfoEntity getItem(int position) {
		// Positions are page-relative; adding the page offset maps them to list indices, so
		// position 0 on page 1 at 8 per page is item 8.
		return lists.get(position + mIndex * mPargerSize);
	}

	@Override
	public long getItemId(int id) {
		return id + mIndex * mPargerSize;
	}

	static class ViewHolder{
		private TextView tv_name;
		private ImageView iv_nul;
	}
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		View vi = null;
		ViewHolder viewHolder = null;
		// A new cell inflates the layout and stores its views in a holder tag; a recycled cell
		// reuses the holder, so the lookups run once per view.
		if (convertview == null) {
			viewHolder = new ViewHolder();
			vi = View.inflate(context, R.layout.item_view, null);
			viewHolder.tv_name = (TextView) vi.findViewById(R.id.item_name);
			viewHolder.iv_nul = (ImageView) vi.findViewById(R.id.item_image);
			vi.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertview.getTag();
			vi = convertview;
		}
		final int temp = position + mIndex * mPargerSize;
		viewHolder.tv_name.setText(lists.get(temp).getTitle());
		String s = lists.get(temp).getTitle();
		// The two fixed titles load bundled button drawables, and any other title loads its icon
		// value, so both the text and the image are reset on every recycled cell.
		if ("拍照".equals(s)) {
			Glide.with(context).load(R.drawable.btn_camera_up).into(viewHolder.iv_nul);
		} else if ("图片".equals(s)) {
			Glide.with(context).load(R.drawable.btn_pic_up).into(viewHolder.iv_nul);
		} else {

			Glide.with(context).load(lists.get(temp).getIcon()).into(viewHolder.iv_nul);
		}
		return vi;
	}
}
