/*
 * Background worker for AsyncImageLoader. It drains loadQueue: each URL is downloaded and decoded
 * down to about 80x80. A circular copy is cached and saved, and the task is posted to the loader's
 * handler. When the queue is empty it waits on itself until loadBitmap calls notify on the same
 * thread object.
 */
package com.jalrorio.isport.util.map;

import android.graphics.Bitmap;
import android.os.Message;

import java.io.IOException;
import java.lang.ref.SoftReference;

import org.apache.http.util.EntityUtils;

class LoadThread extends Thread {

	final AsyncImageLoader loader;
	
	LoadThread(AsyncImageLoader loader) {
		super();
		this.loader = loader;
	}

	@Override
	public void run() {
		super.run();
		while (loader.running) {
			while (loader.loadQueue.size() > 0) {
				try {
					AsyncImageLoader.LoadTask task = loader.loadQueue.remove(0);
					byte[] bytes = EntityUtils.toByteArray(Downloader.fetch(task.url, null, AppConfig.MODE_NONE));
					task.bitmap = BitmapUtils.decodeBytesScaled(bytes, (int)(80), (int)(80));
					if (task.bitmap == null) {
						loader.handler.sendEmptyMessage(1); 
						continue;
					}
					loader.bitmapCache.put(task.url, new SoftReference<Bitmap>(BitmapUtils.toCircle(task.bitmap)));
					
					String file = AppConfig.headDir + task.url.substring(task.url.lastIndexOf("/") + 1);
					BitmapUtils.saveBitmap(BitmapUtils.toCircle(task.bitmap), file);
					
					Message message = Message.obtain();
					message.what = 0;
					message.obj = task;
					loader.handler.sendMessage(message);
				} catch (IOException e) {
					e.printStackTrace();
					loader.handler.sendEmptyMessage(1); 
				}
			}
			synchronized (this) {
				try {
					// Rechecking inside the lock means a task added and notified just before this
					// block is not slept through.
					if (loader.loadQueue.size() == 0) {
						wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
