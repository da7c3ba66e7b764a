package com.jalrorio.isport.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saving a picture to a temporary file for upload (feedback screenshots) and decoding a
 * downloaded picture at a reduced size (net2.ImageFetcher).
 */
public class BitmapUtil {

	/**
	 * Writes the bitmap as JPEG (quality 100) to AppConstants.tempDir under a new time-stamped
	 * name and returns the file's path, or null if it could not be written.
	 */
	public static String saveBitmap(Bitmap bitmap) {
		File dir = new File(AppConstants.tempDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(file));
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file.getPath();
	}

	/**
	 * Decodes the file with the largest power-of-two sample size that keeps it at least
	 * reqWidth x reqHeight. With matchOrientation the two are swapped for a picture taller than
	 * wide, so the long side is compared with the larger of them. Null if the file does not
	 * decode.
	 */
	public Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight, boolean matchOrientation) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int width = options.outWidth;
		int height = options.outHeight;
		if (matchOrientation && (height > width) != (reqHeight > reqWidth)) {
			int swap = reqWidth;
			reqWidth = reqHeight;
			reqHeight = swap;
		}
		int sampleSize = 1;
		while (width / (sampleSize * 2) >= reqWidth && height / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
