/*
 * Runs a feedback chat screen: it loads the user's feedback entries from ApiClient into a list,
 * sends typed text or an image with optional emoji, and then reloads the newest entries. Network
 * work is posted as Runnables to a HandlerThread through workerHandler, and results come back as
 * Messages to resultHandler on the main looper. In each result, what is the LoadThread type (0, 1,
 * 3) or 99 for a send, and arg1 carries the status. sendText and sendScreenshot lock input before
 * posting SendThread, and the 99 handler always unlocks it, which also drops the pending image.
 * Images come from the camera through a crop step, or from the gallery, and are downsampled and
 * saved by BitmapUtil before sending.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.jalrorio.isport.adapter.FeedbackAdapter;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.bean.FeedBackInfo;
import com.jalrorio.isport.bean.FeedBackResponse;
import com.jalrorio.isport.custom.ResizeRelativeLayout;
import com.jalrorio.isport.face.EmojiResources;
import com.jalrorio.isport.util.BitmapUtil;
import com.jalrorio.isport.util.AppSession;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

import org.apache.commons.lang.StringUtils;
import com.jalrorio.isport.util.FileUtils;

/**
 * 意见反馈
 * 
 */
public class MainMeFeedBackActivity extends BaseActivity<Object> {

	
	
	/**
	 * Emoji pager; its pages come from the pages list through FeedBackPagerAdapter.
	 */
	ViewPager pager;
	private List<SimpleAdapter> faceAdapters;
	/**
	 * Pager pages in order: a blank view, one GridView per emoji set, then another blank view; the
	 * blanks let a swipe past either end wrap around.
	 */
	ArrayList<View> pages;
	/**
	 * One indicator dot per entry in pages, with the same indices; the first and last dots are
	 * hidden because they belong to the blank pages.
	 */
	ArrayList<ImageView> dots;
	private LinearLayout dotsLayout;
    private ResizeRelativeLayout resizeLayout;
	RelativeLayout chatLayout;
	TextView titleText;
	Button leftButton;
	Button extraButton;
	Button sendButton;
	LinearLayout dotContainer;
	TextView promptText;
	EditText inputEdit;

	ImageView headerIcon;
	private View footerView;

	private ListView listView;
	private View headerView;
	View facePanel;
	private ImageButton faceButton;
	ImageButton picButton;

	PicPopup picPopup;

	/**
	 * Request codes for onActivityResult; camera captures are passed on to a crop activity and
	 * come back under REQUEST_CROP, which gallery picks also use.
	 */
	private final int REQUEST_CAMERA = 3023;
	private final int REQUEST_CROP = 3021;
	
	/**
	 * Posts to the background HandlerThread started in onCreate; every network load and send is
	 * posted here so it stays off the main thread, and posted tasks run one at a time in order.
	 */
	Handler workerHandler;
	/**
	 * Bound to the main looper; background tasks report here so list and view updates run on the
	 * UI thread.
	 */
	private ResultHandler resultHandler;
	TextView footerText;
	/**
	 * Image chosen for sending, set by sendScreenshot and cleared by enableInput once the send
	 * result is handled; SendThread reads pendingFile.
	 */
	private Bitmap pendingBitmap;
	private File pendingFile;
	/**
	 * Target of the camera capture; onActivityResult reads it again to build the crop input and as
	 * a fallback when a result carries no Uri.
	 */
	File cameraFile;
	/**
	 * Built once from external storage; the camera clicks create it when it is missing.
	 */
	final static File DCIM_DIR = new File(Environment
			.getExternalStorageDirectory() + "/DCIM");

	/**
	 * Backing list shared with FeedbackAdapter; ResultHandler changes it on the main looper and
	 * calls notifyDataSetChanged each time, and fetchMoreFeedbacks reads its last entry as the
	 * paging offset.
	 */
	ArrayList<FeedBackInfo> feedbackList = new ArrayList<FeedBackInfo>();
	FeedbackAdapter adapter = null;
	ScrollHandler scrollHandler = new ScrollHandler();

	/**
	 * Shared by the emoji pager listener, which stores the selected grid index, and by the
	 * load-more clicks, which increment it.
	 */
	int currentPage = 0;

	/**
	 * Chooses what SendThread uploads: 0 sends the typed text, 1 sends pendingFile with the text
	 * or a placeholder. It is set just before SendThread is posted.
	 */
	private int sendMode=0;

	/**
	 * Dispatches the popup button ids; it is handed to PicPopup when the popup is built.
	 */
	View.OnClickListener clickListener = new FeedBackClickListener();
	

	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_me_feedback);
		// ADJUST_RESIZE shrinks the window when the keyboard opens, so the resize layout set up
		// below is notified; the keyboard starts hidden.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// 头部标题
		titleText = (TextView) findViewById(R.id.TitleBar_Title);
		titleText.setText(getString(R.string.titlebar_more_feedback));

		chatLayout = (RelativeLayout) findViewById(R.id.layout_rel_chat);
		chatLayout.setOnClickListener(new FeedBackHideKeyboardClick());
		

		listView = (ListView) findViewById(R.id.listview_feedback_item);
		
		headerView = LayoutInflater.from(this).inflate(
				R.layout.listview_a_head, null);

		footerView=LayoutInflater.from(this).inflate(R.layout.pulldown_footer, null);
		footerText=(TextView)footerView.findViewById(R.id.pulldown_footer_text);
		listView.setDividerHeight(0);
		// Header and footer are added before setAdapter, which older ListView versions require;
		// the footer text later serves as the load-more link.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);

		// 返回按钮
		leftButton = (Button) findViewById(R.id.TitleBar_Left);
		leftButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		leftButton.setOnClickListener(new FeedBackBackClick());

		// 发送按钮
		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(new FeedBackSubmitClick());
		

		inputEdit = (EditText) findViewById(R.id.et_sendmessage);
		inputEdit.setOnClickListener(new FeedBackHideBarClick());
		

		// 头像默认值
		headerIcon = (ImageView) headerView.findViewById(R.id.feedback_a_icon);
		headerIcon.setBackgroundResource(R.drawable.idongteam_image);
		promptText = (TextView) findViewById(R.id.PromptMessage);

		//信息适配器
		adapter = new FeedbackAdapter(this, feedbackList);
		listView.setAdapter(adapter);

		// 表情面板控件初始化
		facePanel = findViewById(R.id.ll_facechoose);
		faceButton = (ImageButton) findViewById(R.id.btn_face);
		faceButton.setOnClickListener(new FeedBackToggleClick());
		
		
		picButton = (ImageButton) findViewById(R.id.btn_pic);
		picButton.setOnClickListener(new FeedBackShowPopupClick());
		
		// Same view id as chatLayout, cast to the resizing subclass so it can report size changes.
		resizeLayout = (ResizeRelativeLayout) findViewById(R.id.layout_rel_chat);
        resizeLayout.setOnResizeListener(new FeedBackResizeListener(this));

		// 初始化表情面板
		initFacePanel();
		// initFacePanel must run first, because the dots and the pager adapter are sized from
		// pages.
		initDots();
		initPager();

		// The dialog stays up until ResultHandler handles the first load result, whatever its
		// status.
		showRoundProcessDialog();

		// resultHandler uses the main looper and workerHandler the new thread's looper; both are
		// ResultHandler instances, but workerHandler is only used here to post Runnables.
		HandlerThread workerThread = new HandlerThread(
				"MainMeFeedBackActivity");
		workerThread.start();
		this.resultHandler = new ResultHandler(Looper.getMainLooper());
		this.resultHandler.removeMessages(0);
		this.workerHandler = new ResultHandler(workerThread.getLooper());
		// LoadThread is posted as a Runnable, so its run() executes on the worker looper instead
		// of on a started thread.
		this.workerHandler.post(new LoadThread(LoadThread.TYPE_LOAD_LATEST));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the worker looper; tasks still queued on it are discarded.
		workerHandler.getLooper().quit();
	}

	/**
	 * Requests the first page from offset 0 with up to 100 entries; returns null when ApiClient
	 * gives no response, which LoadThread turns into an empty list.
	 */
	private ArrayList<FeedBackInfo> fetchFeedbacks() {
		ApiClient client = new ApiClient();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userID", "" + AppSession.currentUser.getUser().getUserId());
		//先获取所有系统意见返回的数据
		params.put("offsetid", "0");
		params.put("pagesizenum", "100");
		FeedBackResponse result = client.getFeedback(params);

		if (result != null) {
			return (ArrayList<FeedBackInfo>) result.getFeedbackList();
		}
		return null;
	}

	/**
	 * 禁用消息输入
	 */
	private synchronized void disableInput() {

		// Locks the send, emoji, picture and text controls while a send is in flight, so no second
		// send can start from them; enableInput undoes this.
		sendButton.setBackgroundResource(R.drawable.friend_serch);
		sendButton.setClickable(false);
		sendButton.setEnabled(false);

		faceButton.setClickable(false);
		faceButton.setEnabled(false);

		picButton.setClickable(false);
		picButton.setEnabled(false);

		inputEdit.setEnabled(false);
		inputEdit.setClickable(false);
	}

	/**
	 * 启用消息输入
	 */
	private synchronized void enableInput() {
		sendButton.setBackgroundResource(R.drawable.friend_serchpres);
		sendButton.setClickable(true);
		sendButton.setEnabled(true);

		faceButton.setClickable(true);
		faceButton.setEnabled(true);

		picButton.setClickable(true);
		picButton.setEnabled(true);

		inputEdit.setEnabled(true);
		inputEdit.setClickable(true);

		// Clearing here means each send result, which always ends in enableInput, also drops the
		// image, and the sending hint is reset.
		pendingFile = null;
		pendingBitmap = null;

		inputEdit.setHint("");
	}

	/**
	 * Same request as fetchFeedbacks but for 10 entries; used after a successful send to replace
	 * the list with the newest page.
	 */
	private ArrayList<FeedBackInfo> fetchLatestFeedbacks() throws Exception {
		ApiClient client = new ApiClient();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userID", "" + AppSession.currentUser.getUser().getUserId());
		//offsetid=0
		params.put("offsetid", "0");
		//pagesizenum默认为10
		params.put("pagesizenum", "10");
		FeedBackResponse result = client.getFeedback(params);

		if (result != null) {
			return (ArrayList<FeedBackInfo>) result.getFeedbackList();
		}
		return null;
	}

	/**
	 * Pages on from the last loaded entry's feedbackId. On an empty feedbackList, get(size - 1)
	 * throws, and LoadThread reports that as status 500.
	 */
	private ArrayList<FeedBackInfo> fetchMoreFeedbacks() throws Exception {
		ApiClient client = new ApiClient();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userID", "" + AppSession.currentUser.getUser().getUserId());
		//以当前list中最后一条的ID为offsetid往下拉
		params.put("offsetid", feedbackList.get(feedbackList.size()-1).getFeedbackId() + "");
		//pagesizenum默认为10
		params.put("pagesizenum", "10");
		FeedBackResponse result = client.getFeedback(params);
		
		if (result != null) {
			return (ArrayList<FeedBackInfo>) result.getFeedbackList();
		}
		return null;
	}

	// 返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 相应返回事件
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Uses the same transition as the title bar back button; returning true stops the
			// default back handling.
			finish();
			this.overridePendingTransition(R.anim.in_lefttoright,
					R.anim.out_lefttoright);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
     * 初始化表情面板内容
     */
    private void initFacePanel() {

        // The pages list built here is read by initDots, FeedBackPagerAdapter and the page
        // listener.
        pager = (ViewPager) findViewById(R.id.vp_contains);
        dotsLayout = (LinearLayout) findViewById(R.id.iv_image);
        pages = new ArrayList<View>();
        // 左侧添加空页
        View nullView1 = new View(this);
        // 设置透明背景
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        pages.add(nullView1);

        faceAdapters = new ArrayList<SimpleAdapter>();

        LayoutInflater inflater = LayoutInflater.from(this);

        // 中间添加表情页

        for (int i = 0; i < EmojiResources.imageResourceLists.size(); i++) {

            // Each map holds one emoji drawable id under "image", which SimpleAdapter binds to
            // R.id.image in each cell.
            List<Map<String, Object>> faceList = new ArrayList<Map<String, Object>>();

            // 获取图片
            int[] faces = EmojiResources.imageResourceLists.get(i);
            // 获取图片说明
            String[] faceText = EmojiResources.textResourceLists.get(i);

            // 生成grid
            for (int j = 0; j < faces.length; j++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("image", faces[j]);
                faceList.add(map);
            }

            // 加载XMl
            GridView view = (GridView) inflater.inflate(R.layout.grid1, null);

            // 生成适配器
            SimpleAdapter adapter = new SimpleAdapter(this, faceList,
                    R.layout.singleexpression, new String[] {
                            "image"
                    }, new int[] { R.id.image});

            view.setAdapter(adapter);
            faceAdapters.add(adapter);

            // 添加OnItemClick事件
            view.setOnItemClickListener(new com.jalrorio.isport.FeedBackEmojiItemClick(this, faces, faceText));

            // Seven columns stretched to fill the width; the transparent selector and cache hint
            // keep taps and scrolling from drawing a highlight.
            view.setNumColumns(7);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);

            // Grid pages go between the two blanks, so emoji set i sits at pager index i + 1.
            pages.add(view);

        }

        // 右侧添加空页面
        View nullView2 = new View(this);
        // 设置透明背景
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        pages.add(nullView2);
    }

    /**
     * Adds an 8x8 dot with 10 px side margins per page, and highlights dot 1 to match the pager's
     * first item. Example: 3 emoji sets give 5 pages and 5 dots, and dots 0 and 4 are hidden.
     */
    private void initDots() {

        dots = new ArrayList<ImageView>();

        for (int i = 0; i < pages.size(); i++) {

            ImageView iv = new ImageView(this);
            iv.setBackgroundResource(R.drawable.d1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.width = 8;
            layoutParams.height = 8;
            dotsLayout.addView(iv, layoutParams);

            if (i == 0 || i == pages.size() - 1) {
                iv.setVisibility(View.GONE);
            }

            if (i == 1) {
                iv.setBackgroundResource(R.drawable.d2);
            }

            dots.add(iv);
        }

    }

    private void initPager() {

        pager.setAdapter(new FeedBackPagerAdapter());
        // Opens on index 1, the first emoji grid, skipping the leading blank page.
        pager.setCurrentItem(1);
        currentPage = 0;

        pager.setOnPageChangeListener(new FeedBackPageChangeListener());
    }

	/**
	 * Bottom sheet with camera, album and cancel buttons, shown focusable with a translucent dark
	 * background.
	 */
	class PicPopup extends PopupWindow{
		final MainMeFeedBackActivity feedBackActivity = MainMeFeedBackActivity.this;

		private Button takePictureButton;
		private Button albumButton;
		private Button cancelButton;
		View contentView;

		public PicPopup(Activity ctx,OnClickListener itemsOnClick) {
			super(ctx);
			
			LayoutInflater inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentView = inflater.inflate(
					R.layout.bottom_publish_state_pic_popup, null);
			takePictureButton = (Button) contentView.findViewById(R.id.btn_take_picture);
			albumButton = (Button) contentView.findViewById(R.id.btn_choose_album);
			cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
			
			cancelButton.setOnClickListener(new FeedBackPopupCancelClick());
			takePictureButton.setOnClickListener(new FeedBackCameraClick());
			albumButton.setOnClickListener(new FeedBackGalleryClick());

			
			
			setContentView(contentView);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

			setFocusable(true);
			setAnimationStyle(R.style.AnimBottom);

			ColorDrawable dw = new ColorDrawable(0xb0000000);
			setBackgroundDrawable(dw);

			// Touches on the content view go to FeedBackPopupTouchListener, which closes the popup
			// on a release above the camera button.
			contentView.setOnTouchListener(new FeedBackPopupTouchListener());
		}

	}

	/**
	 * Name from the current time in milliseconds plus .jpg; two calls in the same millisecond
	 * return the same name.
	 */
	final String createImageName() {
		return (System.currentTimeMillis() + ".jpg");
	}

	/**
	 * Switches to image mode and posts SendThread only when a bitmap exists and the saved file is
	 * on disk; otherwise it re-enables input and shows a toast. A null path is trimmed to empty
	 * instead of reaching the File constructor as null.
	 */
	private void sendScreenshot(Bitmap retBitmap, String tempImagePath) {
		disableInput();
		sendMode = 1;
		inputEdit.setHint("正在发送，请稍候...");

		File compressFile = new File(
				StringUtils.trimToEmpty((tempImagePath)));
		if (retBitmap != null && compressFile != null
				&& compressFile.exists()) {
			this.pendingBitmap = retBitmap;
			this.pendingFile = compressFile;

			this.workerHandler.post(new SendThread());
		} else {
			enableInput();
			Toast.makeText(getApplicationContext(), "截图获取失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	
	 /**
	  * Text that trims to nothing is refused with a toast and input comes back at once; otherwise
	  * SendThread uploads it and input stays locked until message 99 is handled.
	  */
	 void sendText() {
		disableInput();
		sendMode = 0;
		inputEdit.setHint("正在发送，请稍候...");

		if (StringUtils.trimToEmpty(inputEdit.getText().toString()).length() > 0) {
			this.workerHandler.post(new SendThread());
		} else {
			enableInput();
			Toast.makeText(getApplicationContext(), "请输入反馈意见！",
					Toast.LENGTH_SHORT).show();
		}

	}
	
	 /**
	  * Highlights dot a and resets the others from index 1 up; dot 0 is hidden and skipped. With
	  * five dots and a = 2, dot 2 gets d2 and dots 1, 3 and 4 get d1.
	  */
	 void updateDots(int a) {
			for (int b = 1; b < dots.size(); b++) {
				if (a == b) {
					dots.get(b).setBackgroundResource(R.drawable.d2);
				} else {
					dots.get(b).setBackgroundResource(R.drawable.d1);
				}
			}
		}
	 
	 
	 /**
	  * Async response handler for image uploads: it posts message 99 to resultHandler with arg1 1
	  * when the body parses into a FeedBackInfo, else 0. Each callback obtains a fresh message in
	  * place of the one passed to the constructor.
	  */
	 class SendCallback extends com.loopj.android.http.TextHttpResponseHandler {

			private Message pendingMessage = null;

			private SendCallback(Message pendingMessage) {

				this.pendingMessage = pendingMessage;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable error) {

				pendingMessage = resultHandler
						.obtainMessage(99, 0, 0, null);
				resultHandler
						.sendMessage(pendingMessage);

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {

				Type type = new TypeToken<FeedBackInfo>() {
				}.getType();
				FeedBackInfo returnObj = (FeedBackInfo) new com.google.gson.Gson()
						.fromJson(responseBody, type);

				// A null parse result, such as from an empty body, counts as a failure.
				if (returnObj == null) {

					pendingMessage = resultHandler.obtainMessage(99,
							0, 0, null);
					resultHandler
							.sendMessage(pendingMessage);

				} else {

					pendingMessage = resultHandler.obtainMessage(99,
							1, 0, null);
					resultHandler.sendMessage(pendingMessage);

				}

			}

		}
	 

	/**
	 * Runs on the worker looper. A text send always ends in message 99: arg1 2 when offline, 1 on
	 * a result, 0 on a null result or any exception. An image send reports later through
	 * SendCallback, or 0 at once on an exception.
	 */
	private class SendThread extends Thread {
		public void run() {
			Message msg = resultHandler.obtainMessage();
			try {
				if (!isNetworkAvailable(MainMeFeedBackActivity.this)) {
					msg = resultHandler.obtainMessage(99, 2, 0, null);
					resultHandler.sendMessage(msg);
				} else {
					ApiClient client = new ApiClient();
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("userID", "" + AppSession.currentUser.getUser().getUserId());
					if(sendMode == 0) {
						// Text is trimmed and URL-encoded as UTF-8; this call's return value alone
						// decides the reported status.
						params.put("feedbackContent", URLEncoder.encode(StringUtils.trimToEmpty(inputEdit.getText().toString()),"UTF-8"));
						FeedBackInfo result = client.uploadFeedback(
								params, null, null);
						if (result == null) {
							msg = resultHandler.obtainMessage(99, 0, 0, null);
							resultHandler.sendMessage(msg);
						} else {
							msg = resultHandler.obtainMessage(99, 1, 0, null);
							resultHandler.sendMessage(msg);
						}
					} else if (sendMode == 1) {
						
						ArrayList<File> files = new ArrayList<File>();
						String feedbackContent = StringUtils.trimToEmpty(inputEdit
								.getText().toString());
						files.add(pendingFile);
						// Empty text is replaced by the encoded [/图片] marker so the content field
						// is not empty.
						if (feedbackContent.length() == 0) {
							params.put("feedbackContent", URLEncoder.encode("[/图片]","UTF-8"));
						} else {
							params.put("feedbackContent", URLEncoder.encode(feedbackContent,"UTF-8"));
							
						}
						// The outcome is reported later by SendCallback, so this path sends
						// nothing to resultHandler unless an exception is thrown.
						client.uploadFeedback(params, files,
								new SendCallback(msg));
					}
				}
			} catch (Exception e) {
				msg = resultHandler.obtainMessage(99, 0, 0, null);
				resultHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Load task whose type becomes the reply's what; types 0, 1 and 3 select fetchFeedbacks,
	 * fetchMoreFeedbacks and fetchLatestFeedbacks.
	 */
	class LoadThread extends Thread {
		static final public int TYPE_LOAD_LATEST = 0;
		static final public int TYPE_LOAD_MORE = 1;
		static final public int TYPE_LOAD_SUBMIT = 3;

		private int pageType = 0;

		LoadThread(int pageType) {
			this.pageType = pageType;
		}

		public void run() {
			Message msg = null;
			ArrayList<FeedBackInfo> res = null;
			try {
				if (isNetworkAvailable(getApplicationContext())) {
					
					if (this.pageType == TYPE_LOAD_LATEST) {
						res = fetchFeedbacks();

					}
					if (this.pageType == TYPE_LOAD_MORE) {
						res = fetchMoreFeedbacks();
					}
					if (this.pageType == TYPE_LOAD_SUBMIT) {
						res = fetchLatestFeedbacks();
					}
					// A null result is sent as an empty list with status 200, so the handler can
					// cast and size obj without a null check.
					if (res == null) {
						res = new ArrayList<FeedBackInfo>();
						msg = resultHandler.obtainMessage(this.pageType, 200, 0,
								res);
						resultHandler.sendMessage(msg);
					} else {
						msg = resultHandler.obtainMessage(this.pageType, 200, 0,
								res);
						resultHandler.sendMessage(msg);
					}
				}

				else {
					// Offline gives 404 with no list; any exception gives 500 with whatever res
					// held at that point.
					msg = resultHandler.obtainMessage(this.pageType, 404, 0,
							null);
					resultHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				msg = resultHandler
						.obtainMessage(this.pageType, 500, 0, res);
				resultHandler.sendMessage(msg);
			}
		}
	}

	

	/**
	 * Applies load and send results on the looper it was built with; for loads, arg1 200 carries a
	 * list in obj, 404 means offline and 500 an exception.
	 */
	class ResultHandler extends Handler {
		final MainMeFeedBackActivity activity = MainMeFeedBackActivity.this;
		public ResultHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LoadThread.TYPE_LOAD_LATEST: {

				if (msg.arg1 == 200) {
					ArrayList<FeedBackInfo> list = (ArrayList<FeedBackInfo>) msg.obj;
					if (list.size() == 0) {
					} else {
						// A page size that is a whole multiple of 10 turns the footer into the
						// load-more link: 20 entries show it, 17 clear it. An empty result leaves
						// the footer as it was.
						if (list.size() % 10 == 0) {

							footerText.setText("查看更多");
							footerText.setOnClickListener(new FeedBackUploadClick());
						} else {
							footerText.setText("");
							footerText.setOnClickListener(null);
						}
					}
					feedbackList.addAll(list);

					adapter.notifyDataSetChanged();
					// getCount includes the header and footer rows, so the last position is the
					// footer, and selecting it scrolls to the bottom.
					if(listView.getCount()>0){
						listView.setSelection(listView.getCount() - 1);
					}
				}
				if (msg.arg1 == 500) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.Exception), Toast.LENGTH_SHORT)
							.show();
				}
				if (msg.arg1 == 404) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.NetworkException),
							Toast.LENGTH_SHORT).show();
				}

				// Runs for every status, so even a failed first load shows the list and closes the
				// dialog.
				listView.setVisibility(View.VISIBLE);
				closeDialog();

				break;
			}
			case LoadThread.TYPE_LOAD_MORE: {

				if (msg.arg1 == 200) {
					ArrayList<FeedBackInfo> list = (ArrayList<FeedBackInfo>) msg.obj;
					// An empty page ends paging by removing the footer's listener; the footer text
					// is left unchanged here and in the short-page branch.
					if (list.size() == 0) {

						footerText.setOnClickListener(null);
					} else {
						feedbackList.addAll(list);
						if (list.size() % 10 == 0) {

							footerText.setText("查看更多");
							footerText.setOnClickListener(new FeedBackUploadClick());
						} else {

							footerText.setOnClickListener(null);
						}
						adapter.notifyDataSetChanged();
					}
				}
				if (msg.arg1 == 500) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.Exception), Toast.LENGTH_SHORT)
							.show();
				}
				if (msg.arg1 == 404) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.NetworkException),
							Toast.LENGTH_SHORT).show();
				}

				closeDialog();

				break;
			}
			// Send results: 1 clears the input, hides the keyboard and reloads the newest 10
			// entries; 0 and 2 only show a toast.
			case 99:
				try {
					if (msg.arg1 == 1) {
						inputEdit.setText("");
						InputMethodManager imm = (InputMethodManager) getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(inputEdit.getWindowToken(),
								0);
						showRoundProcessDialog();
						workerHandler.post(new LoadThread(LoadThread.TYPE_LOAD_SUBMIT));
						adapter.notifyDataSetChanged();
						if(listView.getCount()>0){
							listView.setSelection(listView.getCount() - 1);
						}
					} else if (msg.arg1 == 0) {
						Toast.makeText(getApplicationContext(), "发送失败",
								Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 2) {
						Toast.makeText(getApplicationContext(), "你的网络不给力", Toast.LENGTH_SHORT)
								.show();
					}

				}

				finally {
					// Runs for every send result, unlocking the controls and dropping any pending
					// image.
					enableInput();
				}
				
				break;

			case LoadThread.TYPE_LOAD_SUBMIT: {

				if (msg.arg1 == 200) {
					ArrayList<FeedBackInfo> list = (ArrayList<FeedBackInfo>) msg.obj;
					if (list.size() == 0) {
					} else {
						// Same footer rule as the first load, but paging continues through
						// FeedBackRetrySubmitClickListener, which also posts TYPE_LOAD_MORE.
						if (list.size() % 10 == 0) {

							footerText.setText("查看更多");
							footerText.setOnClickListener(new FeedBackRetrySubmitClickListener());

						} else {
							footerText.setText("");
							footerText.setOnClickListener(null);
						}
					}
					// The newest ones replace the list (they were added to it, listing each twice)
					// and the list is told, as after the other loads (rows shown could stay stale).
					feedbackList.clear();
					feedbackList.addAll(list);
					adapter.notifyDataSetChanged();
				}
				if (msg.arg1 == 500) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.Exception), Toast.LENGTH_SHORT)
							.show();
				}
				if (msg.arg1 == 404) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.NetworkException),
							Toast.LENGTH_SHORT).show();
				}

				closeDialog();

				break;
			}

			}
		}
	}

	/**
	 * Built with no looper argument during field setup, so it uses the looper of the thread
	 * constructing the activity; message 1 with arg1 other than 1 scrolls to the last row.
	 */
	class ScrollHandler extends Handler {
		private ScrollHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				if (msg.arg1 == 1) {
					// do nothing
				} else {
					// 滚动到列表最后一项
					if(listView.getCount()>0){
						listView.setSelection(listView.getCount() - 1);
					}
				}
				break;
			}
			}
			super.handleMessage(msg);
		}
	}


	

	  
    /**
     * 拍照
     * 
     */
	class FeedBackCameraClick implements OnClickListener {
	    public FeedBackCameraClick() {
        }

        @Override
        public void onClick(View view) {
    		// Asks the camera app to write the full image into a new time-named file in DCIM,
    		// creating that folder one level deep if needed; the result arrives as REQUEST_CAMERA.
    		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    		if(!DCIM_DIR.exists())DCIM_DIR.mkdir();//创建图片目录
    		cameraFile = new File(DCIM_DIR,createImageName());
    		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
    		startActivityForResult(intent, REQUEST_CAMERA);
    		picPopup.dismiss();

        }
    }

    /**
     * 相册
     * 
     */
	class FeedBackGalleryClick implements OnClickListener  {
	    public FeedBackGalleryClick() {
        }

        @Override
        public void onClick(View view) {
    		// Before KitKat a content picker for openable images is used, and from KitKat on a
    		// pick from external media images. Both answer with REQUEST_CROP, so gallery images
    		// skip the crop step.
    		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
    			Intent intent = new Intent(Intent.ACTION_GET_CONTENT); 
    			intent.addCategory(Intent.CATEGORY_OPENABLE); 
    			intent.setType("image/*"); 
    			startActivityForResult(intent, REQUEST_CROP); 
    		} else {
    			Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    			startActivityForResult(intent, REQUEST_CROP);
    		}

    		picPopup.dismiss();

        }
    }

	/**
	 * 点击发送按钮
	 * 
	 */
	class FeedBackSubmitClick implements OnClickListener  {
	    public FeedBackSubmitClick() {
        }

        @Override
        public void onClick(View view) {
        	sendText();
        	

        }
    }

	/**
	 * 查看更多
	 * 
	 */
	
	class FeedBackUploadClick implements OnClickListener  {
	    public FeedBackUploadClick() {
        }

        @Override
        public void onClick(View view) {

			// currentPage is also written by the emoji pager listener, so it does not count loaded
			// pages alone.
			currentPage++;
			showRoundProcessDialog();
			workerHandler
					.post(new LoadThread(LoadThread.TYPE_LOAD_MORE));
        }
    }

    /**
     * 相册或照相
     * 
     */
	class FeedBackShowPopupClick implements OnClickListener {
	    public FeedBackShowPopupClick() {
	        
	    }
        @Override
        public void onClick(View view) {
    		// A new popup is built on each click and stored in picPopup, the field every dismiss
    		// handler uses.
    		picPopup = new PicPopup(MainMeFeedBackActivity.this,
    				clickListener);
    		picPopup.showAtLocation((View) MainMeFeedBackActivity.this.findViewById(R.id.feedback_main),
    				Gravity.BOTTOM, 0, 0);        }
    }
	
	/**
	 *切换表情隐藏键盘
	 * 
	 */
	class FeedBackHideBarClick implements OnClickListener  {
	    public FeedBackHideBarClick() {
        }

        @Override
        public void onClick(View view) {

        	// Clicking the input hides the emoji panel and the keyboard; the scroll to the last
        	// row is posted so it runs after the resulting relayout.
        	facePanel.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
			listView.post(new Runnable() {
				@Override
				public void run() {
                    if (listView.getCount() > 0) {
                        listView.setSelection(listView.getCount() - 1);
                    }
				}
			});

        }
    }
	
	/**
	 *点击列表
	 * 
	 */
	class FeedBackHideKeyboardClick implements OnClickListener  {
	    public FeedBackHideKeyboardClick() {
        }

        @Override
        public void onClick(View view) {
        	// Taps on the chat layout close both the emoji panel and the keyboard.
        	facePanel.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);

        }
    }
	
    /**
     * 切换表情面板
     * 
     */
	class FeedBackToggleClick implements OnClickListener  {
	    public FeedBackToggleClick() {
        }

        @Override
        public void onClick(View view) {
            // Keeps only one of the emoji panel and the keyboard open: hiding the panel shows the
            // keyboard, while showing it hides the keyboard and scrolls to the latest row.
            if (facePanel.getVisibility() == View.VISIBLE) {
                facePanel.setVisibility(View.GONE);
                
                showKeyboard();
            } else {
                facePanel.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listView.getCount() > 0) {
                            listView.setSelection(listView.getCount() - 1);
                        }
                    }
                });
            }
        }
    }
    /**
     * 点击表情
     * 
     */
	class FeedBackEmojiItemClick implements OnItemClickListener  {
	    int [] imageResources;
	    
	    String [] textResources;
	  
	    public FeedBackEmojiItemClick(int[] imageResources, String[] textResources) {
            this.imageResources = imageResources;
            this.textResources = textResources;

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // The emoji's text code becomes the inserted text, and an ImageSpan over all of it
            // draws the drawable in its place; bounds from 2 to 48 give a 46 px square.
            SpannableString spannableString = new SpannableString(textResources[position]);
            Drawable drawable = getResources().getDrawable(imageResources[position]);
            drawable.setBounds(2, 2, 48, 48);
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            // Exclusive span edges keep text typed next to the emoji out of the image span.
            spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            inputEdit.append(spannableString);
        }
    }
    
	 class FeedBackSubmitClickListener implements
	        View.OnClickListener {

	    @Override
	    public void onClick(View v) {
	        
	    	// Sends the typed text, just as FeedBackSubmitClick does.
	    	sendText();

	    }

	}

	 /**
     * 查看更多
     */
	 class FeedBackRetrySubmitClickListener implements
	        View.OnClickListener {

	    @Override
	    public void onClick(View v) {

			// Same as FeedBackUploadClick: it shows the dialog and pages on from the last loaded
			// entry.
			currentPage++;
			showRoundProcessDialog();
			workerHandler
					.post(new LoadThread(LoadThread.TYPE_LOAD_MORE));

	    }

	}
	class FeedBackPopupCancelClick implements OnClickListener{
	    public FeedBackPopupCancelClick() {
	        
	    }
        @Override
        public void onClick(View view) {
                
        picPopup.dismiss();
            }
        
    }
	class FeedBackPopupTouchListener implements OnTouchListener{

        @Override
        public boolean onTouch(View v, MotionEvent event) {
    		// Coordinates are relative to the popup content; a release above the camera button's
    		// top dismisses the popup. Returning true consumes every touch on the content view.
    		int height = picPopup.takePictureButton.getTop();
    		int y = (int) event.getY();
    		if (event.getAction() == MotionEvent.ACTION_UP) {
    			if (y < height) {
    				picPopup.dismiss();
    			}
    		}
    		return true;
    	
        }
       
	    
	}
	class  FeedBackBackClick implements OnClickListener{
	    public FeedBackBackClick() {
	        
	    }
        @Override
        public void onClick(View view) {
                
        // Same finish and transition as the back key.
        finish();
    	MainMeFeedBackActivity.this.overridePendingTransition(
    			R.anim.in_lefttoright, R.anim.out_lefttoright);
                }
        
    }
	class FeedBackClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
            // Handles the three popup ids like the dedicated listeners, except that the camera
            // branch uses mkdirs, which also creates missing parent folders.
            int id = v.getId();
            switch (id) {
            case R.id.btn_take_picture:{
            	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        		if(!DCIM_DIR.exists())DCIM_DIR.mkdirs();//创建图片目录
        		cameraFile = new File(DCIM_DIR,createImageName());
        		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        		startActivityForResult(intent, REQUEST_CAMERA);
        		picPopup.dismiss();
            }
            break;
            case R.id.btn_choose_album:{

        		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
        			Intent intent = new Intent(Intent.ACTION_GET_CONTENT); 
        			intent.addCategory(Intent.CATEGORY_OPENABLE); 
        			intent.setType("image/*"); 
        			startActivityForResult(intent, REQUEST_CROP); 
        		} else {
        			Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        			startActivityForResult(intent, REQUEST_CROP);
        		}

        		picPopup.dismiss();
            }
            break;
            
            case R.id.btn_cancel:{
			picPopup.dismiss();
	        }
            break;
            }
           
        }
	    
	}
	/**
	 * A camera capture is forwarded to the crop action under REQUEST_CROP; crop and gallery
	 * results are then decoded, downsampled, saved by BitmapUtil and handed to sendScreenshot.
	 * Results other than RESULT_OK are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		if (resultCode == RESULT_OK && requestCode == REQUEST_CAMERA) {
			try {
				// If starting the crop activity throws, for example when no app handles the
				// action, a toast is shown instead.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(Uri.fromFile(cameraFile), "image/*");
				startActivityForResult(intent, REQUEST_CROP);

			} catch (Exception e) {
				Toast.makeText(this, "图片不存在", Toast.LENGTH_LONG).show();
			}
		}
		if (resultCode == RESULT_OK && requestCode == REQUEST_CROP) {
			Uri uri = data.getData();
			String tempImagePath = null;
			// When the result carries no Uri, the camera file is used if it exists; otherwise the
			// method stops with a message.
			if (uri == null) {
				if (cameraFile != null && cameraFile.exists()) {
					uri = Uri.fromFile(cameraFile);

				} else {
					showMsg("拍照失败");
					return;
				}
			}
			ContentResolver cr = this.getContentResolver();
			try {
				BitmapFactory.Options newOpts = new BitmapFactory.Options();
				// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
				newOpts.inJustDecodeBounds = true;
				InputStream boundsStream = cr.openInputStream(uri);
				// This pass only fills in the dimensions of newOpts; the returned bitmap is not
				// used.
				Bitmap origBitmap = BitmapFactory.decodeStream(boundsStream, null, newOpts);
				FileUtils.closeQuietly(boundsStream);

				newOpts.inJustDecodeBounds = false;
				newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
				newOpts.inPurgeable = true;
				newOpts.inInputShareable = true;

				// The sample size comes from the source width: below 320 gives 1, from 320 to 1200
				// gives 2 and above 1200 gives 3. Widths of exactly 320 or 1200 match no branch
				// and keep the current value, and a 1600-wide photo gets 3.
				if (newOpts.outWidth < 320) {
					newOpts.inSampleSize = 1;
				}
				if (newOpts.outWidth < 1200 && newOpts.outWidth > 320) {
					newOpts.inSampleSize = 2;
				}
				if (newOpts.outWidth > 1200) {
					newOpts.inSampleSize = 3;
				}
				// The stream is opened again because the bounds pass consumed the first one.
				InputStream imageStream = cr.openInputStream(uri);
				origBitmap = BitmapFactory.decodeStream(imageStream, null, newOpts);
				FileUtils.closeQuietly(imageStream);
				Bitmap retBitmap = null;
				// If decoding fails, both bitmap and path stay null and sendScreenshot reports the
				// failure.
				if(origBitmap!=null){
					retBitmap = Bitmap.createScaledBitmap(origBitmap, newOpts.outWidth, newOpts.outHeight, true);
					tempImagePath = BitmapUtil.saveBitmap(retBitmap);
				}
				
				sendScreenshot(retBitmap, tempImagePath);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				showMsg("图片不存在");
			}

		}
	
	} 
	
	   @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked, and the event is always passed on, so views still receive
		// the touch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (shouldHideKeyboard(v, ev)) {

				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * True only when an EditText has focus and the touch lies outside its window rectangle, with
	 * edges counting as outside. For an EditText at (20, 1500) sized 600x100, the keyboard stays
	 * for 20 < x < 620 and 1500 < y < 1600.
	 */
	private boolean shouldHideKeyboard(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
		return false;
	}

	private void hideKeyboard(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
    
    
   private void showKeyboard(){
	   InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
       imm.showSoftInput(inputEdit, 1);
   }
	

   /**
    * Serves the prebuilt pages list, adding each view on instantiate and removing it on destroy;
    * isViewFromObject can compare directly because the key object is the view itself.
    */
   class FeedBackPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView(pages.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			container.addView(pages.get(position));
			return pages.get(position);
		}
	}
   /**
	 * 当ViewPager中页面的状态发生改变时调用
	 * 
	 */
   class FeedBackPageChangeListener implements OnPageChangeListener {
	    public FeedBackPageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {

            // Landing on a blank edge page jumps without animation to the grid at the other end:
            // index 0 goes to pages.size() - 2, and the last index goes to 1. With 5 pages,
            // swiping back from index 1 lands on 0 and jumps to 3.
            if (arg0 == (pages.size() - 1) || arg0 == 0) {
                if (arg0 == 0) {
                    currentPage = 1;
                    arg0 = pages.size() - 2;
                } else {
                    currentPage = pages.size() - 2;
                    arg0 = 1;
                }
                pager.setCurrentItem(arg0, false);
                updateDots(currentPage);
            } else {
                // A grid page's index is also its dot index.
                currentPage = arg0;
                updateDots(arg0);
            }
        }
    }
}
