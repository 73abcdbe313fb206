/*
 * Binds DiscoveryBean items to rows. Each row shows a Glide-loaded image, a background and mask
 * icon that depend on status, and a title with start and end dates. The adapter reads the same
 * List instance the activity changes, so changes appear only after notifyDataSetChanged. Load
 * state is shown by toggling the content, mask and refresh views. Tapping the image or the
 * background opens DisplayActivity with the item's href when status is 0 or 1, and shows a toast
 * otherwise.
 */
package com.mitano.lancareweb.natives.home.discovery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class DiscoveryAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<DiscoveryBean> discoveryBeanList;

	public DiscoveryAdapter(Context mContext, List<DiscoveryBean> mList) {
		this.context = mContext;
		this.discoveryBeanList = mList;
		inflater = LayoutInflater.from(context);
		// Initialises the Universal Image Loader singleton with the default configuration for this
		// context and builds display options that cache in memory and on disk.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return discoveryBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return discoveryBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item when the list is cleared or
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is created on every call but is swapped for the tagged one when a row is
		// recycled.
		ViewHolder holder = new ViewHolder();
		final DiscoveryBean discoveryBean = discoveryBeanList.get(position);

		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.discovery_item_layout, null);
			holder.discovery_bg = (FrameLayout) convertView
					.findViewById(R.id.discovery_bg);
			holder.discovery_content = (ImageView) convertView
					.findViewById(R.id.discovery_content);
			holder.discovery_mask = (ImageView) convertView
					.findViewById(R.id.discovery_mask);
			holder.discovery_refresh = (ImageView) convertView
					.findViewById(R.id.discovery_refresh);
			holder.discovery_title = (TextView) convertView
					.findViewById(R.id.discovery_title);
			// Row height is 11/32 of the display width; for example, 1080 px gives 1080*11/32 =
			// 371 px with integer division. The cast needs an Activity context, and the height is
			// only set on inflation because recycled rows keep their layout params.
			int height = Tool.getDisplay((Activity) context).getWidth() * 11
					/ 32;
			LinearLayout.LayoutParams fl_param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			holder.discovery_bg.setLayoutParams(fl_param);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		/************* 加载图片处理 ****************/
		final ViewHolder finalViewHolder = holder;
		// A one-element array lets the anonymous callbacks share a failure flag that belongs to
		// this bind; once it is set, a later success callback leaves the failure picture showing.
		final boolean[] fail_flag = { false };
		new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				finalViewHolder.discovery_mask.setVisibility(View.GONE);
				finalViewHolder.discovery_content.setVisibility(View.GONE);
				finalViewHolder.discovery_refresh.setVisibility(View.VISIBLE);
				finalViewHolder.discovery_refresh
						.setImageResource(R.drawable.animation_loading);
				AnimationDrawable animationDrawable = (AnimationDrawable) context
						.getResources().getDrawable(R.drawable.loading_animator);
				finalViewHolder.discovery_refresh
						.setImageDrawable(animationDrawable);
				animationDrawable.start();
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				finalViewHolder.discovery_mask.setVisibility(View.GONE);
				finalViewHolder.discovery_content.setVisibility(View.GONE);
				finalViewHolder.discovery_refresh.setVisibility(View.VISIBLE);
				finalViewHolder.discovery_refresh
						.setImageResource(R.drawable.activity_picfail);
				fail_flag[0] = true;
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (!fail_flag[0]) {
					finalViewHolder.discovery_mask.setVisibility(View.VISIBLE);
					finalViewHolder.discovery_content.setVisibility(View.VISIBLE);
					finalViewHolder.discovery_refresh.setVisibility(View.GONE);
					finalViewHolder.discovery_refresh.setImageDrawable(null);
				}

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		};
		// Glide loads the product image into the content view. On error, the listener hides the
		// content and mask and shows the failure picture; on success, it reveals them and clears
		// the spinner. Returning false from both lets Glide still apply its own result to the
		// target.
		Glide.with(context).load(discoveryBean.getPro_img())
				.listener(new RequestListener<String, GlideDrawable>() {
					@Override
					public boolean onException(Exception e, String model,
							Target<GlideDrawable> target, boolean isFirstResource) {
						finalViewHolder.discovery_mask.setVisibility(View.GONE);
						finalViewHolder.discovery_content
								.setVisibility(View.GONE);
						finalViewHolder.discovery_refresh
								.setVisibility(View.VISIBLE);
						finalViewHolder.discovery_refresh
								.setImageResource(R.drawable.activity_picfail);
						fail_flag[0] = true;
						return false;
					}

					@Override
					public boolean onResourceReady(GlideDrawable resource,
							String model, Target<GlideDrawable> target,
							boolean isFromMemoryCache, boolean isFirstResource) {
						// 加载完成
						if (!fail_flag[0]) {
							finalViewHolder.discovery_mask
									.setVisibility(View.VISIBLE);
							finalViewHolder.discovery_content
									.setVisibility(View.VISIBLE);
							finalViewHolder.discovery_refresh
									.setVisibility(View.GONE);
							finalViewHolder.discovery_refresh
									.setImageDrawable(null);
						}
						return false;
					}
				}).into(holder.discovery_content);

		// Status 0 and 1 each get their own background and mask; every other value uses the ended
		// styling.
		if (discoveryBean.getStatus() == 0) {
			holder.discovery_bg
					.setBackgroundResource(R.drawable.discovery_state_start);
			holder.discovery_mask
					.setImageResource(R.drawable.discovery_start_icon);
		} else if (discoveryBean.getStatus() == 1) {
			holder.discovery_bg
					.setBackgroundResource(R.drawable.discovery_state_conduct);
			holder.discovery_mask
					.setImageResource(R.drawable.discovery_conduct_icon);
		} else {
			holder.discovery_bg
					.setBackgroundResource(R.drawable.discovery_state_end);
			holder.discovery_mask
					.setImageResource(R.drawable.discovery_end_icon);
		}
		// Both timestamps use the yy.MM.dd pattern, and the title shows them in parentheses after
		// the item title, joined by a hyphen.
		String start_time = StringUtil.StampToUserDefine(
				discoveryBean.getStart_time(), "yy.MM.dd");
		String end_time = StringUtil.StampToUserDefine(
				discoveryBean.getEnd_time(), "yy.MM.dd");
		holder.discovery_title.setText(discoveryBean.getTitle() + "("
				+ start_time + "-" + end_time + ")");

		// Listeners are set again on every bind, so a recycled row acts on the item it now shows;
		// an empty href makes the tap do nothing.
		holder.discovery_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (discoveryBean.getStatus() == 0
						|| discoveryBean.getStatus() == 1) {
					String url = discoveryBean.getHref();
					if (!StringUtils.isEmpty(url)) {
						context.startActivity(new Intent(context,
								DisplayActivity.class).putExtra("url", url));
					}
				} else {
					Utils.showTextToast(context, "本期活动已结束");
				}
			}
		});
		// Applies the same rule as the image click, so tapping either view gives the same result.
		holder.discovery_bg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (discoveryBean.getStatus() == 0
						|| discoveryBean.getStatus() == 1) {
					String url = discoveryBean.getHref();
					if (!StringUtils.isEmpty(url)) {
						context.startActivity(new Intent(context,
								DisplayActivity.class).putExtra("url", url));
					}
				} else {
					Utils.showTextToast(context, "本期活动已结束");
				}
			}
		});
		return convertView;
	}

	/**
	 * Turns the view a full turn about its centre in 500 ms, repeating without end and reversing
	 * direction each cycle, with a speed that accelerates within each turn.
	 */
	public void rotateyAnimRun(View view) {
		Animation anim = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setFillAfter(true);
		anim.setDuration(500);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setInterpolator(new AccelerateInterpolator());
		view.startAnimation(anim);
	}

	/**
	 * Holds the row's views in the convertView tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		public FrameLayout discovery_bg;
		ImageView discovery_content;
		ImageView discovery_mask;
		ImageView discovery_refresh;
		TextView discovery_title;
	}

	/**
	 * Universal Image Loader singleton, initialised in the constructor with the options built
	 * there.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
}
