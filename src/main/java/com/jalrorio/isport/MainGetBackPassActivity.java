/*
 * First step of password recovery: the user types a phone number or mailbox and the server is
 * asked to send a verification code. CheckPhoneRunnable does the network call on its own thread
 * and reports to GetCodeHandler on the main looper through Message.what: 200 success, 250 server
 * error, 404 no network, 500 exception. On success the input, code id and user id go to
 * MainGetBackPassMidActivity and this screen closes. Every failure path re-enables the next and
 * back buttons.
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
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.ViewHelper;

import java.util.HashMap;

/**********************************
* 
* 功能简述：找回密码页面，输入手机或邮箱获取验证码
* 
***********************************/
public class MainGetBackPassActivity <T> extends BaseActivity<T>{
	
	private TextView titleView;
	Button backButton;
	EditText phoneInput;
	Button nextButton;
	Handler workHandler;
	
	public final int LOGIN_GETCODE = 2;
	public final int LOGIN_GETCODE_MID = 4;
	private GetCodeHandler uiHandler;
	
	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_pass_step_one);
		
		backButton = (Button) findViewById(R.id.TitleBar_Left);
		backButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		backButton.setOnClickListener(new GetBackPassFinishClick(this));
		titleView = (TextView) findViewById(R.id.TitleBar_Title);
		titleView.setText("忘记密码");
		
		//输入手机邮箱
		phoneInput = (EditText) findViewById(R.id.editText_input_telephone_mailbox);
		//下一步按钮
		nextButton = (Button) findViewById(R.id.button_forgetpass_one);
		nextButton.setOnClickListener(new GetBackPassSubmitClick(this));
		
		// Background looper that lives as long as the activity.
		HandlerThread handlerThread = new HandlerThread("MainSportActivity");
		handlerThread.start();
		
		uiHandler = new GetCodeHandler(Looper.getMainLooper());
		workHandler = new Handler(handlerThread.getLooper());
		uiHandler.removeMessages(0);
    }
	
	@Override
	public void onDestroy() {
		// Quits the background looper so its thread ends with the activity instead of outliving
		// it.
		workHandler.getLooper().quit();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the back button is disabled the key is swallowed, so the screen cannot be left
			// until GetCodeHandler re-enables it on a failure result.
			if (!backButton.isEnabled()) {
				return true;
			}
			finish();
			this.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
			flag = false;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	
	private class GetCodeHandler extends Handler {
		public GetCodeHandler(Looper looper) {
			super(looper);
		}
		public void handleMessage(Message msg) {
			// Runs on the main thread for every result, so any loading dialog is closed before the
			// outcome is shown.
			if (loadingDialog != null)
				loadingDialog.cancel();
			Intent intent = null;
			switch (msg.what) {
			// A 200 with no object is dropped and the buttons stay as they are.
			case 200:if (msg.obj != null) {
				GetVeriCode user = (GetVeriCode) msg.obj;
				String code = user.getCodeId();
				// Converted to a String, since MainGetBackPassMidActivity reads "userId" with
				// getString.
				String userId = user.getUserID()+"";
				Toast.makeText(getApplicationContext(), "获取验证码成功！", Toast.LENGTH_SHORT).show();
				if (intent == null) {
					intent = new Intent();
				}
				intent.putExtra("inputNum", phoneInput.getText().toString());
				intent.putExtra("codeId", code);
				intent.putExtra("userId", userId);
				intent.setClass(MainGetBackPassActivity.this,MainGetBackPassMidActivity.class);
				startActivity(intent);
				ViewHelper.setOffset(R.anim.in_righttoleft, R.anim.out_righttoleft);
				MainGetBackPassActivity.this.finish();
			}
				break;
			case 250:
				String str = msg.getData().getString("error");
				// Server codes: "10001" means sending failed, "10003" means not registered;
				// anything else, including a null error, is shown as a bad input format.
				if ("10001".equals(str)) {
					Toast.makeText(getApplicationContext(), "发送验证码失败", Toast.LENGTH_LONG).show();
				} else if ("10003".equals(str)) {
					Toast.makeText(getApplicationContext(), "输入的信息没有被注册", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), "输入信息格式不正确", Toast.LENGTH_LONG).show();
				}
				nextButton.setEnabled(true);
				backButton.setEnabled(true);
				break;
			case 404:
				networkExption();
				nextButton.setEnabled(true);
				backButton.setEnabled(true);
				break;
			case 500:
				dataReaderExption();
				nextButton.setEnabled(true);
				backButton.setEnabled(true);
				break;
			}
		}
	}
	class CheckPhoneRunnable extends Thread {
		public void run() {
			// Without a network no request is made and a 404 goes straight to the handler.
			if (!isNetworkAvailable(getApplicationContext())) {
				Message msg = uiHandler.obtainMessage();
				msg.what = 404;
				uiHandler.sendMessage(msg);
				return;
			}
			Message msg = uiHandler.obtainMessage();
			HashMap<String, String> getCodeMap = new HashMap<String, String>();
			try {
				getCodeMap.put("userInputNum", phoneInput.getText().toString().trim());
				ApiClient apiClient = new ApiClient();
				GetVeriCode user = apiClient.sendCode(getCodeMap);
				// Success needs both a code id and no error; otherwise the server error string
				// travels in the message bundle under "error" with status 250.
				if (user.getCodeId() != null && user.getError() == null) {
					msg.obj = user;
					msg.what = 200;
					uiHandler.sendMessage(msg);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("error", user.getError());
					msg.what = 250;
					msg.setData(bundle);
					uiHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				// Any exception, including a null reply from sendCode failing on getCodeId, ends
				// as status 500.
				msg = uiHandler.obtainMessage();
				msg.what = 500;
				uiHandler.sendMessage(msg);
			}
		}
	}
}
