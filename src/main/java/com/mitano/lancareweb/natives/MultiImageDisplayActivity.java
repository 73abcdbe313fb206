/*
 * Shows a list of local image files in a swipeable pager with a one-based "n/total" counter and
 * lets the user delete the current image. The path list, start index and op code come from the
 * intent extras. op selects which calling activity's selection list deleteImage edits in step with
 * the local array, and op 5 hides the delete controls. ImagePagerAdapter builds one TouchImageView
 * page per path through the shared ImageLoader and hands the primary page's image to
 * ImageShowViewPager in setPrimaryItem.
 */
package com.mitano.lancareweb.natives;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.doctor.DoctorUploadArchivesActivity;
import com.mitano.lancareweb.natives.home.UploadArchivesActivity;
import com.mitano.lancareweb.natives.ui.ImageShowViewPager;
import com.mitano.lancareweb.natives.ui.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

public class MultiImageDisplayActivity extends BaseActivity {

	ImageShowViewPager image_vp;
	TextView txt_num;
	DisplayImageOptions options;
	private int currentItem = 0;
	ArrayList<String> array;
	ImageLoader imageLoader = ImageLoader.getInstance();
	ImagePagerAdapter ImageAdapter;
	LinearLayout ll_del_box;
	/**
	 * 操作来源 1为UploadArchivesActivity，2为ReplyActivity，3为DoctorUploadArchivesActivity，4为JunKangUploadActivity，5为只查看（隐藏删除）
	 */
	int op = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi_image_display_layout);
		// getExtras() must be non-null. A missing "op" reads as 0, which matches no branch in
		// deleteImage, so delete then does nothing while its controls stay visible.
		op = getIntent().getExtras().getInt("op");
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Decoded images are cached in memory as RGB_565, two bytes per pixel instead of the four
		// of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		txt_num = (TextView) findViewById(R.id.txt_num);
		ll_del_box = (LinearLayout) findViewById(R.id.ll_del_box);
		image_vp = (ImageShowViewPager) findViewById(R.id.image_vp);
		array = getIntent().getExtras().getStringArrayList("array");
		currentItem = getIntent().getExtras().getInt("index");
		ImageAdapter = new ImagePagerAdapter(this);
		image_vp.setAdapter(ImageAdapter);
		image_vp.setCurrentItem(currentItem);
		image_vp.setOnPageChangeListener(new MyPageChangeListener());
		// The counter is one-based: index 2 in a list of five shows "3/5".
		txt_num.setText((currentItem + 1) + "/" + array.size());
		if (op == 5) {
			
			ll_del_box.setVisibility(View.GONE);
		}
		
	}

	public void deleteImage(View view){
		
		// Each branch removes the current position from the source activity's list and from array,
		// resets the adapter so pages are rebuilt from the shorter list, then jumps to the last
		// image. Nothing happens if that activity is gone or its list is empty.
		if (op == 1) {
			
			if (UploadArchivesActivity._activity != null) {
				
				if (UploadArchivesActivity._activity.mSelectPath.size() > 0) {
					
					// getCurrentItem is read again for each removal; the pager isn't changed
					// between the two, so the same position is dropped from both lists.
					UploadArchivesActivity._activity.mSelectPath.remove(image_vp.getCurrentItem());
					UploadArchivesActivity._activity.adapter.notifyDataSetChanged();
					array.remove(image_vp.getCurrentItem());
					image_vp.setAdapter(ImageAdapter);
					image_vp.setCurrentItem(array.size() - 1);
					// With one image left, the counter is written directly as "1/1".
					if (array.size() == 1) {
						
						txt_num.setText("1/1");
					}
					// Deleting the final image closes the viewer.
					if (array.size() == 0) {
						
						finish();
					}
				}
			}
		}else if (op == 2) {
			
			if (ReplyActivity._activity != null) {
				
				if (ReplyActivity._activity.list.size() > 0) {
					
					// ReplyActivity has two lists, mSelectPath and list, and both lose the same
					// position; changeImageCount is called in place of an adapter refresh.
					ReplyActivity._activity.mSelectPath.remove(image_vp.getCurrentItem());
					ReplyActivity._activity.list.remove(image_vp.getCurrentItem());
					ReplyActivity._activity.changeImageCount();
					array.remove(image_vp.getCurrentItem());
					image_vp.setAdapter(ImageAdapter);
					image_vp.setCurrentItem(array.size() - 1);
					if (array.size() == 1) {
						
						txt_num.setText("1/1");
					}
					if (array.size() == 0) {
						
						finish();
					}
				}
			}
		}
		else if(op == 3){
			if (DoctorUploadArchivesActivity._activity != null) {
				
				if (DoctorUploadArchivesActivity._activity.mSelectPath.size() > 0) {
					
					DoctorUploadArchivesActivity._activity.mSelectPath.remove(image_vp.getCurrentItem());
					DoctorUploadArchivesActivity._activity.adapter.notifyDataSetChanged();
					array.remove(image_vp.getCurrentItem());
					image_vp.setAdapter(ImageAdapter);
					image_vp.setCurrentItem(array.size() - 1);
					if (array.size() == 1) {
						
						txt_num.setText("1/1");
					}
					if (array.size() == 0) {
						
						finish();
					}
				}
			}
		}
		else if(op == 4){
			if (JunKangUploadActivity._activity != null) {
				
				if (JunKangUploadActivity._activity.mSelectPath.size() > 0) {
					
					JunKangUploadActivity._activity.mSelectPath.remove(image_vp.getCurrentItem());
					JunKangUploadActivity._activity.adapter.notifyDataSetChanged();
					array.remove(image_vp.getCurrentItem());
					image_vp.setAdapter(ImageAdapter);
					image_vp.setCurrentItem(array.size() - 1);
					if (array.size() == 1) {
						
						txt_num.setText("1/1");
					}
					if (array.size() == 0) {
						
						finish();
					}
				}
			}
		}
	}
	
	/**
	 * Keeps currentItem and the counter text in step with swipes and page jumps.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		private int oldPosition = 0;

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {
		}

		public void onPageSelected(int position) {
			currentItem = position;
			this.oldPosition = position;
			txt_num.setText((currentItem + 1) + "/"
					+ array.size());
		}
	}

	class ImagePagerAdapter extends PagerAdapter {

		LayoutInflater inflater = null;
		TouchImageView full_image;
		ProgressBar progress;
		TextView progress_text;
		TextView retry;

		public ImagePagerAdapter(Context context) {

			inflater = LayoutInflater.from(context);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			super.setPrimaryItem(container, position, object);

			// Hands the primary page's TouchImageView to the pager as mCurrentView; a failed cast
			// or lookup is only logged.
			try {
				((ImageShowViewPager) container).mCurrentView = ((TouchImageView) ((View) object)
						.findViewById(R.id.full_image));
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		@Override
		public int getCount() {
			return array.size();
		}

		public int getItemPosition(Object object) {

			// Returns the PagerAdapter default, which keeps existing pages on
			// notifyDataSetChanged; deleteImage resets the adapter instead.
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(
					R.layout.details_imageshow_item, null);
			// full_image is overwritten by each newly built page, so it tracks the latest
			// instantiated page, not necessarily the visible one.
			full_image = (TouchImageView) imageLayout
					.findViewById(R.id.full_image);
			String iamgeUrl = array.get(position);
			String url = ImageDownloader.Scheme.FILE.wrap(iamgeUrl);
			imageLoader.displayImage(url, full_image, options);
			view.addView(imageLayout);

			// The inflated layout is the page key: isViewFromObject compares by identity against
			// it, and destroyItem removes it from the container.
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
