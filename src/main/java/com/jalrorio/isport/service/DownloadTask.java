/*
 * Streams the file at the service's apkUrl into AppConstants.appDir plus fileName in 1 KB chunks.
 * Each chunk goes to the service's handler as message 1 with the percent, KB received and KB
 * total. End of stream sends message 2. The loop also ends after a chunk once the service's
 * downloading flag turns true, and the finally block closes both streams and disconnects whether
 * the copy finished or threw.
 */
package com.jalrorio.isport.service;

import android.os.Message;

import com.jalrorio.isport.util.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import com.jalrorio.isport.util.FileUtils;

/*
 * 自动更新的线程
 */
class DownloadTask implements Runnable {
	@Override
	public void run() {
		URL url;
		HttpURLConnection conn = null;
		InputStream ins = null;
		FileOutputStream fos = null;
		try {
			url = new URL(downloadService.apkUrl);
			conn = (HttpURLConnection)url.openConnection();//HTTP连接
			conn.connect();//连接到服务器
			// The length comes from the response header and is the divisor for every progress
			// value below.
			int length = conn.getContentLength();//获取文件大小
			ins = conn.getInputStream();//获取输入流
			File file = new File(AppConstants.appDir);
			if (!file.exists()) {
				file.mkdir();
			}
			String apkFile = AppConstants.appDir + downloadService.fileName;
			File ApkFile = new File(apkFile);
			fos = new FileOutputStream(ApkFile);//文件输出流
			int count = 0;//记录下载的总量
			byte buf[] = new byte[1024];
			do{
				int numread = ins.read(buf);
				count += numread;//更新下载量
				// For example, after 51200 of 204800 bytes progress is (51200 / 204800) * 100 =
				// 25.
				downloadService.progress = (int) (((float) count / length) * 100);//计算下载进度
				//更新进度
				if (numread <= 0) {//下载完成通知安装
					// The arguments are what 2, arg1 100, arg2 the KB received and obj the total
					// KB boxed as an Integer.
					Message message = downloadService.handler.obtainMessage(2,100,count/1024,length/1024);//大小单位为 KB
					downloadService.handler.sendMessage(message);
					break;
				}else {
					Message message = downloadService.handler.obtainMessage(1, downloadService.progress,count/1024,length/1024);//大小单位为 KB
					downloadService.handler.sendMessage(message);
				}
				// The write follows the progress message, so the handler can hear of a chunk just
				// before it reaches the file.
				fos.write(buf,0,numread);//将数据写到文件中
			}while (!downloadService.downloading);//标志置位时停止下载
			fos.close();//关闭文件流
			ins.close();//关闭输入流
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			FileUtils.closeQuietly(fos);
			FileUtils.closeQuietly(ins);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	DownloadTask(DownloadService downloadservice){
		super();
		this.downloadService = downloadservice;
	}
	final DownloadService downloadService;
}
