/*
 * Static helpers that decode bitmaps from byte arrays, resources and files, optionally
 * downsampled, save them as JPEG, crop them to a circle and shrink an image file in place. The
 * Scaled variants first make a bounds-only decode to learn the source size. They then pass the
 * larger width or height ratio as inSampleSize to the matching Sampled variant. toCircle gives the
 * loader's avatars their round shape.
 */
package com.jalrorio.isport.util.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	public static final String TAG = "BitmapUtils";

	public static Bitmap decodeBytes(byte[] bytes) {
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static Bitmap decodeBytesSampled(byte[] bytes, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = size;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
				options);
	}

	/**
	 * Example: a 400x300 image requested at 80x80 gives ratios 5 and 3, so it decodes with sample
	 * size 5. A source smaller than the request yields 0, which the decoder treats as 1. A zero
	 * reqWidth or reqHeight throws ArithmeticException.
	 */
	public static Bitmap decodeBytesScaled(byte[] bytes, int reqWidth,
			int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		int size1 = options.outWidth / reqWidth;
		int size2 = options.outHeight / reqHeight;
		return decodeBytesSampled(bytes, size1 > size2 ? size1 : size2);
	}

	public static Bitmap decodeResource(Context context, int resId) {
		Resources resources = context.getResources();
		return BitmapFactory.decodeResource(resources, resId);
	}

	public static Bitmap decodeResourceSampled(Context context, int resId,
			int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = size;
		options.inJustDecodeBounds = false;
		Resources resources = context.getResources();
		return BitmapFactory.decodeResource(resources, resId, options);
	}

	public static Bitmap decodeResourceScaled(Context context, int resId,
			int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Resources resources = context.getResources();
		BitmapFactory.decodeResource(resources, resId, options);
		int size1 = options.outWidth / reqWidth;
		int size2 = options.outHeight / reqHeight;
		return decodeResourceSampled(context, resId, size1 > size2 ? size1
				: size2);
	}

	public static Bitmap decodeFile(String path) {
		return BitmapFactory.decodeFile(path);
	}
	
	/**
	 * Creates any missing parent folders and the file, then overwrites it with JPEG at quality
	 * 100; IOException goes to the caller.
	 */
	public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
    	File file = new File(path);
    	
    	if (!file.getParentFile().exists()) {
    		file.getParentFile().mkdirs();
    	}
    	if (!file.exists()) {
    		file.createNewFile();
    	}
    	FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
    }

	/**
	 * Returns a new transparent ARGB_8888 bitmap without changing the source. Example: 300x200
	 * gives r=100, left=50 and right=250, so the middle 200x200 square fills the circle. A tall
	 * image keeps its top square.
	 */
	public static Bitmap toCircle(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 圆的半径
		int r = 0;
		// 原图中取用部分的左右边界
		int left = 0;
		int right = width;
		// 取最短边做边长
		if (width <= height) {
			r = width / 2;
			// 裁剪掉图片多余的部分
			height = width;
		} else {
			r = height / 2;
			// 横向长的图取中间部分
			left = (width - height) / 2;
			right = width - left;
			// 裁剪掉图片多余的部分
			width = height;
		}
		// 构建一个bitmap
		Bitmap backgroundBm = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		// new一个Canvas，在backgroundBm上画图
		Canvas canvas = new Canvas(backgroundBm);
		Paint p = new Paint();
		Rect src = new Rect(left, 0, right, height);
		Rect dst = new Rect(0, 0, width, height);
		RectF rect = new RectF(dst);
		// 设置边缘光滑，去掉锯齿
		p.setAntiAlias(true);
		// Clears to fully transparent so pixels outside the circle stay see-through after SRC_IN.
		canvas.drawARGB(0, 0, 0, 0);
		p.setColor(0xff424242);
		// 通过制定的rect画一个圆角矩形，当圆角X轴方向的半径等于Y轴方向的半径时，
		// 且都等于边长的一半时，画出来的圆角矩形就是圆形
		canvas.drawRoundRect(rect, r, r, p);
		// 设置当两个图形相交时的模式，SRC_IN为取SRC图形相交的部分，多余的将被去掉
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// canvas将bitmap画在backgroundBm上
		canvas.drawBitmap(bitmap, src, dst, p);
		return backgroundBm;
	}

	/**
	 * Shrinks the image at picPath to the target size, rewrites it as PNG and returns the new
	 * bitmap, or null if decoding fails. For a landscape source widthScale applies to the width;
	 * for a portrait or square one it applies to the height.
	 */
	public static Bitmap compressFile(String picPath, int widthScale,
			int heightScale) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picPath, op);
		int pic_width = op.outWidth;
		int pic_height = op.outHeight;
		op.inJustDecodeBounds = false;
		// 横向长的图
		int sampleSize = 1;
		if (pic_width > pic_height) {
			int s2 = pic_width / widthScale;
			int s3 = pic_height / heightScale;
			// The smaller ratio keeps the sampled image at least as large as the target before the
			// exact scale below. Example: 4000x3000 to 800x600 gives 5 and 5, sampling to 800x600.
			sampleSize = (s2 > s3 ? s3 : s2);
		} else {
			int s2 = pic_width / heightScale;
			int s3 = pic_height / widthScale;
			sampleSize = (s2 > s3 ? s3 : s2);
		}
		// A source smaller than the target gives 0, so the sample size falls back to 1.
		op.inSampleSize = (sampleSize > 0 ? sampleSize : 1);
		Bitmap bitmap = BitmapFactory.decodeFile(picPath, op);
		if (bitmap == null)
			return null;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scalewidth = 1, scaleheight = 1;
		if (width > height) {
			scalewidth = (float) widthScale / width;
			scaleheight = (float) heightScale / height;
		} else {
			scalewidth = (float) heightScale / width;
			scaleheight = (float) widthScale / height;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scalewidth, scaleheight);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 80 has no effect; the file keeps its name whatever its
        // old format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80,
                baos);
        byte[] bitmapByte = baos.toByteArray();

		FileOutputStream out = null;
		try {
			File file = new File(picPath);
			if (!file.exists()) {
				file.createNewFile();
			}
			out = new FileOutputStream(file);
			out.write(bitmapByte, 0, bitmapByte.length);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

}
