/*
 * Shows the installed app version and reports the result of a server version check. When
 * UpdateRunnable runs on its own thread, it either finds no network or calls ApiClient. It then
 * posts a status code (200, 250, 404 or 500) to uiHandler. uiHandler handles the code on the main
 * thread by showing a toast or an UpdateDialog. A HandlerThread started in onCreate backs
 * workerHandler, and its looper is quit in onDestroy. connectToServer is a standalone static HTTP
 * GET helper that returns the response body or null.
 */
package com.jalrorio.isport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.bean.UpdateVersion;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.service.DownloadService;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.UpdateDialog;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MainMeAboutActivity extends BaseActivity<Object> {

	TextView titleView;
	Button backButton;
	private TextView versionNameView;
	private Button updateButton;
	/**
	 * Bound to the HandlerThread's looper, so anything posted here runs off the UI thread;
	 * onDestroy quits this looper.
	 */
	Handler workerHandler;
	/**
	 * Receives the status codes sent by UpdateRunnable from its background thread.
	 */
	private UpdateHandler uiHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		// Must come before setContentView, since window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_me_about);

		titleView = (TextView) findViewById(R.id.TitleBar_Title);
		titleView.setText(getString(R.string.titlebar_more_about));

		backButton = (Button) findViewById(R.id.TitleBar_Left);
		backButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		backButton.setOnClickListener(new AboutBackClickListener(this));
		// 显示android应用程序的版本 号
		versionNameView = (TextView) findViewById(R.id.textView_versionName);
		// Shows the versionName read from PackageManager, or null when the package lookup fails.
		versionNameView.setText(getVersionName());

		updateButton = (Button) findViewById(R.id.btn_update_newVersion);
		updateButton.setOnClickListener(new UpdateClickListener(this));

		HandlerThread threadUpdateVersion = new HandlerThread(
				"MainSportActivity");
		// The thread is started before getLooper is called, because its looper only exists once
		// the thread is running.
		threadUpdateVersion.start();
		// Uses the main looper so handleMessage runs on the UI thread, where toasts and dialogs
		// may be shown.
		uiHandler = new UpdateHandler(Looper.getMainLooper());
		workerHandler = new Handler(threadUpdateVersion.getLooper());
		uiHandler.removeMessages(0);
	}

	// 更新版本handler
	private class UpdateHandler extends Handler {
		public UpdateHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Codes: 200 carries an UpdateVersion, 250 means the server answered without a usable
			// version, 404 means no network, 500 means the check threw.
			switch (msg.what) {
			case 200: {
				if (msg.obj != null) {
					UpdateVersion updateVersion = (UpdateVersion) msg.obj;
					String versionName = updateVersion.getVersion()
							.getSysValue();
					// A server value equal to the bundled sysvalue string means the app is
					// current; any other value offers an update.
					if (getString(R.string.sysvalue).equals(versionName)) {
						Toast.makeText(getApplicationContext(), "此版本为最新版本",
								Toast.LENGTH_LONG).show();
					} else {
						String versionDesc = updateVersion.getVersion()
								.getDescription();
						String fileName = versionDesc.substring(versionDesc
								.lastIndexOf("/") + 1, versionDesc.length());
						new UpdateDialog(MainMeAboutActivity.this, versionDesc,
								fileName).show();
					}
				}
				break;
			}
			case 250: {
				Toast.makeText(getApplicationContext(), "检测版本出错",
						Toast.LENGTH_LONG).show();
				break;
			}
			case 404: {
				Toast.makeText(getApplicationContext(), "网络信号不好，连接失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
			case 500:
				// Exceptions from the check are handed to the inherited dataReaderExption handler.
				dataReaderExption();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 检测客户版本号线程
	 */
	class UpdateRunnable extends Thread {
		@Override
		public void run() {
			// Without a network the server is never contacted; only code 404 is sent.
			if (!isNetworkAvailable(getApplicationContext())) {
				Message msg = uiHandler.obtainMessage();
				msg.what = 404;
				uiHandler.sendMessage(msg);
			} else {
				// 客户端向服务器端发送请求
				Message msg = uiHandler.obtainMessage();
				HashMap<String, String> hashMap = new HashMap<String, String>();
				try {
					hashMap.put("versionName", "android");
					// 服务器端返回的响应信息
					UpdateVersion updateVersion = ApiClient.getInstance()
							.getVersionUpdate(hashMap);
					// Success needs both a version and no error. If getVersionUpdate returns null,
					// the call here throws, and the catch block reports it as 500.
					if (updateVersion.getVersion() != null
							&& updateVersion.getError() == null) {
						msg.obj = updateVersion;
						msg.what = 200;
						uiHandler.sendMessage(msg);
					} else {
						msg.what = 250;
						uiHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					// A fresh message is obtained, so the one taken before the try is never sent
					// in this path.
					Message msgData = uiHandler.obtainMessage();
					msgData.what = 500;
					uiHandler.sendMessage(msgData);
				}
			}
		}
	}

	// 显示android程序的版本号
	private String getVersionName() {
		String versionName = null;
		try {
			versionName = this.getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@SuppressLint({"NewApi","NewApi","NewApi","NewApi",
			"NewApi","NewApi","NewApi","NewApi",
			"NewApi","NewApi","NewApi"})
	public static String connectToServer(Context context, String SERVER_URL) {
		// The thread policy only logs disk and network access on the calling thread.
		StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build();
		StrictMode.setThreadPolicy(threadPolicy);
		// The VM policy applies process-wide, and penaltyDeath ends the process when a leaked
		// SQLite object is detected.
		StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build();
		StrictMode.setVmPolicy(vmPolicy);

		// 声明http client物件
		HttpClient httpClient = new DefaultHttpClient();
		// 建立Get方法
		HttpGet httpRequest = new HttpGet(SERVER_URL);
		// response use to receive the message from server
		HttpResponse httpResponse;
		try {
			// 取得httpClien的回应
			httpResponse = httpClient.execute(httpRequest);
			// 当传回的状态码等于200则表示连接成功
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 传回值做解码动作，如果没有设定编码方式，会有乱码情况
				return EntityUtils.toString(httpResponse
						.getEntity(), "UTF-8");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (InterruptedIOException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including after the successful return, once the body has already
			// been read into a String.
			httpClient.getConnectionManager().shutdown();
		}
		// Reached for any status other than 200, or after one of the caught exceptions.
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity with the left-to-right slide animation and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainMeAboutActivity.this.finish();
			overridePendingTransition(R.anim.in_lefttoright,
					R.anim.out_lefttoright);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Takes a View so it can act as a click handler; it stops DownloadService whether or not that
	 * service is running.
	 */
	public void cancel(View v) {
		// 停止下载的service
		Intent intent = new Intent(this, DownloadService.class);
		stopService(intent);
	}

	@Override
	protected void onDestroy() {
		// Ends the background HandlerThread together with the activity.
		workerHandler.getLooper().quit();
		super.onDestroy();
	}
}
