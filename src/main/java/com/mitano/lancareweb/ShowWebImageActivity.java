/*
 * Pages through web images in a ViewPager, one ImageView per URL parsed from the intent, under a
 * "current/total" label. The full-size and small URL lists are matched by index, so small URL i is
 * the thumbnail for full URL i. A tap on any image finishes the activity.
 */
package com.mitano.lancareweb;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看网络图片:"image_urls" 为以逗号分隔的图片地址,"position" 为先显示的一张;
 * 有 "small_image_urls" 时先显示小图,再换成大图。点击图片关闭
 */
public class ShowWebImageActivity extends Activity {

    /**
     * Full-size URLs. Their count sets the page count and the total shown in the label.
     */
    private final List<String> urls = new ArrayList<>();
    /**
     * Thumbnail URLs matched to urls by index. This list may be shorter than urls or empty.
     */
    private final List<String> smallUrls = new ArrayList<>();
    private TextView indexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_web_image);
        split(getIntent().getStringExtra("image_urls"), urls);
        split(getIntent().getStringExtra("small_image_urls"), smallUrls);
        int position = getIntent().getIntExtra("position", 0);
        indexText = (TextView) findViewById(R.id.show_web_image_index);
        ViewPager pager = (ViewPager) findViewById(R.id.show_web_image_pager);
        pager.setAdapter(new ImageAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Negative or out-of-range positions are ignored, which leaves the pager on its first
        // page.
        if (position >= 0 && position < urls.size()) {
            pager.setCurrentItem(position);
        }
        // Called directly because setCurrentItem fires no page change when the page is already
        // current, for example position 0.
        showIndex(pager.getCurrentItem());
    }

    /**
     * Splits on commas, trims each piece and drops blank ones. For example, " a.jpg, ,b.jpg" adds
     * [a.jpg, b.jpg]. A null or empty string adds nothing.
     */
    private static void split(String joined, List<String> into) {
        if (TextUtils.isEmpty(joined)) {
            return;
        }
        for (String url : joined.split(",")) {
            if (!TextUtils.isEmpty(url.trim())) {
                into.add(url.trim());
            }
        }
    }

    private void showIndex(int position) {
        // The label is blank for zero or one image. With three images, the second page reads
        // "2/3".
        indexText.setText(urls.size() > 1 ? (position + 1) + "/" + urls.size() : "");
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView that instantiateItem returned.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(ShowWebImageActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // With a matching small URL, the small image loads as a thumbnail request and the full
            // image replaces it when ready. Without one, only the full image loads.
            if (position < smallUrls.size()) {
                Glide.with(ShowWebImageActivity.this).load(urls.get(position))
                        .thumbnail(Glide.with(ShowWebImageActivity.this).load(smallUrls.get(position))).into(image);
            } else {
                Glide.with(ShowWebImageActivity.this).load(urls.get(position)).into(image);
            }
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
