package com.jalrorio.isport.net2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.jalrorio.isport.R;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.map.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads a head picture into the head directory and shows it in an
 * ImageView or reports it to a Handler.
 */
public class HeadImageFetcher extends Thread {
	private HeadImageHandler handler;
	
	private String url;
	private boolean cancelled = false;
	/**
	 * Layout depends on mode: [0] file name, [1] ImageView in MODE_VIEW or the caller's Handler in
	 * MODE_HANDLER, [2] second Handler, [3] Context.
	 */
	Object args[] = new Object[4];
	public static final int MODE_VIEW = 1;
	public static final int MODE_HANDLER = 2;
	private int mode = 0;
	
	public HeadImageFetcher(String url, String fileName, ImageView imageview) {
		this.url = url;
		args[0] = fileName;
		args[1] = imageview;
		mode = MODE_VIEW;
	}

	public HeadImageFetcher(String url, String fileName, Handler handler, Handler handler2, Context context) {
		this.url = url;
		args[0] = fileName;
		args[1] = handler;
		args[2] = handler2;
		args[3] = context;
		mode = MODE_HANDLER;
	}
	
	/**
	 * Shows a head picture: the cached head file (last URL segment + "_" + user id) scaled to
	 * size x size and rounded, else a download into that file; the default head when there is no
	 * picture or the file can't be decoded.
	 */
	public static void show(ImageView icon, String headurl, String userId, int size) {
		if (headurl == null || headurl.equals("") || headurl.indexOf("default.png") > 0) {
			icon.setBackgroundResource(R.drawable.default_head_member);
			return;
		}
		String fileName = headurl.substring(headurl.lastIndexOf("/") + 1) + "_" + userId;
		if (new File(AppConstants.headDir + fileName).exists()) {
			Bitmap bp = BitmapFactory.decodeFile(AppConstants.headDir + fileName);
			if (bp != null) {
				icon.setImageBitmap(BitmapUtils.toCircle(Bitmap.createScaledBitmap(bp, size, size, false)));
			} else {
				icon.setBackgroundResource(R.drawable.default_head_member);
			}
		} else {
			new HeadImageFetcher(headurl, fileName, icon).start();
		}
	}

	@Override
	public void run() {
		
		HttpURLConnection conn = null; 
		URL imageurl = null;
		InputStream is = null;
		FileOutputStream fops = null;
		
		try {
			// Without a Looper on this thread the main looper is used, so case 2 in
			// HeadImageHandler runs where the ImageView may be touched.
			if(Looper.myLooper() != null){
				handler = new HeadImageHandler(Looper.myLooper());
			} else {
				handler = new HeadImageHandler(Looper.getMainLooper());
			}
			handler.removeMessages(0);
			
			imageurl = new URL(url);
			conn = (HttpURLConnection) imageurl.openConnection();
			conn.connect();		
			
			is = conn.getInputStream(); 
			
			File dir = new File(AppConstants.headDir);
			if(!dir.exists()){
				dir.mkdir();
			}
			
			// headDir is joined with no separator, so it must end with one.
			String filePath = AppConstants.headDir + args[0]; 
			File f = new File(filePath);
			
			byte[] buffer = new byte[1024];	
			fops = new FileOutputStream(f);
			int len, currentSize = 0;
			// In MODE_HANDLER the caller's handler gets what 1 for every chunk read and what 2
			// once at the end, each with args as obj; HeadImageHandler is not used then.
			while (true) {
				len = is.read(buffer);
				currentSize += len;
				if(len <= 0) {
					// download finished: what = 2
					report(2);
					break;
				}
				// progress: what = 1
				report(1);
				
				fops.write(buffer, 0, len);
				
				// cancelled
				if (cancelled) {
					break;
				}	
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// drop any partial file and report the end so the default head is shown
			new File(AppConstants.headDir + args[0]).delete();
			report(2);
		} finally {
			// Streams are closed on every path, including after an IOException in the loop.
			if (fops != null) {
				try {
					fops.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Sends what (1 progress, 2 done) with args to this fetcher's handler, or to the caller's in MODE_HANDLER. */
	private void report(int what) {
		if (mode == MODE_VIEW) {
			handler.sendMessage(handler.obtainMessage(what, 0, 0, args));
		} else if (mode == MODE_HANDLER) {
			Handler hand = (Handler) args[1];
			hand.sendMessage(hand.obtainMessage(what, 0, 0, args));
		}
	}
	
	/**
	 * Only what 2 is handled; progress messages are ignored.
	 */
	class HeadImageHandler extends Handler {
		public HeadImageHandler(Looper loopr){
			super(loopr);
		}
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 2:
				Object[] args = (Object[]) msg.obj;
				ImageView imageView = (ImageView)args[1];
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					options.inPurgeable = true;
					options.inInputShareable = true;
					// The file is decoded at full size and only reduced afterwards by
					// createScaledBitmap.
					options.inSampleSize = 1;
					Bitmap bitmap = BitmapFactory.decodeFile(AppConstants.headDir + (String)args[0], options);
					
					if (bitmap != null) {
						// Always 120x120 whatever the source shape, with filtering off.
						bitmap = Bitmap.createScaledBitmap(bitmap, 120, 120, false);
					}
					if (bitmap != null) {
						bitmap = BitmapUtils.toCircle(bitmap);
					}
					
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					} else {
						// decoding failed: drop the cached file and show the default head
						File file = new File(AppConstants.headDir + (String)args[0]);
						file.delete();
						// The default is set as background, not as the image, so an image already
						// on the view stays drawn above it.
						imageView.setBackgroundResource(R.drawable.default_head_member);
					}
				} catch (Exception e) {
					// Any exception while decoding, scaling or rounding gets the same fallback as
					// a null bitmap; a failed delete is ignored.
					try {
						File file = new File(AppConstants.headDir + (String)args[0]);
						file.delete();
					} catch (Exception ex) {
						
					}
					imageView.setBackgroundResource(R.drawable.default_head_member);
				}
				
			}
		}
	}
	
}
