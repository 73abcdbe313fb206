/*
 * Wraps Glide image loading behind one lazily created instance, so screens can load URLs, files,
 * bitmaps, resources and GIFs into views or targets using fixed placeholder, error-image and
 * circle-crop presets. Most methods build a request from Glide.with(context) and pass it straight
 * to into(), so the request follows the lifecycle of that context. The save path runs a private
 * AsyncTask. It downloads the original-size file through Glide, decodes it with getBitMBitmap,
 * writes it through Utils.saveImageFile and reports the outcome by toast. The cache-clearing and
 * pause methods act on Glide's shared state.
 */
package com.mitano.lancareweb.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.mitano.lancareweb.MD5Util;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.animation.GlideCircleTransform;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class GlideUtil {
    /**
     * Created on the first getInstance call; the class holds no other state, so every caller
     * shares this one instance.
     */
    private static GlideUtil instance;

    private GlideUtil() {
    }

    /**
     * Checks for null outside the class lock and again inside it, so a thread that waited for the
     * lock reuses the instance made by the thread ahead of it.
     */
    public static GlideUtil getInstance() {
        if (instance == null) {
            synchronized (GlideUtil.class) {
                if (instance == null) {
                    instance = new GlideUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 通过url 获取 DrawableTypeRequest
     * @param context
     * @param url
     * @param imageView
     * @return
     */
    public DrawableTypeRequest getDrawableTypeRequest(Context context, String url, ImageView imageView) {
        // Returns the request without starting it, so the caller can add options before calling
        // into().
        return Glide.with(context)
                .load(url);
    }

    /**
     * 加载bitmap
     */
    public void loadBitmapImageView(Context context, Bitmap bitmap, ImageView imageView) {
        Glide.with(context)
                .load(bitmap)
                .into(imageView);
    }
    /**
     * 加载 文件
     */
    public void loadFileImageView(Context context, File file, ImageView imageView) {
        // Both caches are skipped, so a file rewritten at the same path is decoded afresh on each
        // call instead of coming back as a stale cached copy.
        Glide.with(context)
                .load(file)
                .skipMemoryCache(true)// 跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);

    }
    /**
     * 通过url 加载 ImageView
     *
     * @param context
     * @param url
     * @param imageView
     */
    public void loadImageView(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }


    /**
     * 通过url加载ImageView
     *
     * @param context
     * @param url
     * @param resourceId 占位图
     * @param imageView
     */
    public void loadImageView(Context context, String url, ImageView imageView, int resourceId) {
        Glide.with(context)
                .load(url)
                .placeholder(resourceId)
                .into(imageView);
    }


    /**
     * 下载图片并保存到本地
     *
     * @param context
     * @param imgUrl
     */
    public void loadImageViewBackgroud(Context context, final String imgUrl) {
        // Returns at once; the download, decode and save happen in getImageCacheAsyncTask, which
        // reports success or failure by toast on the UI thread.
        new getImageCacheAsyncTask(context).execute(imgUrl);
    }


    /**
     * 圆形url加载
     */
    public void loadImageViewToCircle(Context context, String url, ImageView imageView) {
        // The same default drawable serves as placeholder while loading and as error image on
        // failure, and GlideCircleTransform is applied to the image before display.
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.family_space_defult)
                .error(R.drawable.family_space_defult)
                .transform(new GlideCircleTransform(context))
                .into(imageView);
    }

    /**
     * 带有默认图前往的加载
     * @param context
     * @param url
     * @param imageView
     */
    public void loadImageViewWithDefault(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.family_space_defult)
                .error(R.drawable.family_space_defult)
                .into(imageView);
    }


    /**
     * 通过资源id加载资源
     *
     * @param context
     * @param resourceId
     */
    public void loadImageViewByResId(Context context, int resourceId, ImageView imageView) {
        Glide.with(context)
                .load(resourceId)
                .into(imageView);
    }

    /**
     * 加载动态图
     *
     * @param context
     * @param resourceId
     * @param imageView
     */
    public void loadImageViewDynamicGif(Context context, int resourceId, ImageView imageView) {
        // asGif makes the request decode the resource as an animated GIF rather than a still
        // drawable.
        Glide.with(context)
                .load(resourceId)
                .asGif()
                .into(imageView);
    }
    /**
     * 带监听的加载，方法必须在UI线程调用
     *
     * @param context
     * @param imgUrl
     * @param loadedImage
     * @param mImageListener
     */
    public void loadImageViewListener(Context context, String imgUrl,
                                             final ImageView loadedImage, RequestListener<String, GlideDrawable> mImageListener) {
        // The listener gets Glide's load-failed and resource-ready callbacks; if a callback
        // returns true, Glide leaves updating the view to the listener.
        Glide.with(context)
                .load(imgUrl)
                .listener(mImageListener)
                .into(loadedImage);
    }
    /**
     * 加载图片到指定的Target
     * @param context
     * @param imgUrl
     * @param mSimpleTarget
     */
    public void loadImageViewContent(Context context, String imgUrl,
                                             SimpleTarget<GlideDrawable> mSimpleTarget) {
        // Draws into a caller-supplied target instead of a view, so the target decides where the
        // drawable goes; it receives the placeholder first, and crossFade animates the change.
        Glide.with(context)
                .load(imgUrl)
                .placeholder(R.drawable.coupon_ad)
                .crossFade()
                .into(mSimpleTarget);
    }


    /**
     * 加载网络圆形头像
     *
     * @param context
     * @param url
     * @param imageview
     */
    public void loadImageViewWithCircle(Context context, String url, ImageView imageview) {
        Glide.with(context)
                .load(url)
                .transform(new GlideCircleTransform(context))
                .crossFade()
                .into(imageview);
    }

    /**
     * 停止Glide 请求
     * @param context
     */
    public void pauseGileRequest(Context context){
        // Pauses the requests tied to this context's lifecycle; nothing in this class resumes
        // them.
        Glide.with(context).pauseRequests();
    }

    /**
     * 清除磁盘缓存
     * @param context
     */
    public void clearDiskCache(Context context) {
        // Glide requires this call to run on a background thread.
        Glide.get(context).clearDiskCache();
    }
    /**
     * 清除内存缓存
     * @param context
     */
    public void  guideClearMemory(Context context) {
        // Glide requires this call to run on the main thread.
        Glide.get(context).clearMemory();
    }


    /**
     * Each execute saves one picture; the URL passed as the first parameter is kept in imgUrl so
     * that onPostExecute can name the file after it.
     */
    private class getImageCacheAsyncTask extends AsyncTask<String, Void, File> {
        private final Context context;
        private String imgUrl = null;

        public getImageCacheAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... params) {
            imgUrl = params[0];
            try {
                // downloadOnly fetches the original-size source file into Glide's disk cache, and
                // future.get() blocks this worker thread until the file is ready; any exception,
                // including interruption, returns null.
                FutureTarget<File> future = Glide.with(context)
                        .load(imgUrl)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                return future.get();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(File result) {
            // A null result means the download failed, so only the failure toast is shown and
            // nothing is written.
            if (result == null) {
                Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // 以url的md5作为保存文件名
            String fileName = MD5Util.MD5(imgUrl) + ".jpeg";
            try {
                // saveImageFile gets the decoded bitmap and the name; the path toast appears only
                // when it returns a file, and an IOException from reading or writing ends in the
                // failure toast.
                File savePic = Utils.saveImageFile(getBitMBitmap(result), fileName, context);
                if (savePic != null) {
                    Toast.makeText(context, "图片已保存至" + savePic.getPath(), Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Decodes the file twice. The first pass, with inJustDecodeBounds, reads only the image size
     * into opts and allocates no pixels. The second pass, with inSampleSize 1, decodes the
     * full-resolution bitmap, which is null if the data can't be decoded.
     */
    public static Bitmap getBitMBitmap(File result) throws IOException {
        Bitmap b;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        FileInputStream in;
        in = new FileInputStream(result);
        BitmapFactory.decodeStream(in, null, opts);
        in.close();
        BitmapFactory.Options opts2 = new BitmapFactory.Options();
        opts2.inSampleSize = 1;
        FileInputStream in2;
        in2 = new FileInputStream(result);
        b = BitmapFactory.decodeStream(in2, null, opts2);
        in2.close();
        return b;
    }
}
