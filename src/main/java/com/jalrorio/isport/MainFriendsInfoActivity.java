/*
 * Shows one user's profile and the viewer's relation to that user, with actions to add or delete
 * them as a friend. onCreate binds the views, starts a background looper thread and posts two
 * loaders to it: one refreshes the shown user's details, the other works out whether that user is
 * the viewer, a friend, or neither. Both report to a main-looper MessageHandler by message code,
 * and it fills the profile, switches the add and delete buttons, or shows errors. The loaders
 * write friendInfo and relationState on the worker thread, and the main thread reads them after
 * the matching message arrives. Friend requests and deletions run on their own threads and report
 * through the same handler codes.
 */
package com.jalrorio.isport;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.bean.Result;
import com.jalrorio.isport.bean.User;
import com.jalrorio.isport.bean.UserInfo;
import com.jalrorio.isport.net2.HeadImageFetcher;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.net.ChatClient;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.TimeFormatUtils;
import com.jalrorio.isport.util.map.BitmapUtils;
import com.jalrorio.isport.util.AppSession;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class MainFriendsInfoActivity extends BaseActivity<Object> {

	/**
	 * Starts as the UserInfo passed in the Intent and is replaced by the server copy once
	 * FriendInfoLoader succeeds; until then only its user id is relied on.
	 */
	UserInfo friendInfo;

	TextView titleText;
	Button leftButton;
	ImageView friendIcon;
	ImageView approveIcon;
	TextView nickText;
	TextView sexText;
	TextView idText;
	TextView approveText;
	TextView heightText;
	TextView weightText;
	TextView ageText;

	LinearLayout contactLayout;
	LinearLayout lineView;
	TextView phoneText;
	TextView extraText;
	Button addButton;
	Button extraButton;
	Button deleteButton;

	Dialog dialog;

	/**
	 * Runs the posted loaders one after another on a single HandlerThread, so FriendDetailLoader
	 * reads friendInfo's id only after FriendInfoLoader has finished.
	 */
	private Handler workerHandler;
	/**
	 * Bound to the main looper so handleMessage can touch views whichever thread sent the message.
	 */
	private MessageHandler uiHandler;

	// 0 自己，1 已是好友，2 不是好友
	int relationState = 0;

	private RelativeLayout extraLayout;
	private RelativeLayout sportStateLayout;
	private RelativeLayout sportRecordLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_friends2_info);

		// The Intent must carry a UserInfo under "userInfo"; both loaders read its user id.
		friendInfo = (UserInfo) this.getIntent().getSerializableExtra(
				"userInfo");

		titleText = (TextView) findViewById(R.id.TitleBar_Title);
		leftButton = (Button) findViewById(R.id.TitleBar_Left);
		leftButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		leftButton.setOnClickListener(new FriendsInfoBackClickListener(this));
		
		friendIcon = (ImageView) findViewById(R.id.friend_icon);
		approveIcon = (ImageView) findViewById(R.id.imageView_approve);
		nickText = (TextView) findViewById(R.id.friend_nick);
		sexText = (TextView) findViewById(R.id.friend_sex);
		idText = (TextView) findViewById(R.id.friend_id);
		approveText = (TextView) findViewById(R.id.textView_approve);
		heightText = (TextView) findViewById(R.id.friend_high);
		weightText = (TextView) findViewById(R.id.friend_weight);
		ageText = (TextView) findViewById(R.id.friend_age);
		contactLayout = (LinearLayout) findViewById(R.id.view_friend_contact);
		phoneText = (TextView) findViewById(R.id.friend_phone);
		addButton = (Button) findViewById(R.id.btn_friend_add);
		deleteButton = (Button) findViewById(R.id.btn_friend_del);
		sportStateLayout = (RelativeLayout) findViewById(R.id.friend_sport_state);
		sportStateLayout.setOnClickListener(new OpenFriendStateClickListener(this));
		//运动记录
		sportRecordLayout = (RelativeLayout) findViewById(R.id.friend_sport_record);
		lineView = (LinearLayout) this.findViewById(R.id.line_view);
		

		sportRecordLayout.setOnClickListener(new OpenFriendRecordsClickListener(this));
		
		
		// The worker looper lives until onDestroy quits it.
		HandlerThread thread = new HandlerThread("MainFriendsInfoActivity");
		thread.start();
		uiHandler = new MessageHandler(Looper.getMainLooper());		
		workerHandler = new Handler(thread.getLooper());
		uiHandler.removeMessages(0);
		// The loading dialog shown here is cancelled by codes 3, 250, 1 and 2 in MessageHandler;
		// code 4 leaves it alone.
		this.showRoundProcessDialog("正在加载...");
		
		// Posting order matters: both run on the same looper thread, so the profile fetch
		// completes before the relation check starts.
		workerHandler.post(new FriendInfoLoader());
		workerHandler.post(new FriendDetailLoader());
	}

	/**
	 * Refetches the user by id. It sends code 404 when offline, 3 after replacing friendInfo with
	 * the server copy, 250 when the reply has no user or carries an error, and 500 on any
	 * exception.
	 */
	private class FriendInfoLoader extends Thread {

		@Override
		public void run() {
			if (!isNetworkAvailable(getApplicationContext())) {
				Message msg = uiHandler.obtainMessage();
				msg.what = 404;
				uiHandler.sendMessage(msg);
				return;
			}
			Message msg = uiHandler.obtainMessage();
			HashMap<String, String> params = new HashMap<String, String>();
			try {
				params.put("userID", "" + friendInfo.getUserId());
				User userInfo = new ApiClient().findUserInfo(params);
				if (userInfo.getUser() != null && userInfo.getError() == null) {
					friendInfo = userInfo.getUser();
					msg.what = 3;
					uiHandler.sendMessage(msg);
				} else {
					msg.what = 250;
					uiHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				// A fresh message is obtained so the error report never reuses one that may
				// already be queued.
				msg = uiHandler.obtainMessage();
				msg.what = 500;
				uiHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Sets relationState for the shown user and then sends code 4, or sends 404, 250 or 500 like
	 * FriendInfoLoader.
	 */
	private class FriendDetailLoader extends Thread {

		@Override
		public void run() {
			if (!isNetworkAvailable(getApplicationContext())) {
				Message msg = uiHandler.obtainMessage();
				msg.what = 404;
				uiHandler.sendMessage(msg);
				return;
			}
			Message msg = uiHandler.obtainMessage();
			HashMap<String, String> params = new HashMap<String, String>();
			try {
				params.put("userID", "" + (AppSession.currentUser.getUser().getUserId()));
				params.put("friendsID", friendInfo.getUserId().toString());
				// Ids are compared as strings. For example, viewer id 12 and shown id 12 both give
				// "12", so the state is 0 (self) and no server call is made.
				if (friendInfo.getUserId().toString().equals("" + (AppSession.currentUser.getUser().getUserId()))) {
					relationState = 0;
					msg.what = 4;
					uiHandler.sendMessage(msg);

				} else {
					Result result = new ApiClient().checkWhetherFriends(params);
					if (result.getError() != null) {
						msg.what = 250;
						uiHandler.sendMessage(msg);
						return;
					}
					// A success value of "10000" marks them as friends (1); any other non-null
					// value gives 2. A null success value throws here and ends in code 500.
					if (result.getSuccess().equals("10000")) {
						relationState = 1;
					} else {
						relationState = 2;
					}
					msg.what = 4;
					uiHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				msg = uiHandler.obtainMessage();
				msg.what = 500;
				uiHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Dispatches on msg.what: 3 fills the profile, 4 sets the relation buttons, 1 and 2 report
	 * request and delete outcomes through arg1, and 500, 404 and 250 report failures.
	 */
	class MessageHandler extends Handler {
		final MainFriendsInfoActivity activity = MainFriendsInfoActivity.this;

		public MessageHandler() {
			super();
		}

		public MessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				loadingDialog.cancel();
				String headPic = friendInfo.getHeadPic();
				// A null or empty path, or one containing "default.png" past its first character,
				// uses the built-in placeholder head.
				if (headPic == null || headPic.equals("") || headPic.indexOf("default.png") > 0) {
					friendIcon.setBackgroundResource(R.drawable.default_head_member);
				} else {
					// The cache name is the last path segment plus "_" plus the user id. For
					// example, "img/a.jpg" for user 7 becomes "a.jpg_7", so equal file names of
					// different users do not collide.
					String fileName = headPic.substring(headPic.lastIndexOf("/")+1, headPic.length())+"_"+friendInfo.getUserId();
					File avatarFile = new File(AppConstants.headDir + fileName);
					if(avatarFile.exists()) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = false;
						options.inPreferredConfig = Bitmap.Config.ARGB_8888;
						options.inPurgeable = true;
						options.inInputShareable = true;
						options.inSampleSize = 1;
						// The cached file is decoded at full size, scaled to 60x60 pixels without
						// filtering, and clipped to a circle; if decoding fails, the placeholder
						// is shown.
						Bitmap bitmap = BitmapFactory.decodeFile(AppConstants.headDir + fileName, options);
						if(bitmap != null)
							bitmap = Bitmap.createScaledBitmap(bitmap, 60, 60, false);
						if (bitmap != null) {
							bitmap = BitmapUtils.toCircle(bitmap);
							friendIcon.setImageBitmap(bitmap);
						}else{
							friendIcon.setBackgroundResource(R.drawable.default_head_member);
						}						
					}else {						
						// With no cached file, HeadImageFetcher is given the remote path, the
						// cache name and the target view.
						HeadImageFetcher fetcher = new HeadImageFetcher(headPic, fileName, friendIcon);
						fetcher.start();
					}
				}

				titleText.setText(friendInfo.getUserName());
				nickText.setText(friendInfo.getUserName());
				// "0" is shown as male; any other value is shown as female.
				if (friendInfo.getUserSex().equals("0")) {
					sexText.setText("男");
				} else {
					sexText.setText("女");
				}
				// 0 hides the badge, 1 shows one badge drawable, and any other value shows the
				// other drawable.
				int attestType = friendInfo.getIsAttest();
				if (attestType == 0) {
					approveIcon.setVisibility(View.INVISIBLE);
				} else if (attestType == 1) {
					approveIcon.setVisibility(View.VISIBLE);
					approveIcon.setBackgroundResource(R.drawable.main_offic_approve);
				} else  {
					approveIcon.setVisibility(View.VISIBLE);
					approveIcon.setBackgroundResource(R.drawable.main_gotalent_approve);
				} 
				
				String org = friendInfo.getOrgName();
				approveText.setText(org);
				idText.setText("艾动号   " + friendInfo.getUserId());
				heightText.setText(friendInfo.getUserHeight() + "cm");
				weightText.setText(friendInfo.getUserWeight() + "kg");
				ageText.setText(friendInfo.getUserAge() + "岁");
				
				break;
			case 4:
				// Case 4 does not cancel the loading dialog; case 3 does.
				if (relationState == 1) {
					// 是好友
					contactLayout.setVisibility(View.VISIBLE);
					addButton.setVisibility(View.INVISIBLE);
					deleteButton.setVisibility(View.VISIBLE);
					// The add button ends up GONE, which overrides the INVISIBLE set two lines
					// above.
					addButton.setVisibility(View.GONE);
					deleteButton.setOnClickListener(new FriendDeleteClickListener(this));
				}else if(relationState == 2) {
					// 不是好友
					lineView.setVisibility(View.GONE);
					deleteButton.setVisibility(View.GONE);
					addButton.setVisibility(View.VISIBLE);					
					addButton.setOnClickListener(new AddFriendClickListener(this));
				}				
				// For the viewer's own profile the delete button is removed, while the add button
				// keeps its space but is not shown.
				if (relationState == 0) {
					// 是自己
					deleteButton.setVisibility(View.GONE);
					addButton.setVisibility(View.INVISIBLE);
				}
				break;
			case 1:
				loadingDialog.cancel();
				// arg1 1 means sent and 0 means failed; any other value shows no toast.
				if (msg.arg1 == 1) {
					Toast.makeText(MainFriendsInfoActivity.this, "好友请求已成功发送",
							Toast.LENGTH_LONG).show();
				}
				if (msg.arg1 == 0) {
					Toast.makeText(MainFriendsInfoActivity.this, "好友请求发送失败",
							Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				loadingDialog.cancel();
				if (msg.arg1 == 1) {
					Toast.makeText(MainFriendsInfoActivity.this, "已删除",
							Toast.LENGTH_LONG).show();
					// The screen closes only after a successful delete.
					finish();
				}
				if (msg.arg1 == 0) {
					Toast.makeText(MainFriendsInfoActivity.this, "删除好友失败",
							Toast.LENGTH_LONG).show();
				}
				break;
			case 500:
				dataReaderExption();
				break;
			case 404:
				networkExption();
				break;
			case 250:
				loadingDialog.cancel();
				Toast.makeText(getApplicationContext(), "获取信息失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	/**
	 * Asks for a verification text before a friend request; the confirm listener receives the
	 * EditText, and the cancel listener receives the dialog.
	 */
	class VerifyDialog extends Dialog {

		Button sureButton;
		Button cancelButton;
		final MainFriendsInfoActivity activity = MainFriendsInfoActivity.this;

		public VerifyDialog(Context context, int theme) {
			super(context, theme);
		}

		public VerifyDialog(Context context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_verify_friends_send);

			EditText verifyCode = (EditText) findViewById(R.id.dialog_edit_verify_code);

			sureButton = (Button) findViewById(R.id.dialog_button_sure);
			sureButton.setBackgroundResource(R.drawable.custom_dialog_button_bg);
			cancelButton = (Button) findViewById(R.id.dialog_button_cancel);
			cancelButton.setBackgroundResource(R.drawable.custom_dialog_button_bg);

			sureButton.setOnClickListener(new SendFriendRequestClickListener(this, verifyCode));
			cancelButton.setOnClickListener(new FriendRequestDialogClickListener(this));
		}

	}

	/**
	 * Sends the verification text to the shown user through ChatClient as type "8", stamped with
	 * the current time. A result of 0 posts code 1 with arg1 1, any other result posts arg1 0, and
	 * any exception posts code 500.
	 */
	class FriendRequestThread extends Thread {

		UserInfo friendInfo;
		String verifyMessage;
		private MessageHandler handler;

		FriendRequestThread(UserInfo friendInfo, String verifyMessage) {
			this.friendInfo = friendInfo;
			this.verifyMessage = verifyMessage;
		}

		@Override
		public void run() {
			// A plain Thread has no looper, so replies normally go to the main looper and reach
			// the UI thread; the first branch applies only when run() is called on a thread that
			// has one.
			if (Looper.myLooper() != null) {
				handler = new MessageHandler(Looper.myLooper());
			} else {
				handler = new MessageHandler(Looper.getMainLooper());
			}
			handler.removeMessages(0);
			try {
				ChatClient client = new ChatClient();
				int result = client.sendTypedMessage("" + (AppSession.currentUser.getUser().getUserId()), "" + (friendInfo.getUserId()), TimeFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss"),
						verifyMessage, "8");
				if (result == 0) {
					Message msg = handler.obtainMessage(1, 1, 0, null);
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage(1, 0, 0, null);
					handler.sendMessage(msg);
				}
			} catch (IOException e) {
				Message msg = handler.obtainMessage(500, 0, 0, null);
				handler.sendMessage(msg);
			} catch (Exception e) {
				Message msg = handler.obtainMessage(500, 0, 0, null);
				handler.sendMessage(msg);
			}

		}
	}

	/**
	 * Deletes the shown user from the current user's friends, then reports code 2 with arg1 1 on
	 * success or 0 otherwise.
	 */
	class FriendDeleteThread extends Thread {

		UserInfo friendInfo;
		private MessageHandler handler;

		FriendDeleteThread(UserInfo friendInfo) {
			this.friendInfo = friendInfo;
		}

		@Override
		public void run() {
			if (Looper.myLooper() != null) {
				handler = new MessageHandler(Looper.myLooper());
			} else {
				handler = new MessageHandler(Looper.getMainLooper());
			}
			handler.removeMessages(0);

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userID", "" + (AppSession.currentUser.getUser().getUserId()));
			// "idLists" carries only the single shown user id here.
			params.put("idLists", "" + (friendInfo.getUserId()));
			Result result = new ApiClient().deleteUserFriends(params);

			// The update broadcast is sent only on success, before the UI is told to finish. A failed
			// call gives no result and is reported as a failed delete.
			if (result != null && "10000".equals(result.getSuccess())) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.FriendUpdateReceiver");
				MainFriendsInfoActivity.this.sendBroadcast(intent);
				Message msg = handler.obtainMessage(2, 1, 0, null);
				handler.sendMessage(msg);
			} else {
				Message msg = handler.obtainMessage(2, 0, 0, null);
				handler.sendMessage(msg);
			}

		}
	}		

	@Override
	protected void onDestroy() {
		// Quitting the worker looper ends its HandlerThread and drops any loader that has not yet
		// run.
		workerHandler.getLooper().quit();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with a left-to-right slide in place of the default transition.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
