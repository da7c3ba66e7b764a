/*
 * Loads remote avatar images in the background and hands them back as circular bitmaps. loadBitmap
 * first checks the in-memory soft-reference cache, then a file in AppConfig.headDir named after
 * the URL's last path segment. On a miss it queues a LoadTask and wakes LoadThread, which
 * downloads the image, caches and saves it, and posts the task to ImageHandler so the callback
 * runs on the handler's thread.
 */
package com.jalrorio.isport.util.map;

import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsyncImageLoader {
	
	public static final String TAG = "AsyncImageLoader";
	
	boolean running = true;
	
	private Downloader downloader = new Downloader();
	
	public interface ImageCallback {
        public void onImageLoaded(String url, Bitmap bitmap);
    } 
	
	Map<String, SoftReference<Bitmap>> bitmapCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	
	public class LoadTask {
		String url;
		Bitmap bitmap;
		ImageCallback callback;
		@Override
		public boolean equals(Object o) {
			LoadTask obj = (LoadTask) o;
			return url.equals(obj.url);
		}
	}
	
	// The queue and the cache are shared with LoadThread, which takes tasks and caches bitmaps
	// while callers add and read them.
	List<LoadTask> loadQueue = Collections.synchronizedList(new ArrayList<LoadTask>());

	
	private Thread loaderThread = new LoadThread(this);
	
	Handler handler;
	
	public AsyncImageLoader() {
		super();
		loaderThread.start();
		handler = new ImageHandler(this);
	}

	public Bitmap loadBitmap(final String url, final ImageCallback callback) {
        if (bitmapCache.containsKey(url)) {  
            SoftReference<Bitmap> softReference = bitmapCache.get(url);
            Bitmap bitmap = softReference.get();  
            if (bitmap != null) {  
                return bitmap;  
            } else {  
                bitmapCache.remove(url);
            }  
        }  
        
		// A miss in both caches returns null; the image reaches the caller later through its
		// callback.
		String name = url.substring(url.lastIndexOf("/") + 1);
		
		Bitmap bitmap = BitmapUtils.decodeFile(AppConfig.headDir + name);
		if (bitmap != null) {
			bitmap = BitmapUtils.toCircle(bitmap);
		} else {
			LoadTask task = new LoadTask();
			task.url = url;
			task.callback = callback;
			
			if (!loadQueue.contains(task)) {
				loadQueue.add(task);
				synchronized (loaderThread) {
					loaderThread.notify();
				}
			}
		}
		
		return bitmap;
    }
	
}
