/*
 * Shows a recorded workout's track image with editable share text and uploads both to the server.
 * onCreate reads the image path, share URL and default text from the intent, fills the views and
 * starts a worker HandlerThread. ShareThread builds the form fields, uploads the image with them
 * and parses the reply. It then reports a result code to mainHandler, whose ShareResultHandler
 * shows a toast and closes the screen on success, or reports the failure.
 */
package com.jalrorio.isport;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.bean.Share;
import com.jalrorio.isport.bean.User;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.AppSession;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class MainRecordsDetailShareActivity extends BaseActivity<Object> {

	/** 顶部 */
	private TextView titleView;
	private Button leftButton;
	private Button rightButton;

	/**
	 * Path of the track image from the imgPath extra with double slashes collapsed; onCreate
	 * decodes it for display and ShareThread uploads the same file.
	 */
	private String imagePath;
	private String shareUrl;
	/**
	 * A single space means no location; ShareThread sends isLocation only when this holds some
	 * other value.
	 */
	String location = " ";
	private ImageView locusImage;

	/**
	 * Handler on the worker HandlerThread's looper; onDestroy quits that looper to stop the
	 * thread.
	 */
	ShareResultHandler workerHandler;
	/**
	 * Handler on the main looper; ShareThread sends every result code here, so the toasts and
	 * finish run on the UI thread.
	 */
	private ShareResultHandler mainHandler;

	private EditText shareContentEdit;
	/**
	 * Upload list passed to uploadFiles. ShareThread empties it and adds the image file on every run.
	 */
	ArrayList<File> imageFiles = new ArrayList<File>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_sport_detail_share);

		leftButton = (Button) findViewById(R.id.TitleBar_Left);// 返回键
		leftButton
				.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		leftButton.setOnClickListener(new ShareBackClickListener(this));
		titleView = (TextView) findViewById(R.id.TitleBar_Title);
		titleView.setText(getString(R.string.titlebar_sport_share));

		// The imgPath extra must be present, or replaceAll is called on null and throws; for
		// example dir//img.png becomes dir/img.png.
		imagePath = getIntent().getStringExtra("imgPath").replaceAll("//", "/");
		shareUrl = getIntent().getStringExtra("shareUrl");

		locusImage = (ImageView) findViewById(R.id.imageView_sportLocus);

		// decodeFile gives null for a missing or unreadable file, and the ImageView is then left
		// without an image.
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

		locusImage.setImageBitmap(bitmap);
		shareContentEdit = (EditText) findViewById(R.id.sport_shareContent);
		shareContentEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		shareContentEdit.setGravity(Gravity.TOP);
		shareContentEdit.setSingleLine(false);
		shareContentEdit.setHorizontallyScrolling(false);
		// The shareString extra must be present, or toString is called on null and throws.
		String shareString = getIntent().getStringExtra("shareString")
				.toString();
		shareContentEdit.setText(shareString);

		rightButton = (Button) findViewById(R.id.TitleBar_Right);// 完成按钮
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.btn_added);
		rightButton.setOnClickListener(new ShareRecordClickListener(this));

		HandlerThread localHandlerThread = new HandlerThread(
				"MainSportActivity");
		localHandlerThread.start();
		mainHandler = new ShareResultHandler(Looper.getMainLooper());
		workerHandler = new ShareResultHandler(
				localHandlerThread.getLooper());
		mainHandler.removeMessages(0);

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

	@Override
	public void onDestroy() {
		// The null check covers a destroy before onCreate reached the handler setup; quitting the
		// looper ends the worker thread.
		if (workerHandler != null) {
			workerHandler.getLooper().quit();
		}
		super.onDestroy();
	}

	/** 分享 **/
	class ShareResultHandler extends Handler {
		public ShareResultHandler(Looper paramLooper) {
			super(paramLooper);
		}

		@Override
		public void handleMessage(Message paramMessage) {
			switch (paramMessage.what) {
			case 200:
				// A 200 with no Share object is ignored: no toast, and the screen stays open.
				if (paramMessage.obj == null)
					return;
				Toast.makeText(getApplicationContext(), "乐跑分享记录成功",
						Toast.LENGTH_SHORT).show();
				finish();
				overridePendingTransition(R.anim.in_lefttoright,
						R.anim.out_lefttoright);
				break;
			case 404:
				networkExption();
				break;
			case 500:
				dataReaderExption();
				break;
			// Only this case closes the dialog here; 404 and 500 are left to networkExption and
			// dataReaderExption.
			case 250:
				closeDialog();
				Toast.makeText(getApplicationContext(), "分享不成功",
						Toast.LENGTH_LONG).show();
				break;
			}

		}
	}

	/**
	 * Runs the upload off the UI thread and reports to mainHandler with code 200 (Share in obj),
	 * 250 (rejected), 404 (no network) or 500 (any exception).
	 */
	class ShareThread extends Thread {
		private User user;

		ShareThread(User user) {
			super();
			this.user = user;
		}

		public void run() {
			// check network
			if (!isNetworkAvailable(getApplicationContext())) {
				Message message = mainHandler.obtainMessage();
				message.what = 404;
				mainHandler.sendMessage(message);
				return;
			}
			try {
				Message msg = mainHandler.obtainMessage();
				ApiClient client = new ApiClient();
				HashMap<String, String> shareParams = new HashMap<String, String>();
				if (!location.equals(" ")) {
					shareParams.put("isLocation", location);
				}
				// The text is URL-encoded as UTF-8, so a space becomes + and each non-ASCII
				// character becomes %XX escapes of its bytes.
				shareParams.put(
						"shareContent",
						URLEncoder.encode(shareContentEdit.getText()
								.toString(), "utf-8"));
				shareParams.put("shareUrl", shareUrl);

				File imageFile = new File(imagePath);
				imageFiles.clear();
				imageFiles.add(imageFile);

				// The current session user's ID is appended as the userID query value.
				String addUserShareUrl = ApiClient.server("http://api.example/adsport//addUserShare3.html?userID=")
						+ AppSession.currentUser.getUser().getUserId();
				// Sends the image list under the field name upload along with the text fields,
				// using UTF-8; the returned string is parsed by parseShare.
				String reString = ApiClient.getInstance().uploadFiles(addUserShareUrl, "upload",
						imageFiles, shareParams, "utf-8");

				Share addShare = client.parseShare(reString);
				// Success needs both a Share payload and no error; anything else is reported as
				// 250.
				if (addShare.getShare() != null && addShare.getError() == null) {
					msg.obj = addShare;
					msg.what = 200;
					mainHandler.sendMessage(msg);
				} else {
					Bundle bl = new Bundle();
					bl.putString("error", AppSession.currentUser.getError());
					msg.what = 250;
					msg.setData(bl);
					mainHandler.sendMessage(msg);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// Any exception from encoding, uploading or parsing ends here and is reported as
				// 500.
				Message localMessage = mainHandler.obtainMessage();
				localMessage.what = 500;
				mainHandler.sendMessage(localMessage);
			}
		}
	}

}
