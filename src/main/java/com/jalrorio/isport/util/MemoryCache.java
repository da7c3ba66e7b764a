/*
 * Holds bitmaps in memory under string keys and drops the least recently used once their summed
 * byte size passes a limit. putBitmap adjusts the running size with sizeOf, then calls trimToSize.
 * Reads through getBitmap count as use, and clear recycles every live bitmap before resetting the
 * size.
 */
package com.jalrorio.isport.util;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {
	private static final String TAG = "MemoryCache";
	/**
	 * Passing true as the third argument orders entries by access, least recent first, which is
	 * the order trimToSize removes them in.
	 */
	private Map<String, Bitmap> cache = Collections.synchronizedMap(
			new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
	private long currentSize = 0;

	private long maxSize = 1000000;

	public MemoryCache() {
		// The limit is a tenth of the VM heap ceiling, so a 64 MB heap allows about 6.4 MB.
		setMaxSize(Runtime.getRuntime().maxMemory() / 10); 
	}

	public void setMaxSize(long i) {
		maxSize = i;
	}

	public Bitmap getBitmap(String id) {
		Bitmap bitmap = null;
		try {
			if (!cache.containsKey(id))
				return null;
			bitmap = cache.get(id);
		} catch (NullPointerException ex) {
		}
		return bitmap;
	}

	public void putBitmap(String id, Bitmap bitmap) {

		try {
			// The replaced bitmap's bytes are subtracted first so that a repeated key is not
			// counted twice.
			if (cache.containsKey(id))
				currentSize -= sizeOf(cache.get(id));
			cache.put(id, bitmap);
			currentSize += sizeOf(bitmap);
			trimToSize();
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	// Evicts least recently used entries until the size fits the limit.
	private void trimToSize() {
		if (currentSize > maxSize) {
			Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet()
					.iterator();

			while (iter.hasNext()) {

				Map.Entry<String, Bitmap> entry = iter.next();
				currentSize -= sizeOf(entry.getValue());
				iter.remove();
				if (currentSize <= maxSize)
					break;
			}
		}
	}

	public void clear() {
		for (Map.Entry<String, Bitmap> bitmap : cache.entrySet()) {
			Bitmap b = bitmap.getValue();
			if (b != null && !b.isRecycled()) {
				b.recycle();
			}
		}
		cache.clear();
		currentSize = 0;
	}

	long sizeOf(Bitmap bitmap) {
		if (bitmap == null)
			return 0;
		// For example, a 100x100 ARGB_8888 bitmap has 400 bytes per row, giving 40000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
