/*
 * Last step of password recovery: the user enters a new password, and SubmitNewPassRunnable sends
 * it with the user id from the previous step. Results reach ResetPassHandler on the main looper as
 * 200 success, 250 server error, 404 no network or 500 exception. Success shows a toast and closes
 * the screen; each other status re-enables the back and submit buttons.
 */
package com.jalrorio.isport;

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

import com.jalrorio.isport.bean.Result;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.AppSession;

import java.util.HashMap;

public class MainGetBackPassPostActivity <T> extends BaseActivity<T>{

	private TextView titleView;
	Button backButton;
	Handler workHandler;
	EditText newPassInput;
	EditText confirmPassInput;
	Button submitButton;
	public final int LOGIN_GETCODE_MID = 4;
	private ResetPassHandler uiHandler;
	String userId = "";
	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_pass_step_three);
		
		backButton = (Button) findViewById(R.id.TitleBar_Left);
		backButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		backButton.setOnClickListener(new GetBackPassPostFinishClick(this));
		titleView = (TextView) findViewById(R.id.TitleBar_Title);
		titleView.setText("忘记密码");
		
		// The user id comes only from the previous step's extras; starting without extras throws
		// here.
		userId = getIntent().getExtras().getString("userId");/*获取上一个页面传过来的userId*/
		newPassInput = (EditText) findViewById(R.id.editText_new_pass);
		confirmPassInput = (EditText) findViewById(R.id.editText_confirm_new_pass);
		submitButton = (Button) findViewById(R.id.button_submit);
		submitButton.setOnClickListener(new GetBackPassPostSubmitClick(this));
		
		
		HandlerThread handlerThread = new HandlerThread("MainGetBackPassActivity");
		handlerThread.start();
	
		//对应ui线程
		uiHandler = new ResetPassHandler(Looper.getMainLooper());
		//处理网络连接等耗时操作的线程
		workHandler = new Handler(handlerThread.getLooper());
		uiHandler.removeMessages(0);
    }

	@Override
	protected void onDestroy() {
		// workHandler stays null if onCreate did not reach its creation, so the looper is quit
		// only when it exists.
		if (workHandler != null) {
			workHandler.getLooper().quit();
		}
		super.onDestroy();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the back button is disabled the key is swallowed; otherwise the screen simply
			// closes.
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
	
	
	
	private class ResetPassHandler extends Handler {
		public ResetPassHandler(Looper looper) {
			super(looper);
		}
		public void handleMessage(Message msg) {
			// Closes any loading dialog before each status is handled.
			if (loadingDialog != null)
				loadingDialog.cancel();
			switch (msg.what) {
			case 200:
				// A 200 without an object is ignored and leaves the buttons unchanged.
				if (msg.obj != null) {
					Toast.makeText(
							getApplicationContext(),
							"修改密码成功！", Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			case 250:
				// "10001" means the new password equals the old one; other error strings show no
				// message but the buttons are still re-enabled.
				String str = msg.getData().getString("error");
				if ("10001".equals(str)) {
					Toast.makeText(getApplicationContext(), "新旧密码一致", Toast.LENGTH_LONG).show();
				}
				backButton.setEnabled(true);
				submitButton.setEnabled(true);
				break;
			case 404:
				networkExption();
				backButton.setEnabled(true);
				submitButton.setEnabled(true);
				break;
			case 500:
				dataReaderExption();
				backButton.setEnabled(true);
				submitButton.setEnabled(true);
				break;
			}
		}
	}
	
	class SubmitNewPassRunnable extends Thread {
		public void run() {
			if (!isNetworkAvailable(getApplicationContext())) {
				Message msg = uiHandler.obtainMessage();
				msg.what = 404;
				uiHandler.sendMessage(msg);
				return;
			}
			Message msg = uiHandler.obtainMessage();
			HashMap<String, String> resetPassMap = new HashMap<String, String>();
			try {
				// Only the trimmed new password is sent; the confirm field is not read in this
				// thread.
				resetPassMap.put("userID", userId);
				resetPassMap.put("newPassword", newPassInput.getText().toString().trim());
				ApiClient apiClient = new ApiClient();
				Result result = apiClient.updateUserPassword(resetPassMap);
				// Success needs a non-null success field and no error; a null result throws and
				// ends as status 500.
				if (result.getSuccess() != null && result.getError() == null) {
					msg.obj = result;
					msg.what = 200;
					uiHandler.sendMessage(msg);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("error", result
							.getError());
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
	
}
