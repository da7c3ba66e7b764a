package com.jalrorio.isport;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.ApplicationUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Shares one sport record (extras "sportId" and "shareString", from RecordsShareListener). The
 * screen shows the share text; the share dialog (share_dialog) at the bottom offers Sina Weibo,
 * QZone, WeChat Moments and the app's own feed (MainRecordsDetailShareActivity). A platform share
 * sends a screenshot of this screen with the text.
 */
public class MainShareActivity extends Activity implements PlatformActionListener {

	Context context;
	Dialog shareDialog;
	String sportId;
	String shareString;
	private boolean silent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		sportId = getIntent().getStringExtra("sportId");
		shareString = getIntent().getStringExtra("shareString");

		// A tap on the screen behind the dialog closes the share screen.
		TextView shareText = new TextView(this);
		shareText.setText(shareString);
		shareText.setGravity(Gravity.CENTER);
		shareText.setPadding(20, 20, 20, 20);
		shareText.setOnClickListener(new CloseShareClickListener(this));
		setContentView(shareText);

		shareDialog = new Dialog(this, R.style.MainShareDialog);
		shareDialog.setContentView(R.layout.share_dialog);
		shareDialog.getWindow().setGravity(Gravity.BOTTOM);
		shareDialog.getWindow().setWindowAnimations(R.style.ShareDialogAnimation);
		shareDialog.findViewById(R.id.layout_sina_share).setOnClickListener(
				new SinaWeiboShareClickListener(this));
		shareDialog.findViewById(R.id.layout_qzone_share).setOnClickListener(
				new QZoneShareClickListener(this));
		shareDialog.findViewById(R.id.layout_wechat_share).setOnClickListener(
				new WechatMomentsShareClickListener(this));
		shareDialog.findViewById(R.id.layout_isport_share).setOnClickListener(
				new ISportShareClickListener(this));
		shareDialog.findViewById(R.id.btn_share_cancel).setOnClickListener(
				new DismissShareDialogClickListener(this));
		shareDialog.show();
	}

	/**
	 * Shares the screenshot and shareString to the named platform. Unless silent, the outcome is
	 * shown as a toast (the screen itself is finished by then).
	 */
	void shareScreenshot(boolean silent, String platformName) {
		this.silent = silent;
		Platform platform = ShareSDK.getPlatform(context, platformName);
		Platform.ShareParams params = new Platform.ShareParams();
		params.setText(shareString);
		params.setImagePath(takeScreenshot());
		new ShareCallbackListener(this).customize(platform, params);
		platform.setPlatformActionListener(this);
		platform.share(params);
	}

	/**
	 * Draws this screen into AppConstants.screenShotDir and returns the file's path.
	 */
	final String takeScreenshot() {
		View view = getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		String path = AppConstants.screenShotDir + "share_" + sportId + ".png";
		try {
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return path;
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		if (!silent) {
			Toast.makeText(getApplicationContext(), getString(R.string.share_completed),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
		if (!silent) {
			Toast.makeText(getApplicationContext(), getString(R.string.share_failed),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (!silent) {
			Toast.makeText(getApplicationContext(), getString(R.string.share_canceled),
					Toast.LENGTH_SHORT).show();
		}
	}
}
