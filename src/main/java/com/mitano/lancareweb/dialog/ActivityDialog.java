/*
 * Shows a dialog with a swipeable pager of promotion cards built from ActivityEntity items and a
 * row of dots marking the current card. setList must be called before initView runs, because
 * setViewPageAdapter builds every card and dot from the list at that point. Each card's button
 * either opens DisplayActivity with the visible card's link or, when the link is empty, only
 * closes the dialog. PageChangeListener keeps currentItems and the highlighted dot in step with
 * the visible page.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.ActivityEntity;
import com.mitano.lancareweb.natives.ui.StateButton;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.widget.MyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ActivityDialog extends DialogBase {

	MyViewPager vp_banner;
	LinearLayout dot_box_middle;
	/**
	 * Starts as an empty list, so without setList the pager has zero pages and no dots.
	 */
	List<ActivityEntity> banners = new ArrayList<ActivityEntity>();
	Activity _activity;
	/**
	 * For any index i, _view, dots and banners all refer to the same card.
	 */
	List<View> _view = new ArrayList<View>();
	private List<View> dots = new ArrayList<View>();
	ImageLoader imageLoader = ImageLoader.getInstance();
	AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
	/**
	 * The index of the visible page. It is written by PageChangeListener and read by every card's
	 * button, so a button acts on the visible card rather than the one it was built for.
	 */
	int currentItems = 0;
	DisplayImageOptions options;
	LayoutInflater inflater;

	public ActivityDialog(Activity activity) {
		super(activity);
		this._activity = activity;
		// ImageLoader is a shared singleton; this configures it with the library's default
		// settings for this activity.
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
		// The same placeholder is shown while loading, for an empty URI and on failure; images are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.squer_img)
				.showImageForEmptyUri(R.drawable.squer_img)
				.showImageOnFail(R.drawable.squer_img).cacheOnDisc(true)
				.build();
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public void setList(List<ActivityEntity> banners) {
		this.banners = banners;
	}

	@Override
	void initView() {
		vp_banner = (MyViewPager) findViewById(R.id.vp_banner);
		dot_box_middle = (LinearLayout) findViewById(R.id.dot_box_middle);
		setViewPageAdapter();
	}

	@Override
	int getLayoutRes() {
		return R.layout.activity_dialog;
	}

	@Override
	int getAnimStyle() {
		return 0;
	}

	public void setViewPageAdapter() {
		dot_box_middle.removeAllViews();
		int iW = Tool.getDisplay(_activity).getWidth();
		// The height keeps a 22:84 ratio to the screen width using integer division. For example,
		// a width of 1080 gives 1080*22 = 23760, and 23760/84 = 282.
		int h = iW * 22 / 84;
		
		for (int i = 0; i < banners.size(); i++) {
			// Inflated with a null parent, so the item layout's root layout params are not
			// applied; the banner height is set explicitly below.
			LinearLayout item = (LinearLayout) LayoutInflater.from(_activity).inflate(R.layout.activity_dialog_layout, null);
			ImageView img_banner = (ImageView) item.findViewById(R.id.img_banner);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
			img_banner.setLayoutParams(lp);
			TextView txt_title = (TextView) item.findViewById(R.id.txt_title);
			txt_title.setText(banners.get(i).getTitle());
			txt_title.setTextSize(banners.get(i).getTitle_size());
			// Color.parseColor throws IllegalArgumentException for a colour string it cannot
			// parse, such as one missing the leading '#'.
			txt_title.setTextColor(Color.parseColor(banners.get(i).getTitle_colour()));
			TextView txt_content = (TextView) item.findViewById(R.id.txt_content);
			txt_content.setText(Html.fromHtml(banners.get(i).getContent()));
			txt_content.setTextSize(banners.get(i).getContent_size());
			txt_content.setTextColor(Color.parseColor(banners.get(i).getContent_colour()));
			StateButton btn = (StateButton) item.findViewById(R.id.btn_sure);
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// An empty link only dismisses the dialog; otherwise the link goes to
					// DisplayActivity as the "url" extra, and the dialog is dismissed afterwards.
					if(banners.get(currentItems).getHref_url().equals("")){
						dismiss();
					}else{
						_activity.startActivity(new Intent(_activity, DisplayActivity.class).putExtra("url", banners.get(currentItems).getHref_url()));
						dismiss();
					}
				}
			});
			btn.setText(banners.get(i).getHref());
			btn.setTextSize(banners.get(i).getHref_size());
			btn.setTextColor(Color.parseColor(banners.get(i).getHref_colour()));
			// The corner radius is converted from dip to pixels, while the border width below is
			// passed as given.
			btn.setRadius(Util.dip2px(mActivity,banners.get(i).getButton_radian()));
			btn.setNormalStrokeColor(Color.parseColor(banners.get(i).getButton_border_colour()));
			btn.setNormalBackgroundColor(Color.parseColor(banners.get(i).getButton_bgcolour()));
			btn.setPressedBackgroundColor((Color.parseColor(banners.get(i).getButton_bgcolour())));
			btn.setNormalStrokeWidth(banners.get(i).getButton_border_width());
			LinearLayout ll_close = (LinearLayout) item.findViewById(R.id.ll_close);
			ll_close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			imageLoader.displayImage(banners.get(i).getImg(), img_banner, options, display);
			LinearLayout dot = (LinearLayout) LayoutInflater.from(_activity).inflate(R.layout.red_dot_view_layout, null);
			ImageView red_dot = (ImageView) dot.findViewById(R.id.dot_view);
			// Only the first dot starts with the selected icon, matching the pager's initial page
			// 0.
			if(i == 0){
				red_dot.setBackgroundResource(R.drawable.red_dot_s_icon);
			}
			_view.add(item);
			// The inner ImageView is stored rather than its wrapper, because onPageSelected swaps
			// that view's background.
			dots.add(red_dot);
			dot_box_middle.addView(dot);
		}
		vp_banner.setAdapter(new Adapter());
		vp_banner.setOnPageChangeListener(new PageChangeListener());
	}

	public class Adapter extends PagerAdapter {
		@Override
		public int getCount() {
			return _view.size();
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			View view = null;
			try {
				view = _view.get(position);
				((ViewPager) container).addView(_view.get(position));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	private class PageChangeListener implements
			ViewPager.OnPageChangeListener {

		/**
		 * Starts at 0 to match the dot highlighted when the dots were built.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// For example, moving from page 0 to page 2 resets dot 0 to the normal icon,
			// highlights dot 2 and sets oldPosition to 2.
			currentItems = arg0;
			List<View> ll = dots;
			ll.get(oldPosition).setBackgroundResource(
					R.drawable.red_dot_n_icon);
			ll.get(arg0).setBackgroundResource(
					R.drawable.red_dot_s_icon);
			oldPosition = arg0;
		}

	}
}
