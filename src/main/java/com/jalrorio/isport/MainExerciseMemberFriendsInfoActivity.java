/*
 * Shows another member's profile and lets the current user send them a friend request or remove
 * them as a friend. onCreate reads the member id, binds the views, and queues two jobs on one
 * background HandlerThread: one loads the profile and one checks the friend relationship. The jobs
 * report back through UiHandler on the main looper using message codes. Code 3 fills the profile,
 * code 4 sets up the friend buttons, and 250, 500 and 404 report failures. The friend-request and
 * delete jobs report back through their own UiHandler, using codes 1 and 2.
 */
package com.jalrorio.isport;

import android.app.Dialog;
import android.content.Context;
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
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.net.ChatClient;
import com.jalrorio.isport.net2.HeadImageFetcher;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.map.BitmapUtils;
import com.jalrorio.isport.util.TimeFormatUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * The type argument is Object, so this screen uses none of BaseActivity's typed data.
 */
public class MainExerciseMemberFriendsInfoActivity extends BaseActivity<Object>{

	 private RelativeLayout headLayout,sportStateLayout;
	 TextView titleText;
	 Button backButton;
	 UserInfo friendInfo;
	 /**
	  * Set from the "USER_ID" intent extra. It identifies whose profile is loaded, and it is
	  * compared against the logged-in user's id to detect the user's own profile.
	  */
	 String friendId;
     ImageView iconView;

	 TextView userIdText;
	 
	 TextView nickText;
	 
	 TextView sexText;
	 
	 TextView heightText;
	 
	 TextView weightText;
	 
	 TextView ageText;
	 
	 TextView locationText;
	 
	 TextView sportRecordsText;
	 
	 TextView nameText;
	 
	 Button addButton,deleteButton;
	 
	 LinearLayout contactLayout;
	 
	 //0 none 1 is 2 not
	 int friendState=0;
	 Dialog progressDialog;
	 private Handler workHandler;// 工作线程Handler
	 private HandlerThread myNewsThread;
	 
	 private UiHandler uiHandler;// UI线程Handler
	 @SuppressWarnings("unused")
	@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        ApplicationUtil.getInstance().addActivity(this);
	        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.tab_friends_info);
	        //取值
	  	friendId=(String) this.getIntent().getSerializableExtra("USER_ID");
	  	// All views must be bound before the worker jobs are posted, because their results are
	  	// applied to these fields on the main thread.
	  	titleText = (TextView) findViewById(R.id.TitleBar_Title); 
	    backButton = (Button) findViewById(R.id.TitleBar_Left); 
	    backButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
	    backButton.setVisibility(View.VISIBLE);
	    backButton.setOnClickListener(new FinishInfoClickListener(this));
	    userIdText=(TextView) findViewById(R.id.friend_userid);
	    iconView=(ImageView) findViewById(R.id.friend_icon);
	    nickText=(TextView) findViewById(R.id.friend_nick);
	    sexText=(TextView) findViewById(R.id.friend_sex);
	    heightText=(TextView) findViewById(R.id.friend_high);
	    weightText=(TextView) findViewById(R.id.friend_weight);
	    ageText=(TextView) findViewById(R.id.friend_age);
	    locationText=(TextView) findViewById(R.id.friend_userLocation);	
	    contactLayout=(LinearLayout) findViewById(R.id.view_friend_contact);
	    addButton=(Button) findViewById(R.id.btn_friend_add);
	    deleteButton=(Button) findViewById(R.id.btn_friend_del);
	    sportRecordsText =(TextView) findViewById(R.id.btn_sport_records);
	    sportRecordsText.setOnClickListener(new OpenUserRecordsClickListener(this));
	    sportStateLayout = (RelativeLayout) findViewById(R.id.friend_sport_state);
	    sportStateLayout.setOnClickListener(new OpenMyStateClickListener(this));    //新建线程
	        //初始化
	        myNewsThread = new HandlerThread("MainFriendsInfoActivity");
			// 启动线程
	        myNewsThread.start();
			// 创建展示层Handler
			uiHandler = new UiHandler(Looper.getMainLooper());
			// 实例化工作线程Handler
			workHandler = new Handler(myNewsThread.getLooper());
			uiHandler.removeMessages(0);
			this.showRoundProcessDialog("正在加载...");
			// The progress dialog shown just above is cancelled by codes 3, 1, 2 and 250. Code 4
			// leaves it open.
			workHandler.post(new LoadUserThread());
			workHandler.post(new FriendStateThread());
	}
	 
		/**
		 * Dialog where the user enters a verification message for a friend request. Its layout
		 * provides the text field and the confirm and cancel buttons.
		 */
		class VerifyDialog extends Dialog { 
		final MainExerciseMemberFriendsInfoActivity activity = MainExerciseMemberFriendsInfoActivity.this;
		public VerifyDialog(Context context) {
			super(context);	
		}
		public VerifyDialog(Context context, int theme) {
			super(context, theme);	
		}
		Button sureButton,cancelButton;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) { 
				super.onCreate(savedInstanceState);   
				this.setContentView(R.layout.dialog_verify_friends_send); 
				EditText editText=(EditText) findViewById(R.id.dialog_edit_verify_code);
				sureButton=(Button) findViewById(R.id.dialog_button_sure);
				sureButton.setBackgroundResource(R.drawable.custom_dialog_button_bg);
				cancelButton=(Button) findViewById(R.id.dialog_button_cancel);
				cancelButton.setBackgroundResource(R.drawable.custom_dialog_button_bg);
				
				// The listener receives the EditText itself rather than its text, so it reads
				// whatever the user typed at click time.
				sureButton.setOnClickListener(new SubmitRequestClickListener(this,editText));
				cancelButton.setOnClickListener(new ResetDialogClickListener(this));
		} 
		}   
	 @Override
	    protected void onDestroy() {
	        if (myNewsThread != null) {
	            // Quitting the looper drops any posted job that has not started yet, so such a job
	            // never reports back.
	            myNewsThread.quit();
	        }
	        super.onDestroy();
	    }

	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	            finish();
	            // Back finishes the screen with a left-to-right transition instead of the default
	            // back handling.
	            overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
	            return true;
	        } else {
	            return super.onKeyDown(keyCode, event);
	        }
	    }
	 
	 /**
	  * Dispatches on msg.what. For codes 1 and 2, arg1 is 1 on success and 0 on failure. The other
	  * codes carry no arguments.
	  */
	 class UiHandler extends Handler {
			final MainExerciseMemberFriendsInfoActivity activity = MainExerciseMemberFriendsInfoActivity.this;
			public UiHandler(Looper looper) {
				super(looper);
			}
			public UiHandler(){
			}
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
			
				case 1:
					loadingDialog.cancel();
					if (msg.arg1 == 1) {
						Toast.makeText(MainExerciseMemberFriendsInfoActivity.this, "好友请求已成功发送", Toast.LENGTH_LONG).show();
					}
					if (msg.arg1 == 0) {
						Toast.makeText(MainExerciseMemberFriendsInfoActivity.this, "好友请求发送失败", Toast.LENGTH_LONG).show();
					}
					break;
				case 2:
					loadingDialog.cancel();
					if (msg.arg1 == 1) {
						Toast.makeText(MainExerciseMemberFriendsInfoActivity.this, "已删除", Toast.LENGTH_LONG).show();
					}
					if (msg.arg1 == 0) {
						Toast.makeText(MainExerciseMemberFriendsInfoActivity.this, "删除好友失败", Toast.LENGTH_LONG).show();
					}
					break;
				// The server answered but returned no usable data: profile or relationship lookup
				// errors.
				case 250:
					loadingDialog.cancel();
					Toast.makeText(getApplicationContext(), "获取信息失败", Toast.LENGTH_SHORT).show();
					break;
			
				case 500:
					dataReaderExption();
					break;
				case 404:
					networkExption();
					break;
				case 3:
					loadingDialog.cancel();
					// friendInfo was assigned on the worker thread just before code 3 was sent, so
					// it is non-null here.
					String userURL=friendInfo.getHeadPic();
					if (userURL==null||userURL.equals(""))
					{
						iconView.setBackgroundResource(R.drawable.default_head_member);
					}
					else {
						// The cached file name is the URL's last path segment plus "_" plus the
						// user id. For example, ".../img/a.jpg" for user 42 becomes "a.jpg_42"
						// inside AppConstants.headDir.
						String fileName = userURL.substring(userURL.lastIndexOf("/")+1,userURL.length());
						String urlPath = fileName + "_" + friendInfo.getUserId();
						File headFile = new File(AppConstants.headDir + urlPath);
						if (headFile.exists()) {
							BitmapFactory.Options opt = new BitmapFactory.Options();
							opt.inJustDecodeBounds = false;
							opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
							opt.inPurgeable = true;
							opt.inInputShareable = true;
							opt.inSampleSize = 1;
							Bitmap bm = BitmapFactory.decodeFile(AppConstants.headDir + urlPath, opt);
							if (bm != null) {
								// The cached image is forced to 60×60 pixels without filtering and
								// then cropped to a circle. If decoding fails, the default head
								// image is used instead.
								bm = Bitmap.createScaledBitmap(bm, 60, 60, false);
							}
							if (bm != null) {
								iconView.setImageBitmap(BitmapUtils.toCircle(bm));
							} else {
								iconView.setBackgroundResource(R.drawable.default_head_member);
							}
						} else {
							// When no cached copy exists, the fetcher is given the same cache name
							// so it can download the image and fill iconView.
							new HeadImageFetcher(userURL, urlPath, iconView).start();
						}
					
					}
					
					
					titleText.setText(friendInfo.getUserName());
					nickText.setText(friendInfo.getUserName());   //昵称
					// Only "0" shows male. Any other value shows female. A null sex value would
					// throw here.
					if (friendInfo.getUserSex().equals("0"))
					{
						sexText.setText("男");
					}
					else {
						sexText.setText("女");
					}
					userIdText.setText("飞跃号   "+friendInfo.getUserId());
					heightText.setText(friendInfo.getUserHeight()+"cm");
					weightText.setText(friendInfo.getUserWeight()+"kg");
					ageText.setText(friendInfo.getUserAge()+"岁");
					locationText.setText(friendInfo.getUserLocation()+"");
					break;
				case 4:
					// friendState values: 0 is the user's own profile, 1 is already a friend, and
					// 2 is not a friend. For state 0, neither branch runs, so the layout keeps its
					// default button visibility.
					if (friendState==1)  //好友
					{
						contactLayout.setVisibility(LinearLayout.VISIBLE);
						
						//加好友按钮改为已添加
						addButton.setBackgroundResource(R.drawable.btn_added);
						//显示删除好友按钮
						deleteButton.setVisibility(Button.VISIBLE);
						// The delete listener is created with this handler, not the activity. Its
						// behaviour is defined in SendRequestClickListener.
						deleteButton.setOnClickListener(new SendRequestClickListener(this));
					}
					if (friendState==2)  //非好友
					{
						contactLayout.setVisibility(LinearLayout.GONE);
						deleteButton.setVisibility(Button.GONE);
						sportRecordsText.setVisibility(TextView.GONE);
						addButton.setVisibility(Button.VISIBLE);
						// Only non-friends get the add button wired up. For existing friends it
						// just shows the "added" image.
						addButton.setOnClickListener(new ShowFriendDialogClickListener(this));
					}
					break;
				default:
					break;
					
				}
			}
		}
	 
	// 工作线程获取用户信息
	 
	    private class LoadUserThread extends Thread {
			@Override
			public void run() {
				Message message = null;
				//网络连接
				// 判断网络状态
				if (!isNetworkAvailable(getApplicationContext())) {
					message = uiHandler.obtainMessage();
					message.what = 404;
					uiHandler.sendMessage(message);
					return;
				}
				message = uiHandler.obtainMessage();
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					map.put("userID", friendId);
					
					ApiClient restClient = new ApiClient();
					User result = restClient.findUserInfo(map);
						// A profile is accepted only when the user is present and no error is set.
						// A null result throws, and the catch turns that into code 500.
						if (result.getUser()!=null&&result.getError()==null) {
							
							friendInfo=result.getUser();
							message.what = 3;
							uiHandler.sendMessage(message);
						
						}
						else {
								message.what = 250;
								uiHandler.sendMessage(message);
							}
					
				}

				catch (Exception e) {
					message = uiHandler.obtainMessage();
					message.what = 500;
					uiHandler.sendMessage(message);
				}	    
			}
		}
	    
		// 工作线程新建好友操作
	 
	    class FriendRequestThread extends Thread {
		UserInfo user;
		String verifyMessage;
		private UiHandler handler;
		FriendRequestThread(UserInfo user, String verifyMessage) {
			this.user = user;
			this.verifyMessage=verifyMessage;
		}
		@Override
		public void run() {			
			// Started as a plain thread, so it normally has no looper and falls back to the main
			// looper. That ensures the toast and dialog cancel in handleMessage run on the UI
			// thread.
			if (Looper.myLooper() != null) {
				handler = new UiHandler(Looper.myLooper());
			} else {
				handler = new UiHandler(Looper.getMainLooper());
			}
			handler.removeMessages(0);

			try {
				ChatClient restClient = new ChatClient();
				Message message=null;
				int flag = restClient.sendTypedMessage(
						AppSession.currentUser.getUser().getUserId()+"",user.getUserId()+"",
						TimeFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss"),
						verifyMessage, "8");
				// The chat client returns 0 on success. Any other flag is shown as a failed
				// request.
				if(flag==0){
					message = handler.obtainMessage(1, 1, 0, null);
					handler.sendMessage(message);
				}else{
					message = handler.obtainMessage(1, 0, 0, null);
					handler.sendMessage(message);
				}
			} catch (IOException e) {
				// Network and other exceptions go to code 500, not code 1, so the loading dialog
				// is not cancelled by this path.
				Message message = handler.obtainMessage(500, 0, 0, null);
						handler.sendMessage(message);
			} catch (Exception e) {
				Message message = handler.obtainMessage(500, 0, 0, null);
				handler.sendMessage(message);
			}			
		}
	}
	    
	// 工作线程好友删除操作
	 
    class DeleteFriendThread extends Thread {
	UserInfo user;
	private UiHandler handler;
	DeleteFriendThread(UserInfo user) {
		this.user = user;
	}
	@SuppressWarnings("rawtypes")
	@Override
	public void run() {			
		if (Looper.myLooper() != null) {
			handler = new UiHandler(Looper.myLooper());
		} else {
			handler = new UiHandler(Looper.getMainLooper());
		}
		handler.removeMessages(0);
		HashMap<String, String> map = new HashMap<String, String>();
		// The request names the owner in "userID" and the friend to remove in "idLists", as a
		// single id.
		map.put("userID", AppSession.currentUser.getUser().getUserId()+"");
		map.put("idLists", user.getUserId()+"");
		try {
		ApiClient restClient = new ApiClient();
		Result result = restClient.deleteUserFriends(map);

		// "10000" means deleted. A failing call or a null success code is reported as a failed
		// delete.
		if (result.getSuccess().equals("10000")) {
			Message message = handler.obtainMessage(2, 1, 0, null);
			handler.sendMessage(message);
		} else {
			Message message = handler.obtainMessage(2, 0, 0, null);
			handler.sendMessage(message);
		}
		} catch (Exception e) {
			Message message = handler.obtainMessage(2, 0, 0, null);
			handler.sendMessage(message);
		}
					
	}
}
	
	// 工作线程查询好友关系
	 
    private class FriendStateThread extends Thread {
		@Override
		public void run() {
			Message message = null;
			//网络连接
			// 判断网络状态
			if (!isNetworkAvailable(getApplicationContext())) {
				message = uiHandler.obtainMessage();
				message.what = 404;
				uiHandler.sendMessage(message);
				return;
			}
			message = uiHandler.obtainMessage();
				
			HashMap<String, String> map = new HashMap<String, String>();
			try {

				map.put("userID", AppSession.currentUser.getUser().getUserId()+"");
				map.put("friendsID", friendId);
				// Viewing one's own profile skips the server call and uses state 0. The comparison
				// converts the user id to a String, because friendId is a String.
				if (friendId.equals(AppSession.currentUser.getUser().getUserId()+""))
				{
					friendState=0;
					message.what = 4;
					uiHandler.sendMessage(message);
				}
				else {
					ApiClient restClient = new ApiClient();
					Result result = restClient.checkWhetherFriends(map);
						// A null error means the check itself succeeded. A success code of "10000"
						// then means already friends (state 1), and any other code means not
						// friends (state 2).
						if (result.getError()==null) {
							if (result.getSuccess().equals("10000")) {
								
								friendState=1;
								}
							else
							{
								friendState=2;
							}
							message.what = 4;
							uiHandler.sendMessage(message);
						
						}
						else {
							// A non-null error reports a fetch failure and leaves friendState
							// unchanged.
							message.what = 250;
							uiHandler.sendMessage(message);
						}
				
				}
			}

			catch (Exception e) {
				// Any exception, including a null result or a missing current user, becomes code
				// 500.
				message = uiHandler.obtainMessage();
				message.what = 500;
				uiHandler.sendMessage(message);
			}			
		}
	}
    
    
	
}
