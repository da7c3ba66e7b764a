/*
 * Hosts the five main pages as tabs and opens on the third one. It shows two badge icons on the
 * control bar for unread friend notices and unread messages. The badges start from counts in
 * SportDatabase and are later shown or hidden by broadcasts that five receivers registered in
 * onCreate handle. onDestroy unregisters the same five receivers and stops ShareSDK, pairing with
 * its start in onCreate. Each onResume restarts a looping logo animation, then stops it if the
 * "MainMeSetAnimationSet" preference is off.
 */
package com.jalrorio.isport;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import cn.sharesdk.framework.ShareSDK;

import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.AppSession;

/**
 * 运动模块主界面
 *
 */
public class MainTabActivity extends TabActivity {

	TabHost tabHost;
	ImageView newMessageImage; // 新消息图标
	private ImageView frameImage;
	// 控制条
	private RadioButton sportRadio;
	private RadioButton discoverRadio;
	private RadioButton exerciseRadio;
	private RadioButton friendsRadio;
	private RadioButton mineRadio;
	private ImageView friendMsgIcon;
	private ImageView discoverMsgIcon;

	private AnimationDrawable frameAnimation;

	private ChatRecordReceiver chatRecordReceiver = null;
	private FriendRequestReceiver friendRequestReceiver = null;
	private DynamicInfoReceiver dynamicInfoReceiver = null;
	private FeedBackCountReceiver feedBackCountReceiver = null;
	private HideMsgPromptReceiver hideMsgPromptReceiver = null;

	/**
	 * One-based tab number: onCreate passes 3 - 1 = 2 to setCurrentTab, which is the ISport tab in
	 * the order the tabs are added (Discover 0, Exercise 1, ISport 2, Friends 3, Mine 4).
	 */
	private final int defaultTab = 3;

	/**
	 * Static, so it is shared by every instance; onResume rereads it from preferences each time,
	 * so it is never stale when used there.
	 */
	private static boolean animationEnabled = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		// Window features must be requested before setContentView, so these two calls cannot be
		// swapped.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_tab);

		ShareSDK.initSDK(this);

		// 接收聊天数据
		chatRecordReceiver = new ChatRecordReceiver();
		// Each receiver gets its own custom action string, and senders must use exactly that
		// string; any receiver added here needs a matching unregisterReceiver in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.ChatRecordReceiver");
		registerReceiver(chatRecordReceiver, filter);
		// 接收好友验证请求
		friendRequestReceiver = new FriendRequestReceiver();
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("android.intent.action.FriendRequestReceiver");
		registerReceiver(friendRequestReceiver, filter1);
		// 接收动态信息
		dynamicInfoReceiver = new DynamicInfoReceiver();
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("android.intent.action.DynamicInfoReceiver");
		registerReceiver(dynamicInfoReceiver, filter2);
		// 隐藏消息提示
		hideMsgPromptReceiver = new HideMsgPromptReceiver();
		IntentFilter filter3 = new IntentFilter();
		filter3.addAction("android.intent.action.HideMsgPromptReceiver");
		registerReceiver(hideMsgPromptReceiver, filter3);
		// 接收反馈数量
		feedBackCountReceiver = new FeedBackCountReceiver();
		IntentFilter filter4 = new IntentFilter();
		filter4.addAction("android.intent.action.FeedBackCountReceiver");
		registerReceiver(feedBackCountReceiver, filter4);

		// 创建标签栏
		tabHost = this.getTabHost();
		TabHost.TabSpec spec; // Resusable TabSpec for each tab
		Intent intent; // Reusable Intent for each tab

		// The order of the addTab calls fixes each tab's index, which defaultTab relies on;
		// reordering them changes the opening tab.
		intent = new Intent().setClass(this, MainDiscoverActivity.class);
		spec = tabHost.newTabSpec("Discover").setIndicator("Discover")
				.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, MainExerciseActivity.class);
		spec = tabHost.newTabSpec("Exercise").setIndicator("Exercise")
				.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, MainSportActivity.class);
		spec = tabHost.newTabSpec("ISport").setIndicator("ISport")
				.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, MainFriendsActivity.class);
		spec = tabHost.newTabSpec("Friends").setIndicator("Friends")
				.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, MainMeActivity.class);
		spec = tabHost.newTabSpec("Mine").setIndicator("Mine")
				.setContent(intent);
		tabHost.addTab(spec);

		tabHost.setCurrentTab(defaultTab - 1);

		// 初始化新消息图片
		newMessageImage = (ImageView) findViewById(R.id.main_tab_new_message);
		newMessageImage.setBackgroundResource(R.drawable.controlbar_sport_hov);
		// 动画
		frameImage = (ImageView) findViewById(R.id.frame_image);

		// 控制条按钮
		sportRadio = (RadioButton) findViewById(R.id.ControlBar_ISport);
		discoverRadio = (RadioButton) findViewById(R.id.ControlBar_Discover);
		exerciseRadio = (RadioButton) findViewById(R.id.ControlBar_Exercise);
		friendsRadio = (RadioButton) findViewById(R.id.ControlBar_Friends);
		mineRadio = (RadioButton) findViewById(R.id.ControlBar_Mine);

		friendMsgIcon = (ImageView) findViewById(R.id.ico_friendmsg);
		discoverMsgIcon = (ImageView) findViewById(R.id.ico_discovermsg);

		// The count comes back as a String and only the exact text "0" hides the icon; any other
		// value, such as "3", shows it.
		if(SportDatabase.getInstance(MainTabActivity.this).getUnreadNoticeCount().equals("0")){
			friendMsgIcon.setVisibility(View.INVISIBLE);
		}else{
			friendMsgIcon.setVisibility(View.VISIBLE);
		}

		// Reads AppSession.currentUser, so a logged-in user must already be in the session when
		// this activity is created.
		if(SportDatabase.getInstance(MainTabActivity.this).getUnreadMessageCount(AppSession.currentUser.getUser().getUserId() + "").equals("0")){
			discoverMsgIcon.setVisibility(View.INVISIBLE);
		}else{
			discoverMsgIcon.setVisibility(View.VISIBLE);
		}

		// 控制条切换
		RadioGroup group = (RadioGroup) this.findViewById(R.id.main_radio);
		// Checked changes on the control bar are handled by MainTabCheckListener, which receives
		// this activity.
		group.setOnCheckedChangeListener(new MainTabCheckListener(this));
	}

	// 启动动画
	@Override
	protected void onResume() {
		// startFrameAnimation runs on every resume, so the preference check below can only stop an
		// animation that is already running, never prevent it from starting.
		super.onResume();
		// 动画
		startFrameAnimation();

		// 动画控制, default=true
		SharedPreferences preferences = getSharedPreferences("ISPORT",
				Context.MODE_PRIVATE);
		animationEnabled = preferences.getBoolean("MainMeSetAnimationSet",
				true);
		// The background is the AnimationDrawable that startFrameAnimation has just set, so the
		// cast holds; when stopped, the last frame image isport4 is shown as a still picture
		// instead.
		if (!animationEnabled) {
			frameAnimation = (AnimationDrawable) frameImage.getBackground();
			if (frameAnimation.isRunning()) {
				frameAnimation.stop();
				frameImage.setBackgroundResource(R.drawable.isport4);
			}
		}
	}

	private class LocationHandler implements LocationListener {
		public void onLocationChanged(Location location) {
			Double latitude = new Double(location.getLatitude());
			Double longitude = new Double(location.getLongitude());
		}

		public void onProviderDisabled(String provider) {}
		public void onProviderEnabled(String provider) {}
		public void onStatusChanged(String provider, int status, Bundle extras) {}

	}

	// 启动动画
	private void startFrameAnimation() {
		// A fresh drawable is built on each call from resources named isport1 to isport12, found
		// by name. At 150 ms per frame, one loop takes 12 × 150 = 1800 ms. If a name is missing,
		// getIdentifier returns 0 and getDrawable throws.
		frameAnimation = new AnimationDrawable();
		for (int i = 1; i <= 12; i++) {
			int id = getResources().getIdentifier("isport" + i, "drawable",
					getPackageName());
			Drawable drawable = getResources().getDrawable(id);
			frameAnimation.addFrame(drawable, 150);
		}
		frameAnimation.setOneShot(false);
		frameImage.setBackgroundDrawable(frameAnimation);
		frameAnimation.start();
	}

	/**
	 * 用户尚未登录询问
	 */
	final void showLoginPrompt() {
		// The positive button goes to LoginDialogListener and the negative to
		// DismissTabLoginDialogListener; both receive this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("您尚未登录，是否立即登录？");
		builder.setPositiveButton("立即登录", new LoginDialogListener(this));
		builder.setNegativeButton(" 取消 ", new DismissTabLoginDialogListener(this));
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		default:
			break;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each receiver must have been registered in onCreate; unregistering one that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(chatRecordReceiver);
		unregisterReceiver(friendRequestReceiver);
		unregisterReceiver(dynamicInfoReceiver);
		unregisterReceiver(hideMsgPromptReceiver);
		unregisterReceiver(feedBackCountReceiver);
		// 关闭sharesdk
		ShareSDK.stopSDK(this);
	}

	/**
	 * Broadcast receivers run on the main thread, so these can change views directly. Chat,
	 * dynamic and feedback broadcasts all show the same discover badge.
	 */
	private class ChatRecordReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			discoverMsgIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only friend requests show the friend badge; HideMsgPromptReceiver is the only receiver here
	 * that hides either badge again.
	 */
	private class FriendRequestReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			friendMsgIcon.setVisibility(View.VISIBLE);
		}
	}

	private class DynamicInfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			discoverMsgIcon.setVisibility(View.VISIBLE);
		}
	}

	private class HideMsgPromptReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Senders must put a String "MsgType" extra. With no extras, nothing changes. Values
			// other than "Discover" and "Friend" change nothing.
			Bundle bundle = intent.getExtras();
			// Calling equals on the literal lets a null bundle, or a bundle without "MsgType",
			// fall through both checks without throwing.
			Object msgType = bundle == null ? null : bundle.get("MsgType");
			if ("Discover".equals(msgType)) {
				discoverMsgIcon.setVisibility(View.INVISIBLE);
			}
			if ("Friend".equals(msgType)) {
				friendMsgIcon.setVisibility(View.INVISIBLE);
			}
		}
	}

	private class FeedBackCountReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			discoverMsgIcon.setVisibility(View.VISIBLE);
		}
	}

}
