/*
 * Runs one background thread, started when the class loads, that downloads files by URL and
 * reports each outcome through a caller-supplied Handler and Message. enqueue appends a parameter
 * map to a queue keyed by the decoded URL. Every 500 ms the dispatcher starts a DownloadTask for
 * each URL that has no task running, so requests for the same URL run one after another. Each task
 * checks SqliteImageStore for a recorded path, downloads only when that path is unusable, stores
 * the path or the error marker, and fills down_result and down_path into the message. shutdown
 * stops dispatching and interrupts running tasks.
 */
package com.jalrorio.isport.net2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.apache.commons.lang.StringUtils;

import com.jalrorio.isport.db.SqliteImageStore;
import com.jalrorio.isport.util.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloadManager extends Thread {

	public enum DownloadResult {
		SUCCESS, FAILED
	};

	private static DownloadManager instance = new DownloadManager();

	/**
	 * Stored in place of a file path when a download fails, and returned as down_path. A URL whose
	 * record holds this marker fails again without downloading.
	 */
	public final static String errorMarker = "Error";

	/**
	 * Pending parameter maps per decoded URL. A queue is dropped once it is empty and no task for
	 * its URL is running.
	 */
	private Map<String, Queue<Map>> requestQueues = new ConcurrentHashMap<String, Queue<Map>>();
	/**
	 * The running task per URL key. Its presence blocks further dispatch for that URL until the
	 * task removes itself.
	 */
	private Map<String, Thread> activeTasks = new ConcurrentHashMap<String, Thread>();
	private Boolean stopped = false;

	static {
		instance.start();
	}

	private DownloadManager() {
	}

	public static DownloadManager getInstance() {
		return instance;
	}

	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
		// Exceptions, including interruption of the sleep, are swallowed, so the loop continues
		// until shutdown sets stopped.
		while (!stopped) {
			try {
				dispatchQueued();
				sleep(500);
			} catch (Exception e) {
				// 线程被中断异常
			}
		}
	}

	/**
	 * Synchronized with enqueue and shutdown, so the maps are not changed or nulled while this
	 * loop runs. Example: three enqueues of one URL start their tasks in turn. The later tasks
	 * find the path stored by the first and skip the download.
	 */
	private synchronized void dispatchQueued() {
		for (String key : requestQueues.keySet()) {
			Queue<Map> queue = requestQueues.get(key);
			if (!activeTasks.containsKey(key)) {
				if (queue.size() == 0) {
					requestQueues.remove(key);
					continue;
				}

				DownloadTask task = new DownloadTask();
				task.params = queue.poll();
				activeTasks.put(key, task);
				task.start();
			}
		}
	}

	/**
	 * 将本次下载任务排入队列
	 * 
	 * @param params
	 *            下载参数，传入一个Map对象，该map必须包括以下的参数： msg: Message,
	 *            一次下载工作完成后将此Message对象存入message中并发往handler
	 *            handler: Handler, 下载完成后发往此handler url: String,
	 *            文件的URL地址 context: Context
	 * 
	 */
	public synchronized void enqueue(String url, Map params) {
		if (StringUtils.isBlank(url) || params == null) {
			return;
		}

		// Decoding lets encoded and plain forms of a URL share one queue. The task removes its
		// activeTasks entry using the decoded params "url", so that value must decode to this same
		// key.
		url = URLDecoder.decode(url);
		if (stopped == true) {
			return;
		}

		// 加入等待队列
		if (requestQueues.containsKey(url)) {
			Queue<Map> queue = requestQueues.get(url);
			if (queue == null) {
				queue = new ConcurrentLinkedQueue<Map>();
				requestQueues.put(url, queue);
			}
			queue.offer(params);
		} else {
			Queue<Map> queue = new ConcurrentLinkedQueue<Map>();
			queue.offer(params);
			requestQueues.put(url, queue);
		}
	}

	/**
	 * 关闭下载管理器，其占用的所有资源都会被回收，其队列中的任务会被全部清空
	 */
	public synchronized void shutdown() {
		// Setting stopped first makes downloadFile abort at its next check, and keeps the aborted
		// tasks from recording the error marker.
		this.stopped = true;

		for (String key : activeTasks.keySet()) {
			Thread task = activeTasks.get(key);
			task.interrupt();
		}

		activeTasks.clear();
		// Because this map is nulled here, DownloadTask copies activeTasks into a local and checks
		// it for null before removing itself.
		activeTasks = null;

		for (String key : requestQueues.keySet()) {
			Queue<Map> queue = requestQueues.get(key);
			for (Map params : queue) {
			}

			queue.clear();
		}

		requestQueues.clear();
		requestQueues = null;
	}

	private class DownloadTask extends Thread {

		private Map params;

		public void run() {
			Handler handler = (Handler) params.get("handler");
			Message msg = (Message) params.get("msg");
			String url = (String) params.get("url");
			Context context = (Context) params.get("context");

			try {
				try {
					String requestUrl = url;
					url = URLDecoder.decode(url);
					// The lookup runs before the handler check, so a request without a handler or
					// message only queries the store and never downloads.
					String imgFilePath = SqliteImageStore.getInstance(context).query(url);
					if (handler == null || msg == null) {
						return;
					}
					if (imgFilePath == null) {
						// 新地址
						imgFilePath = downloadFile(requestUrl, context);
						SqliteImageStore.getInstance(context).insert(url, imgFilePath);
					} else {
						File tempFile = new File(imgFilePath);
						// A record whose file is missing is downloaded again and the record is
						// updated. The error marker never names an existing file, so it reaches
						// this branch and is thrown into the failure path.
						if (tempFile == null || !tempFile.exists()) {// 数据库记录有，文件不见了
							// 曾经下载出错称作“Error”记录
							if (errorMarker.equals(imgFilePath)) {
								throw new Exception();
							}
							imgFilePath = downloadFile(requestUrl, context);
							SqliteImageStore.getInstance(context).update(url, imgFilePath);
						}
					}
					if (msg.getData() == null) {
						msg.setData(new Bundle());
					}
					msg.getData().putSerializable("down_result", DownloadResult.SUCCESS);
					msg.getData().putString("down_path", imgFilePath);
				} catch (Exception e) {
					msg.getData().putSerializable("down_result", DownloadResult.FAILED);
					msg.getData().putString("down_path", errorMarker);
					msg.getData().putSerializable("down_exception", e);

					// Unless shutdown caused the failure, the record for url is created or
					// overwritten with the error marker, so later requests for this URL fail at
					// once.
					if (!stopped) {
						if (SqliteImageStore.getInstance(context).query(url) == null) {
							SqliteImageStore.getInstance(context).insert(url, errorMarker);
						} else {
							SqliteImageStore.getInstance(context).update(url, errorMarker);
						}
					}
				}
			} finally {
				// The entry is removed on both outcomes, which lets the dispatcher start the next
				// queued request for this URL.
				Map<String, Thread> tasks = activeTasks;
				if (tasks != null) {
					synchronized (tasks) {
						tasks.remove(url);
					}
				}
			}
			// Sent after the finally block, so the message goes out on both success and failure,
			// but not after the early return for a missing handler or message.
			handler.sendMessage(msg);
		}

		/**
		 * 根据给定的URL下载文件并返回其绝对路径
		 * 
		 * @param url
		 *            抓取目标的URL
		 * @return 目标内容文件绝对路径
		 * @throws Exception
		 *             各种异常错误
		 */
		private String downloadFile(String url, Context context) throws Exception {
			// 开始时间
			long beginTime = System.currentTimeMillis();
			// 的最大下载时间限制
			final int timeout = 60000;
			// 构造URL
			URL myUrl = new URL(url);
			// 创建连接
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;

			byte[] buffer = new byte[1024];
			File jpgFile = null;

			try {
				jpgFile = createTempFile();
				conn = (HttpURLConnection) myUrl.openConnection();
				// timeout serves as the connect timeout, the read timeout and a cap on total
				// elapsed time, which is checked after each read.
				conn.setConnectTimeout(timeout);
				conn.setReadTimeout(timeout);

				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new Exception();
				}
				is = conn.getInputStream();

				fos = new FileOutputStream(jpgFile);
				while (true) {
					// 网络断开视为下载失败
					if (!isNetworkAvailable(context)) {
						throw new Exception();
					}
					// On shutdown the download is abandoned and treated as failed.
					if (stopped) {
						throw new Exception();
					}
					int size = is.read(buffer);
					if (System.currentTimeMillis() - beginTime >= timeout) {
						throw new Exception();
					}
					if (size <= 0) {
						break;
					}
					fos.write(buffer, 0, size);
				}
				return jpgFile.getAbsolutePath();
			} finally {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		private File createTempFile() throws Exception {
			File dir = new File(AppConstants.headDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The name is the current time in milliseconds followed by a random number from 0 to
			// 99999, so two files created in the same millisecond are unlikely to collide.
			String fileName = String.valueOf(System.currentTimeMillis());
			Random random = new Random();
			fileName += random.nextInt(100000);
			return new File(dir, fileName);
		}

		/**
		 * Returns true when any network reported by ConnectivityManager is connected.
		 */
		private boolean isNetworkAvailable(Context context) {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].isConnected()) {
							return true;
						}
					}
				}
			}
			return false;
		}
	}

}
