/*
 * Second step of password recovery: the user enters the received code, which is checked against
 * the code id from the first step, or asks for a new code. VerifyCodeRunnable and
 * ResendCodeRunnable make the network calls and report to VerifyCodeHandler on the main looper.
 * The two share codeId: a successful resend replaces it, so later checks use the newest code. A
 * correct code moves on to MainGetBackPassPostActivity with the user id; failures re-enable the
 * submit and back buttons.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.bean.GetVeriCode;
import com.jalrorio.isport.bean.Result;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.ViewHelper;

import java.util.HashMap;

public class MainGetBackPassMidActivity <T> extends BaseActivity<T>{

	private TextView titleView;
	Button backButton;
	Handler workHandler;
	private TextView resendView;
	EditText codeInput;
	Button submitButton;
	
	public final int LOGIN_GETCODE_MID = 4;
	public final int LOGIN_GETCODE_POST = 5;
	
	private VerifyCodeHandler uiHandler;
	
	/**
	 * Values from the first step's intent extras; inputNum is reused for resends and userId is
	 * forwarded on success.
	 */
	String inputNum = "";
	String codeId = "";			/*验证码id*/
	String userId = "";
	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_pass_step_two);
		
		backButton = (Button) findViewById(R.id.TitleBar_Left);
		backButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		backButton.setOnClickListener(new GetBackPassMidToPassClick(this));
		titleView = (TextView) findViewById(R.id.TitleBar_Title);
		titleView.setText("忘记密码");
		
		// Starting this screen without extras throws here.
		inputNum = getIntent().getExtras().getString("inputNum");/*获取用户输入的手机号码或邮箱*/
		codeId = getIntent().getExtras().getString("codeId");/*获取验证id*/
		userId = getIntent().getExtras().getString("userId");/*获取用户id*/
		codeInput = (EditText) findViewById(R.id.editText_inputCode);
		//重发验证码
		resendView = (TextView) findViewById(R.id.txt_regetCode);
		resendView.setOnClickListener(new GetBackPassMidRunnableClick(this));
		//验证码提交按钮
		submitButton = (Button) findViewById(R.id.button_forgetpass_two);
		submitButton.setOnClickListener(new GetBackPassMidVerifyClick(this));
		
		HandlerThread handlerThread = new HandlerThread("MainGetBackPassMidActivity");
		handlerThread.start();

		//对应ui线程
		uiHandler = new VerifyCodeHandler(Looper.getMainLooper());
		//处理网络连接等耗时操作的线程
		workHandler = new Handler(handlerThread.getLooper());
		uiHandler.removeMessages(0);
    }

	@Override
	protected void onDestroy() {
		// Ends the background looper thread together with the activity.
		workHandler.getLooper().quit();
		super.onDestroy();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the back button is disabled the key is swallowed; otherwise back reopens the
			// first step instead of only closing, so the phone or mailbox can be entered again.
			if (!backButton.isEnabled()) {
				return true;
			}
			Intent intent = new Intent();
			intent.setClass(this, MainGetBackPassActivity.class);
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
			finish();
			flag = false;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	//验证码验证及重新获取结果处理
	private class VerifyCodeHandler extends Handler {
		public VerifyCodeHandler(Looper looper) {
			super(looper);
		}
		
		public void handleMessage(Message msg) {
			// Closes any loading dialog on the main thread before each outcome is handled.
			if (loadingDialog != null)
				loadingDialog.cancel();
			Intent intent = null;
			// Statuses 10 and 250 answer a verification, 200 and 11 answer a resend, and 404 and
			// 500 can come from either thread.
			switch (msg.what) {
			case 10:
				if (msg.obj != null) {
					Toast.makeText(
							getApplicationContext(),
							"验证码正确", Toast.LENGTH_SHORT).show();
					if (intent == null) {
						intent = new Intent();
					}
					intent.putExtra("userId", userId);
					intent.setClass(MainGetBackPassMidActivity.this,MainGetBackPassPostActivity.class);
					startActivity(intent);
					ViewHelper.setOffset(R.anim.in_righttoleft, R.anim.out_righttoleft);
					MainGetBackPassMidActivity.this.finish();
				}
				break;
			// Resend failure: same texts as the first step, since it makes the same sendCode
			// request.
			case 11:
				String str = msg.getData().getString("error");
				if ("10001".equals(str)) {
					Toast.makeText(getApplicationContext(), "发送验证码失败", Toast.LENGTH_LONG).show();
				} else if ("10003".equals(str)) {
					Toast.makeText(getApplicationContext(), "输入的信息没有被注册", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), "输入信息格式不正确", Toast.LENGTH_LONG).show();
				}
				submitButton.setEnabled(true);
				backButton.setEnabled(true);
				break;

			// The new code id replaces the old one; the buttons are left as they are.
			case 200:
				if (msg.obj != null) {
					GetVeriCode user = (GetVeriCode) msg.obj;
					codeId = user.getCodeId();
					Toast.makeText(getApplicationContext(), "获取验证码成功！", Toast.LENGTH_SHORT).show();
					}
				break;
			// Verification failure: "10001" is a wrong code and "10002" an expired one; other
			// errors show no toast but still re-enable the buttons. The same "10001" means a send
			// failure under status 11.
			case 250:

				String str1 = msg.getData().getString("error");
				if ("10001".equals(str1)) {
					Toast.makeText(getApplicationContext(), "验证码不正确", Toast.LENGTH_LONG).show();
				} else if ("10002".equals(str1)) {
					Toast.makeText(getApplicationContext(), "验证码超时", Toast.LENGTH_LONG).show();
				} 
				submitButton.setEnabled(true);
				backButton.setEnabled(true);
				break;
			case 404:
				networkExption();
				submitButton.setEnabled(true);
				backButton.setEnabled(true);
				break;
			case 500:
				dataReaderExption();
				submitButton.setEnabled(true);
				backButton.setEnabled(true);
				break;
			}
		}
	}
	/*验证验证码线程*/
	class VerifyCodeRunnable extends Thread {
		public void run() {
			if (!isNetworkAvailable(getApplicationContext())) {
				Message msg = uiHandler.obtainMessage();
				msg.what = 404;
				uiHandler.sendMessage(msg);
				return;
			}
			Message msg = uiHandler.obtainMessage();
			HashMap<String, String> verifyMap = new HashMap<String, String>();
			try {
				// Sends the current codeId, which a resend may have replaced, with the typed code
				// untrimmed.
				verifyMap.put("codeId", codeId);
				verifyMap.put("smsCode", codeInput.getText().toString());
				ApiClient apiClient = new ApiClient();
				Result result = apiClient.checkIdongCode(verifyMap);
				// Success needs a non-null success field and no error; a null result throws and
				// ends as status 500.
				if (result.getSuccess() != null && result.getError() == null) {
					msg.obj = result;
					msg.what = 10;
					uiHandler.sendMessage(msg);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("error", result.getError());
					msg.what = 250;
					msg.setData(bundle);
					uiHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				msg = uiHandler.obtainMessage();
				msg.what = 500;
				uiHandler.sendMessage(msg);
			}
		}
	}
	/*重新获取验证码线程*/
	class ResendCodeRunnable extends Thread {
		public void run() {
			if (!isNetworkAvailable(getApplicationContext())) {
				Message msg = uiHandler.obtainMessage();
				msg.what = 404;
				uiHandler.sendMessage(msg);
				return;
			}
			Message msg = uiHandler.obtainMessage();
			HashMap<String, String> getCodeMap = new HashMap<String, String>();
			try {
				// Uses the original input from the first step, not any field on this screen.
				getCodeMap.put("userInputNum", inputNum);
				ApiClient apiClient = new ApiClient();
				GetVeriCode user = apiClient.sendCode(getCodeMap);
				if (user.getCodeId() != null && user.getError() == null) {
					msg.obj = user;
					msg.what = 200;
					uiHandler.sendMessage(msg);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("error", user.getError());
					// Uses 11 rather than 250 so the handler can tell a failed resend from a
					// failed check.
					msg.what = 11;
					msg.setData(bundle);
					uiHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				msg = uiHandler.obtainMessage();
				msg.what = 500;
				uiHandler.sendMessage(msg);
			}
		}
	}
			
}
