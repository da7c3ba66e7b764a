/*
 * Handles load results on the thread that created the ThumbnailLoader. For each result it removes
 * the oldest in-flight task and shows the bitmap only if that view's tag still equals the task's
 * url, then marks the loader ready and dispatches the next task.
 */
package com.jalrorio.isport.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * 在UI线程上显示加载结果的Handler.
 * 
 * 
 */
class UiHandler extends Handler {
	final ThumbnailLoader loader;

	UiHandler(ThumbnailLoader loader) {
		this.loader = loader;
	}

	@Override
	public void handleMessage(Message message) {
		if (message != null) {
			switch (message.what) {
			// This value must match ThumbnailLoader.MSG_RESULT.
			case 2: { // 加载结果
				// 取出最早发出的LoadTask
				ThumbnailLoader.LoadTask task = (ThumbnailLoader.LoadTask) loader.inFlightTasks.remove();
				if (task != null && task.imageView != null
						&& task.imageView.getTag() != null && task.url != null
						&& message.obj instanceof Bitmap && message.obj != null) {
					Bitmap bitmap = null;
					bitmap = (Bitmap) message.obj;

					// 只有ImageView仍绑定该URL时才显示.
					if (task.url.equals((String) task.imageView.getTag())) {
						loader.showBitmap(task.imageView, bitmap, loader.crossFade);
						loader.crossFade = false;
					}
				}
				break;
			}
			}
		}
		// ready is reset for every message, including null bitmaps and views that were rebound, so
		// one failed load never stalls the queue.
		loader.ready = true;
		if (loader.loaderHandler != null) {
			// 继续加载下一项目
			loader.processNext();
		}
	}
}
