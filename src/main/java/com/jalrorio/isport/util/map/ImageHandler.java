/*
 * Delivers finished loads on the handler's thread. Message 0 carries a LoadTask whose bitmap is
 * cropped to a circle before its callback runs. Message 1, sent when a load fails, does nothing.
 */
package com.jalrorio.isport.util.map;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler {

	final AsyncImageLoader loader;
	
	ImageHandler(AsyncImageLoader loader) {
		super();
		this.loader = loader;
	}

	@SuppressLint({ "HandlerLeak", "HandlerLeak", "HandlerLeak", "HandlerLeak" })
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			AsyncImageLoader.LoadTask task = (AsyncImageLoader.LoadTask) msg.obj;
			task.callback.onImageLoaded(task.url, BitmapUtils.toCircle(task.bitmap));
			break;
		case 1:
			break;
		}
	} 
	
}
