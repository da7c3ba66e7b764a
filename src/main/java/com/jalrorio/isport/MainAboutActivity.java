/*
 * Shows the "about" screen: a main panel with an intro entry and a version-check entry, plus a
 * WebView that takes over the screen when opened. RefreshRunnable queries ApiClient for the latest
 * version and sends a numeric code to uiHandler on the main looper. There the current package
 * version is compared with the server's, and either a toast or an UpdateDialog is shown. The back
 * key first returns from the WebView to the panel and only then closes the activity.
 */
package com.jalrorio.isport;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.bean.UpdateVersion;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.util.UpdateDialog;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class MainAboutActivity extends BaseActivity {

	ProgressBar progressBar;
	private TextView titleText;
	private Button leftButton;
	private Button rightButton;
	LinearLayout mainPanel;
	private RelativeLayout introLayout;
	private RelativeLayout newLayout;
	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);

		titleText = (TextView) findViewById(R.id.TitleBar_Title);
		titleText.setText("关于健行");

		leftButton = (Button) findViewById(R.id.TitleBar_Left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		leftButton.setOnClickListener(new AboutToggleClickListener(this));

		rightButton = (Button) findViewById(R.id.TitleBar_Right);
		rightButton.setVisibility(View.GONE);
		mainPanel = (LinearLayout) findViewById(R.id.About_main_panel);
		introLayout = (RelativeLayout) findViewById(R.id.About_main_Intro);
		newLayout = (RelativeLayout) findViewById(R.id.About_main_new);
		webView = (WebView) findViewById(R.id.About_WebView);

		// Starts with the panel shown and the WebView hidden; onKeyDown uses the panel's
		// visibility to decide what back does.
		mainPanel.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);

		progressBar = (ProgressBar) findViewById(R.id.loading_process_dialog_progressBar);

		introLayout.setOnClickListener(new AboutWebClickListener(this));

		newLayout.setOnClickListener(new AboutRefreshClickListener(this));

		HandlerThread workerThread = new HandlerThread("MainSportChooseActivity");
		workerThread.start();
		// Both handlers are UpdateHandlers, one on the main looper and one on the worker
		// HandlerThread. Only uiHandler receives RefreshRunnable's results.
		uiHandler = new UpdateHandler(Looper.getMainLooper());
		workerHandler = new UpdateHandler(workerThread.getLooper());
		uiHandler.removeMessages(0);

	}

	@Override
	protected void onDestroy() {
		// Quits the worker looper before the activity is torn down, ending its thread.
		workerHandler.getLooper().quit();
		super.onDestroy();
	}

	UpdateHandler workerHandler;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// With the panel showing, back closes the screen with a left-to-right animation.
			// Otherwise it swaps the WebView out for the panel and stays.
			if (mainPanel.getVisibility() == View.VISIBLE) {
				finish();
				overridePendingTransition(R.anim.in_lefttoright,
						R.anim.out_lefttoright);
			} else {
				mainPanel.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	final void setupWebView(WebView v, String url) {
		// Colour 0 is fully transparent, so the layout behind the page shows through.
		v.setBackgroundColor(0);
		WebSettings webSettings = v.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Together these settings fit the page to the screen width: text is laid out in one
		// column, the page's viewport is honoured and the page starts zoomed out.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		v.loadUrl(url);
		v.setWebViewClient(new AboutWebViewClient(MainAboutActivity.this));
		v.setWebChromeClient(new AboutWebChromeClient(MainAboutActivity.this));
	}

	/**
	 * Reports 404 when no network is connected. It reports 200 with the UpdateVersion in obj when
	 * a version came back with no error, 250 when the reply lacks a version or carries an error,
	 * and 500 on any exception.
	 */
	class RefreshRunnable extends Thread {

		@Override
		public void run() {
			if (!isNetworkAvailable(getApplicationContext())) {
				Message m = uiHandler.obtainMessage();
				m.what = 404;
				uiHandler.sendMessage(m);
				return;
			}
			Message m = uiHandler.obtainMessage();
			HashMap<String, String> params = new HashMap<String, String>();
			try {
				params.put("versionName", "android");
				ApiClient apiclient = ApiClient.getInstance();
				UpdateVersion update = apiclient.getVersionUpdate(params);
				if (update.getVersion() != null && update.getError() == null) {
					m.obj = update;
					m.what = 200;
					uiHandler.sendMessage(m);
				} else {
					m.what = 250;
					uiHandler.sendMessage(m);
				}
			} catch (Exception e) {
				m = uiHandler.obtainMessage();
				m.what = 500;
				uiHandler.sendMessage(m);
			}

		}

	}

	// ///////////// 以下为Handler的实现--用于异步返回结果 ////////////////////
	private UpdateHandler uiHandler;

	class UpdateHandler extends Handler {
		private UpdateHandler(Looper looper) {
			super(looper);
		}

		/**
		 * trimToEmpty turns a null versionName into "". Null is returned only when the package
		 * itself cannot be found.
		 */
		private String getCurrentVersion() {
			try {
				PackageInfo info = getPackageManager().getPackageInfo(
						getPackageName(), 0);
				// 当前应用的版本名称
				return StringUtils.trimToEmpty(info.versionName);
			} catch (PackageManager.NameNotFoundException e) {

			}
			return null;
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 200: {
				UpdateVersion update = (UpdateVersion) msg.obj;
				if (update != null) {
					String version = update.getVersion().getSysValue();
					// Plain string equality, so "1.2" and "1.2.0" count as different and the
					// update dialog opens.
					if (getCurrentVersion().equals(version)) {
						Toast.makeText(MainAboutActivity.this.getApplicationContext(), "此版本为最新版本",
								Toast.LENGTH_LONG).show();
					} else {
						// The version's description holds the download path, and the file name is
						// whatever follows the last '/'. For example "files/isport.apk" gives
						// "isport.apk"; with no '/', lastIndexOf returns -1, and -1 + 1 = 0 keeps
						// the whole path.
						String path = update.getVersion().getDescription();
						String fileName = path.substring(
								path.lastIndexOf("/") + 1, path.length());
						UpdateDialog dialog = new UpdateDialog(
								MainAboutActivity.this, path, fileName);
						dialog.show();

					}
				}
				closeDialog();

			}
				break;
			case 404:
				networkExption();
				closeDialog();
				break;
			case 250:
				Toast.makeText(MainAboutActivity.this.getApplicationContext(), "检测版本出错",
						Toast.LENGTH_LONG).show();
				closeDialog();
				break;
			case 500:
				dataReaderExption();
				closeDialog();
				break;
			default:
				// Codes not listed fall through to the default Handler behaviour.
				super.handleMessage(msg);
				break;

			}

		}
	}

}
