/*
 * Sets up process-wide state when the app starts: the shared-preference helper first, then the
 * global image loader. It also keeps a screen bitmap, two favourite drawables and a menu item name
 * that activities share through getters and setters. These values live only in memory and are null
 * until they are set.
 */
package com.tcs.socialsoccer;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.tcs.socialsoccer.utils.SharedPrefUtils;
import com.tcs.socialsoccer.webclient.WebServiceHelper;

import java.io.IOException;
import java.io.InputStream;

public class SocialSoccerApplication extends Application {

	private Bitmap currentScreenBitmap;
	private Drawable mFavTeamDrawable;
	private Drawable mFavPlayerDrawable;
	private String currentMenuItem;

	@Override
	public void onCreate() {
		super.onCreate();
		initialiseValues();
	}

	private void initialiseValues() {
		SharedPrefUtils.initialize(getApplicationContext());
		// Images decode as RGB_565, two bytes per pixel against four for ARGB_8888, and are
		// downsampled by an integer factor; each load waits 100 ms and results are cached on disk.
		DisplayImageOptions option = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.resetViewBeforeLoading(false).delayBeforeLoading(100)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
		// Weak references let the system reclaim cached bitmaps, and only one size per image stays
		// in memory; the disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes and 200
		// files, and five threads download.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(option)
				.memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(200)
				.threadPoolSize(5)
				// Pictures come from the same backend as the data, so the server setting applies to them too.
				.imageDownloader(new BaseImageDownloader(getApplicationContext()) {
					@Override
					protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
						// Each image URI goes through resolveUrl before the normal network fetch.
						return super.getStreamFromNetwork(WebServiceHelper.resolveUrl(imageUri), extra);
					}
				}).build();
		// init must run before any code displays images through ImageLoader.getInstance().
		ImageLoader.getInstance().init(config);
		ImageLoader.getInstance().handleSlowNetwork(true);
		L.disableLogging();
	}

	public Bitmap getCurrentScreenBitmap() {
		return currentScreenBitmap;
	}

	public void saveCurrentScreenBitmap(Bitmap currentScreenBitmap) {
		this.currentScreenBitmap = currentScreenBitmap;
	}

	public Drawable getmFavTeamDrawable() {
		return mFavTeamDrawable;
	}

	public void setmFavTeamDrawable(Drawable mFavTeamDrawable) {
		this.mFavTeamDrawable = mFavTeamDrawable;
	}

	public Drawable getmFavPlayerDrawable() {
		return mFavPlayerDrawable;
	}

	public void setmFavPlayerDrawable(Drawable mFavPlayerDrawable) {
		this.mFavPlayerDrawable = mFavPlayerDrawable;
	}

	public String getCurrentmenuItem() {
		return currentMenuItem;
	}

	public void setCurrentmenuItem(String currentMenuItem) {
		this.currentMenuItem = currentMenuItem;
	}

}
