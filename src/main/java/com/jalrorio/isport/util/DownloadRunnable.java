/*
 * Downloads UpdateDialog's downloadUrl to its filePath in 1 KB chunks and reports through its
 * handler. It sends message 1 per chunk with the percent, KB received and KB total, message 2 at
 * end of stream, and message 3 on any exception. The loop also ends after a chunk once
 * isDownloading becomes true, which StopDownloadListener sets.
 */
package com.jalrorio.isport.util;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadRunnable implements Runnable {
	DownloadRunnable(UpdateDialog updatedialog){
		super();
		this.updateDialog = updatedialog;
	}
	@Override
	public void run() {
		URL url;
		try {
			url = new URL(updateDialog.downloadUrl);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			// Connecting waits at most 10 seconds; a timeout throws and becomes message 3.
			urlConnection.setConnectTimeout(10000);
			urlConnection.connect();
			int length = urlConnection.getContentLength();// 获取文件大小
			InputStream inputStream = urlConnection.getInputStream();// 获取下载输入流
			FileOutputStream fileOutputStream = null;
			try {
			File myFile = new File(AppConstants.appDir);
			if (!myFile.exists()) {
				myFile.mkdir();
			}
			String apkFileName = updateDialog.filePath;// 文件存储路径
			File ApkFile = new File(apkFileName);
			fileOutputStream = new FileOutputStream(ApkFile);// 建立文件输出流
			int count = 0;
			byte buf[] = new byte[1024];
			do {
				int numread = inputStream.read(buf);
				count += numread;
				// For example, 307200 of 1228800 bytes gives (307200 / 1228800) * 100 = 25
				// percent.
				updateDialog.progress = (int) (((float) count / length) * 100);
				
				// read returns -1 at end of stream, so this branch sends message 2 with arg1 100,
				// and no write follows.
				if (numread <= 0) {
					// 更新进度，大小单位为 KB
					Message message = updateDialog.handler
							.obtainMessage(2, 100,count / 1024,length / 1024);
					updateDialog.handler.sendMessage(message);
					break;
				} else {
					// 更新进度，大小单位为 KB
					Message message = updateDialog.handler.obtainMessage(
							1, updateDialog.progress,
							count / 1024, length / 1024);
					updateDialog.handler.sendMessage(message);
				}
				
				fileOutputStream.write(buf, 0, numread);// 写入文件夹
			} while (!updateDialog.isDownloading);// 点击取消就停止下载
			
			fileOutputStream.close();
			inputStream.close();
			} finally {
				// These run whether the copy finished or threw, before the outer catch sends
				// message 3.
				FileUtils.closeQuietly(fileOutputStream);
				FileUtils.closeQuietly(inputStream);
				urlConnection.disconnect();
			}
		} catch (Exception e) {
			updateDialog.handler.sendMessage(updateDialog.handler.obtainMessage(3));
			e.printStackTrace();
		}
		
	}
	
	final UpdateDialog updateDialog;
}
