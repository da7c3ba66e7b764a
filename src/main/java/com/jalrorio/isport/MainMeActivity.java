/*
 * Builds the "Me" tab from the logged-in user held in AppSession. It shows the avatar and name and
 * attaches a listener to the settings button and to each menu row. The avatar is used only when
 * the user's picture URL is non-empty and does not end in the default picture's file name. The
 * image is read from a cached file in headDir, scaled to 60 by 60 and made circular. If no cached
 * file exists, a HeadImageFetcher is started with the URL, cache file name and view. onRestart
 * repeats the avatar and name steps so the screen reflects session changes made while it was
 * stopped.
 */
package com.jalrorio.isport;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrorio.isport.net2.HeadImageFetcher;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.map.BitmapUtils;

import java.io.File;

/**
 * 我activity
 */
public class MainMeActivity extends BaseActivity<Object> {
	private final int pageCount = 3;

	ImageView headImageView;
	TextView nameView;
	ImageButton settingsButton;
	LinearLayout qrCodeLayout;
	LinearLayout myEventsLayout;
	LinearLayout movementRecordsLayout;
	LinearLayout sportPlanLayout;
	LinearLayout sportStatisticsLayout;
	LinearLayout helpLayout;
	String headPicUrl = "";
	/**
	 * Cache file name: the last path segment of the picture URL, then "_" and the user id.
	 */
	String headImageFileName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ApplicationUtil.getInstance().addActivity(this);
		// 属于Avtivity的方法
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 根据layout中tab_menew.xml文件生成view
		setContentView(R.layout.tab_menew);

		headImageView = (ImageView) findViewById(R.id.imageView_head_tab_more);
		headPicUrl = AppSession.currentUser.getUser().getHeadPic().toString();
		
		// Last segment of the user's picture URL, used only to compare with the default picture's
		// name.
		String headPicUrl2 = headPicUrl.substring(headPicUrl
				.lastIndexOf("/") + 1, headPicUrl.length());		
		String defaultHeadPic = "http://203.0.113.10/iOS/default.png";
		// For the default URL this yields "default.png". Any user URL ending in "/default.png" is
		// therefore treated as having no avatar, whatever its host.
		String defaultHeadFileName = defaultHeadPic.substring(defaultHeadPic
				.lastIndexOf("/") + 1, defaultHeadPic.length());
	
		//若headPicUrl为空或为默认图片时显示默认头像
		if(headPicUrl != null && !headPicUrl.equals("") && (!headPicUrl2.equals(defaultHeadFileName))){
			// E.g. ".../head/abc.jpg" for user 42 gives "abc.jpg_42"; the suffix keeps one user's
			// cached image from being read for another user.
			headImageFileName = headPicUrl.substring(headPicUrl
					.lastIndexOf("/") + 1, headPicUrl.length())
					+ "_" + AppSession.currentUser.getUser().getUserId();
		
			// The path is headDir followed directly by the file name; no separator is added here.
			File file = new File(AppConstants.headDir + headImageFileName);
			// 如果文件夹里headImageFileName存在
			if (file.exists()) {
				Bitmap head = null; // 头像
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes the full image at full size (sample size 1) in ARGB_8888; it is shrunk
				// only afterwards.
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inSampleSize = 1;
	
				head = BitmapFactory.decodeFile(AppConstants.headDir
						+ headImageFileName, options);
				if (head != null) {
					// Scales to exactly 60 by 60 pixels without filtering, ignoring the original
					// aspect ratio.
					head = Bitmap.createScaledBitmap(head, 60, 60, false);
				}
				if (head != null) {
					head = BitmapUtils.toCircle(head);
					headImageView.setImageBitmap(head);
				} else {
					// A file that exists but cannot be decoded falls back to the default head
					// drawable.
					headImageView.setBackgroundResource(R.drawable.default_head_member);
				}
			} else {
				// No cached file yet, so the fetcher thread is given the URL, the cache name and
				// the view.
				HeadImageFetcher imageFetcher = new HeadImageFetcher(headPicUrl,
						headImageFileName, headImageView);
				imageFetcher.start();
			}
		} else {
			headImageView.setBackgroundResource(R.drawable.default_head_member);
		}
		// Attached in every branch, so the head is clickable whether or not an avatar was shown.
		headImageView.setOnClickListener(new HeadClickListener(this));

		nameView = (TextView) findViewById(R.id.textView_name_tab_more);
		nameView.setText(AppSession.currentUser.getUser().getUserName().toString());

		settingsButton = (ImageButton) findViewById(R.id.imageButton_set_tab_more);
		settingsButton.setOnClickListener(new SettingsClickListener(this));

		qrCodeLayout = (LinearLayout) findViewById(R.id.layout_dimensional_code);
		qrCodeLayout.setBackgroundResource(R.drawable.selector_main_more_layout);
		qrCodeLayout.setOnClickListener(new QrCodeClickListener(this));

		myEventsLayout = (LinearLayout) findViewById(R.id.layout_my_events);
		myEventsLayout.setBackgroundResource(R.drawable.selector_main_more_layout);
		myEventsLayout.setOnClickListener(new MyEventsClickListener(this));

		movementRecordsLayout = (LinearLayout) findViewById(R.id.layout_movement_records);
		movementRecordsLayout.setBackgroundResource(R.drawable.selector_main_more_layout);
		movementRecordsLayout
				.setOnClickListener(new MovementRecordsClickListener(this));

		sportPlanLayout = (LinearLayout) findViewById(R.id.layout_sport_plan);
		sportPlanLayout.setBackgroundResource(R.drawable.selector_main_more_layout);
		sportPlanLayout.setOnClickListener(new SportPlanClickListener(this));

		sportStatisticsLayout = (LinearLayout) findViewById(R.id.layout_sport_statistics);
		sportStatisticsLayout.setBackgroundResource(R.drawable.selector_main_more_layout);
		sportStatisticsLayout
				.setOnClickListener(new SportStatisticsClickListener(this));

		helpLayout = (LinearLayout) findViewById(R.id.layout_help);
		helpLayout.setBackgroundResource(R.drawable.selector_main_more_layout);
		helpLayout.setOnClickListener(new HelpClickListener(this));
	}

	/**
	 * Offers to log in now or cancel; the button handlers are separate listener objects holding
	 * this activity.
	 */
	final void showLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainMeActivity.this);
		builder.setTitle("温馨提示");
		builder.setMessage("您尚未登录，是否立即登录？");
		builder
				.setPositiveButton("立即登录", new LoginPositiveClickListener(this));
		builder
				.setNegativeButton(" 取消 ", new LoginCancelClickListener(this));
		builder.show();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		headImageView = (ImageView) findViewById(R.id.imageView_head_tab_more);
		headPicUrl = AppSession.currentUser.getUser().getHeadPic().toString();
		
		String headPicUrl2 = headPicUrl.substring(headPicUrl
				.lastIndexOf("/") + 1, headPicUrl.length());		
		String defaultHeadPic = "http://203.0.113.10/iOS/default.png";
		String defaultHeadFileName = defaultHeadPic.substring(defaultHeadPic
				.lastIndexOf("/") + 1, defaultHeadPic.length());
	
		//若headPicUrl为空或为默认图片时显示默认头像
		if(headPicUrl != null && !headPicUrl.equals("") && (!headPicUrl2.equals(defaultHeadFileName))){
			headImageFileName = headPicUrl.substring(headPicUrl
					.lastIndexOf("/") + 1, headPicUrl.length())
					+ "_" + AppSession.currentUser.getUser().getUserId();
		
			File file = new File(AppConstants.headDir + headImageFileName);
			// 如果文件夹里headImageFileName存在
			if (file.exists()) {
				Bitmap head = null; // 头像
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inSampleSize = 1;
	
				head = BitmapFactory.decodeFile(AppConstants.headDir
						+ headImageFileName, options);
				if (head != null) {
					head = Bitmap.createScaledBitmap(head, 60, 60, false);
				}
				if (head != null) {
					head = BitmapUtils.toCircle(head);
					headImageView.setImageBitmap(head);
				} else {
					// Clears any earlier avatar first, because the image drawn by setImageBitmap
					// sits on top of the background and would hide the default.
					headImageView.setImageDrawable(null);
					headImageView.setBackgroundResource(R.drawable.default_head_member);
				}
			} else {
				HeadImageFetcher imageFetcher = new HeadImageFetcher(headPicUrl,
						headImageFileName, headImageView);
				imageFetcher.start();
			}
		} else {
			headImageView.setImageDrawable(null);
			headImageView.setBackgroundResource(R.drawable.default_head_member);
		}
		
		nameView = (TextView) findViewById(R.id.textView_name_tab_more);
		nameView.setText(AppSession.currentUser.getUser().getUserName().toString());
	}
}
