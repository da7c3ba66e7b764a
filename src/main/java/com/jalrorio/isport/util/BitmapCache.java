/*
 * Defines an LruCache of bitmaps whose capacity is measured in bytes, since each entry weighs
 * rowBytes times height; the constructor's size is therefore a byte budget.
 */
package com.jalrorio.isport.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 位图缓存类,继承 LruCache.
 * 
 * 
 */
class BitmapCache extends LruCache<String, Bitmap> {
	final ThumbnailLoader owner;

	BitmapCache(ThumbnailLoader owner, int size) {
		super(size);
		this.owner = owner;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return bitmapSize(key, value);
	}

	protected int bitmapSize(String key, Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
