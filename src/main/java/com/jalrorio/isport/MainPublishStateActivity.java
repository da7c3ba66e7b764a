/*
 * Lets the user write a short text post, add emoji from a paged grid and attach up to nine photos.
 * It then uploads the post and returns RESULT_OK to the caller on success. Chosen photo paths live
 * in picPaths, which the grid adapter shows and which ends with a "camera_default" add tile while
 * fewer than nine photos are chosen. Photos arrive through onActivityResult, either from the album
 * picker or from the camera followed by a crop step, and are copied into the temp folder first.
 * PublishTask builds the upload off the main thread and reports back through numeric message
 * codes. PublishResultHandler turns those codes into toasts, error screens or finishing the
 * activity.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.adapter.PhotoGridAdapter;
import com.jalrorio.isport.face.EmojiResources;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.net.HttpHelper;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.BitmapUtils;
import com.jalrorio.isport.util.CodecUtil;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布动态短文本
 * */
public class MainPublishStateActivity extends BaseActivity<Object> {

	/**
	 * One indicator dot per entry of faceViews, in the same order; the first and last dots stay
	 * hidden because those pages are blank spacers.
	 */
	ArrayList<ImageView> pointViews;

	ArrayList<View> faceViews;
	TextView titleText;
	Button backButton;
	Button addButton;
	EditText contentEdit;
	Button faceButton;

	ImageView picImage; // 选择照片图片

	PicChoosePopup picPopup;

	/**
	 * Flat emoji drawable ids and text codes from EmojiResources; the grids built in initFaceViews
	 * use the per-group arrays instead.
	 */
	int[] faceIds;
	String[] faceNames;

	GridView picGrid;

	private PhotoGridAdapter picAdapter;

	// 照片或图片地址集合
	ArrayList<String> imagePaths = new ArrayList<String>();
	/**
	 * Files sent in the current upload; PublishTask clears and refills it from picPaths on each
	 * run.
	 */
	ArrayList<File> uploadFiles = new ArrayList<File>();
	// 照片地址传输集合
	ArrayList<String> picPaths = new ArrayList<String>();

	/**
	 * Must already point at the photo the camera wrote when its result arrives, because both the
	 * crop request and the later append to picPaths read it.
	 */
	File cameraFile; // 相机拍照文件缓存

	public final int RESULT_PUBLISH_STATE = 1;

	/**
	 * Both handlers share one handleMessage; this one runs on the HandlerThread started in
	 * onCreate, while uiHandler runs on the main thread, where PublishTask posts its results so
	 * toasts and finish() happen on the UI thread.
	 */
	PublishResultHandler workerHandler; // 子线程处理句柄
	private PublishResultHandler uiHandler; // UI线程处理句柄

	View faceChooseLayout;

	/**
	 * Reset to 0 in initFacePager while the pager shows item 1, the first emoji grid.
	 */
	int facePosition = 0;

	View.OnClickListener popupItemClickListener = new PublishDismissListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		// Must come before setContentView; Android rejects window features requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_publish_state);
		// 界面加载时始终隐藏软键盘
		getWindow().setSoftInputMode(
				android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		titleText = (TextView) findViewById(R.id.TitleBar_Title);
		titleText
				.setText(getString(R.string.titlebar_friends_publish_state));

		backButton = (Button) findViewById(R.id.TitleBar_Left);
		backButton
				.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		backButton.setOnClickListener(new PublishCancelListener(this));
		addButton = (Button) findViewById(R.id.TitleBar_Right);
		addButton.setVisibility(View.VISIBLE);
		addButton.setBackgroundResource(R.drawable.btn_added);
		addButton.setOnClickListener(new PublishSubmitListener(this));

		contentEdit = (EditText) findViewById(R.id.edit_publish_state);

		faceButton = (Button) findViewById(R.id.but_face);

		faceIds = EmojiResources.emojiDrawables;
		faceNames = EmojiResources.emojiCodes;

		// Order matters: initPointViews sizes the dots from faceViews and adds them to
		// faceIndicator, and initFacePager uses facePager, all of which initFaceViews sets.
		initFaceViews();
		initPointViews();
		initFacePager();

		// 表情图标切换监听
		faceChooseLayout = findViewById(R.id.layout_facechoose);
		faceButton.setOnClickListener(new PublishToggleListener(this));

		// 照片图标切换监听

		picGrid = (GridView) findViewById(R.id.myChooseGrid);

		// The "camera_default" entry is a placeholder, not a file; onActivityResult replaces or
		// re-appends it, and PublishTask leaves it out of the upload.
		picPaths.add("camera_default");

		picAdapter = new PhotoGridAdapter(this, picPaths);
		// 绑定适配器
		picGrid.setAdapter(picAdapter);

		picGrid.setOnItemClickListener(new PublishPopupOpenListener(this));

		// 刷新handler
		final HandlerThread was = new HandlerThread("MainSportActivity");
		// The thread must be started before getLooper, which waits until the thread's looper
		// exists.
		was.start();
		uiHandler = new PublishResultHandler(Looper.getMainLooper());
		workerHandler = new PublishResultHandler(was.getLooper());
		uiHandler.removeMessages(0);
	}

	/**
	 * Bottom sheet offering camera, album or cancel; each button gets its own listener that
	 * receives this popup.
	 */
	public class PicChoosePopup extends PopupWindow {
		private Button takePictureButton, chooseAlbumButton, cancelButton;

		View contentView;
		final MainPublishStateActivity activity = MainPublishStateActivity.this;

		/** 适用于发布动态选择图片图片 **/
		public PicChoosePopup(Activity context, View.OnClickListener listener) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentView = inflater.inflate(
					R.layout.bottom_publish_state_pic_popup, null);

			takePictureButton = (Button) contentView
					.findViewById(R.id.btn_take_picture);
			chooseAlbumButton = (Button) contentView
					.findViewById(R.id.btn_choose_album);
			cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);

			cancelButton.setOnClickListener(new PublishPopupDismissListener(this));
			takePictureButton.setOnClickListener(new PublishCameraListener(this));
			chooseAlbumButton.setOnClickListener(new AlbumOpenListener(this));

			setContentView(contentView);
			// Full width, sized to its buttons, over a translucent black background; focusable so
			// it receives key input such as back.
			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setFocusable(true);
			setAnimationStyle(R.style.AnimBottom);
			setBackgroundDrawable(new ColorDrawable(0xb0000000));

			contentView.setOnTouchListener(new PublishPopupTouchListener(this));
		}

		/**
		 * Returns a new list without any path that contains "default" anywhere, not only the exact
		 * placeholder; the input list is left unchanged.
		 */
		final ArrayList<String> removeDefaultPaths(ArrayList<String> list) {
			ArrayList<String> result = new ArrayList<String>();
			for (String path : list) {
				if (!path.contains("default")) {
					result.add(path);
				}
			}
			return result;
		}
	}

	/**
	 * 初始化所选表情控件
	 * */
	private void initFaceViews() {

		// faceViews ends up as a blank spacer page, one grid per emoji group, then another spacer,
		// so with three groups it holds five views.
		facePager = (ViewPager) findViewById(R.id.face_contains);
		faceIndicator = (LinearLayout) findViewById(R.id.face_image);
		faceViews = new ArrayList<View>();
		View nullViewPre = new View(this);
		nullViewPre.setBackgroundColor(Color.TRANSPARENT);
		faceViews.add(nullViewPre);
		faceAdapters = new ArrayList<SimpleAdapter>();
		LayoutInflater inflater = LayoutInflater.from(this);

		// Each group index pairs imageResourceLists with textResourceLists, so both lists must
		// have the same size and matching order.
		for (int i = 0; i < EmojiResources.imageResourceLists.size(); i++) {
			List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
			int[] faceIds = EmojiResources.imageResourceLists.get(i);
			String[] faceNames = EmojiResources.textResourceLists.get(i);
			for (int j = 0; j < faceIds.length; j++) {
				Map<String, Object> listItem1 = new HashMap<String, Object>();
				listItem1.put("image", faceIds[j]);
				listItem.add(listItem1);
			}
			GridView grid = (GridView) inflater.inflate(R.layout.grid1, null);
			SimpleAdapter adapter = new SimpleAdapter(this, listItem, R.layout.singleexpression,
					new String[] { "image" }, new int[] { R.id.image });
			grid.setAdapter(adapter);
			faceAdapters.add(adapter);

			// The listener receives this group's own id and code arrays, so a tap's position maps
			// to an emoji within the group.
			grid.setOnItemClickListener(new FaceGridClickListener(this, faceIds, faceNames));

			// Seven columns per row.
			grid.setNumColumns(7);
			grid.setBackgroundColor(Color.TRANSPARENT);
			grid.setHorizontalSpacing(1);
			grid.setVerticalSpacing(1);
			grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			grid.setCacheColorHint(0);
			grid.setPadding(5, 0, 5, 0);
			grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			grid.setGravity(Gravity.CENTER);

			faceViews.add(grid);
		}

		// Trailing spacer that mirrors the leading one.
		View nullViewLast = new View(this);
		nullViewLast.setBackgroundColor(Color.TRANSPARENT);
		faceViews.add(nullViewLast);

	}

	/**
	 * 初始化表情分页
	 **/
	private void initPointViews() {

		pointViews = new ArrayList<ImageView>();
		ImageView pointView;
		for (int i = 0; i < faceViews.size(); i++) {
			pointView = new ImageView(this);
			pointView.setBackgroundResource(R.drawable.d1);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.width = 8;
			layoutParams.height = 8;
			faceIndicator.addView(pointView, layoutParams);
			// Hides the dots of the two spacer pages.
			if (i == 0 || i == faceViews.size() - 1) {
				pointView.setVisibility(View.GONE);
			}
			// Dot 1 starts highlighted because the pager opens on item 1, the first real grid.
			if (i == 1) {
				pointView.setBackgroundResource(R.drawable.d2);
			}
			pointViews.add(pointView);

		}
	}

	/** 初始化表情分页 **/
	private void initFacePager() {
		PublishImagePagerAdapter facePagerAdapter = new PublishImagePagerAdapter(this);
		facePager.setAdapter(facePagerAdapter);
		// Opens on item 1 so the leading spacer is skipped.
		facePager.setCurrentItem(1);
		facePosition = 0;
		facePager.setOnPageChangeListener(new PublishPageChangeListener(this));
	}

	ViewPager facePager;
	private ArrayList<GridView> faceGrids;
	private LinearLayout faceIndicator;

	private List<SimpleAdapter> faceAdapters;
	Integer pageIndex = 0;
	private final int cameraRequestCode = 3023;
	private final int albumRequestCode = 3021;

	/**
	 * 以下为切换表情的内容部分
	 * */

	/**
	 * 绘制表情索引小圆点
	 * */
	public void drawPoint(int index) {

		// Starts at 1 since dot 0 belongs to the hidden leading spacer; only the dot at index gets
		// d2, every other one gets d1.
		for (int i = 1; i < pointViews.size(); i++) {
			if (index == i) {
				pointViews.get(i)
						.setBackgroundResource(R.drawable.d2);
			} else {
				pointViews.get(i)
						.setBackgroundResource(R.drawable.d1);
			}
		}
	}

	/**
	 * DCIM folder on external storage, built once when the activity is created.
	 */
	final File dcimDir = new File(
			Environment.getExternalStorageDirectory() + "/DCIM");

	/**
	 * 根据当前时间格式化成默认图片命名
	 * */
	final String buildPhotoFileName() {
		// 设置时间格式
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is literal text, so the name is IMG_ followed by date and time with
		// colons, then ".jpg".
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"'IMG'_yyyy-MM-dd HH:mm:ss");
		return simpleDateFormat.format(date).toString() + ".jpg";
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled or failed results are ignored, leaving picPaths as it was.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case cameraRequestCode:

				try {
					// The camera photo is sent to the system crop activity; its result comes back
					// under albumRequestCode, handled below.
					Intent intent2 = new Intent("com.android.camera.action.CROP");
					intent2.setDataAndType(Uri.fromFile(cameraFile), "image/*");
					startActivityForResult(intent2, albumRequestCode);
				} catch (Exception e) {
					Toast.makeText(this,
							"图片不存在", Toast.LENGTH_LONG)
							.show();
				}

				break;

			case albumRequestCode:
				// The album picker returns its full selection as "dataList"; a crop result carries
				// no such list, so the else branch appends cameraFile instead.
				ArrayList<String> newPaths = (ArrayList<String>) data.getExtras()
						.getSerializable("dataList");
				if (newPaths != null) {
					ArrayList<String> temps = new ArrayList<String>();
					for (int i = 0; i < newPaths.size(); i++) {
						String oldName = newPaths.get(i);
						// A photo that is already a temp copy (the picker hands back the current
						// picks) is kept as it is. Any other is copied into tempDir plus the code
						// of its folder, under its own name: "/sdcard/DCIM/a.jpg" gives tempDir +
						// code of "/sdcard/DCIM" + "/a.jpg". Photos with the same name from
						// different folders stay apart, and each pick replaces an older copy.
						if (oldName.startsWith(AppConstants.tempDir)) {
							temps.add(oldName);
						} else {
							String tempFolder = AppConstants.tempDir
									+ CodecUtil.encode(oldName.substring(0, oldName.lastIndexOf("/")));
							BitmapUtils.copyFileToDirectory(oldName, tempFolder);
							temps.add(tempFolder + oldName.substring(oldName.lastIndexOf("/")));
						}
					}
					// Caps the add tile at nine photos: eight photos become nine entries with the
					// tile, nine photos leave no tile.
					if (temps.size() <= 8) {
						temps.add("camera_default");
					}
					picPaths.clear();
					picPaths.addAll(temps);
					picAdapter.notifyDataSetChanged();
				} else {
					// Drops the tile if it is first, as in the initial list that holds only the
					// tile.
					if ("camera_default".equals(picPaths.get(0))) {
						picPaths.remove(0);
					}
					if (picPaths.size() != 0) {
						if ("camera_default".equals(picPaths.get(picPaths.size() - 1))) {
							picPaths.remove(picPaths.size() - 1);
						}
					}
					// Appends the cropped camera photo, then re-adds the tile under the same
					// nine-photo cap.
					picPaths.add(cameraFile.getAbsolutePath());
					if (picPaths.size() <= 8) {
						picPaths.add("camera_default");
					}
					picAdapter.notifyDataSetChanged();
				}

				break;
			default:
				break;
			}
		}
	}

	class PublishTask extends Thread {

		@Override
		public void run() {
			// Without a network, only code 404 is posted and nothing is sent.
			if (!isNetworkAvailable(getApplicationContext())) {
				Message msg = uiHandler.obtainMessage();
				msg.what = 404;
				uiHandler.sendMessage(msg);
			} else {
				try {
					Message msg = uiHandler.obtainMessage();
					HashMap<String, String> params = new HashMap<String, String>();
					Integer userId = AppSession.currentUser.getUser().getUserId();

					// Trimmed text is URL-encoded as UTF-8 before it goes into the form
					// parameters.
					String content = URLEncoder.encode(contentEdit.getText().toString().trim(),
							"utf-8");

					params.put("dynamicContent", content);

					Map<String, String> files = new HashMap<String, String>();
					// A retry after a failed publish collects the pictures again.
					uploadFiles.clear();

					// Skips the trailing tile when present: ["a.jpg", "camera_default"] uploads
					// only a.jpg, while nine photos with no tile upload all nine.
					if (picPaths.get(picPaths.size() - 1).equals("camera_default")) {
						for (int i = 0; i < picPaths.size() - 1; i++) {
							String filePath = picPaths.get(i);
							File file = new File(filePath);
							uploadFiles.add(file);
							files.put("file", filePath);
						}
					} else {
						for (int i = 0; i < picPaths.size(); i++) {
							String filePath = picPaths.get(i);
							File file = new File(filePath);
							uploadFiles.add(file);
							files.put("file", filePath);
						}
					}

					// The user id travels as a query parameter; the text and files go in the
					// multipart body.
					String url = new StringBuilder(ApiClient.server("http://sports-api.example/adsport/")).append(
							"/addPersonDynamic.html?userID=").append(userId).toString();
					ApiClient apiClient = ApiClient.getInstance();

					// uploadFiles (collected above for this) sends each picture as a "file" part.
					com.jalrorio.isport.bean.Dynamic response = apiClient
							.parseDynamic(apiClient.uploadFiles(url, "file", uploadFiles, params, "utf-8"));

					// A reply with no dynamic object counts as failure (250); otherwise the parsed
					// reply rides in msg.obj with code 200.
					if (response.getDynamic() == null) {
						msg.what = 250;
						uiHandler.sendMessage(msg);
					} else {
						msg.obj = response;
						msg.what = 200;
						uiHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					// Any exception in encoding, upload or parsing is reported as 500.
					Message msg = uiHandler.obtainMessage();
					msg.what = 500;
					uiHandler.sendMessage(msg);
				}

			}
		}
	}

	class PublishResultHandler extends Handler {
		public PublishResultHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Codes come from PublishTask: 404 no network, 500 exception, 250 server refusal, 200
			// success.
			switch (msg.what) {
			case 404:
				networkExption();
				break;
			case 500:
				dataReaderExption();
				break;
			case 250:
				loadingDialog.cancel();
				Toast.makeText(
						getApplicationContext(),
						"发布失败",
						Toast.LENGTH_LONG).show();
				break;
			case 200:
				loadingDialog.cancel();
				// The success toast and finish only happen when the reply object is present.
				if (msg.obj != null) {
					com.jalrorio.isport.bean.Dynamic item = (com.jalrorio.isport.bean.Dynamic) msg.obj;
					Toast.makeText(
							getApplicationContext(),
							"发布成功",
							Toast.LENGTH_SHORT).show();
					Intent intent = getIntent();
					// Returns the launching intent with RESULT_OK so the caller knows a post was
					// published.
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * True only when the focused view is an EditText and the touch lands outside its on-screen
	 * box; a touch inside it keeps the keyboard.
	 */
	private boolean shouldHideKeyboard(View v, MotionEvent event) {
		if ((v != null) && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// Strict comparisons, so a touch exactly on the border counts as outside.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void hideKeyboard(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Checked only on ACTION_DOWN; the event still goes on to super so taps reach their views.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (shouldHideKeyboard(v, ev)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// RESULT_CANCELED is set first, so back leaves no publish result whichever branch
			// runs.
			setResult(RESULT_CANCELED, getIntent());
			// Back first closes an open emoji pager and stays on screen; only a second press
			// finishes with the slide animation.
			if (facePager.getVisibility() == View.VISIBLE) {
				facePager.setVisibility(View.GONE);
			} else {
				finish();
				overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * 记录分页切换日志
	 * */
	class PageChangeLogger implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			Log.d("onPageScrollStateChanged", "onPageScrollStateChanged() invoked!" + arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			Log.d("onPageScrolled", "onPageScrolled() invoked!" + arg0 + "arg1" + arg1 + "arg2"
					+ arg2);
		}

		@Override
		public void onPageSelected(int arg0) {
			Log.d("onPageSelected", "onPageSelected() invoked!" + arg0);
		}

	}

}
