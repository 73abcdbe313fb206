/*
 * Static helpers that show a remote image in an ImageView through Universal Image Loader. They set
 * placeholder drawables for loading, empty URI and failure, cache in memory and on disk, and
 * attach an AnimateFirstDisplayListener. Each call initializes the loader singleton with the
 * default configuration before it displays.
 */
package com.mitano.lancareweb;

import android.content.Context;
import android.widget.ImageView;

import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageHelper {
	// 加载图像
	public static void disPlay(Context _context,String imgUrl, ImageView img,int showImageOnLoading ,int showImageForEmptyUri,int showImageOnFail) {
	    // init runs on every call. The library keeps the first configuration and ignores later
	    // init calls, so the default configuration from the first caller's context stays in force.
	    ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(_context));
	    AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
	    DisplayImageOptions options = new DisplayImageOptions.Builder()
	            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
	            .showImageOnLoading(showImageOnLoading) // 设置图片在下载期间显示的图片
	            .showImageForEmptyUri(showImageForEmptyUri)// 设置图片Uri为空或是错误的时候显示的图片
	            .showImageOnFail(showImageOnFail) // 设置图片加载或解码过程中发生错误显示的图片
	            .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
	            .build(); // 创建配置过得DisplayImageOption对象
	    // Builds new options and a new listener for each call.
	    ImageLoader.getInstance().displayImage(imgUrl, img, options, animateFirstListener);
	}

	// 加载、为空、失败时都显示同一张图片
	public static void disPlay(Context _context, String imgUrl, ImageView img,int route) {
		disPlay(_context, imgUrl, img, route, route, route);
	}

	// 加载图像
	public static void disPlay(Context _context, String imgUrl, ImageView img) {
		// Works like the six-argument form with R.drawable.squer_img for all three states, but
		// builds its own options.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(_context));
		AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.showImageOnLoading(R.drawable.squer_img) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.squer_img)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.squer_img) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象
		ImageLoader.getInstance().displayImage(imgUrl, img, options,
				animateFirstListener);
	}

	

	
}
