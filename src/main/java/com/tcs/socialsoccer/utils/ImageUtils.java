package com.tcs.socialsoccer.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.tcs.socialsoccer.R;

import java.io.File;

/**
 * Every call goes through the shared ImageLoader instance, which must be initialised before use.
 */
public class ImageUtils {
	public static final int WIDTH = 165;
	public static final int HEIGHT = 165;

	/**
	 * RGB_565 uses two bytes per pixel and has no alpha. IN_SAMPLE_INT decodes at an integer
	 * subsampling factor. Loading starts after a 100 ms delay. The avatar covers empty URIs and
	 * failures. Memory caching is not enabled here, only disk caching.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.resetViewBeforeLoading(false).delayBeforeLoading(100)
			.showImageForEmptyUri(R.drawable.avtar)
			.showImageOnFail(R.drawable.avtar)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();

	/**
	 * <p>
	 * Loads an image asynchronously into the ImageView with the given display
	 * options. If the last segment of the URL names a bundled drawable, that
	 * drawable is shown instead; an empty URL shows the default avatar.
	 * </p>
	 * 
	 * @param contxt
	 *            Context
	 * @param imageUrl
	 *            String
	 * @param imgView
	 *            ImageView
	 * @param options
	 *            DisplayImageOptions
	 */
	public static void loadImage(final Context contxt, final String imageUrl,
			final ImageView imgView, final DisplayImageOptions options) {
		// A null context does nothing. If the URL's last segment, lowercased, names a bundled
		// drawable, that resource is shown instead of fetching. For example, ".../AVTAR" shows
		// R.drawable.avtar.
		if (null != contxt) {
			if (imageUrl != null && !imageUrl.equals("")) {
				int drawableIdentifier = getDrawable(contxt, imageUrl);
				if (drawableIdentifier == 0) {
					ImageLoader.getInstance().displayImage(imageUrl, imgView,
							options);
				} else {
					// Local drawables are shown with the loader's default options, not the options
					// passed in.
					ImageLoader.getInstance().displayImage(
							"drawable://" + drawableIdentifier, imgView);
				}
			} else {
				// A null or empty URL shows the avatar directly rather than going through
				// showImageForEmptyUri.
				ImageLoader.getInstance().displayImage(
						"drawable://" + R.drawable.avtar, imgView);
			}
		}

	}

	/**
	 * <p>
	 * Loads an image asynchronously into the ImageView with the default
	 * options of this class. If the last segment of the URL names a bundled
	 * drawable, that drawable is shown instead; an empty URL shows the default
	 * avatar.
	 * </p>
	 * 
	 * @param contxt
	 *            Context
	 * @param imageUrl
	 *            String
	 * @param imgView
	 *            ImageView
	 */
	public static void loadImage(final Context contxt, final String imageUrl,
			final ImageView imgView) {
		if (null != contxt) {
			if (imageUrl != null && !imageUrl.equals("")) {
				int drawableIdentifier = getDrawable(contxt, imageUrl);
				if (drawableIdentifier == 0) {
					ImageLoader.getInstance().displayImage(imageUrl, imgView,
							options);
				} else {
					ImageLoader.getInstance().displayImage(
							"drawable://" + drawableIdentifier, imgView);
				}
			} else {
				ImageLoader.getInstance().displayImage(
						"drawable://" + R.drawable.avtar, imgView);
			}
		}

	}


	/**
	 * <p>
	 * Loads an image asynchronously into the ImageView, either with the image
	 * loader's default options or with the options of this class. If the last
	 * segment of the URL names a bundled drawable, that drawable is shown
	 * instead; an empty URL shows the default avatar.
	 * </p>
	 * 
	 * @param contxt
	 *            Context
	 * @param imageUrl
	 *            String
	 * @param imgView
	 *            ImageView
	 * @param useDefaultoptions
	 *            Type Boolean
	 */
	public static void loadImage(final Context contxt, final String imageUrl,
			final ImageView imgView, final boolean useDefaultoptions) {
		if (null != contxt) {
			if (imageUrl != null && !imageUrl.equals("")) {
				int drawableIdentifier = getDrawable(contxt, imageUrl);
				if (drawableIdentifier == 0) {
					// true uses the loader's configured defaults. false uses this class's options
					// field.
					if (useDefaultoptions) {
						ImageLoader.getInstance().displayImage(imageUrl,
								imgView);
					} else {
						ImageLoader.getInstance().displayImage(imageUrl,
								imgView, options);
					}

				} else {
					ImageLoader.getInstance().displayImage(
							"drawable://" + drawableIdentifier, imgView);
				}

			} else {
				ImageLoader.getInstance().displayImage(
						"drawable://" + R.drawable.avtar, imgView);

			}
		}
	}

	/**
	 * <p>
	 * Loads an image asynchronously and reports it to the listener. If the
	 * last segment of the URL names a bundled drawable, that drawable is
	 * loaded instead; an empty URL loads the default avatar.
	 * </p>
	 * 
	 * @param contxt
	 *            Context
	 * @param imageUrl
	 *            String
	 * @param imageloadListner
	 *            ImageLoadingListener
	 */
	public static void loadImage(Context contxt, String imageUrl,
			ImageLoadingListener imageloadListner) {
		// The bitmap is delivered to the listener. No view is involved.
		if (null != contxt) {
			if (imageUrl != null && !imageUrl.equals("")) {
				int drawableIdentifier = getDrawable(contxt, imageUrl);
				if (drawableIdentifier == 0) {
					ImageLoader.getInstance().loadImage(imageUrl, options,
							imageloadListner);
				} else {
					ImageLoader.getInstance().loadImage(
							"drawable://" + drawableIdentifier,
							imageloadListner);
				}

			} else {
				ImageLoader.getInstance().loadImage(
						"drawable://" + R.drawable.avtar, imageloadListner);
			}
		}
	}

	/**
	 * <p>
	 * Loads an image asynchronously and reports it to the listener. If the
	 * last segment of the URL names a bundled drawable, that drawable is
	 * loaded instead; an empty URL loads the default avatar.
	 * </p>
	 * 
	 * @param contxt
	 *            Context
	 * @param imageUrl
	 *            String
	 * @param imageloadListner
	 *            ImageLoadingListener
	 */
	public void loadImageAndDraw(Context contxt, String imageUrl,
			ImageLoadingListener imageloadListner) {
		// Same behaviour as the static listener overload, but it needs an instance.
		if (null != contxt) {
			if (imageUrl != null && !imageUrl.equals("")) {
				int drawableIdentifier = getDrawable(contxt, imageUrl);
				if (drawableIdentifier == 0) {
					ImageLoader.getInstance().loadImage(imageUrl, options,
							imageloadListner);
				} else {
					ImageLoader.getInstance().loadImage(
							"drawable://" + drawableIdentifier,
							imageloadListner);
				}

			} else {
				ImageLoader.getInstance().loadImage(
						"drawable://" + R.drawable.avtar, imageloadListner);
			}
		}
	}

	/**
	 * <p>
	 * Loads an image asynchronously and reports it to the listener. If the
	 * last segment of the URL names a bundled drawable, that drawable is
	 * loaded instead; an empty URL loads the default avatar.
	 * </p>
	 * 
	 * @param contxt
	 *            Context
	 * @param imageUrl
	 *            String
	 * @param imageloadListner
	 *            SimpleImageLoadingListener
	 */
	public static void loadImage(Context contxt, String imageUrl,
			SimpleImageLoadingListener imageloadListner) {
		if (null != contxt) {
			if (imageUrl != null && !imageUrl.equals("")) {
				int drawableIdentifier = getDrawable(contxt, imageUrl);
				if (drawableIdentifier == 0) {
					ImageLoader.getInstance().loadImage(imageUrl, options,
							imageloadListner);
				} else {
					ImageLoader.getInstance().loadImage(
							"drawable://" + drawableIdentifier,
							imageloadListner);
				}

			} else {
				ImageLoader.getInstance().loadImage(
						"drawable://" + R.drawable.avtar, imageloadListner);
			}
		}
	}

	/**
	 * <p>
	 * This method is to resize the image height and width according to the
	 * screen resolution.
	 * </p>
	 * 
	 * @param contxt
	 *            Activity Context
	 * @return Array
	 */
	public static int[] getImageResizeResolution(Context contxt) {
		// Both entries always hold the same edge length. With a null context both stay 0.
		int[] imageResolutionHW = new int[2];
		if (null != contxt) {
			imageResolutionHW[0] = 160;
			imageResolutionHW[1] = 160;

			// The context must be an Activity, or the cast throws. Sizes are bucketed on the first
			// returned value: up to 320 gives 50, 321–480 gives 90, 481–720 gives 120, and
			// 721–1080 gives 170. Above 1080 it keeps 160.
			int[] heightwidth = Utils.getScreenHeightAndWidth((Activity) contxt);
			if (heightwidth[0] <= 320) {
				imageResolutionHW[0] = 50;
				imageResolutionHW[1] = 50;
			}
			if (heightwidth[0] <= 480 && heightwidth[0] > 320) {
				imageResolutionHW[0] = 90;
				imageResolutionHW[1] = 90;
			}
			if (heightwidth[0] <= 720 && heightwidth[0] > 480) {
				imageResolutionHW[0] = 120;
				imageResolutionHW[1] = 120;
			}
			if (heightwidth[0] <= 1080 && heightwidth[0] > 720) {
				imageResolutionHW[0] = 170;
				imageResolutionHW[1] = 170;
			}
		}
		return imageResolutionHW;
	}

	/**
	 * <p>
	 * This method is to cancel image loading request.
	 * 
	 * @param contxt
	 *            Context
	 * @param imagView
	 *            ImageView
	 */
	public static void cancelRequest(Context contxt, ImageView imagView) {
		if (null != contxt) {
			try {
				// Any exception from the loader is swallowed.
				ImageLoader.getInstance().cancelDisplayTask(imagView);
			} catch (Exception exception) {
			}
		}
	}

	private static String getImageId(String imageUrl) {
		String imageId = "";
		if (!TextUtils.isEmpty(imageUrl)) {
			String tempImageUrl = imageUrl.trim();
			int index = tempImageUrl.lastIndexOf('/');
			if (index != -1 && index + 1 <= tempImageUrl.length()) {

				imageId = tempImageUrl.substring(index + 1);
			}
		}

		return imageId.toLowerCase();
	}

	/**
	 * Returns 0 when no drawable has that name. Callers treat 0 as the signal to load the URL
	 * itself.
	 */
	public static int getDrawable(Context context, String imageUrl) {
		int imageDrawable = 0;
		if (null != context) {
			if (!TextUtils.isEmpty(imageUrl)) {
				try {
					String imageResourceName = getImageId(imageUrl);

					// A numeric segment is a backend file id: getIdentifier would return the number itself.
					if (!TextUtils.isEmpty(imageResourceName) && !TextUtils.isDigitsOnly(imageResourceName)) {

						imageDrawable = context.getResources()
								.getIdentifier(imageResourceName, "drawable",
										context.getPackageName());

					}

				} catch (Exception exception) {

				}
			}
		}

		return imageDrawable;
	}

	/**
	 * A new options object per call: corners rounded with radius 20, memory and disk caching, and
	 * EXIF orientation applied.
	 */
	public static DisplayImageOptions getListViewOptions() {

		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.avtar)
				.showImageForEmptyUri(R.drawable.avtar)
				.showImageOnFail(R.drawable.avtar).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();

	}
	/**
	 * Same as getListViewOptions but without rounded corners.
	 */
	public static DisplayImageOptions getListViewOptionsPundits() {

		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.avtar)
				.showImageForEmptyUri(R.drawable.avtar)
				.showImageOnFail(R.drawable.avtar).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.build();

	}

	
	/**
	 * The value is appended as given, with no encoding, so it must already be path-safe.
	 */
	public static String getImagePathById(String imageUrl) {

		return "https://media.example/SoccerApp/webService/trend/getFileById/" + imageUrl;

	}
	
	public static String getImagePathByUrl(String imageUrl) {

		return "https://media.example/SoccerApp/webService/trend/getFile/" + imageUrl;

	}

	/**
	 * Deletes only the disk copy. An in-memory bitmap still shows until clearMemoryCache is also
	 * called.
	 */
	public static void clearDiscCache(String imageUri) {
		if (!TextUtils.isEmpty(imageUri)) {
			File file = ImageLoader.getInstance().getDiskCache().get(imageUri);
			if (null != file && file.exists()) {
				file.delete();
			}
		}
	}
	/**
	 * Removes every cached size held in memory for that URI.
	 */
	public static void clearMemoryCache(String imageUri) {
		if (!TextUtils.isEmpty(imageUri)) {
			MemoryCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getMemoryCache());
			
		}
	}

}
