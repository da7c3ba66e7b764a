/*
 * Shows remote or local images in ImageViews through one shared loader, which must be created on
 * the UI thread. display and displaySized show memory-cache hits at once and otherwise push a
 * LoadTask onto a stack, keeping only the newest task per view. processNext sends the newest task
 * to a background HandlerThread whenever the ready flag allows. LoaderHandler decodes a local
 * file, reads the disk cache or downloads the bytes, fills the caches and posts the bitmap to
 * UiHandler. UiHandler matches the bitmap to the oldest in-flight task, shows it only if the
 * view's tag still holds that url, and sets ready again.
 */
package com.jalrorio.isport.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.jalrorio.isport.MyApplication;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * Class for downloading images and caching them in memory and disk to avoid
 * multiple downloads.
 * 
 */
public class ThumbnailLoader {
	/**
	 * Created lazily by getInstance and reused for the whole process.
	 */
	private static ThumbnailLoader instance = null;

	/**
	 * Captured from the first context passed to getInstance; later contexts are ignored. It
	 * supplies the HTTP client and the cache directory.
	 */
	private static MyApplication app;// 上下文
	private static final int DISK_CACHE_BYTES = 20 * 1024 * 1024; // 硬盘缓存大小

	// 缓存子目录名
	private static final String CACHE_DIR_NAME = "thumbnails";

	// 消息
	private static final int MSG_LOAD = 1;// load image
	/**
	 * UiHandler tests for the literal 2, so this value must stay in step with it.
	 */
	private static final int MSG_RESULT = 2; // load result
	private static final int MSG_QUIT = 3; // close
	
	// loader thread handler
	LoaderHandler loaderHandler;

	// UI thread queue of tasks to be performed, LIFO
	private Stack<LoadTask> pendingTasks = new Stack<LoadTask>();

	// loader thread queue of tasks being loaded, FIFO
	Queue<LoadTask> inFlightTasks = new LinkedList<LoadTask>();

	/**
	 * True when no task is in the loader thread. processNext sets it false when it dispatches a
	 * task, and UiHandler sets it true after each result, so tasks are loaded one at a time.
	 */
	boolean ready = true;
	/**
	 * Set true by the loader thread after a local decode or a download, then read and reset to
	 * false by UiHandler. Memory-cache hits therefore appear without the fade.
	 */
	boolean crossFade = true;

	// Handler for UI thread methods
	private Handler uiHandler = new UiHandler(this);

	// 内存图像缓存
	public LruCache<String, Bitmap> memoryCache;

	// 硬盘缓存
	public DiskCache diskCache;

	/**
	 * 一个待加载任务
	 * 
	 * 
	 */
	class LoadTask {
		ImageView imageView; // 持有图片绑定组件
		String url; // 要加载的图片的URL
		String cachePath; // 缓存图片文件的路径
		int placeholder; // 预备位图如果正在加载,一个资源ID
		int reqWidth = 0, reqHeight = 0; // 所需的尺寸

		/**
		 * 构造
		 * 
		 * @param imageView
		 *            用于展示的ImageView
		 * @param url
		 *            要加载的图片的url
		 * @param cachePath
		 *            缓存图片文件的路径
		 * @param placeholder
		 *            占位符资源ID
		 */
		LoadTask(ImageView imageView, String url, String cachePath,
				int placeholder) {
			this.imageView = imageView;
			this.url = url;
			this.cachePath = cachePath;
			this.placeholder = placeholder;
		}

		/**
		 * 构造
		 * 
		 * @param imageView
		 *            用于展示的ImageView
		 * @param url
		 *            要加载的图片的url
		 * @param cachePath
		 *            缓存图片文件的路径
		 * @param placeholder
		 *            占位符资源ID
		 * @param reqWidth
		 *            所需的宽度
		 * @param reqHeight
		 *            所需的高度
		 */
		LoadTask(ImageView imageView, String url, String cachePath,
				int placeholder, int reqWidth, int reqHeight) {
			this.imageView = imageView;
			this.url = url;
			this.cachePath = cachePath;
			this.placeholder = placeholder;
			this.reqWidth = reqWidth;
			this.reqHeight = reqHeight;
		}
	}

	/**
	 * 
	 * 构造
	 * 
	 * @param context
	 *            应用上下文
	 */
	private ThumbnailLoader(Context context) {
		// 内存缓存取可用内存(最多按32M计)的1/8.
		int memoryClass = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// memoryClass is in megabytes. Capped at 32, the budget is 32*1024*1024/8 = 4,194,304
		// bytes; a 24 MB class gives 3 MiB.
		if (memoryClass > 32) {
			memoryClass = 32;
		}
		int maxBytes = (memoryClass * 1024 * 1024) / 8;
		// BitmapCache measures entries in bytes, which makes maxBytes a byte limit.
		memoryCache = new BitmapCache(this, maxBytes);

		// The disk cache lives in a "thumbnails" subdirectory and is limited to DISK_CACHE_BYTES
		// (20 MiB).
		diskCache = DiskCache.open(context,
				DiskCache.directory(context, CACHE_DIR_NAME), DISK_CACHE_BYTES);

	}

	/**
	 * 用于获取或创建ThumbnailLoader实例的工厂.
	 * 
	 * @param context
	 *            用于创建实例的应用程序的上下文
	 * @return ThumbnailLoader实例
	 */
	public static ThumbnailLoader getInstance(Context context) {
		// UiHandler is built in the constructor and binds to the calling thread's Looper, so
		// creating the loader here guarantees that results are handled on the UI thread. The
		// unsynchronized statics also rely on this single thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException(
					"Cannot instantiate outside UI thread.");
		}
		if (app == null) {
			app = (MyApplication) context.getApplicationContext();
		}
		if (instance == null) {
			instance = new ThumbnailLoader(app);
		}
		return instance;
	}

	/**
	 * 加载并显示在指定的ImageView图像.
	 * 
	 * @param imageView
	 *            目标ImageView
	 * @param url
	 *            要加载的图片的URL
	 * @param placeholder
	 *            在图片加载完毕前显示图片的资源ID.当前图片的背景为空才可以被设置.
	 *            小于0时不设置占位符,也不清除已显示的图片.
	 */
	public void display(ImageView imageView, String url, int placeholder) {
		if (imageView == null) {
			// 没有有效的imageView
			return;
		}
		// The tag is set before a task is queued, so this also returns while a load for the same
		// url is still pending.
		if (imageView.getTag() != null && imageView.getTag().toString().equals(url)) {
			// ImageView 已经显示了相应的位图
			return;
		}

		// A negative placeholder leaves the background and the current image untouched.
		if (placeholder >= 0) {
			if (imageView.getBackground() == null) {
				imageView.setBackgroundResource(placeholder);
			}

			// 清除ImageView已有的图片
			imageView.setImageDrawable(null);
		}
		// This check runs after the placeholder step, so an empty url still clears the image but
		// leaves the tag as it was.
		if (url == null || url.equals("")) {
			// 没有有效的URL
			return;
		}

		// 设置标签组件,以确定URL是否已加载立即显示
		imageView.setTag(url);

		// 首先检查内存中的缓存图像
		Bitmap bitmap = memoryCache.get(url);
		// A hit needs no task; the bitmap is shown without a fade.
		if (bitmap != null) {
			// 图像是在内存缓存中
			showBitmap(imageView, bitmap, false);
			return;
		}

		// 图像不在内存缓存中,添加一个加载任务到队列,用于从磁盘缓存中加载，也有可能下载的图片
		String cachePath = cachePathFor(url);
		// cachePathFor returns null when the url has no '.', and such urls are never queued.
		if (cachePath != null) {
			queueTask(new LoadTask(imageView, url, cachePath, placeholder));
		}
	}

	/**
	 * 加载并显示在指定的大小的ImageView图像.
	 *
	 * @param imageView
	 *            目标ImageView
	 * @param url
	 *            要加载的图片的URL
	 * @param placeholder
	 *            在图片加载完毕前显示图片的资源ID.当前图片的背景为空才可以被设置.
	 *            小于0时不设置占位符,也不清除已显示的图片.
	 * @param reqWidth
	 *			  指定的图片宽度
	 * @param reqHeight
	 * 			  指定的图片高度
	 */
	public void displaySized(ImageView imageView, String url, int placeholder, int reqWidth, int reqHeight) {
		// Unlike display, there is no early return when the tag already equals the url, so every
		// call checks the cache again under the size-specific key.
		if (imageView == null) {
			// 没有有效的imageView
			return;
		}

		if (placeholder >= 0) {
			if (imageView.getBackground() == null) {
				imageView.setBackgroundResource(placeholder);
			}

			// 清除ImageView已有的图片
			imageView.setImageDrawable(null);
		}
		if (url == null || url.equals("")) {
			// 没有有效的URL
			return;
		}

		// 设置标签组件,以确定URL是否已加载立即显示
		imageView.setTag(url);

		// 首先检查内存中的缓存图像
		Bitmap bitmap = memoryCache.get((reqWidth == 0 || reqHeight == 0) ? url : url + reqWidth + reqHeight);
		if (bitmap != null) {
			// 图像是在内存缓存中
			showBitmap(imageView, bitmap, false);
			return;
		}

		// 图像不在内存缓存中,添加一个加载任务到队列,用于从磁盘缓存中加载，也有可能下载的图片
		String cachePath = cachePathFor(url);
		if (cachePath != null) {
			queueTask(new LoadTask(imageView, url, cachePath, placeholder, reqWidth, reqHeight));
		}
	}

	/**
	 * 添加一个LoadTask到待加载队列中,同一ImageView的旧任务被移除.
	 * 
	 * @param task
	 */
	public void queueTask(LoadTask task) {
		// Any older pending task for the same ImageView is dropped, so only the latest request per
		// view runs; a task already in flight is not affected.
		Iterator<LoadTask> i = pendingTasks.iterator();
		while (i.hasNext()) {
			if (i.next().imageView == task.imageView) {
				i.remove();
			}
		}
		pendingTasks.push(task);
		// The task is pushed on a stack, so the most recently requested view is loaded first.
		processNext();
	}

	/**
	 * 当前不运行任务，继续下一步
	 */
	final void processNext() {
		// 如果Handler线程还没有启动,启动它
		if (loaderHandler == null) {
			// The loader thread is started on the first task and is kept afterwards.
			HandlerThread thread = new HandlerThread(
					"image_loader");
			thread.start();
			loaderHandler = new LoaderHandler(thread.getLooper());
		}

		// 空闲时取出下一个LoadTask
		if (ready && pendingTasks.size() > 0) {
			// pop takes the newest pending task (LIFO).
			LoadTask task = pendingTasks.pop();

			// Send a loading message for this task
			Message message = loaderHandler.obtainMessage(MSG_LOAD, task);
			loaderHandler.sendMessage(message);
			ready = false;

			// A result message carries only the bitmap. Results return in dispatch order, so
			// UiHandler finds the matching task by removing the head of this queue.
			inFlightTasks.add(task);
		}
	}

	/**
	 * 显示一个位图
	 * 
	 * @param imageView
	 *            相应的ImageView
	 * @param bitmap
	 *            需要显示的位图
	 * @param crossFade
	 *            如果为真，淡入动画将执行
	 */
	void showBitmap(ImageView imageView, Bitmap bitmap, boolean crossFade) {
		if (crossFade) {
			TransitionDrawable transition = new TransitionDrawable(
					new Drawable[] {
							new ColorDrawable(Color.TRANSPARENT),
							new BitmapDrawable(bitmap) });
			transition.setCrossFadeEnabled(true);
			imageView.setImageDrawable(transition);
			// The drawable fades from transparent to the bitmap over 300 ms.
			transition.startTransition(300);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * 通过网络请求获取图数据
	 * 
	 * @param url
	 *            URL远程文件
	 * @return 图片数据,下载失败时为null
	 */
	private byte[] downloadBytes(String url) {
		byte[] imageBytes = null;
		try {
			HttpGet get = new HttpGet(url);
			HttpResponse response = app.getHttpClient().execute(get);
			// The body is returned whatever the status code. Any exception leaves imageBytes null,
			// which the caller treats as a failed download.
			imageBytes = EntityUtils.toByteArray(response.getEntity());

		} catch (Exception ex) {

		}
		return imageBytes;
	}

	/**
	 * 根据URL映射文件的缓存文件路径名称
	 * 
	 * @param url
	 *            远程文件URL
	 * @return 这个URL的缓存文件的路径名称,URL没有扩展名时为null
	 */
	public String cachePathFor(String url) {
		int dotIndex = url.lastIndexOf('.');

		if (dotIndex == -1) {
			return null;
		} else {
			StringBuilder builder = new StringBuilder();
			builder.append(app.getCacheDir().toString()).append('/');
			builder.append(CodecUtil.encode(url))
					.append(url.substring(dotIndex));
			return builder.toString();
		}
	}

	/**
	 * 清空UI线程的待加载队列
	 */
	public void cancelAll() {
		// Only pending tasks are cleared; a task already in the loader thread still completes and
		// reports back.
		pendingTasks.clear();
	}
	
	/**
	 * 获取目前的时间作为 文件名
	 * @return
	 */
	private String newImageFileName(){
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd HH:mm:ss");

		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * 装载图像
	 * 
	 * 
	 */
	class LoaderHandler extends Handler {
		/**
		 * Bound to the HandlerThread's looper, so handleMessage runs off the UI thread.
		 */
		public LoaderHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message message) {
			if (message != null) {
				Bitmap bitmap = null;
				switch (message.what) {
				case MSG_LOAD: {
					// a new task to load a bitmap
					if (message.obj != null && message.obj instanceof LoadTask) {
						LoadTask task = (LoadTask) message.obj;
						if (task.url == null){
							break;
						} else if (task.url.toLowerCase().contains("sdcard") || task.url.toLowerCase().contains("storage")){ // add for 图片存储目录地址直接以路径名称传人时加载
							// 按图片大小计算采样率,加载本地文件
							BitmapFactory.Options options = new BitmapFactory.Options(); 
							options.inSampleSize = 1;
							options.inJustDecodeBounds = true;
							
							BitmapFactory.decodeFile(task.url, options);
							// The sample size is the ARGB byte size divided by 2,000,000, and
							// BitmapFactory rounds it down to a power of two. For example,
							// 1000x1500 gives 6,000,000/2,000,000 = 3, so every second pixel is
							// kept; 640x480 gives 0, so the image is decoded at full size.
							options.inSampleSize = options.outHeight * options.outWidth * 4 / (1000 * 1000 * 2);
							options.inJustDecodeBounds = false;
							bitmap = BitmapFactory.decodeFile(task.url, options);
							if (task.reqWidth == 0 || task.reqHeight == 0) {
							} else {
								// extractThumbnail center-crops to exactly reqWidth x reqHeight
								// and recycles the input bitmap.
								bitmap = ThumbnailUtils.extractThumbnail(bitmap, task.reqWidth, task.reqHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
								crossFade = true;
							}
						} else { 
							// The disk cache key is the same key used for the memory cache.
							bitmap = diskCache.get((task.reqWidth == 0 || task.reqHeight == 0) ? task.url : task.url + task.reqWidth + task.reqHeight);
						}

						// 如果硬盘缓存图像可用
						if (bitmap != null) {
								// Local-file bitmaps also reach this block, so they too are put
								// into the memory cache under their key. An existing entry is
								// never replaced.
								if (task.reqWidth == 0 || task.reqHeight == 0) {
									if (memoryCache.get(task.url) == null)
										memoryCache.put(task.url, bitmap);
								} else {
									if (memoryCache
											.get(task.url + task.reqWidth + task.reqHeight) == null)
										memoryCache.put(task.url + task.reqWidth
												+ task.reqHeight, bitmap);
								}
							Date date = new Date(System.currentTimeMillis());
							SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss");
							try {
								// Every bitmap found by the local or disk-cache path is also saved
								// to tempDir as IMG_ plus yyyyMMddHHmmss plus ".jpg". Two hits in
								// the same second produce the same path. IOException is only
								// printed.
								BitmapUtils.saveBitmap(bitmap, AppConstants.tempDir + dateFormat.format(date) + ".jpg");
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {
							bitmap = null;
							// 图像不在任何缓存，所以从网络下载
							try {
								byte[] imageBytes = downloadBytes(task.url);

								if (imageBytes != null) {
									// 如果下载图片比较大,加载它,为这个任务创建一个合适的大小位图
									BitmapFactory.Options options = new BitmapFactory.Options(); 
									options.inSampleSize = 1;
									options.inJustDecodeBounds = true;
									BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
									// When pixels*4 exceeds 1,200,000 the decode is halved. For
									// example, 800x600 gives 1,920,000, so it is decoded at
									// 400x300; 500x500 gives exactly 1,000,000 and is decoded at
									// full size.
									if (options.outHeight * options.outWidth * 4 > (1000 * 1000 * 1.2)){	
										options.inSampleSize = 2;	
									}
									options.inJustDecodeBounds = false;
									
									bitmap = BitmapFactory.decodeByteArray(
											imageBytes, 0, imageBytes.length,
											options);
									if (task.reqWidth == 0 || task.reqHeight == 0) {
									} else {
										bitmap = ThumbnailUtils.extractThumbnail(bitmap, task.reqWidth, task.reqHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
									}

									// Add to caches if loaded successfully
									if (bitmap != null && task.url != null) {
										// The disk and memory caches are filled under the same key
										// that display and displaySized look up.
										if (task.reqWidth == 0
												|| task.reqHeight == 0) {
											diskCache.put(task.url, bitmap);
											memoryCache.put(task.url, bitmap);
										} else {
											diskCache.put(task.url + task.reqWidth + task.reqHeight, bitmap);
											memoryCache.put(task.url + task.reqWidth + task.reqHeight, bitmap);
										}
										crossFade = true;
									}
								}
							} catch (OutOfMemoryError e) {
							}
						}
					}

					// Send imageview back to UI for tagging and display
					if (uiHandler != null) {
						// A null bitmap is still sent, so UiHandler removes the in-flight task and
						// sets ready even after a failed load.
						Message result = uiHandler.obtainMessage(
								ThumbnailLoader.MSG_RESULT, bitmap);
						uiHandler.sendMessage(result);
					}
					break;
				}
				case MSG_QUIT: {
					// Stop this loader and destroy the thread
					Looper.myLooper().quit();
					break;
				}
				}
			}
		}
	}
}
