/*
 * Downloads one image on its own thread into AppConstants.dynamicDir under the given file name,
 * 1024 bytes at a time, and then shows it in an ImageView. run sends MSG_PROGRESS for each chunk
 * and, at end of stream, decodes the file and sends MSG_DONE; ImageHandler then sets the bitmap on
 * the view. The args array travels in every message.
 */
package com.jalrorio.isport.net2;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import com.jalrorio.isport.util.FileUtils;

/**
 * Downloads an image into the image directory and shows it in an ImageView.
 */
public class ImageFetcher extends Thread{
	private ImageHandler handler;
	private final int MSG_PROGRESS = 1,MSG_DONE = 2;
	
	private String url;
	private String filePath;
	private BitmapUtil bitmapLoader;
	private boolean cancelled = false;
	/**
	 * Index 0 holds the file name, 1 the ImageView and 2 the bitmap set at end of stream.
	 */
	Object args[] = new Object[3];
	
	public ImageFetcher(String url,String fileName, ImageView imageview){
		this.url = url;
		args[0] = fileName;
		args[1] = imageview;
		bitmapLoader = new BitmapUtil();
	}
	
	@Override
	public void run(){
		// run never calls Looper.prepare, so myLooper() is null on this thread and the handler
		// binds to the main looper, where the ImageView can be changed.
		if(Looper.myLooper() != null){
			handler = new ImageHandler(Looper.myLooper());
		} else {
			handler = new ImageHandler(Looper.getMainLooper());
		}
		handler.removeMessages(0);
		
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fops = null;
		try {
			URL imageurl = new URL(url);
			conn = (HttpURLConnection) imageurl.openConnection();
			conn.connect();			
			
			is = conn.getInputStream();
			
			File dir = new File(AppConstants.dynamicDir);
			if(!dir.exists()){
				dir.mkdir();
			}
			
			// The file name is appended with no separator, so dynamicDir must end with one.
			filePath = AppConstants.dynamicDir + args[0];
			File f = new File(filePath);
			
			fops = new FileOutputStream(f);
			
			byte[] buffer = new byte[1024];
			int len;
			int currentSize =0;
			
			Message message;
			while(true) {
				len = is.read(buffer);
				currentSize += len;
				if(len <= 0) {
					// Decoded from the file just written, with bounds 800 and 480; nothing is sent
					// if a read fails before the end of stream.
					Bitmap bitmap = bitmapLoader.decodeSampledBitmap(filePath, 800, 480, true);
					args[2] = bitmap;
					message = handler.obtainMessage(MSG_DONE, 0, 0, args);
					handler.sendMessage(message);
					break;
				}
				message = handler.obtainMessage(MSG_PROGRESS, 0, 0, args);
				handler.sendMessage(message);
				
				fops.write(buffer, 0, len);
				
				// cancelled
				if (cancelled) {
					break;
				}	
			}
			
			fops.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			FileUtils.closeQuietly(fops);
			FileUtils.closeQuietly(is);
			if(conn != null){
				conn.disconnect();
			}
		}
	}
		
	
	class ImageHandler extends Handler{
		public ImageHandler(Looper loopr){
			super(loopr);
		}
		public ImageHandler(){
			
		}
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MSG_DONE:
				Object[] args = (Object[]) msg.obj;
				ImageView imageView = (ImageView)args[1];
				
				imageView.setAdjustViewBounds(true);
				
				// With adjustViewBounds on, the view keeps the bitmap's aspect ratio within 120 to
				// 280 wide and 180 to 300 high.
				imageView.setMaxWidth(280);
				imageView.setMinimumWidth(120);
				imageView.setMaxHeight(300);
				imageView.setMinimumHeight(180);
				imageView.setImageBitmap((Bitmap)args[2]);
				break;
			// Progress messages are sent for each chunk but change nothing.
			case MSG_PROGRESS:
				break;
			}
		}
	}
	
	
}
