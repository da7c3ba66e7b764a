/*
 * Runs the registration screen. It validates the login name, password and confirmation, then sends
 * the registration on a background HandlerThread and handles the result on the main thread. Worker
 * tasks report only an integer code through messageHandler, whose handleMessage maps each code to
 * a toast, an error routine or navigation. The name-availability check uses the same channel, and
 * its "free" reply continues to submitRegister only while pending is true. onDestroy quits the
 * worker looper created in initViews, so initViews must have run first.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.bean.User;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.AppSession;

import java.util.HashMap;

public class MainRegeditActivity<T> extends BaseActivity<T> {
	
	/**
	 * Posts work to the background HandlerThread's looper, where posted Runnables run one at a
	 * time in posting order.
	 */
	Handler workHandler;

	private TextView titleText;
	private Button leftButton, rightButton;	
	EditText usernameEdit;
	private EditText passwordEdit,confirmPasswordEdit;
	private Button submitButton;
	private MainRegeditActivity<T>.MessageHandler messageHandler;
	public final int LOGIN_REGIST = 3;
	/**
	 * Read by handleMessage: when true, a free-name reply (code 1) triggers submitRegister.
	 */
	boolean pending = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		// 取消标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_regedit);
		initViews();
	}

	@Override
	public void onDestroy() {
		// Stops the HandlerThread started in initViews, so its looper thread ends with the screen.
		workHandler.getLooper().quit();
		super.onDestroy();
	}

	void initViews() {

		leftButton = (Button) findViewById(R.id.TitleBar_Left);
		leftButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		leftButton.setOnClickListener(new RegeditResultClickListener(this));
		titleText = (TextView) findViewById(R.id.TitleBar_Title);
		titleText.setText("注册");
		rightButton = (Button) findViewById(R.id.TitleBar_Right);
		rightButton.setVisibility(View.GONE);
		usernameEdit = (EditText)findViewById(R.id.regedit_username);
		usernameEdit.setOnFocusChangeListener(new PhoneFocusChangeListener(this));
		passwordEdit = (EditText)findViewById(R.id.regedit_password);
		confirmPasswordEdit = (EditText)findViewById(R.id.regedit_surepassword);
		submitButton = (Button)findViewById(R.id.btn_regedit);
		submitButton.setOnClickListener(new ShowPhoneRegisterClickListener(this));

		HandlerThread thread = new HandlerThread("MainRegeditActivity");
		thread.start();
		// Replies are handled on the main looper, so the toasts, the dialog and the activity
		// changes in handleMessage run on the UI thread.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		workHandler = new Handler(thread.getLooper());
		// 清空
		messageHandler.removeMessages(0);
		
	}
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 boolean mFlag = true;
			// Back finishes the screen with a left-to-right exit animation and returns false,
			// leaving the event unconsumed. Other keys get the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				mFlag = false;
				overridePendingTransition(R.anim.in_lefttoright,R.anim.out_lefttoright);
			} else {
				mFlag = super.onKeyDown(keyCode, event);
			}
			return mFlag;
		 }
	/**
	 * Checks run in order and stop at the first failure, each with its own toast. Only when all of
	 * them pass is the progress dialog shown and RegisterThread posted.
	 */
	private void submitRegister() {
		String username = usernameEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		String confirmPassword = confirmPasswordEdit.getText().toString().trim();
		if (username.length() == 0) {
			Toast.makeText(this.getApplicationContext(), "请至少输入手机号码或者邮箱", Toast.LENGTH_SHORT).show();
		} else if (username.length() != 0 && !username.matches("^(13|14|15|18)\\d{9}$") && username.length() != 0 && !username.matches("(\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*)*$")) {
			Toast.makeText(this.getApplicationContext(), "请输入有效的手机号码或者邮箱", Toast.LENGTH_SHORT).show();
		} else if (password.length() == 0) {
			Toast.makeText(this.getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
		} else if (confirmPassword.length() == 0) {
			Toast.makeText(this.getApplicationContext(), "请输入确认密码", Toast.LENGTH_SHORT).show();
		} else if (!password.equals(confirmPassword)) {
			Toast.makeText(this.getApplicationContext(), "两次输入密码不一致", Toast.LENGTH_LONG).show();
		} else {
			showRoundProcessDialog("正在提交...");
			// RegisterThread is posted as a Runnable, so its run executes on the worker looper
			// thread rather than on a thread of its own.
			workHandler.post(new RegisterThread());
		}
	}
	/**
	 * 校验用户名线程
	 */
	class UsernameCheckTask extends Thread {

		@Override
		public void run() {
			// With no network the task sends code 404 and makes no request.
			if (!isNetworkAvailable(getApplicationContext())) {
				Message msg = messageHandler.obtainMessage();
				msg.what = 404;
				messageHandler.sendMessage(msg);
				return;
			}
			ApiClient client = ApiClient.getInstance();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userLoginName", usernameEdit.getText().toString()
					.trim());
			Message msg = messageHandler.obtainMessage();
			try {

				// A non-null error in the reply means the name is taken (code 2); otherwise the
				// code is 1. Any exception from the call becomes code 500.
				if (client.checkUserName(params).getError() != null) {
					msg.what = 2;
				} else {
					msg.what = 1;
				}
			} catch (Exception e) {
				msg.what = 500;
			}
			messageHandler.sendMessage(msg);
		}

	}
	
	/**
	 * 注册
	 */
	private class RegisterThread extends Thread {

		@Override
		public void run() {
			if (!isNetworkAvailable(getApplicationContext())) {
				Message msg = messageHandler.obtainMessage();
				msg.what = 404;
				messageHandler.sendMessage(msg);
				return;
			}
			ApiClient client = ApiClient.getInstance();
			// 获取手机号码
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userLoginName", usernameEdit.getText().toString()
					.trim());
			params.put("userPassword", passwordEdit.getText()
					.toString().trim());
			Message msg = messageHandler.obtainMessage();
			try {

				// The reply becomes the session user even when it carries an error. Code 202
				// reports that error; code 201 reports success after the user is marked as logged
				// in with login type 3.
				AppSession.currentUser = client.registerUser(params);
				if (AppSession.currentUser.getError() != null) {
					msg.what = 202;
				} else {
					AppSession.currentUser.getUser().setLoginType(3);
					AppSession.currentUser.setLoginType(User.LoginType.LOGIN);
					msg.what = 201;

				}
			} catch (Exception e) {
				msg.what = 500;
			}
			messageHandler.sendMessage(msg);
		}

	}

	class MessageHandler extends Handler {
		private MessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// The progress dialog is cancelled for every reply, before the code is examined.
			if (loadingDialog != null) {
				loadingDialog.cancel();
			}
			// 网络连接出现问题
			if (msg.what == 404) {
				networkExption();
				return;
			}
			switch (msg.what) {
			case 500:
				dataReaderExption();
				break;
			// A free name goes on to checking the form and submitting when the button asked (pending).
			case 1:
				if (pending) submitRegister();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "用户名已存在",
						Toast.LENGTH_SHORT).show();
				break;
			case 202:
				Toast.makeText(getApplicationContext(), "注册失败",
						Toast.LENGTH_LONG).show();
				break;
			case 201:
				// On success the screen opens the sport choice screen and finishes itself, so
				// going back does not return here.
				Intent intent = new Intent();
				intent.setClass(MainRegeditActivity.this, MainSportChooseActivity.class);
				startActivity(intent);
				MainRegeditActivity.this.finish();
				overridePendingTransition(R.anim.in_righttoleft,R.anim.out_righttoleft);
				break;
			}
		}

	}

}
