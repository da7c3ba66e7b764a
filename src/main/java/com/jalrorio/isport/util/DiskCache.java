package com.jalrorio.isport.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A bitmap cache on disk for ThumbnailLoader: one file per key in one directory, named by
 * CodecUtil.encode(key). When the files together pass the size limit, the least recently used
 * ones (by last-modified time, which get refreshes) are deleted.
 */
public class DiskCache {

	private final File directory;
	private final long maxBytes;

	private DiskCache(File directory, long maxBytes) {
		this.directory = directory;
		this.maxBytes = maxBytes;
	}

	/**
	 * The directory is created if it is missing.
	 */
	public static DiskCache open(Context context, File directory, long maxBytes) {
		if (!directory.exists()) {
			directory.mkdirs();
		}
		return new DiskCache(directory, maxBytes);
	}

	/**
	 * The subdirectory name of the external cache directory when external storage is mounted,
	 * otherwise of the internal one.
	 */
	public static File directory(Context context, String name) {
		File cacheDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = context.getExternalCacheDir();
		}
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		return new File(cacheDir, name);
	}

	/**
	 * The cached bitmap, or null if there is none or it does not decode.
	 */
	public synchronized Bitmap get(String key) {
		File file = fileFor(key);
		if (!file.exists()) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap != null) {
			file.setLastModified(System.currentTimeMillis());
		}
		return bitmap;
	}

	/**
	 * Stores the bitmap as PNG when it has transparency, otherwise as JPEG; a failed write leaves
	 * no file behind.
	 */
	public synchronized void put(String key, Bitmap bitmap) {
		File file = fileFor(key);
		OutputStream out = null;
		boolean written = false;
		try {
			out = new BufferedOutputStream(new FileOutputStream(file));
			if (bitmap.hasAlpha()) {
				written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} else {
				written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					written = false;
				}
			}
		}
		if (!written) {
			file.delete();
			return;
		}
		trim();
	}

	private File fileFor(String key) {
		return new File(directory, CodecUtil.encode(key));
	}

	/**
	 * Deletes the oldest files until the total size is within maxBytes.
	 */
	private void trim() {
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		// Oldest first; the sort is stable, so equal times keep the listing order.
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (int i = 0; i < files.length && total > maxBytes; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}
}
