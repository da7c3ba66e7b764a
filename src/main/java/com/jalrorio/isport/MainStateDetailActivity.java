/*
 * Shows one post passed in the intent extra "LIST_ITEM": a header with avatar, nickname, time,
 * emoji text and a photo grid, then its comments paged ten at a time, plus praise, tread, comment
 * and delete actions. Network work never runs on the UI thread. Comment pages run on a
 * HandlerThread looper through loadHandler, and each action runs in its own Thread subclass. Every
 * result comes back as a Message to a DynamicHandler on the main looper, which updates the views
 * and the counters in dynamicInfo. loadMoreComments needs the comments list that the first-page
 * result installs.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.adapter.CommentsAdapter;
import com.jalrorio.isport.bean.CommentsList;
import com.jalrorio.isport.bean.DynamicComments;
import com.jalrorio.isport.bean.DynamicCommentsInfo;
import com.jalrorio.isport.bean.DynamicInfo;
import com.jalrorio.isport.bean.DynamicPicInfo;
import com.jalrorio.isport.bean.PraiseDynamic;
import com.jalrorio.isport.bean.Result;
import com.jalrorio.isport.bean.StatmpDynamic;
import com.jalrorio.isport.face.MyTextViewEx;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.net2.HeadImageFetcher;
import com.jalrorio.isport.net2.ImageFetcher;
import com.jalrorio.isport.util.ApplicationUtil;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.map.BitmapUtils;
import com.jalrorio.isport.util.CodecUtil;
import com.jalrorio.isport.util.TimeFormatUtils;
import com.jalrorio.isport.util.ViewHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainStateDetailActivity extends BaseActivity<Object> {

	
	/**
	 * Message "what" codes sent by the action threads and matched in DynamicHandler's switch. They
	 * share that switch with DELETE, ADDCOMMENTS, 0, 1, 403 and 500, so every code must stay
	 * distinct.
	 */
	public final static int PRAISE = 99;
	public final static int PRAISECANCEL = 96;
	public final static int DELSTATE = 101;
	public final static int STATMP = 103;
	public final static int STATMPCANCEL = 104;
	
	TextView title;
	Button backButton, rightButton;
	private View headView;
	private View footerView;
	
	//头像
	ImageView headIcon;
	
	//标题栏
	TextView userNick, deleteView, publishTime;
	
	//内容
	MyTextViewEx content;
	
	//评论
	TextView commentCountView;
	TextView treadView;
	TextView praiseView;
	TextView commentView;
	
	//照片
	ImageView dynamicIcon;
	
	//评论列表
	private StatmpDynamic statmpDynamic;
	/**
	 * Created only in handler case 0 when the first page arrives. Until then it is null, and case
	 * 1 calls notifyDataSetChanged on it.
	 */
	CommentsAdapter commentAdapter = null;

	LinearLayout commentsLayout;
	EditText messageInput;
	Button sendButton;
	LinearLayout commentCountLayout;//评论数
	LinearLayout picLayout;
	
	DynamicInfo dynamicInfo;//动态信息
	/**
	 * Backs the adapter. Each first-page result replaces it, case 1 appends to it, and
	 * loadMoreComments reads its last element as the paging offset.
	 */
	ArrayList<DynamicCommentsInfo> comments;
	DynamicCommentsInfo lastComment;
	ListView detailListView;//监听加载数据
	TextView footerText;
	
	public final int RESULT_PUBLISH_STATE = 1;
	/**
	 * DELETE and ADDCOMMENTS are further "what" codes for the same switch, so they must not
	 * collide with the static codes or with 0, 1, 403 and 500.
	 */
	public final int DELETE = 98;
	public final int ADDCOMMENTS = 100;
	public final int RESULT_DYNAMIC_DETAIL = 2;
	
	/**
	 * Sent as arg2 by PraiseThread. The PRAISE case reads only msg.obj.
	 */
	int praiseFlag = 0;
	
	/**
	 * handler is bound to the main looper and receives every load result. loadHandler is bound to
	 * the background HandlerThread and runs comment loads one after another.
	 */
	private DynamicHandler handler;
	Handler loadHandler;
	
	/**
	 * Builds the whole screen from dynamicInfo at once, then queues the first comment page. The
	 * comment list appears only when that result reaches handler case 0.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().addActivity(this);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.tab_friends_state_detail);
		// ADJUST_RESIZE shrinks the window so the comment input stays above the keyboard, and
		// STATE_HIDDEN keeps the keyboard closed on entry.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The caller must supply this extra. Almost every following line dereferences dynamicInfo,
		// so a missing extra fails here in onCreate.
		this.dynamicInfo = (DynamicInfo)this.getIntent().getSerializableExtra("LIST_ITEM");
	
		//标题栏
		title = (TextView)findViewById(R.id.TitleBar_Title);
		title.setText(dynamicInfo.getUserName());
		backButton = (Button)findViewById(R.id.TitleBar_Left);
		backButton.setBackgroundResource(R.drawable.selector_titlebar_btn_back);
		backButton.setOnClickListener(new StateDetailBackListener(MainStateDetailActivity.this));
		rightButton = (Button)findViewById(R.id.TitleBar_Right);
		rightButton.setVisibility(View.GONE);
		
		//设置ListView的头部视图
		this.headView = LayoutInflater.from(this).inflate(R.layout.listview_friends_state_detail_head, null);
		headIcon = (ImageView) headView.findViewById(R.id.head_icon);
		userNick = (TextView) headView.findViewById(R.id.user_nick);
        deleteView = (TextView) headView.findViewById(R.id.dynamic_delete);
        // Both ids are compared as strings, so the delete link shows only on the current user's
        // own post. Otherwise the layout's default visibility stays.
        if(dynamicInfo.getUserId().toString().equals(AppSession.currentUser.getUser().getUserId().toString())){
		deleteView.setVisibility(View.VISIBLE);
		}
		// Attached unconditionally; a hidden view simply receives no clicks.
		deleteView.setOnClickListener(new StateDetailCommentListener(MainStateDetailActivity.this));
		publishTime = (TextView) headView.findViewById(R.id.dynamic_publish_time);
		content = (MyTextViewEx) headView.findViewById(R.id.dynamic_content);
		picLayout = (LinearLayout) headView.findViewById(R.id.dynamic_pic_layout);
		commentCountView = (TextView) headView.findViewById(R.id.commentCount);
		commentCountLayout = (LinearLayout) headView.findViewById(R.id.line_commentCount);
		
		//评论
		commentsLayout = (LinearLayout) findViewById(R.id.dynamic_comments_view);
		treadView = (TextView) findViewById(R.id.dynamic_foot);
		praiseView = (TextView) findViewById(R.id.dynamic_praise);
		commentView = (TextView) findViewById(R.id.dynamic_comment);
		//踩一下。		
		treadView.setText(dynamicInfo.getTreadCount().toString());
		treadView.setOnClickListener(new StateDetailTreadListener(MainStateDetailActivity.this));

		//赞一下
		praiseView.setText(dynamicInfo.getTransmitCount().toString());
		praiseView.setOnClickListener(new StateDetailPraiseListener(MainStateDetailActivity.this));
		
		//添加评论
		commentView.setText(dynamicInfo.getCommentCount().toString());
		// Kept in a field so the ADDCOMMENTS case can close the keyboard after a successful post.
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		messageInput = (EditText) commentsLayout.findViewById(R.id.et_sendmessage);
		commentView.setOnClickListener(new StateDetailInputOpenListener(MainStateDetailActivity.this));
		
		//数据
		String headPic=dynamicInfo.getHeadPic().toString();
		// A blank path, or one containing "default.png" after its first character, falls back to
		// the bundled default avatar.
		if(headPic==null||headPic.equals("")||headPic.indexOf("default.png")>0){
			headIcon.setBackgroundResource(R.drawable.default_head_member);
		}else{
			//头像文件名称
			String headFileName = headPic.substring(headPic.lastIndexOf("/")+1,headPic.length())+"_"+dynamicInfo.getUserId();
			File headFile = new File(AppConstants.headDir + headFileName);	
				// On a cache miss a HeadImageFetcher thread is started with the URL, the cache
				// name and the target view. On a hit the file is decoded at full size, scaled to
				// 60x60 and cropped to a circle.
				if(!headFile.exists()){
					new HeadImageFetcher(headPic,headFileName,headIcon).start();
				}else{
					BitmapFactory.Options option = new BitmapFactory.Options();
					option.inJustDecodeBounds = false;
					option.inPreferredConfig = Bitmap.Config.ARGB_8888;
					option.inPurgeable = true;
					option.inInputShareable = true;
					option.inSampleSize = 1;
					Bitmap pngBitmap = BitmapFactory.decodeFile(AppConstants.headDir + headFileName, option);
					if(pngBitmap!=null){
						pngBitmap = Bitmap.createScaledBitmap(pngBitmap, 60, 60, false);
					}
					headIcon.setImageBitmap(BitmapUtils.toCircle(pngBitmap));
				}
		}
		userNick.setText(dynamicInfo.getUserName().toString());
	    String pubilshTimeStr = TimeFormatUtils.formatPostTime(dynamicInfo.getCreateTime().toString());
  		publishTime.setText(pubilshTimeStr);
		content.setEmojiText(dynamicInfo.getDynamicContent().toString());
		commentCountView.setText(dynamicInfo.getCommentCount().toString());
		// The count row is hidden when the count's text is exactly "0".
		if(dynamicInfo.getCommentCount().toString().equals("0")){//评论条数：0 为不显示
			commentCountLayout.setVisibility(View.GONE);
		}
		
		//照片，设置默认的图片
		if(dynamicInfo.getDynamicPicInfo().size()==0){
			picLayout.setVisibility(View.GONE);
		}else{
			picLayout.setVisibility(View.VISIBLE);
			//图片动态
			picLayout.removeAllViews();
			 
			LinearLayout temp1 = new LinearLayout(this);
			temp1.setOrientation(LinearLayout.HORIZONTAL);
			temp1.setVerticalGravity(Gravity.CENTER_VERTICAL);
			temp1.setVisibility(View.GONE);
			
			LinearLayout temp2 = new LinearLayout(this);
			temp2.setOrientation(LinearLayout.HORIZONTAL);
			temp2.setVerticalGravity(Gravity.CENTER_VERTICAL);
			// Top padding of 10 separates the second and third rows from the row above.
			temp2.setPadding(0, 10, 0, 0);
			temp2.setVisibility(View.GONE);
			
			LinearLayout temp3 = new LinearLayout(this);
			temp3.setOrientation(LinearLayout.HORIZONTAL);
			temp3.setVerticalGravity(Gravity.CENTER_VERTICAL);
			temp3.setPadding(0, 10, 0, 0);
			temp3.setVisibility(View.GONE);
			
			picLayout.setOrientation(LinearLayout.VERTICAL);
			picLayout.addView(temp1);
		
			picLayout.addView(temp2);
			
			picLayout.addView(temp3);
			
			int num = 0;
			for(int j=0;j<dynamicInfo.getDynamicPicInfo().size();j++){
				String strPicName = ((DynamicPicInfo) dynamicInfo.getDynamicPicInfo().get(j)).getDynamicPicName().toString();
				// Photos are cached under CodecUtil.encode of the picture name inside dynamicDir,
				// and the same name is handed to ImageFetcher on a miss.
				String caheFileName = CodecUtil.encode(strPicName);
				ImageView imageView = new ImageView(this);
				if(strPicName!=null&&!strPicName.equals("")){
					imageView.setVisibility(View.VISIBLE);
					// The picture's index in getDynamicPicInfo is stored as the view tag.
					imageView.setTag(j);
					File iconFile = new File(AppConstants.dynamicDir+""+caheFileName);
					if(!iconFile.exists()){
						new ImageFetcher(strPicName,caheFileName,imageView).start();
					}else{
						BitmapFactory.Options option = new BitmapFactory.Options();
						// 设置只是解码图片的边长，并不是解码图片
						option.inJustDecodeBounds = true;
						Bitmap ninePngBitmap = BitmapFactory.decodeFile(AppConstants.dynamicDir+""+caheFileName, option);
						//计算实际的缩放倍率
						int heightRatio = (int)Math.ceil(option.outWidth/BaseActivity.screenWidth);
						int widthRatio =(int)Math.ceil(option.outHeight/BaseActivity.screenHeight);
						if(heightRatio>1||widthRatio>1){
							if(heightRatio>widthRatio){
								option.inSampleSize = heightRatio+6;
							}else{
								option.inSampleSize = widthRatio+6;
							}
						}else{
							option.inSampleSize = 1;
						}
						
						// Second pass decodes real pixels with the chosen sample size. outWidth
						// and outHeight now describe the sampled image, which keeps its
						// orientation.
						option.inJustDecodeBounds = false;
						option.inPreferredConfig = Bitmap.Config.ARGB_8888;
						option.inPurgeable = true;
						option.inInputShareable = true;

						ninePngBitmap = BitmapFactory.decodeFile(AppConstants.dynamicDir+""+caheFileName, option);
						if(ninePngBitmap!=null){
							// Target sizes: a single picture is 500x400 when landscape, 300x500
							// when portrait and 400x400 when square. Exactly 2 or 4 pictures are
							// 240x240 each; any other count is 160x160.
							if(dynamicInfo.getDynamicPicInfo().size()==1){
								if(option.outWidth>option.outHeight){
									ninePngBitmap = Bitmap.createScaledBitmap(ninePngBitmap, 500, 400, true);
								}else if(option.outWidth<option.outHeight){
									ninePngBitmap = Bitmap.createScaledBitmap(ninePngBitmap, 300, 500, true);
								}else{
									ninePngBitmap = Bitmap.createScaledBitmap(ninePngBitmap, 400, 400, true);
								}
							}else{
								if(dynamicInfo.getDynamicPicInfo().size()%2==0&&dynamicInfo.getDynamicPicInfo().size()<=4){
									ninePngBitmap = Bitmap.createScaledBitmap(ninePngBitmap, 240, 240, true);
								}else
									ninePngBitmap = Bitmap.createScaledBitmap(ninePngBitmap, 160, 160, true);
							}
						}
						if(ninePngBitmap!=null){
							imageView.setImageBitmap(ninePngBitmap);
							imageView.setPadding(10, 0, 10, 0);
						}
					}
					// Every named picture gets the click listener, including those still being
					// fetched.
					imageView.setOnClickListener(new StatePhotoClickListener(MainStateDetailActivity.this,imageView));
				}else{
					// A picture with an empty name is hidden but still counted and placed in a
					// row, so grid positions stay aligned with list indices.
					imageView.setVisibility(View.GONE);
				}
				// num is the 1-based position that decides the row below.
				num++;
				if(dynamicInfo.getDynamicPicInfo().size()%2==0&&dynamicInfo.getDynamicPicInfo().size()<=4){
					if(num<=2)
					{
						temp1.addView(imageView);
						temp1.setVisibility(View.VISIBLE);
					}
					if(num>=3&&num<=4)
					{
						temp2.addView(imageView);
						temp2.setVisibility(View.VISIBLE);
					}
				}else{
					if(num<=3)
					{
						temp1.addView(imageView);
						temp1.setVisibility(View.VISIBLE);
					}
					if(num>=4&&num<=6)
					{
						temp2.addView(imageView);
						temp2.setVisibility(View.VISIBLE);
					}
					if(num>=7&&num<=9)
					{
						temp3.addView(imageView);
						temp3.setVisibility(View.VISIBLE);
					}
				}
				
			}
		}
		
		//加载分页数据
		detailListView = (ListView) this.findViewById(R.id.listview_dynamic_detail);
		detailListView.setDividerHeight(0);
		this.footerView = LayoutInflater.from(this).inflate(R.layout.pulldown_footer, null);
		// The footer text doubles as the load-more control. Handler cases 0 and 1 set its text and
		// click listener.
		footerText = (TextView) footerView.findViewById(R.id.pulldown_footer_text);
		detailListView.addHeaderView(this.headView);
		detailListView.addFooterView(footerView);
	
		// This thread's looper executes comment loads serially. onDestroy quits it.
		HandlerThread handlerThread = new HandlerThread("MainRecordsActivity");
		handlerThread.start();
		// Bound to the main looper so handleMessage may touch views.
		this.handler = new DynamicHandler(Looper.getMainLooper()); //获得消息

		this.loadHandler = new Handler(handlerThread.getLooper());
		this.handler.removeMessages(0);
		// The LoadCommentsThread object is posted as a Runnable, so its run() executes on the
		// HandlerThread and the Thread itself is never started. Position 0 requests the first
		// page.
		this.loadHandler.post(new LoadCommentsThread(0));
	}
	
	/**
	 * Always asks for the first ten comments from offset 0. The loaded list and the adapter over it
	 * are replaced and attached to the ListView only later, on the UI thread, in handler case 0.
	 */
	private ArrayList<DynamicCommentsInfo> loadComments(){
		CommentsList dynamicCommentsList=null;
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userID", AppSession.currentUser.getUser().getUserId().toString());
		paramsMap.put("dynamicId", dynamicInfo.getDynamicId().toString());
		// The page size of 10 matches the "% 10" test in handler case 0 that decides whether to
		// offer more.
		paramsMap.put("offsetid", "0");
		paramsMap.put("pagesizenum", "10");
		ApiClient client = new ApiClient();
		dynamicCommentsList = client.getOneDynamicComments(paramsMap);
		// A null response throws NullPointerException here, which LoadCommentsThread catches and
		// reports with arg1 500.
		return dynamicCommentsList.getCommentsList();
		
	}
	
	/**
	 * Pages by the id of the last loaded comment rather than by page number. It needs a non-empty
	 * comments list, and it returns null when the client returns null; LoadCommentsThread turns
	 * null into an empty list.
	 */
	private ArrayList<DynamicCommentsInfo> loadMoreComments() throws Exception{
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		DynamicCommentsInfo lastComment = comments.get(comments.size()-1);
		paramsMap.put("userID", AppSession.currentUser.getUser().getUserId().toString());
		paramsMap.put("dynamicId", dynamicInfo.getDynamicId().toString());
		paramsMap.put("offsetid", lastComment.getDynamicCommentsId().toString());
		paramsMap.put("pagesizenum", "10");
		ApiClient client = new ApiClient();
		
		CommentsList dynamicCommentsList = client.getOneDynamicComments(paramsMap);
		if (dynamicCommentsList != null) {
			return dynamicCommentsList.getCommentsList();
			} else return null;
		}	
	
	
	InputMethodManager inputMethodManager = null;
	
	
	/** 字符串null转空 */
	private String trimOrEmpty(String str) {
	    if (isBlank(str))
	        return "";
	    return str.trim();
	}

	/** 字符串非空判断 */
	private boolean isBlank(String str) {
	    // A string is blank when it is null or trims to length 0.
	    if (str == null || str.trim().length() == 0)
	        return true;
	    return false;
	}
	
	/**
	 * Runs every result on the looper it was built with. The activity's own instance uses the main
	 * looper, so it may update views. Message what 0 is the first page and 1 is the next page; the
	 * other codes are the class constants plus 403 and 500. arg1 carries 200 on success, 404 with no
	 * network and 500 on an exception.
	 */
	class DynamicHandler extends Handler{
		final MainStateDetailActivity activity = MainStateDetailActivity.this;
		/**
		 * Holds the list from the latest first-page message. Only case 0 assigns it.
		 */
		List<DynamicCommentsInfo> comments;
		public DynamicHandler(Looper looper){
			super(looper);
		}
		/**
		 * Handler's no-argument constructor binds to the calling thread's looper, so it must be
		 * used on a thread that has one.
		 */
		public DynamicHandler(){
		
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 0:
				// Footer choice: an empty page shows "no comments". A page whose size is a
				// multiple of 10 (for example, exactly 10) enables "see more". Any other size, for
				// example 7, shows "no more" and removes the listener.
				if(msg.arg1 == 200){
					comments = (List<DynamicCommentsInfo>) msg.obj;
					
					if(comments.size()==0){
						footerText.setText("没有动态评论");
						footerText.setOnClickListener(null);
					}else{
						if(comments.size()%10==0){	
							footerText.setText("查看更多");
							footerText.setOnClickListener(new StateDetailClickListener(this));
						}else{
							footerText.setText("没有更多动态评论");
							footerText.setOnClickListener(null);
						}
					}
					
					// Each first-page result gets a new adapter over the new list, so a reload
					// after posting a comment restarts the list at the first page.
					MainStateDetailActivity.this.comments = (ArrayList<DynamicCommentsInfo>) msg.obj;
					commentAdapter = new CommentsAdapter(MainStateDetailActivity.this,MainStateDetailActivity.this.comments,dynamicInfo,R.layout.listview_friends_state_detail,commentsLayout);
					detailListView.setAdapter(commentAdapter);
					commentAdapter.notifyDataSetChanged();
				}
				if(msg.arg1 == 500){
					Toast.makeText(getApplicationContext(),getString(R.string.Exception), Toast.LENGTH_SHORT).show();
				}
				if(msg.arg1 == 404){
					Toast.makeText(getApplicationContext(),getString(R.string.NetworkException), Toast.LENGTH_SHORT).show();
				}
				// The list is shown whatever the outcome, including after the error toasts.
				detailListView.setVisibility(View.VISIBLE);
				break;
				
			//加载更多评论
			case 1:
				// Next page: an empty result ends paging by changing the footer. Otherwise the
				// rows are appended and the footer text stays as it was.
				if (msg.arg1 == 200) {
					List<DynamicCommentsInfo> moreComments = (List<DynamicCommentsInfo>) msg.obj;
					if(moreComments.size()==0){
						footerText.setText("没有更多动态评论");
						footerText.setOnClickListener(null);
					}else{
						MainStateDetailActivity.this.comments.addAll(moreComments);
						commentAdapter.notifyDataSetChanged();
					}
				}
				if(msg.arg1 == 500){
					Toast.makeText(getApplicationContext(),getString(R.string.Exception), Toast.LENGTH_SHORT).show();
				}
				if(msg.arg1 == 404){
					Toast.makeText(getApplicationContext(),getString(R.string.NetworkException), Toast.LENGTH_SHORT).show();
				}
				break;
			// A successful praise adds 1 to transmitCount and sets isPraise. For example, 5
			// becomes 6 on screen and in dynamicInfo.
			case MainStateDetailActivity.PRAISE:
				if(msg.obj!=null){
					Integer statmpNum = dynamicInfo.getTransmitCount() + 1;
					if(statmpNum>=0){			
						praiseView.setText(statmpNum.toString());
					}
					dynamicInfo.setIsPraise(1);
					dynamicInfo.setTransmitCount(statmpNum);
				}
				break;
			// Subtracts 1 and clears isPraise. The view is updated only when the result is
			// non-negative, but the new count is stored in either case.
			case MainStateDetailActivity.PRAISECANCEL:
				if(msg.obj!=null){
					
					Integer statmpNum = dynamicInfo.getTransmitCount() - 1;
					if(statmpNum>=0){			
						praiseView.setText(statmpNum.toString());
					}
					dynamicInfo.setIsPraise(0);
					dynamicInfo.setTransmitCount(statmpNum);
				}
				break;
			
			// Tread counterpart of PRAISE: treadCount goes up by 1 and isTread is set to 1.
			case MainStateDetailActivity.STATMP:	
				if(msg.obj!=null){
					Integer statmpNum = dynamicInfo.getTreadCount() + 1;
					if(statmpNum>=0){			
						treadView.setText(statmpNum.toString());
					}
					dynamicInfo.setIsTread(1);
					dynamicInfo.setTreadCount(statmpNum);
				}
				break;
				
			// Subtracts 1 from treadCount and clears isTread, with the same non-negative guard on
			// the display.
			case MainStateDetailActivity.STATMPCANCEL:	
				if(msg.obj!=null){						
					Integer statmpNum = dynamicInfo.getTreadCount() - 1;
					if(statmpNum>=0){
						treadView.setText(statmpNum.toString());
					}
					dynamicInfo.setIsTread(0);
					dynamicInfo.setTreadCount(statmpNum);
				}
				break;
				
			// After a successful post: hides the input panel and keyboard, bumps the comment count
			// in both views, clears the input and queues a reload of the first page.
			case ADDCOMMENTS:
				if (msg.obj != null) { 			
					DynamicComments dynamicComment = (DynamicComments) msg.obj;
					ViewHelper.hideView(commentsLayout);
					Toast.makeText(MainStateDetailActivity.this, "添加评论成功", Toast.LENGTH_SHORT).show();
					inputMethodManager.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
					Integer commentCount = dynamicInfo.getCommentCount() + 1;
					dynamicInfo.setCommentCount(commentCount);
					messageInput.setText("");
					commentView.setText(commentCount.toString());// 更新评论条数
					commentCountView.setText(commentCount.toString());
					loadHandler.post(new LoadCommentsThread(0));
				}
				
				break;
			// Returns RESULT_OK with the original intent so the caller can drop the post, then
			// closes the screen.
			case DELETE:
				if (msg.obj != null) {
					Result result = (Result)msg.obj;
					Toast.makeText(MainStateDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    Intent intent = getIntent();
				    setResult(RESULT_OK, intent);
					finish();
				}
			break;
				
			// 403 and 500 are shared by every action thread. Only the toast is shown; the message
			// payload is not read.
			case 403:
				Toast.makeText(MainStateDetailActivity.this, "数据返回错误", Toast.LENGTH_SHORT).show();
				break;
			case 500:
				Toast.makeText(MainStateDetailActivity.this, getString(R.string.Exception), Toast.LENGTH_SHORT).show();
				break;
			}
		}

	}

	/**
	 * position selects the page (0 first, 1 next) and is also the Message "what", so the result
	 * lands in the matching handler case.
	 */
	class LoadCommentsThread extends Thread{
		private int position;
		
		LoadCommentsThread(int position){
			this.position = position;
		}
		@Override
		public void run() {
			ArrayList<DynamicCommentsInfo> dynamicCommentsList = null;
			try {
				// Without a network, 404 is sent with no data. Any exception, including a failed
				// paging lookup, is sent as 500.
				if(isNetworkAvailable(getApplicationContext())){
						if(position==0){
							dynamicCommentsList = loadComments();
						}
						if(position==1){
							dynamicCommentsList = loadMoreComments();
						}
					// A null list is sent as an empty list with arg1 200, so the handler treats it
					// as an empty page.
					if(dynamicCommentsList==null){
						Message msg = handler.obtainMessage(position, 200, 0, new ArrayList());
						handler.sendMessage(msg);
					}else{	
						Message msg = handler.obtainMessage(position, 200, 0, dynamicCommentsList);
						handler.sendMessage(msg);
					}
				}else{
					Message msg = handler.obtainMessage(position, 404, 0, null);
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = handler.obtainMessage(position, 500, 0, dynamicCommentsList);
				handler.sendMessage(msg);
			}
	  }
}
	
	//踩一下
	class TreadThread extends Thread{
		private DynamicHandler handler;
		@Override
	    public void run(){
	    	if(Looper.myLooper()!=null){
	    		handler = new DynamicHandler(Looper.myLooper());
	    	}else{
	    		handler = new DynamicHandler(Looper.getMainLooper());
	    	}
	    	handler.removeMessages(0);
	    	ApiClient api=null;
			try {
				HashMap<String,String> params = new HashMap<String,String>();
				// isTread "1" adds a tread. The response is also kept in the activity's
				// statmpDynamic field.
				params.put("dynamicId", dynamicInfo.getDynamicId()+"");
				params.put("userID", AppSession.currentUser.getUser().getUserId().toString());
				params.put("isTread", "1");
				api = new ApiClient();
				statmpDynamic = api.addDynamicTread(params);
			    // Success means getSuccess is non-null and getError is null. Any other response
			    // sends 403, and a null response throws into the 500 branch.
			    if(statmpDynamic.getSuccess() != null && statmpDynamic.getError() == null){
				  Message msg = handler.obtainMessage(STATMP, 0, 0, statmpDynamic);
				  handler.sendMessage(msg);
			    }else{
				    Message msg = handler.obtainMessage(403, 0, 0, null);
				    handler.sendMessage(msg);
			    }
			} catch (Exception e) {
				Message msg = handler.obtainMessage(500, 0, 0, null);
				handler.sendMessage(msg);
			}	
	    }			
	}
	
	//取消踩一下
	class CancelTreadThread extends Thread{
		private DynamicHandler handler;
		@Override
	    public void run(){
	    	if(Looper.myLooper()!=null){
	    		handler = new DynamicHandler(Looper.myLooper());
	    	}else{
	    		handler = new DynamicHandler(Looper.getMainLooper());
	    	}
	    	handler.removeMessages(0);
	    	ApiClient api=null;
			try {
				HashMap<String,String> params = new HashMap<String,String>();
				params.put("dynamicId", dynamicInfo.getDynamicId()+"");
				params.put("userID", AppSession.currentUser.getUser().getUserId().toString());
				params.put("isTread", "0");
				api = new ApiClient();
				statmpDynamic = api.addDynamicTread(params);
			    if(statmpDynamic.getSuccess() != null && statmpDynamic.getError() == null){
				  Message msg = handler.obtainMessage(STATMPCANCEL, 0, 0, statmpDynamic);
				  handler.sendMessage(msg);
			    }else{
				    Message msg = handler.obtainMessage(403, 0, 0, null);
				    handler.sendMessage(msg);
			    }
			} catch (Exception e) {
				Message msg = handler.obtainMessage(500, 0, 0, null);
				handler.sendMessage(msg);
			}	
	    }			
	}
	
	//点击赞
	class PraiseThread extends Thread {
		private DynamicHandler handler;
		@Override
		public void run() {
			if (Looper.myLooper() != null) {
				handler = new DynamicHandler(Looper.myLooper());
			} else {
				handler = new DynamicHandler(Looper.getMainLooper());
			}
			handler.removeMessages(0);
			ApiClient api = null;
			try {			
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("dynamicId", dynamicInfo.getDynamicId()+"");
				params.put("userID", AppSession.currentUser.getUser().getUserId().toString());
				params.put("isPraise", "1");
				api = new ApiClient();
				PraiseDynamic praiseDynamic = api.addDynamicPraise(params);
				if (praiseDynamic.getSuccess()!=null&&praiseDynamic.getError()==null) {
					Message msg = handler.obtainMessage(PRAISE, 0, praiseFlag, praiseDynamic);
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage(403, 0, 0, null);
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = handler.obtainMessage(500, 0, praiseFlag, null);
				handler.sendMessage(msg);
			}
		}
	}
	
	//取消赞
	class CancelPraiseThread extends Thread {
		private DynamicHandler handler;

		@Override
		public void run() {
			if (Looper.myLooper() != null) {
				handler = new DynamicHandler(Looper.myLooper());
			} else {
				handler = new DynamicHandler(Looper.getMainLooper());
			}
			handler.removeMessages(0);
			ApiClient api = null;
			try {			
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("dynamicId", dynamicInfo.getDynamicId()+"");
				params.put("userID", AppSession.currentUser.getUser().getUserId().toString());
				params.put("isPraise", "0");
				api = new ApiClient();
				PraiseDynamic praiseDynamic = api.addDynamicPraise(params);
				if (praiseDynamic.getSuccess()!=null&&praiseDynamic.getError()==null) {
					Message msg = handler.obtainMessage(PRAISECANCEL, 0, 0, praiseDynamic);
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage(403, 0, 0, null);
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = handler.obtainMessage(500, 0, 0, null);
				handler.sendMessage(msg);
			}
		}
	}
	
	//评论评论
	class CommentSender extends Thread {
		private DynamicHandler handler;

		public void run() {
			if (Looper.myLooper() != null) {
				handler = new DynamicHandler(Looper.myLooper());
			} else {
				handler = new DynamicHandler(Looper.getMainLooper());
			}
			handler.removeMessages(0);
			ApiClient api = null;
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("dynamicId", dynamicInfo.getDynamicId()+"");
				params.put("userID", AppSession.currentUser.getUser().getUserId().toString());
				params.put("dynamicReContent",messageInput.getText().toString());
				api = new ApiClient();
				DynamicComments dynamicComment= api.addOneDynamicComment(params);
				if (dynamicComment.getDynamicComments() != null&& dynamicComment.getError() == null) {
					Message msg = handler.obtainMessage(ADDCOMMENTS, 0, 1, dynamicComment);
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage(403, 0, 0, null);
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = handler.obtainMessage(500, 0, 0, null);
				handler.sendMessage(msg);
			}
		}
	}
	
	//删除状态
	class DeleteDynamicThread extends Thread {
		private DynamicHandler handler;

		public void run() {
			if (Looper.myLooper() != null) {
				handler = new DynamicHandler(Looper.myLooper());
			} else {
				handler = new DynamicHandler(Looper.getMainLooper());
			}
			handler.removeMessages(0);
			ApiClient api = null;
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("idLists", dynamicInfo.getDynamicId()+"");
				params.put("userID", AppSession.currentUser.getUser().getUserId().toString());
				api = new ApiClient();
				Result result= api.deleteUserDynamic(params);
				if (result.getSuccess() != null&& result.getError() == null) {
					Message msg = handler.obtainMessage(DELETE, 0, 0, result);
					handler.sendMessage(msg);
				} else {
					// On failure the 403 message also carries a Bundle with AppSession's error
					// text under "error".
					Bundle bd = new Bundle();
					bd.putString("error", AppSession.currentUser.getError());
					Message msg = handler.obtainMessage(403, 0, 0, null);
					msg.setData(bd);
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = handler.obtainMessage(500, 0, 0, null);
				handler.sendMessage(msg);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		loadHandler.getLooper().quit();
	}
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
       if (keyCode == KeyEvent.KEYCODE_BACK){
    	if(commentsLayout.getVisibility()==View.VISIBLE){
		   	ViewHelper.hideView(commentsLayout);
		   	return true;
		    }else { 
				this.setResult(Activity.RESULT_CANCELED, this.getIntent());//resultCode typically RESULT_CANCELED or RESULT_OK
				this.finish();//关闭Activity
				this.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
				return true;
		    }
	    }else{
	    	return super.onKeyDown(keyCode, event);
	    }
	}

}
