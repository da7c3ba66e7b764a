package com.jalrorio.isport.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads URLs into ImageViews on five worker threads. Images are cached in memory and as files in
 * AppConstants.dynamicDir, named CodecUtil.encode(url) + ".jpg".
 */
public class ImageLoader {

	private MemoryCache memoryCache = new MemoryCache();
	/**
	 * Maps each view to the URL it was last asked to show. Weak keys let discarded views be
	 * collected. The map is synchronized because workers read it.
	 */
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private ExecutorService executor;
	
	public ImageLoader(Context context) {
		executor = Executors.newFixedThreadPool(5);
	}
	
	/**
	 * imageViews is null afterwards, so any later display or reuse check throws
	 * NullPointerException. Call this last.
	 */
	public void release() {
		executor.shutdownNow();
		imageViews.clear();
		imageViews = null;
		memoryCache.clear();
	}
	
	public void display(String url, ImageView imageView, boolean loadFromCacheOnly) {
		
		// Recording the URL first makes any earlier queued load for this view stale (see
		// imageViewReused).
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.getBitmap(url);
	
		if(bitmap != null)
			imageView.setImageBitmap(bitmap);
		else {
			if(!loadFromCacheOnly)
				queuePhoto(url, imageView);
		}
	}
	
	/**
	 * Checks the memory cache, then the disk file, on the calling thread. It never downloads. A
	 * disk hit is promoted to the memory cache.
	 */
	public Bitmap getBitmap(String url){
		Bitmap bitmap = memoryCache.getBitmap(url);
		
		if(bitmap == null){
			//	Get bitmap from disk cache
			bitmap = BitmapFactory.decodeFile(AppConstants.dynamicDir + CodecUtil.encode(url)+".jpg");
			if(bitmap != null){
				memoryCache.putBitmap(url, bitmap); // Cache it
			}
		}
		return bitmap;
	}	
	
	private void queuePhoto(String url, ImageView imageView) {
		PhotoToLoad photoToLoad = new PhotoToLoad(url, imageView);
		executor.submit(new PhotosLoader(photoToLoad));
	}
	
	/**
	*	Task for the queue
	*/
	private class PhotoToLoad {
	
		public String url;
	
		public ImageView imageView;
		
	
		public PhotoToLoad(String u, ImageView i) {
		
			url = u; 
		
			imageView = i;
		}
	}
	
	class PhotosLoader implements Runnable {
		
		PhotoToLoad photoToLoad;
		
		
		PhotosLoader(PhotoToLoad photoToLoad){ 
		
			this.photoToLoad = photoToLoad;
		}
		
		@Override
		public void run() {
			
			// Skips the download when the view was rebound to another URL after queueing. The
			// check is repeated after the slow download.
			if(imageViewReused(photoToLoad))
				return;
		
			Bitmap bitmap = downloadBitmap(photoToLoad.url, photoToLoad.imageView);
			
			memoryCache.putBitmap(photoToLoad.url, bitmap);
			
			if(imageViewReused(photoToLoad))
			return;
			
			BitmapDisplayer bd = new BitmapDisplayer(bitmap, photoToLoad);
		
			// Assumes the view's context is an Activity. The bitmap must be set on the UI thread,
			// not this worker.
			Activity a=(Activity)photoToLoad.imageView.getContext();
			a.runOnUiThread(bd);	

		}
	}	
	
	/**
	*	Decode the disk cached file scaled to the imageView, otherwise download the image
	*	and store a scaled copy in the disk cache
	*/
	private Bitmap downloadBitmap(String url, ImageView imageView) {
	
		// Same file name as getBitmap and saveScaledBitmap use, so all three share one cache file
		// per URL.
		File file = new File(AppConstants.dynamicDir + CodecUtil.encode(url)+".jpg");

		Bitmap bitmap = null;
		if(file != null){
			if(file.exists()){
				// Decode image file and return as bitmap if it was stored in disk cache
				bitmap = decodeSampled(file, imageView);
			}
		}
		if (bitmap != null) {
			return bitmap;
		}
		else {
			bitmap = null;
		}
		
		try {
		
			URL imageUrl = new URL(url);
			
			HttpURLConnection conn= (HttpURLConnection)imageUrl.openConnection();
			
			// Both connect and read give up after 30 seconds.
			conn.setConnectTimeout(30000);
			
			conn.setReadTimeout(30000);
			
			conn.setInstanceFollowRedirects(true);
			
			InputStream is = conn.getInputStream();
			
			byte[] bs = null;
			if(conn.getResponseCode() == 200){
				bs = readBytes(is);
			}else{
				is.close();
			}
			// On a non-200 response bs stays null, saveScaledBitmap throws, and the catch returns
			// null. After a successful download the saved file is decoded and shown at once.
			saveScaledBitmap(bs, AppConstants.dynamicDir + CodecUtil.encode(url)+".jpg");
			return decodeSampled(file, imageView);
			
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	*	Convert stream to bytes[]
	*/
	public byte[] readBytes(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		byte[] bs = null;
		
		// A read error is swallowed and null is returned. Both streams are closed in every case.
		try {
			int read = 0;
			while (true) {
				if((read = input.read(buffer)) == -1){
					break;
				}
				output.write(buffer, 0, read);
			} 
			output.flush();
		bs = output.toByteArray();
		}catch(Exception ex){}
		finally{
			input.close();
			output.close();
		}
		return bs;
	}
	
	public void saveScaledBitmap(byte[] bs, String path) {
		//Decode the bytes into a bitmap
		FileOutputStream fos=null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		//Instruct Bitmap Factory to only grab the dimensions, not the image
		options.inJustDecodeBounds = true;
		// bs must be non-null; bs.length is read before any decode.
		BitmapFactory.decodeByteArray(bs, 0, bs.length, options);
		
		int width = options.outWidth;
		int height = options.outHeight;
		options.inJustDecodeBounds = false;
		int sampleSize = 1;
		
		if(width > height){		
			// Picks the smaller whole ratio against a 480x320 box. Example: 1920x1080 gives min(4,
			// 3) = 3, which decodes to 640x360.
			sampleSize = ((width / 480) <= (height / 320)) ? width / 480 : height / 320;
		}else{
			sampleSize = ((width / 320) <= (height / 480)) ? width / 320 : height / 480;
		}	
		// Integer division gives 0 when a side is under 480 or 320, so it is clamped to 1.
		options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
		Bitmap bt= BitmapFactory.decodeByteArray(bs, 0, bs.length, options);
		// Resize to 480x320 (landscape) or 320x480 (portrait)
		int bitHeight = bt.getWidth();
		int bitWeight = bt.getHeight();
		
		// bitHeight holds the decoded width and bitWeight the height. Example: 640x360 gives x
		// factor 480/640 = 0.75 and y factor 320/360 ≈ 0.889, producing 480x320.
		float scaleWidth=0, scaleHeight=0;
		if(bitHeight > bitWeight){		
			scaleWidth=(float)320 / bitWeight;
			scaleHeight= (float)480 / bitHeight;
		}else{
			scaleWidth=(float)480 / bitWeight;
			scaleHeight= (float)320 / bitHeight;
		}
		// Scaling is skipped when either factor is exactly 1.
		if (scaleWidth != 1 && scaleHeight != 1) {
			Matrix matrix = new Matrix();
			matrix.postScale(scaleHeight, scaleWidth);		
			bt = Bitmap.createBitmap(bt, 0, 0, bitHeight, bitWeight, matrix, false);
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Written as PNG even though the name ends in .jpg. PNG ignores the quality value, and
		// BitmapFactory decodes by content, not name.
		bt.compress(Bitmap.CompressFormat.PNG,80, baos);
		bs = baos.toByteArray();

		try {
			File destFile = new File(path);
			if(!destFile.exists()){
				destFile.createNewFile();		
			}		
			fos = new FileOutputStream(destFile);
			fos.write(bs, 0,bs.length);			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		finally{
			if(fos!=null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private Bitmap decodeSampled(File file, ImageView imageView) {
		Bitmap bitmap = null;
		try {
			//Decode bitmap into Bounds, do not init memory to create bitmap yet, just updated bound parameters
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(file);
			BitmapFactory.decodeStream(in, null, options);
			FileUtils.closeQuietly(in);
			int width = options.outWidth;
			int height = options.outHeight;
			//Calculation the scale factor for decode options
			int scale = 1;
			// Halves while both halves stay at least 100. Example: 800x600 becomes 400x300, then
			// 200x150, and stops because 75 < 100. The result is scale 4.
			while(true) {
				if(width/2 < 100 || height/2 < 100) 
					break;
				width /= 2;
				height /= 2;
				scale *= 2;
			}
			//Decode options with refactor params
			BitmapFactory.Options newOptions = new BitmapFactory.Options();
			newOptions.inSampleSize = scale;
			in = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(in, null, newOptions);
			FileUtils.closeQuietly(in);
			//Scale to the imageView's layout size, swapped for portrait images
			
			int imageHeight;
			int imageWeight;
			// Landscape images take (width, height) from the layout params and portrait ones take
			// them swapped.
			if(width > height){
				imageHeight = imageView.getLayoutParams().width;
				imageWeight = imageView.getLayoutParams().height;
			}else{
				imageWeight = imageView.getLayoutParams().width;
				imageHeight = imageView.getLayoutParams().height;
			}
			// The layout params must hold positive pixel sizes. MATCH_PARENT and WRAP_CONTENT are
			// negative, and createScaledBitmap rejects non-positive sizes. Only
			// FileNotFoundException is caught here.
			bitmap = Bitmap.createScaledBitmap(bitmap, imageHeight, imageWeight, true);
		} 
		catch (FileNotFoundException e) {
			return null;
		}
		return bitmap;
	}	
	
	/**
	*	Set the bitmap on the imageView, run on the UI thread
	*/
	class BitmapDisplayer implements Runnable
	{
		Bitmap bitmap;
		PhotoToLoad photoToLoad;
		
		public BitmapDisplayer(Bitmap b, PhotoToLoad p){bitmap=b;photoToLoad=p;}
		
		public void run()
		{
			// Checked again on the UI thread, since the view may have been rebound while this
			// runnable waited.
			if(imageViewReused(photoToLoad))
			return;
			
			if(bitmap != null){
				photoToLoad.imageView.setImageBitmap(bitmap);
			}
		}
	}
	
	boolean imageViewReused(PhotoToLoad photoToLoad) {
	
		String tag = imageViews.get(photoToLoad.imageView);
	
		// A missing entry (never shown, or cleared) counts as reused, so the bitmap is dropped.
		return (tag == null || !tag.equals(photoToLoad.url));
	}
	
	/**
	 * Copies until end of stream. It swallows every exception and closes neither stream.
	 */
	public static void copyStream(InputStream is, OutputStream os) {
		try {
			byte[] bytes = new byte[1024];
			while(true) {
				int count = is.read(bytes, 0, 1024);
				
				if(count == -1)
				break;
				
				os.write(bytes, 0, count);
			}
		} 
		catch (Exception e) {}
	}
}
