/*
 * Lets the user write a short validation message and send a friend request to the user passed in
 * the "userInfo" extra. FriendRequestThread sends the message through ChatClient as type "8", with
 * the sender's id, the friend's id and the current time. It turns the result into a message for
 * FriendRequestHandler, which shows a toast and closes the screen only on success.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.bean.UserInfo;
import com.jalrorio.isport.net.ChatClient;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.TimeFormatUtils;

public class MainAddFriendValidation extends Activity  {

	TextView titleText;
	Button leftButton;
	Button rightButton;
	UserInfo friendInfo;
	EditText validationEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_addfriend_validation);
		friendInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
		initViews();

	}

	void initViews() {
		titleText = (TextView) findViewById(R.id.TitleBar_Title);
		titleText.setText(getString(R.string.textView_add_friend));
		validationEdit = (EditText) findViewById(R.id.main_addfriend_validation);
		leftButton = (Button) findViewById(R.id.TitleBar_Left);
		leftButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new AddFriendCloseListener(this));

		rightButton = (Button) findViewById(R.id.TitleBar_Right);
		rightButton.setBackgroundResource(R.drawable.select_main_addfriend_validation);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new AddFriendValidationClickListener(this));
		
	}

	/**
	 * Code 1 carries the send outcome in arg1 (1 = sent, 0 = failed); code 0 means an exception
	 * was thrown.
	 */
	class FriendRequestHandler extends Handler {

		public FriendRequestHandler(Looper looper) {
			super(looper);
		}

		public FriendRequestHandler() {
		}

		@Override
		public void handleMessage(Message m) {
			switch (m.what) {
			case 1:
				// Only a successful send closes the screen; on failure the user stays and can try
				// again.
				if (m.arg1 == 1) {
					Toast.makeText(MainAddFriendValidation.this,
							"好友请求已成功发送", Toast.LENGTH_LONG).show();
					finish();
				}
				if (m.arg1 == 0) {
					Toast.makeText(MainAddFriendValidation.this,
							"好友请求发送失败", Toast.LENGTH_LONG).show();
				}
				break;
			case 0:
				Toast.makeText(MainAddFriendValidation.this, "出错啦",
						Toast.LENGTH_SHORT).show();
				break;
			}

		}
	}

	/**
	 * Holds the friend and the message text given at construction and sends them when run.
	 */
	class FriendRequestThread extends Thread {

		private FriendRequestHandler handler;
		UserInfo friend;
		String validationMessage;

		FriendRequestThread(UserInfo friend,String validationMessage) {
			this.friend = friend;
			this.validationMessage = validationMessage;
		}

		@Override
		public void run() {
			// A plain thread has no looper unless one is prepared, which the shown code never
			// does. The handler therefore falls back to the main looper, where the toasts and
			// finish() run.
			if (Looper.myLooper() != null) {
				handler = new FriendRequestHandler(Looper.myLooper());
			} else {
				handler = new FriendRequestHandler(Looper.getMainLooper());
			}

			handler.removeMessages(0);

			Message m;
			try {
				ChatClient friendRequestClient = new ChatClient();
				// Ids are sent as strings and the time is formatted as "yyyy-MM-dd HH:mm:ss", for
				// example "2020-01-31 08:05:09".
				int result = friendRequestClient.sendTypedMessage("" + AppSession.currentUser.getUser().getUserId(),
						"" + this.friend.getUserId(), TimeFormatUtils
								.formatNow("yyyy-MM-dd HH:mm:ss"),
								validationMessage, "8");
				// A result of 0 is treated as success; any other value is reported as a failed
				// send.
				if (result == 0) {
					m = handler.obtainMessage(1, 1, 0, null);
					handler.sendMessage(m);
				} else {
					m = handler.obtainMessage(1, 0, 0, null);
					handler.sendMessage(m);
				}
			} catch (Exception e) {
				m = handler.obtainMessage(0, 0, 0, null);
				handler.sendMessage(m);
			}

		}
	}

}
