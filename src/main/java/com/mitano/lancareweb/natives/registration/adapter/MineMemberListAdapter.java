/*
 * Binds ContractEntity members to RecyclerView rows. Each row shows a circular avatar, an optional
 * level icon, the full name and an optional tag list, and reports clicks by adapter position to an
 * ItemOnclickListenter. Avatars go through a ViewTarget that puts the placeholder, loaded and
 * error drawables straight onto the CircularImage. An avatar URL containing the no-avatar marker
 * is replaced by a bundled default icon. The static loadIntoUseFitWidth is separate from row
 * binding: it loads any image URL and resizes the ImageView's height to match.
 */
package com.mitano.lancareweb.natives.registration.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.ContractEntity;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.ArrayTextView;
import com.mitano.lancareweb.widget.CircularImage;

import java.util.List;

public class MineMemberListAdapter extends RecyclerView.Adapter<MineMemberListAdapter.MyViewHolder>{

	/**
	 * Held by reference, not copied; changes show once the caller notifies the adapter.
	 */
	private List<ContractEntity> mList;
	private LayoutInflater mInflater;
	private ItemOnclickListenter onItemOnclickListenter;
	private Context context;
	private String[] texts;

	/**
	 * Must be set before any row is clicked, because the row click calls it without a null check.
	 */
	public void setOnItemOnclickListenter(ItemOnclickListenter onItemOnclickListenter) {
		this.onItemOnclickListenter = onItemOnclickListenter;
	}

	public MineMemberListAdapter(Context context, List<ContractEntity> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
		this.context = context;
	}
	@Override
	public MineMemberListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.member_list_item, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MineMemberListAdapter.MyViewHolder holder, final int position) {
		// Forwards each load stage to setImageDrawable on the row's CircularImage. On success it
		// sets resource.getCurrent() rather than the GlideDrawable itself.
		ViewTarget<CircularImage,GlideDrawable> target = new ViewTarget<CircularImage,GlideDrawable>(holder.image_head) {
			@Override
			public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
				this.view.setImageDrawable(resource.getCurrent());
			}

			@Override
			public void onLoadStarted(Drawable placeholder) {
				this.view.setImageDrawable(placeholder);
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				this.view.setImageDrawable(errorDrawable);
			}
		};

		// getAvatar() must be non-null here. A URL containing the marker file name loads the
		// bundled icon. Any other URL loads with a default head as placeholder and error image,
		// and the source data is cached on disk.
		if(mList.get(position).getAvatar().contains("_noavatar_member.gif")){
			Glide.with(context).load(R.mipmap.default_member_icon).into(target);
		}else{
			Glide.with(context).load(mList.get(position).getAvatar()).placeholder(R.drawable.default_user_head)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.error(R.drawable.default_user_head).into(target);
		}
		String level_icon = mList.get(position).getLevel_icon();
		// The view is hidden when the URL is empty, so a recycled row does not keep a previous
		// member's icon.
		if (!StringUtils.isEmpty(level_icon)) {
			holder.img_vip.setVisibility(View.VISIBLE);
			Glide.with(context).load(level_icon)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_vip);
		}else{
			holder.img_vip.setVisibility(View.GONE);
		}
		holder.txt_name.setText(mList.get(position).getFullname());
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the position captured at bind time, which is the index into mList.
				onItemOnclickListenter.onItemClick(position);
			}
		});

		List<String> tags = mList.get(position).getTags();
		// Tags show only when the list is non-null and non-empty; otherwise the view is hidden.
		if (tags != null && tags.size() > 0) {
			holder.arrayTextView.setVisibility(View.VISIBLE);
			holder.arrayTextView.setText(tags);
		} else {
			holder.arrayTextView.setVisibility(View.GONE);
		}

	}

	@Override
	public int getItemCount() {
				return mList.size();
		}

	public class MyViewHolder extends RecyclerView.ViewHolder{


		TextView txt_name;
		ImageView img_vip;
		CircularImage image_head;
		ArrayTextView arrayTextView;
		LinearLayout layout;
		public MyViewHolder(View view){
			super(view);
			txt_name = (TextView) view.findViewById(R.id.txt_name);
			image_head = (CircularImage) view.findViewById(R.id.image_head);
			img_vip = (ImageView) view.findViewById(R.id.img_vip);
			arrayTextView = (ArrayTextView) view.findViewById(R.id.array_txt);
			layout = (LinearLayout) view.findViewById(R.id.layout);
		}
	}

	public interface  ItemOnclickListenter{
		public void onItemClick(int position);
	}

	// Loads the image and resizes the view's height to keep the image's aspect ratio at the view's width.
	public static void loadIntoUseFitWidth(final Context context, final String imageUrl, final ImageView imageView) {
		Glide.with(context).load(imageUrl)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String,GlideDrawable>() {
			@Override
			public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
				// Returning false leaves failure handling to Glide's default behavior.
				return false;
			}

			@Override
			public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
				if (imageView == null) {
					return false;
				}
				// FIT_XY stretches the image to exactly the box sized below.
				if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				}
				ViewGroup.LayoutParams params = imageView.getLayoutParams();
				// Worked example: a 400 px view with 10 px side padding gives vw 380. A 190×100
				// image then gives scale 2.0 and vh 200, so the height becomes 200 plus the top
				// and bottom padding. getWidth() is the laid-out width, so this needs layout to
				// have happened.
				int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
				float scale = (float) vw / (float) resource.getIntrinsicWidth();
				int vh = Math.round(resource.getIntrinsicHeight() * scale);
				params.height = vh + imageView.getPaddingTop() + imageView.getPaddingBottom();
				imageView.setLayoutParams(params);
				// Returning false lets Glide still set the drawable into imageView as usual.
				return false;
			}
		}).into(imageView);



	}
}
