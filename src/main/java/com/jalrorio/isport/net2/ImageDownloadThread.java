/*
 * Streams one URL into a file named by the id under AppConstants.chatDir. A Handler then decodes
 * that file into a bitmap sized to the screen and sets it on the ImageView. The payload array
 * carries the id and the view in every message. Messages go to the looper of the thread executing
 * run, or to the main looper when that thread has none, so the view is updated on that looper's
 * thread.
 */
package com.jalrorio.isport.net2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.jalrorio.isport.BaseActivity;
import com.jalrorio.isport.util.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import com.jalrorio.isport.util.FileUtils;

/**
 * Downloads one image into AppConstants.chatDir under the given id, then shows it in the given
 * ImageView.
 */
public class ImageDownloadThread extends Thread {

	class ImageHandler extends Handler {
		public ImageHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Only msgDone is acted on; msgProgress messages fall through to default and are ignored.
		 */
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msgDone: {
				Object[] _des = (Object[]) msg.obj;
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(AppConstants.chatDir + (String) (_des[0]), opt);
				// The first decode reads only the bounds, and the sample size is the larger of the
				// width and height ratios to the screen. Example: a 2160x1280 image on a 720x1280
				// screen gives ratios 3 and 1, so inSampleSize is 3. An image within the screen
				// decodes at full size.
				int _be = (int) Math.ceil(opt.outWidth / BaseActivity.screenWidth);
				int _bh = (int) Math.ceil(opt.outHeight / BaseActivity.screenHeight);
				if (_be <= 1 && _bh <= 1) {
					opt.inSampleSize = 1;
				} else {
					if (_bh > _be) {
						opt.inSampleSize = _bh;
					} else {
						opt.inSampleSize = _be;
					}
				}
				opt.inJustDecodeBounds = false;
				opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
				opt.inPurgeable = true;
				opt.inInputShareable = true;
				Bitmap tmpb = BitmapFactory.decodeFile(AppConstants.chatDir + (String) (_des[0]), opt);
				if (tmpb != null) {
					// Scaled to the dimensions opt reports after the second decode. A null bitmap
					// still reaches setImageBitmap.
					tmpb = Bitmap.createScaledBitmap(tmpb, opt.outWidth, opt.outHeight, true);
				}
				((ImageView) _des[1]).setImageBitmap(tmpb);
				break;
			}
			default:
				break;
			}
		}
	}

	private ImageHandler handler;
	private final int msgProgress = 1;
	private final int msgDone = 2;
	private String url;
	private boolean cancelled = false;
	Object[] payload = new Object[2];

	public ImageDownloadThread(String url, String id, ImageView v2) {
		this.url = url;
		payload[0] = id;
		payload[1] = v2;
	}

	public void run() {
		if (Looper.myLooper() != null) {
			handler = new ImageHandler(Looper.myLooper());
		} else {
			handler = new ImageHandler(Looper.getMainLooper());
		}
		handler.removeMessages(0);
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL connectURL = new URL(this.url);
			conn = (HttpURLConnection) connectURL.openConnection();
			conn.connect();
			int fileSize = conn.getContentLength();
			int downLoadFilePosition = 0;
			is = conn.getInputStream();
			File outputFile = new File(AppConstants.chatDir);
			if (!outputFile.exists()) {
				// mkdir creates only the last directory, so the parent of chatDir must already
				// exist.
				outputFile.mkdir();
			}
			outputFile = new File(AppConstants.chatDir + payload[0]);
			fos = new FileOutputStream(outputFile);
			byte[] buffer = new byte[1024];
			int size = 0;
			// Each chunk is written before cancelled is checked, so a cancelled download leaves a
			// partial file and exits the loop with size above 0.
			while ((size = is.read(buffer)) > 0) {
				downLoadFilePosition += size;
				Message _msg = handler.obtainMessage(msgProgress, 0, 0, payload);
				handler.sendMessage(_msg);
				fos.write(buffer, 0, size);
				if (cancelled) {
					break;
				}
			}
			// 仅在读完全部数据时通知完成，取消时不通知
			if (size <= 0) {
				Message _msg = handler.obtainMessage(msgDone, 0, 0, payload);
				handler.sendMessage(_msg);
			}
			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Quiet closes in finally cover the exception paths, since on success the streams were
			// already closed above.
			FileUtils.closeQuietly(fos);
			FileUtils.closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
		}

	}
}
