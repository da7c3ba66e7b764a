/*
 * Keeps bitmaps by string key in an access-ordered map and tracks their total byte size. After
 * each put it evicts the least recently used entries until the total fits the limit, which the
 * constructor sets to a tenth of the VM's maximum heap.
 */
package com.jalrorio.isport.util.map;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {
	private static final String TAG = "MemoryCache";
	/**
	 * With access order on, each get moves an entry to the end, so iteration begins at the least
	 * recently used one.
	 */
	private Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));// 第三个参数true,实现LRU算法
	private long currentSize = 0; // current allocated size in bytes
	private long maxSize = 1000000;// max allocated size in bytes, 1M

	public MemoryCache() {
		setMaxSize(Runtime.getRuntime().maxMemory() / 10); // 10% of total memory
	}

	public void setMaxSize(long i) {
		maxSize = i;
	}

	public Bitmap getBitmap(String id) {
		try {
			return cache.containsKey(id) ? cache.get(id) : null;
		} catch (NullPointerException ex) {
			return null;
		}
	}

	public void put(String id, Bitmap bitmap) {
		try {
			// The old bitmap's size is subtracted on replace, so each key is counted once.
			if (cache.containsKey(id))
				currentSize -= sizeOf(cache.get(id));
			cache.put(id, bitmap);
			currentSize += sizeOf(bitmap);
			trimToSize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	private void trimToSize() {
		// 说明超出最大内存容量
		if (currentSize <= maxSize) {
			return;
		}

		Iterator<Map.Entry<String, Bitmap>> iterator = cache.entrySet().iterator();
		// Removes entries from the head until the total is back within the limit.
		while (iterator.hasNext()) {
			// 移除最不经常使用的
			Map.Entry<String, Bitmap> entry = iterator.next();
			currentSize -= sizeOf(entry.getValue());
			iterator.remove();
			if (currentSize <= maxSize) {
				break;
			}
		}
	}

	public void clear() {
		cache.clear();
		currentSize = 0;
	}

	public void remove(String key) {
		currentSize -= sizeOf(cache.remove(key));
	}

	long sizeOf(Bitmap bitmap) {
		// Bytes per row times rows, e.g. a 100x100 ARGB_8888 bitmap gives 400 * 100 = 40000.
		return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
	}
}
