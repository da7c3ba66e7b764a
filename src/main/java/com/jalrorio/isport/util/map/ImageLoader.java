/*
 * Loads images into ImageView backgrounds by checking an in-memory cache, then a file in a cache
 * directory, then an HTTP download run on a five-thread pool. displayImage records the latest url
 * asked for each view in imageTags. The background task and the UI-thread displayer both check
 * that record, so a view since reused for another url is left alone. Downloaded bytes are
 * downsampled and scaled toward the requested size and written to the cache directory as PNG.
 * Results for the head directory are also cut to a circle and kept in memory. The cacheDir and
 * portrait fields are shared state: displayImage writes them and each ImageRequest copies them
 * when it is created.
 */
package com.jalrorio.isport.util.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	/**
	 * Keyed by url; only LoadImageTask fills it, and only for images loaded from the head
	 * directory.
	 */
	public MemoryCache memoryCache = new MemoryCache();
	private Bitmap currentBitmap; 
	/**
	 * Weak keys let views that are no longer referenced drop out; the map is synchronized because
	 * it is written on the caller's thread and read on pool and UI threads, and only the latest
	 * url per view is kept.
	 */
	private Map<ImageView, String> imageTags = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private Context context;
	private ExecutorService executor;
	private FileHelper diskCache;
	private String cacheDir;
	private boolean portrait = false;
	
	public ImageLoader(Context context) {
		// Five threads cap concurrent loads; further requests wait in the executor's queue.
		this.executor = Executors.newFixedThreadPool(5);
		this.context = context;
		this.diskCache = new FileHelper();
	}

	/**
	 * 清空内存中缓存图片
	 */
	public void clearCache() {
		memoryCache.clear();
	}

	public void removeMemoryCache(String key) {
		memoryCache.remove(key);
	}
	
	/**
	 * Each request keeps the cacheDir and portrait of its own call. When photo is true and memory
	 * misses, nothing is loaded.
	 */
	public void displayImage(String url, String cacheDir, ImageView view, int width, int height, boolean photo, boolean portrait) {
		File file = new File(cacheDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		// These must be set before any ImageRequest is built, because its field initializers copy
		// them; a later call changes them only for requests created after it.
		this.cacheDir = cacheDir;
		this.portrait = portrait;
		
		// The tag is stored before the lookup, so any pending task for this view with an older url
		// now sees a mismatch and drops its result.
		imageTags.put(view, url);
		Bitmap bitmap = memoryCache.getBitmap(url);
		if (bitmap != null) {
			AppConfig.logErrorTagged("ImageLoader", "--------内存中有图片:" + url);
			showBitmap(view, bitmap, url);
		} else if (!photo) {
			loadImageAsync(url, view, width, height);
		}
	}

	public Bitmap getCachedBitmap(String url) {
		return memoryCache.getBitmap(url);
	}
	
	private void showBitmap(ImageView view, Bitmap bitmap, String url) {
		ImageRequest imageRequest = new ImageRequest(url, view, view.getLayoutParams().width, view.getLayoutParams().height);
		BitmapDisplayer bd = new BitmapDisplayer(bitmap, imageRequest);
		// The view's context must be an Activity so the displayer can be posted with
		// runOnUiThread.
		Activity a = (Activity) imageRequest.view.getContext();
		a.runOnUiThread(bd);
	}
	
	private void loadImageAsync(String url, ImageView view, int width, int height) {
		ImageRequest imageRequest = new ImageRequest(url, view, width, height);
		executor.submit(new LoadImageTask(imageRequest));
	}

	/**
	 * 根据url地址获取图片保存到本地，网络或者缓存
	 */
	private Bitmap loadBitmap(String url, int width, int height, String cacheDir) {
		Bitmap bitmap = null;
		File file = null;
		String filePath = diskCache.findCachedFile(url, cacheDir);
		if (filePath != null) {
			file = new File(filePath);
		} else {
			filePath = cacheDir + url.substring(url.lastIndexOf("/") + 1);
		}

		// file stays null when no cached path was found, so decoding is skipped and the download
		// branch runs.
		if (file != null && file.exists()) {
			bitmap = BitmapFactory.decodeFile(filePath);
		}

		if (bitmap != null) {
			AppConfig.logErrorTagged("ImageLoader", "--------Sd卡中有图片:" + url);
			return bitmap;
		} else {
			try {
				URL u = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) u.openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				InputStream is = conn.getInputStream();
				byte[] buffer = null;
				AppConfig.logErrorTagged("ImageLoader", "--------联网下载图片:" + url);
				// On a non-200 response buffer stays null, scaleAndSaveBitmap then throws on it,
				// the catch below logs it, and null is returned.
				if (conn.getResponseCode() == 200) {
					buffer = readStream(is);
				} else {
					is.close();
				}
				bitmap = scaleAndSaveBitmap(buffer, filePath, width, height);
			} catch (Exception e) {
				AppConfig.logErrorTagged("ImageLoader", "getBitmap catch Exception:" + e.getMessage());
			}
			return bitmap;
		}
	}

	/**
	 * Reads in 1 KB chunks and always closes the input stream; a read error is swallowed and null
	 * is returned.
	 */
	public byte[] readStream(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		byte[] data = null;
		int len = 0;
		try {
			while ((len = is.read(buf)) != -1) {
				baos.write(buf, 0, len);
			}
			baos.flush();
			data = baos.toByteArray();
		} catch (Exception e) {
		} finally {
			is.close();
			baos.close();
		}

		return data;
	}

	public Bitmap scaleAndSaveBitmap(byte[] data, String filePath, int maxWidth, int maxHeight) {
		// first decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;
		options.inJustDecodeBounds = false;

		int widthRatio;
		int heightRatio;
		// Ratios are taken by orientation: a landscape image is compared width to maxWidth, while
		// a portrait one is compared height to maxWidth and width to maxHeight.
		if (imageWidth > imageHeight) {
			widthRatio = imageWidth / maxWidth;
			heightRatio = imageHeight / maxHeight;
		} else {
			widthRatio = imageWidth / maxHeight;
			heightRatio = imageHeight / maxWidth;
		}
		// The smaller ratio keeps the decoded image at least as large as the target on one side,
		// e.g. 4000x3000 against 800x600 gives 5 and 5, so 5; portrait 1000x3000 gives 1000/600=1
		// and 3000/800=3, so 1.
		options.inSampleSize = widthRatio <= heightRatio ? widthRatio : heightRatio;
		// Integer division gives 0 when the image is smaller than the target, so it is raised to
		// 1.
		if (options.inSampleSize <= 0) {
			options.inSampleSize = 1;
		}

		// Decode bitmap with inSampleSize set
		Bitmap srcBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

		// create a matrix for the manipulation
		int realWidth = srcBitmap.getWidth();
		int realHeight = srcBitmap.getHeight();
		float widthScale = 1;
		float heightScale = 1;
		// Scale factors map the decoded size onto the target, e.g. 800x600 decoded with max
		// 400x300 gives 0.5 on each axis.
		if (realWidth > realHeight) {
			heightScale = (float) maxHeight / realHeight;
			widthScale = (float) maxWidth / realWidth;
		} else {
			heightScale = (float) maxWidth / realHeight;
			widthScale = (float) maxHeight / realWidth;
		}
		if (heightScale != 1 && widthScale != 1) {
			Matrix matrix = new Matrix();
			// resize the bit map
			matrix.postScale(widthScale, heightScale);
			// recreate the new Bitmap
			srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, realWidth, realHeight, matrix, false);
		}

		// 压缩为PNG数据
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores the quality value 80.
		srcBitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
		byte[] newData = baos.toByteArray();
		// 保存切图之后的图片
		OutputStream stream = null;
		try {
			File f = new File(filePath);
			if (!f.exists()) {
				// An existing file is overwritten; a write failure is only logged and the bitmap
				// is still returned.
				f.createNewFile();
			}
			stream = new FileOutputStream(f);
			stream.write(newData, 0, newData.length);
		} catch (Exception e) {
			AppConfig.logErrorTagged("ImageLoader", "<---cropPic错误--->" + e.getMessage());
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					AppConfig.logErrorTagged("ImageLoader", "<---cropPic错误--->" + e.getMessage());
				}
			}
		}

		return srcBitmap;
	}

	/**
	 * Runs on the pool thread and does the disk or network load for one request.
	 */
	class LoadImageTask implements Runnable {
		ImageRequest imageRequest;

		LoadImageTask(ImageRequest imageRequest) {
			this.imageRequest = imageRequest;
		}

		@Override
		public void run() {
			// Checking before loading skips disk and network work for a view that has already
			// moved on to another url.
			if (isViewReused(imageRequest)) {
				return;
			}
			int width = imageRequest.width;
			int height = imageRequest.height;
			Bitmap currentBitmap = loadBitmap(imageRequest.url, width, height, imageRequest.cacheDir);
			
			// Only head-directory images are cut to a circle and kept in memory; other images go
			// through the disk lookup again on each display.
			if (currentBitmap != null && imageRequest.cacheDir.equals(AppConfig.headDir)) {
				currentBitmap = BitmapUtils.toCircle(currentBitmap);
				memoryCache.put(imageRequest.url, currentBitmap);
			}
			
			// 检查是否已被复用
			if (!isViewReused(imageRequest)) {
				BitmapDisplayer bd = new BitmapDisplayer(currentBitmap, imageRequest);
				Activity a = (Activity) imageRequest.view.getContext();
				a.runOnUiThread(bd);
			}
		}
	}
	
	/**
	 * 防止图片错位
	 */
	boolean isViewReused(ImageRequest imageRequest) {
		if (imageTags != null) {
			String tag = imageTags.get(imageRequest.view);
			// 已经被复用了或则队列中的url为空
			if (tag == null || !tag.equals(imageRequest.url)) {
				AppConfig.logErrorTagged("ImageLoader", "=========================图片错位了:Tag=" + tag);
				return true;
			}
		}
		return false;
	}

	class BitmapDisplayer implements Runnable {
		Bitmap bitmap;
		ImageRequest request;

		public BitmapDisplayer(Bitmap bitmap, ImageRequest imageRequest) {
			this.bitmap = bitmap;
			this.request = imageRequest;
		}

		@Override
		public void run() {
			if(bitmap != null) {
				BitmapDrawable bmpDraw = new BitmapDrawable(bitmap);
				// A third check on the UI thread covers rebinding that happened while this
				// runnable was queued.
				if (!isViewReused(request)) {
					// For a portrait request showing an image taller than wide, the view gets new
					// LinearLayout params with its width and height swapped.
					if (request.portrait && bitmap.getHeight() > bitmap.getWidth() && request.portrait) {
						int height = request.view.getLayoutParams().height;
						int width  = request.view.getLayoutParams().width;
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(height, width);
						request.view.setLayoutParams(lp);
					}
					request.view.setBackgroundDrawable(bmpDraw);
				}
			} else {
				AppConfig.logErrorTagged("ImageLoader==================================回填图片为null:" + request.url, "ImageLoader");
			}
		}

	}
	
	/**
	 * Holds one load's url, view and target size, plus a copy of the loader's cacheDir and
	 * portrait taken at construction.
	 */
	private class ImageRequest {
		public String url;
		public ImageView view;
		private int width;
		private int height;
		private String cacheDir = ImageLoader.this.cacheDir;
		private boolean portrait = ImageLoader.this.portrait;

		public ImageRequest(String url, ImageView view, int width, int height) {
			this.url = url;
			this.view = view;
			this.width = width;
			this.height = height;
		}
	}
	
	/**
	 * Copies in 1 KB chunks and closes neither stream; an error is logged and ends the copy.
	 */
	public static void copyStream(InputStream input, OutputStream output) {
		try {
			byte[] buffer = new byte[1024];
			int bytesRead = 0;
			while ((bytesRead = input.read(buffer, 0, buffer.length)) != -1) {
				output.write(buffer, 0, bytesRead);
			}
		} catch (Exception ex) {
			AppConfig.logErrorTagged("ImageLoader", "CopyStream catch Exception...");
		}
	}
}
