/*
 * Runs at process start: caches the saved login token in a static field and configures the global
 * image loader that displays pictures.
 */
package com.lc.zhanchengs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MyApplication extends Application{

	/**
	 * Token read once in onCreate; it is "-1" when none is saved, and nothing here updates it
	 * later.
	 */
	public static String CLCW_TOKEN = "";
	
	public static SharedPreferences spUser;

	
	@Override
	public void onCreate() {
		super.onCreate();
		spUser = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		CLCW_TOKEN=spUser.getString("token", "-1");
		initImageLoader();
	}
	
	/**
	 * Uses one placeholder drawable for loading, empty URI and failure. Images are cached on disk
	 * only, decoded as RGB_565 and subsampled by an integer factor.
	 */
	public void initImageLoader() {
		// 图片显示选项
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.index_list_pic)
				.showImageForEmptyUri(R.drawable.index_list_pic)
				.showImageOnFail(R.drawable.index_list_pic).cacheInMemory(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc(true)
				.build();
		// 加载器设置
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// Must run before any ImageLoader display call. The LIFO queue loads the newest requests
		// first, and worker threads run two below normal priority.
		ImageLoader.getInstance().init(config);
	}

}
