/*
 * Backs a ViewPager that shows each ChatEntity's image full-screen in a zoomable PhotoView. For a
 * remote image, instantiateItem first shows a blurred small thumbnail and a progress bar. It then
 * loads a larger variant into the PhotoView and hides both once that load succeeds or fails. A
 * local image skips the thumbnail. Each page is built fresh per position and removed in
 * destroyItem. A tap on the photo is forwarded to OnClickPhotoViewListener, which must be set
 * before the user taps.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.widget.photoview.OnPhotoTapListener;
import com.mitano.lancareweb.widget.photoview.PhotoView;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class PhotoViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<ChatEntity> urlList;
    private OnClickPhotoViewListener listener;

    public void setListener(OnClickPhotoViewListener listener) {
        this.listener = listener;
    }

    public PhotoViewPagerAdapter(Context context, List<ChatEntity> urlList) {
        this.context = context;
        this.urlList = urlList;
    }

    @Override
    public int getCount() {
        return urlList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the root view returned by instantiateItem, so it can be removed from the
        // container directly.
        container.removeView((View) object);
    }

    @RequiresApi(api = 23)
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //要显示的界面
        View rootView = LayoutInflater.from(context).inflate(R.layout.photo_view, container, false);
        //大图
        PhotoView bigPhotoView = (PhotoView) rootView.findViewById(R.id.photoview_big);
        //设置适应模式
        bigPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        bigPhotoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                listener.onClickListener();
            }
        });
        final ImageView smallImage = (ImageView) rootView.findViewById(R.id.photo_small);
        final ProgressBar loading = (ProgressBar) rootView.findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);

        smallImage.setVisibility(View.VISIBLE);
        String sourceUl = null;
        // A non-empty local path wins. Otherwise the remote URL supplies both the blurred
        // placeholder and the larger image.
        if (TextUtils.isEmpty(urlList.get(position).getLocalResouceurl())) {
            Glide.with(context).load(urlList.get(position).getResouceurl().trim()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .thumbnail(0.1f)
                    .bitmapTransform(new BlurTransformation(context, 14, 6))
                    .into(smallImage);
            // The larger image's address inserts _big before the extension, for example x.jpg
            // becomes x_big.jpg. replace rewrites every occurrence of the text, not only the
            // suffix. Other extensions stay unchanged.
            sourceUl = urlList.get(position).getResouceurl().replace(".jpg", "_big.jpg").replace(".png", "_big.png");
        } else {
            sourceUl = urlList.get(position).getLocalResouceurl();
        }

        final String finalSourceUl = sourceUl;
        Glide.with(context)

                .load(finalSourceUl.trim())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .error(R.drawable.squer_img)
                .into(new GlideDrawableImageViewTarget(bigPhotoView) {
                    // The blurred thumbnail and spinner are hidden only once the large image is
                    // drawn, so a picture stays visible throughout loading.
                    @Override
                    public void onResourceReady(
                            GlideDrawable drawable,
                            GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(drawable, animation);
                        loading.setVisibility(View.GONE);
                        smallImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        smallImage.setVisibility(View.GONE);
                        loading.setVisibility(View.GONE);
                    }
                });

        // The page is added to the container and returned as its key. isViewFromObject then
        // matches the page by identity.
        container.addView(rootView);
        //返回当前显示的界面
        return rootView;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and recreate every page after
        // notifyDataSetChanged, so changed list contents are redrawn.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnClickPhotoViewListener {
        void onClickListener();
    }


}
