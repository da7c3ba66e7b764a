/*
 * Lets the user type an appeal text and send it to the server. onCreate builds the title bar and a
 * multi-line input and starts a worker HandlerThread. AppealThread sends the user's ID and the
 * typed text through ApiClient.addUserAppeal. It reports a result code to mainHandler, whose
 * AppealResultHandler cancels any dialog and shows a toast, and on success finishes the screen.
 */
package com.jalrorio.isport;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.bean.Appeal;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.AppSession;

import java.util.HashMap;

public class MainRecordsExceptionAppealActivity extends
		BaseActivity<Object> implements
		View.OnClickListener {

	/** 顶部 */
	private TextView titleView;
	private Button leftButton;
	private Button rightButton;

	private EditText contentEdit;

	/**
	 * Handler on the worker HandlerThread's looper, kept so onDestroy can quit that looper.
	 */
	AppealResultHandler workerHandler;
	/**
	 * Main-looper handler that AppealThread sends its result codes to, so the toasts and finish
	 * run on the UI thread.
	 */
	private AppealResultHandler mainHandler;

	/**
	 * Cancelled by AppealResultHandler for codes 200, 404 and 500 whenever it is not null.
	 */
	private ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ApplicationUtil.getInstance().addActivity(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_records_exception_appeal);

		leftButton = (Button) findViewById(R.id.TitleBar_Left);// 返回键
		leftButton
				.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		leftButton.setOnClickListener(new AppealBackClickListener(this));

		titleView = (TextView) findViewById(R.id.TitleBar_Title);
		titleView.setText(getString(R.string.titlebar_records_exception_appeal));

		rightButton = (Button) findViewById(R.id.TitleBar_Right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.titlebar_exercise_confirm);
		rightButton.setOnClickListener(new AppealSubmitClickListener(this));

		contentEdit = (EditText) findViewById(R.id.exception_appealContent);
		contentEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		contentEdit.setGravity(Gravity.TOP);
		contentEdit.setSingleLine(false);
		contentEdit.setHorizontallyScrolling(false);

		HandlerThread localHandlerThread = new HandlerThread(
				"MainRecordsExceptionAppealActivity");
		localHandlerThread.start();
		mainHandler = new AppealResultHandler(Looper.getMainLooper());
		workerHandler = new AppealResultHandler(
				localHandlerThread.getLooper());
		mainHandler.removeMessages(0);

	}

	@Override
	public void onDestroy() {
		// No null check here: onCreate assigns workerHandler during its handler setup and must
		// have run before this.
		workerHandler.getLooper().quit();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_lefttoright,
					R.anim.out_lefttoright);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 收集申诉内容 **/
	class AppealThread extends Thread {
		/**
		 * Source of the userID field sent with the appeal.
		 */
		private com.jalrorio.isport.bean.User user;

		AppealThread(com.jalrorio.isport.bean.User user) {
			super();
			this.user = user;
		}

		@Override
		public void run() {
			// Without network the thread reports 404 and sends nothing to the server.
			if (!isNetworkAvailable(getApplicationContext())) {
				Message message = mainHandler.obtainMessage();
				message.what = 404;
				mainHandler.sendMessage(message);
				return;
			}
			try {
				Message msg = mainHandler.obtainMessage();
				ApiClient client = new ApiClient();
				HashMap<String, String> appealParams = new HashMap<String, String>();

				// userID comes from the user passed to the constructor, not from the session.
				appealParams.put("userID", user.getUser().getUserId()
						.toString());
				// The text is read from the EditText when the thread runs and is sent without URL
				// encoding.
				appealParams
						.put("appealContent", contentEdit.getText().toString());

				Appeal addAppeal = client.addUserAppeal(appealParams);
				// Success needs both an Appeal payload and no error; otherwise the server's error
				// string goes into the message data under error, with code 250.
				if (addAppeal.getAppeal() != null && addAppeal.getError() == null) {
					msg.obj = addAppeal;
					msg.what = 200;
					mainHandler.sendMessage(msg);
				} else {
					Bundle bl = new Bundle();
					bl.putString("error", addAppeal.getError());
					msg.what = 250;
					msg.setData(bl);
					mainHandler.sendMessage(msg);
				}
			} catch (Exception ex) {
				// Any exception, including a null result from addUserAppeal failing on getAppeal,
				// is reported as 500.
				Message localMessage = mainHandler.obtainMessage();
				localMessage.what = 500;
				mainHandler.sendMessage(localMessage);
			}
		}
	}

	/***
	 * 处理申诉内容
	 * */
	class AppealResultHandler extends Handler {
		public AppealResultHandler(Looper paramLooper) {
			super(paramLooper);
		}

		@Override
		public void handleMessage(Message paramMessage) {
			// 200 cancels the dialog first and then ignores a null obj, leaving the screen open.
			switch (paramMessage.what) {
			case 200:// 保存成功
				if (progressDialog!=null) {
					progressDialog.cancel();
				}
				if (paramMessage.obj == null)
					return;
				
				Toast.makeText(getApplicationContext(), "保存申诉记录成功",
						Toast.LENGTH_SHORT).show();
				finish();
				overridePendingTransition(R.anim.in_lefttoright,
						R.anim.out_lefttoright);
				
				break;
			case 404:
				if (progressDialog!=null) {
					progressDialog.cancel();
				}
				networkExption();
				break;
			case 500:
				if (progressDialog!=null) {
					progressDialog.cancel();
				}
				dataReaderExption();
				break;
			case 250:
				loadingDialog.cancel();
				Toast.makeText(getApplicationContext(), "申诉不成功",
						Toast.LENGTH_LONG).show();
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {

	}

}
