/*
 * Handles sign-in with a user name and password, and starts the Sina Weibo and QQ sign-in flows,
 * before handing off to the post-login steps. LoginThread runs on a background thread, posts the
 * account to ApiClient and stores the result in AppSession.currentUser. It also saves the account
 * in SportDatabase and reports back as a numeric message to LoginResultHandler on the main looper.
 * On code 201, proceedAfterLogin schedules sport-plan alarms, may start a record sync, and posts
 * the next step after 3000 ms. The loginInProgress flag stops the back key and onActivityResult
 * from starting that flow twice. The QQ result comes back as a broadcast, so the receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.bean.User;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.db.UserRecord;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.net2.RecordSyncThread;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.SportPlanAlarmScheduler;
import com.jalrorio.isport.util.WeiboTokenStore;
import com.tencent.tauth.TAuthView;
import com.tencent.tauth.TencentOpenAPI;

import java.util.HashMap;

public class LoginActivity extends Activity implements View.OnClickListener {

	public final int LOGIN_ISPORT = 1;
	public final int LOGIN_HELP = 2;
	public final int LOGIN_REGIST = 3;

	private Button loginButton;
	EditText userNameEdit;
	EditText passwordEdit;

	private TextView forgetPassText;
	private TextView registerText;

	// 加载的视图
	LinearLayout viewLayout;

	private DismissHandler dismissHandler;

	int fromSource;

	/**
	 * Read from the "isWaitRecord" extra. When true, proceedAfterLogin posts LoginRunnable to the
	 * worker thread instead of starting a record sync, and LoginResultHandler leaves the loading
	 * dialog open on entry.
	 */
	private boolean waitRecord;
	/**
	 * Bound to the HandlerThread started in onCreate; onDestroy quits its looper.
	 */
	Handler workerHandler;
	/**
	 * Bound to the main looper, so the background threads can send result codes here and have them
	 * handled where views and toasts may be touched.
	 */
	LoginResultHandler uiHandler;

	TextView titleText;
	Button leftButton;
	Button rightButton;

	// ---------------- 新浪微薄 ----------------
	private Button sinaButton;
	public com.weibo.sdk.android.b_2 mWeibo;
	View splashView;

	/**
	 * Callbacks for mWeibo's sign-in; onClick passes a new instance each time the Sina button is
	 * pressed.
	 */
	class SinaAuthListener implements com.weibo.sdk.android.d {
		final LoginActivity loginActivity = LoginActivity.this;

		@Override
		public void a(Bundle values) {

			SINA_AccessToken = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			accessToken = new com.weibo.sdk.android.a_2(SINA_AccessToken, expires_in);
			if (accessToken.a()) {
				WeiboTokenStore.saveToken(LoginActivity.this, accessToken);

				showLoading("正在加载...");
				// The follow-up result is handled by WeiboUidCallback, which receives this
				// listener.
				new com.weibo.sdk.android.a.a_2(accessToken).
						c(new WeiboUidCallback(this));
			}
		}

		/**
		 * This and the next two callbacks only show a toast. No dialog has been opened yet on
		 * these paths and no state changes, so pressing the button again simply retries.
		 */
		@Override
		public void a(com.weibo.sdk.android.g exception) {
			Toast.makeText(getApplicationContext(),
					"Auth error : " + exception.getMessage(), Toast.LENGTH_LONG)
					.show();
		}

		@Override
		public void a() {
			Toast.makeText(getApplicationContext(), "Auth cancel",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void a(com.weibo.sdk.android.h e) {
			Toast.makeText(getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	public String SINA_uid;
	public String SINA_AccessToken;
	public com.weibo.sdk.android.a_2 accessToken;

	// ---------------- 腾讯微薄 ---------------
	private Button qqButton;

	/**
	 * Receives the QQ sign-in result, which arrives as a "com.tencent.auth.BROWSER" broadcast
	 * after startQqLogin opens TAuthView.
	 */
	class QqAuthReceiver extends BroadcastReceiver {
		final LoginActivity activity = LoginActivity.this;
		private QqAuthReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			String response = extras.getString("raw");
			String qqaccess_token = extras.getString("access_token");
			String expires_in = extras.getString("expires_in");
			String error_code = extras.getString("error");
			String error_description = extras.getString("error_description");

			// Only a present access_token moves on. Broadcasts carrying just an error are dropped
			// without any message to the user.
			if (qqaccess_token != null) {
				QQ_AccessToken = qqaccess_token;
				(LoginActivity.this).isFinishing();
				// ＝＝＝QQ互联调用API获取信息＝＝＝
				TencentOpenAPI.openid(qqaccess_token,
						new TencentAuthCallback(this));
			}
		}
	}

	private QqAuthReceiver qqReceiver;
	public String QQ_AccessToken;
	public String QQ_OpenId;

	/**
	 * Passed as the "callback" extra so TAuthView can recognise the page it should intercept.
	 */
	private final String qqRedirectUri = "auth://open.qq.com/";
	public String QQ_Appid = "YOUR_QQ_APP_ID";
	private String qqScope = "get_user_info";

	// ////////LifeCycle Methods
	// ///////////////////////////////////////////////////////////////////////
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		splashView = this.findViewById(R.id.splash);
		userNameEdit = (EditText) findViewById(R.id.login_isport_userName);
		passwordEdit = (EditText) findViewById(R.id.login_isport_userPass);
		titleText = (TextView) findViewById(R.id.TitleBar_Title);
		titleText.setText("健行");

		leftButton = (Button) findViewById(R.id.TitleBar_Left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		leftButton.setOnClickListener(new LoginClickListener(this));

		rightButton = (Button) findViewById(R.id.TitleBar_Right);
		rightButton.setVisibility(View.GONE);

		loginButton = (Button) findViewById(R.id.btn_isport_login);
		loginButton.setOnClickListener(new LoginSubmitClick(this));

		registerText = (TextView) findViewById(R.id.login_regist);
		registerText.setOnClickListener(new LoginRegisterClickListener(this));

		forgetPassText = (TextView) findViewById(R.id.login_forget_pass);
		forgetPassText.setOnClickListener(new LoginGetBackPassClickListener(this));

		// /////////////新浪微博//////////
		viewLayout = (LinearLayout) findViewById(R.id.view_layout);
		sinaButton = (Button) findViewById(R.id.btn_sina);
		sinaButton.setOnClickListener(this);
		qqButton = (Button) findViewById(R.id.btn_qq);
		qqButton.setOnClickListener(this);
		mWeibo = com.weibo.sdk.android.b_2.a(
				getString(R.string.sina_appkey),
				getString(R.string.cnfol_redirecturi));

		// Both extras have defaults: fromSource is 1 and waitRecord is false when the launching
		// intent omits them.
		fromSource = getIntent().getIntExtra("from", 1);
		waitRecord = getIntent().getBooleanExtra("isWaitRecord", false);
		// The worker looper backs workerHandler. It stays alive until onDestroy calls quit(), so
		// LoginRunnable posts from proceedAfterLogin run off the main thread.
		HandlerThread workerThread = new HandlerThread("LoginActivity");
		workerThread.start();
		uiHandler = new LoginResultHandler(Looper.getMainLooper());
		workerHandler = new Handler(workerThread.getLooper());
		dismissHandler = new DismissHandler();
		uiHandler.removeMessages(0);

		// Registered last, after the handlers exist. onDestroy unregisters it only when qqReceiver
		// is non-null.
		registerQqReceiver();
	}

	@Override
	public void onClick(View v) {
		// Two separate checks rather than if/else; a view can match at most one button, so at most
		// one flow starts.
		if (v == sinaButton) {
			mWeibo.a(this,
					new SinaAuthListener());
		}
		if (v == qqButton) {
			startQqLogin(QQ_Appid, "_self");
		}
	}

	/**
	 * 启动QQ登录
	 */
	private void startQqLogin(String appid, String wbtype) {
		// Opens TAuthView with the app id, the requested scope, the target WebView and the
		// callback URI. The outcome returns through QqAuthReceiver, not onActivityResult.
		Intent intent = new Intent(this, TAuthView.class);
		intent.putExtra("client_id", appid);
		intent.putExtra("scope", qqScope);// 登录后，应用所设置接口的接口域
		intent.putExtra("target", wbtype);// QQ互联目标WebView
		intent.putExtra("callback", qqRedirectUri);// 拦截的回调页面
		// FLAG_ACTIVITY_CLEAR_TOP reuses an existing TAuthView in the task by clearing the
		// activities above it rather than stacking a second one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private void registerQqReceiver() {
		// 注册广播接收器－－－用于获取返回信息
		qqReceiver = new QqAuthReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.tencent.auth.BROWSER");
		registerReceiver(qqReceiver, intentFilter);
	}

	/**
	 * Posts 404 to uiHandler when no network is connected. Otherwise it asks the Sina service for
	 * the user's details, with the result going to WeiboLoginCallback.
	 */
	class SinaUserInfoThread extends Thread {
		final LoginActivity activity = LoginActivity.this;

		@Override
		public void run() {
			// check whether network is availeble or not.
			if (!isNetworkAvailable(getApplicationContext())) {
				Message m = uiHandler.obtainMessage();
				m.what = 404;
				uiHandler.sendMessage(m);
				return;
			} else {
				com.weibo.sdk.android.a.o sinaweiboService = new com.weibo.sdk.android.a.o(accessToken);
				// new Long(SINA_uid) throws NumberFormatException when the uid is null or not a
				// decimal number. Nothing in run() catches it.
				sinaweiboService.a(new Long(SINA_uid).longValue(),
						new WeiboLoginCallback(this));

			}
		}
	}

	/**
	 * Same pattern as SinaUserInfoThread, using the stored QQ token, app id and open id; the
	 * result goes to QQLoginCallback.
	 */
	class QqUserInfoThread extends Thread {
		final LoginActivity activity = LoginActivity.this;
		@Override
		public void run() {
			if (!isNetworkAvailable(getApplicationContext())) {
				Message m = uiHandler.obtainMessage();
				m.what = 404;
				uiHandler.sendMessage(m);
				return;
			} else {
				TencentOpenAPI.userInfo(QQ_AccessToken, QQ_Appid, QQ_OpenId,
						new QQLoginCallback(this));

			}
		}
	}

	/** The logged-out user's values: id 0, name 游客 (the splash uses them too). */
	static void enterAsGuest() {
		AppSession.currentUser.getUser().setUserId(0);
		AppSession.currentUser.getUser().setUserName("游客");
		AppSession.currentUser.getUser().setLoginType(0);
		AppSession.currentUser.getUser().setUserNick("游客");
		AppSession.currentUser.getUser().setUserSex("0");
		AppSession.currentUser.getUser().setUserWeight(60);
	}

	/**
	 * Shared entry point for the post-login steps, reached from the back key, onActivityResult and
	 * message 201.
	 */
	void proceedAfterLogin() {
		// Set before any work so that a back press or result arriving during the 3000 ms wait is
		// ignored by the guarded callers.
		loginInProgress = true;
		try {
			showLoading("请等待...");
			AppSession.getCurrentUser(this);
			// A session still marked NOLONIN is given the guest values, and the redirect is posted
			// without scheduling alarms or syncing.
			if (AppSession.currentUser.getLoginType() == User.LoginType.NOLONIN) {
				enterAsGuest();

				// new Handler() binds to the calling thread's looper. Every shown caller runs on
				// the main thread, so the runnable fires there 3000 ms later.
				new Handler().postDelayed(new LoginRedirectRunnable(this), 3000);
			} else {
				// 登录之后执行服务的定时任务
				SportPlanAlarmScheduler asm = new SportPlanAlarmScheduler(this);
				asm.scheduleAll();
				// Without waitRecord, a record sync starts only when a network is connected, and
				// the fallback redirect is posted either way. With waitRecord, the work moves to
				// the worker thread.
				if (waitRecord == false) {
					if (isNetworkAvailable(getApplicationContext())) {
						RecordSyncThread recordSyncThread = new RecordSyncThread(
								getApplicationContext(),AppSession.currentUser.getUser().getUserId() + "");
						
						recordSyncThread.start();
					}
					new Handler().postDelayed(new LoginRedirectFallbackRunnable(this), 3000);
				} else {
					workerHandler.post(new LoginRunnable(LoginActivity.this));
				}
			}
		} catch (RuntimeException e) {
			// Clearing the flag before rethrowing lets a later back press start the flow again.
			loginInProgress = false;
			throw e;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 triggers the post-login flow; any other result is ignored.
		switch (requestCode) {
		case 1: {
			if (!loginInProgress) {
				proceedAfterLogin();
			}
		}
			break;
		}

	}

	// 防止重复进入登录后的流程
	boolean loginInProgress = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key is always consumed (returns true). It never closes the screen directly
			// and only starts the post-login flow once.
			if (!loginInProgress) {
				proceedAfterLogin();
			}
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	private void unregisterQqReceiver() {
		unregisterReceiver(qqReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (qqReceiver != null) {
			unregisterQqReceiver();
		}
		// Ends the HandlerThread created in onCreate; without it the thread keeps running after
		// the activity is gone.
		workerHandler.getLooper().quit();
	}

	/**
	 * 处理异步登录的结果
	 * 
	 */
	class LoginResultHandler extends Handler {
		final LoginActivity activity = LoginActivity.this;
		private LoginResultHandler(Looper looper) {
			super(looper);
		}

		/**
		 * The dialog is cancelled first for every code unless waitRecord is set. Code 100 cancels
		 * it regardless.
		 */
		@Override
		public void handleMessage(Message msg) {
			if (null != loadingDialog && waitRecord == false) {
				loadingDialog.cancel();

			}
			switch (msg.what) {
			case 100: {
				new Handler().postDelayed(new LoginFinishRunnable(this), 3000);

				if (null != loadingDialog) {
					loadingDialog.cancel();
				}
			}
				break;
			// Sent by LoginThread after the account has been saved locally.
			case 201: {
				proceedAfterLogin();
			}
				break;
			// The server error string picks the toast: "10002" shows an unknown-user message,
			// "10003" a wrong-password one. Any other code shows nothing.
			case 202:

				String error = msg.getData().getString("error");
				if ("10002".equals(error)) {
					Toast.makeText(getApplicationContext(), "用户名不存在",
							Toast.LENGTH_LONG).show();
				} else if ("10003".equals(error)) {
					Toast.makeText(getApplicationContext(), "密码不正确",
							Toast.LENGTH_LONG).show();
				}

				break;
			case 404:
				// The sync after login found no network and this screen stays, so back may retry.
				loginInProgress = false;
				showNetworkError();
				break;
			// Sent by LoginThread when the login call or the local save throws.
			case 500:
				showDataReaderError();
				break;
			default:
				break;

			}

		}
	}

	// 异步关闭进度条
	class DismissHandler extends Handler {
		/**
		 * Created with no looper in onCreate, so it runs on the main thread. It only cancels the
		 * current loading dialog and ignores the message code.
		 */
		@Override
		public void handleMessage(Message msg) {
			if (null != loadingDialog) {
				loadingDialog.cancel();
			}
			switch (msg.what) {
			default:
				break;
			}

		}
	}

	/**
	 * Returns true as soon as any NetworkInfo reports connected. It returns false when the service
	 * is unavailable, when the array is null or empty, or when none are connected.
	 */
	public boolean isNetworkAvailable(Context context) {
		boolean isNetworkAvailable = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo net[] = cm.getAllNetworkInfo();
			if (net != null) {
				for (int i = 0; i < net.length; i++) {
					if (net[i].isConnected()) {
						isNetworkAvailable = true;
						break;
					}
				}
			}
		}
		return isNetworkAvailable;
	}

	private void showDataReaderError() {
		Toast.makeText(getApplicationContext(),
				getString(R.string.DataReaderException), Toast.LENGTH_SHORT)
				.show();
	}

	private void showNetworkError() {
		Toast.makeText(getApplicationContext(),
				getString(R.string.NetworkException), Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Replaced on each showLoading call. The handlers cancel whichever dialog is current, so an
	 * earlier one left open is no longer referenced here.
	 */
	Dialog loadingDialog;

	/**
	 * Runs the password login off the main thread and sends exactly one message to uiHandler: 404,
	 * 202, 201 or 500.
	 */
	class LoginThread extends Thread {

		@Override
		public void run() {
			if (!isNetworkAvailable(getApplicationContext())) {
				Message m = uiHandler.obtainMessage();
				m.what = 404;
				uiHandler.sendMessage(m);
				return;
			} else {
				ApiClient apiClient = ApiClient.getInstance();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userLoginName", userNameEdit.getText().toString());
				params.put("userPassword", passwordEdit.getText().toString());
				// Login type 3 is used consistently: sent to the server, set on the user and
				// stored in the record.
				params.put("loginType", "3");
				Message m = uiHandler.obtainMessage();
				try {
					com.jalrorio.isport.util.AppSession.currentUser = apiClient
							.loginUser(params);
					// A non-null error from the server means a failed login, reported as 202 with
					// the error string in the message data.
					if (com.jalrorio.isport.util.AppSession.currentUser
							.getError() != null) {
						String error = com.jalrorio.isport.util.AppSession.currentUser
								.getError();
						Bundle data = new Bundle();
						data.putString("error", error);
						m.what = 202;
						m.setData(data);
					} else {
						com.jalrorio.isport.util.AppSession.currentUser
								.getUser().setLoginType(3);
						// Marking the session LOGIN is what later sends proceedAfterLogin down the
						// logged-in branch instead of the guest one.
						com.jalrorio.isport.util.AppSession.currentUser.setLoginType(User.LoginType.LOGIN);
						// 存入数据库
						UserRecord userRecord = new UserRecord();
						userRecord
								.setLoginType("3");
						userRecord.setUserId(com.jalrorio.isport.util.AppSession.currentUser.getUser()
								.getUserId()+"");
						userRecord.setUserLoginName(userNameEdit.getText()
								.toString());
						userRecord.setUserPassword(passwordEdit.getText()
								.toString());
						userRecord.setUserName(com.jalrorio.isport.util.AppSession.currentUser.getUser()
								.getUserName());

						userRecord.setUserAccount("0");
						userRecord
								.setUserSex(com.jalrorio.isport.util.AppSession.currentUser.getUser().getUserSex());
						userRecord.setUserHead(com.jalrorio.isport.util.AppSession.currentUser
								.getUser().getHeadPic());
						userRecord
								.setUserAge(com.jalrorio.isport.util.AppSession.currentUser.getUser()
										.getUserAge());
						// Numeric profile values are stored as strings, for example a weight of 60
						// becomes "60".
						userRecord
								.setUserWeight(com.jalrorio.isport.util.AppSession.currentUser.getUser()
										.getUserWeight()
										+ "");
						userRecord
								.setUserHeight(com.jalrorio.isport.util.AppSession.currentUser.getUser()
										.getUserHeight()
										+ "");
						userRecord.setUserMobile(com.jalrorio.isport.util.AppSession.currentUser
								.getUser().getUserMobile());
						userRecord.setUserMail(com.jalrorio.isport.util.AppSession.currentUser.getUser()
								.getUserMail());
						userRecord
								.setUserLocation(com.jalrorio.isport.util.AppSession.currentUser.getUser()
										.getUserLocation());
						userRecord.setUserOrgName(com.jalrorio.isport.util.AppSession.currentUser
								.getOrgName());

						SportDatabase db = SportDatabase
								.getInstance(LoginActivity.this);
						// Saved before 201 is sent, so the account is already stored when
						// proceedAfterLogin runs.
						db.saveAccount(userRecord);

						m.what = 201;
					}
				} catch (Exception e) {
					// Any exception, from the network call or the database, turns the same message
					// into 500.
					m.what = 500;
				}
				uiHandler.sendMessage(m);

			}

		}
	}

	/**
	 * Builds a fresh loading dialog with the given text and stores it in loadingDialog.
	 */
	final void showLoading(String dialogText) {
		LoginKeyListener keyListener = new LoginKeyListener(this);
		loadingDialog = new AlertDialog.Builder(LoginActivity.this).create();
		loadingDialog.setOnKeyListener(keyListener);
		// 对话框显示后再设置自定义布局
		loadingDialog.show();
		// AlertDialog installs its own layout when first shown, which would replace any content
		// set earlier. The lookups below need this layout to be in place.
		loadingDialog.setContentView(R.layout.loading_process_dialog_anim);

		ProgressBar mProgressBar = (ProgressBar) loadingDialog
				.findViewById(R.id.loading_progressbar);

		TextView mMsgTextView = (TextView) loadingDialog.findViewById(R.id.loading_msg);
		mMsgTextView.setText(dialogText);
	}

}
