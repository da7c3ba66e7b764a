/*
 * Binds a list of posts (DynamicInfo) to rows: getView inflates a row once, caches its views in a
 * ViewHolder, then fills the author, the text, a grid of up to nine pictures, every comment with
 * its replies, and a summary of the latest activity with a head icon. Pictures and head icons load
 * from local files when present, otherwise through ImageFetcher or HeadImageFetcher threads.
 * Replying runs through the package's listeners: ReplyClickListener opens the shared reply panel
 * and stores its views in this adapter's fields, and ReplyTextWatcher and SendClickListener gate
 * sending. ReplySendThread then posts the reply and hands the result to CommentHandler on the main
 * looper, which appends it to the row and refreshes the list.
 */
package com.jalrorio.isport.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.BaseActivity;
import com.jalrorio.isport.R;
import com.jalrorio.isport.bean.CommentsReply;
import com.jalrorio.isport.bean.CommentsReplyInfo;
import com.jalrorio.isport.bean.DynamicCommentsInfo;
import com.jalrorio.isport.bean.DynamicInfo;
import com.jalrorio.isport.bean.DynamicPicInfo;
import com.jalrorio.isport.face.MyTextViewEx;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.net2.HeadImageFetcher;
import com.jalrorio.isport.net2.ImageFetcher;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.map.BitmapUtils;
import com.jalrorio.isport.util.CodecUtil;
import com.jalrorio.isport.util.TimeFormatUtils;
import com.jalrorio.isport.util.ViewHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 动态列表适配器
 */
public class DynamicListAdapter extends BaseAdapter{
	
	/**
	 * Obtained from the activity in the constructor and used to inflate each new row from
	 * itemLayoutRes.
	 */
	private LayoutInflater inflater = null;
	/**
	 * The caller's list itself, not a copy; getCount, getView and CommentHandler index it by row
	 * position, so changes to it show after notifyDataSetChanged.
	 */
	ArrayList<DynamicInfo> dynamicInfos = null;
	/**
	 * Scratch reference that getView reassigns to each comment's reply list while it binds a row.
	 */
	ArrayList<CommentsReplyInfo> commentsReplies = null;
	/**
	 * Overwritten by getView with the id of the last comment of every row it binds that has
	 * comments. ReplySendThread does not read it: it sends the last comment of the row replied to.
	 */
	int latestCommentId = 0;
	/**
	 * Head picture chosen for the row getView is binding; it is set only for rows with comments
	 * and is read later in the same call.
	 */
	String headPicUrl = "";
	
	/**
	 * Layout inflated for each new row; it must hold every id getView looks up, or a setText on a
	 * missing view throws inside the try and leaves the row half bound.
	 */
	private int itemLayoutRes;
	/**
	 * Created by showLoading and cancelled by CommentHandler before it handles any message; it
	 * stays null until showLoading runs, which the handler checks for.
	 */
	public Dialog progressDialog;
	/**
	 * Builds a new AlertDialog on each call and replaces the field with it. setContentView comes
	 * after show because the dialog installs its own layout when first shown, which would replace
	 * a view set earlier. findViewById then finds the progress bar and message text in the custom
	 * layout.
	 */
	public void showLoading(String msg) {
		 //设置ProgressDialog 的onKeyListener,不允许使用Home键和搜索键
		DialogInterface.OnKeyListener keyListener = new DialogKeyListener(this);
    	progressDialog = new AlertDialog.Builder(activity).create();
    	progressDialog.setOnKeyListener(keyListener);
    	progressDialog.show(); 
    	progressDialog.setContentView(R.layout.loading_process_dialog_anim);
    	ProgressBar progressBar = (ProgressBar) progressDialog.findViewById(R.id.loading_progressbar);
    	TextView msgText = (TextView) progressDialog.findViewById(R.id.loading_msg);
    	msgText.setText(msg);
	}
	 /**
	  * 评论回复
	  */
    class ReplySendThread extends Thread {
    	/**
    	 * Bound in run to a looper, which decides the thread handleMessage runs on.
    	 */
    	private CommentHandler handler; 
    	private DynamicInfo info;
    	private int position ;
    	/**
    	 * Keeps the post and its row position; the position travels back as arg2 of the success
    	 * message so the handler can find the row again.
    	 */
    	ReplySendThread(DynamicInfo info, int position) {
    		this.info = info; 
   	        this.position = position;
    	}
    	
    	  /**
    	   * Sends the reply to the post's last comment and reports back with one message. The
    	   * message is MSG_REPLY_OK with the server result when it holds a reply and no error, 403
    	   * when it does not, and 500 on any exception. A post with no comments (index size()-1 is
    	   * -1) and a null result both end in the 500 case.
    	   */
    	  public void run() {
    	   // Looper.myLooper() is null on a thread that never called Looper.prepare, and run does
    	   // not call it, so the else branch is taken and results are handled on the main thread.
    	   if (Looper.myLooper() != null) {
    		   handler = new CommentHandler(Looper.myLooper()); 
    	       } else { 
    	    handler = new CommentHandler(Looper.getMainLooper()); 
    	       }
    	   handler.removeMessages(0);
    	   try {
    		// Request fields: the id of the post's newest comment, the signed-in user's id and the
    		// text in the reply box at this moment.
    		HashMap<String,String> reply = new HashMap<String,String>();
   	        reply.put("dynamicCommentsID", info.getDynamicCommentsInfo().get(info.getDynamicCommentsInfo().size()-1).getDynamicCommentsId()+"");
   	        reply.put("userID", AppSession.currentUser.getUser().getUserId().toString());
   	        reply.put("commentsReContent", replyEditText.getText().toString());
			// Blocking network call, which is why it runs on this thread and not on the UI thread.
			CommentsReply   replys = new ApiClient().addDynamicCommentRely(reply);
			if(replys.getCommentsReply() != null && replys.getError()==null) {
    	     // what is MSG_REPLY_OK, arg2 the row position, obj the whole CommentsReply; the
    	     // handler unwraps the reply info from it.
    	     Message msg = handler.obtainMessage(MSG_REPLY_OK, 0, position, replys);
       	     handler.sendMessage(msg);
       	    } else { 
    	        Bundle data = new Bundle();
    	        /* 向消息中添加错误信息 */ 
    	        data.putString("error", AppSession.currentUser.getError());
    	        // The server answered, but without a reply or with an error.
    	        Message msg = handler.obtainMessage(403, 0, 0, null);
    	        msg.setData(data);
    	        handler.sendMessage(msg);
    	        } 
    	    } catch (Exception e) {
    	         // Exceptions from a missing comment, a missing user, a null result or the network
    	         // all end here and show the generic error text.
    	         Message msg = handler.obtainMessage(500, 0, position, null);
    	         handler.sendMessage(msg);
    	    }
    	   
    	  }
    }
    /**
     * Success code for CommentHandler; failures use the literal codes 403 and 500.
     */
    public static final int MSG_REPLY_OK = 98;
    /**
     * Handles the outcome of ReplySendThread on the looper it was created with; it uses the
     * adapter's reply views, which ReplyClickListener must already have set.
     */
    class CommentHandler extends Handler {
    	public CommentHandler() {
    	}
        public CommentHandler(Looper looper) { 
        super(looper); 
       }
      @Override
       public void handleMessage(Message msg) {
        // The loading dialog is closed before any outcome is shown, so success and failure both
        // dismiss it.
        if(progressDialog != null ) progressDialog.cancel();
        switch (msg.what) {
        case MSG_REPLY_OK:
        	  // A success message is sent with a non-null CommentsReply, so this check only guards
        	  // against an empty obj.
        	  if (msg.obj != null) {
        		 CommentsReplyInfo replyInfo = ((CommentsReply) msg.obj).getCommentsReply();
                 Toast.makeText(activity, "评论回复成功", Toast.LENGTH_SHORT).show();
                 // Clears the box and hides the panel and keyboard so the next reply starts fresh;
                 // the cleared text also disables the send button through ReplyTextWatcher.
                 replyEditText.setText("");
                 ViewHelper.hideView(replyPanel);
                 //隐藏虚拟键盘
                 inputMethodManager.hideSoftInputFromWindow(replyEditText.getWindowToken(), 0);
                 // Appends the reply to the last comment of the row at arg2, the comment it was
                 // sent to. It throws on the UI thread
                 // if that row is gone or has no comments.
                 dynamicInfos.get(msg.arg2).getDynamicCommentsInfo().get(dynamicInfos.get(msg.arg2).getDynamicCommentsInfo().size()-1).getCommentsReplyList().add(replyInfo);
                 // Rebinds the visible rows so the new reply shows under its comment.
                 notifyDataSetChanged();
        	  }
        	 break;
         case  250:
                    progressDialog.cancel();
                    Toast.makeText(activity, msg.getData().getString("error"), Toast.LENGTH_LONG).show();
                    break;
            // Fixed message; the server's error text is not shown here.
            case  403:
                Toast.makeText(activity, "数据返回错误",
                Toast.LENGTH_SHORT).show();
                break;
            case  500:
                Toast.makeText(activity, activity.getString(R.string.Exception),
                Toast.LENGTH_SHORT).show();
                break;
        }
       }
    }
    /**
     * Context for dialogs, toasts, inflation and starting the photo viewer; the listener classes
     * read it too.
     */
    Activity activity;
    /**
     * 底部回复评论
     */
	View replyPanel;
	/**
	 * Reply box inside replyPanel, looked up again by ReplyClickListener on each open and null
	 * before the first open; ReplySendThread reads the text to send from it.
	 */
	EditText replyEditText;
	/** The watcher of the last row whose reply was opened; removed before the next one is added. */
	TextWatcher replyWatcher;
	/**
	 * Set by ReplyClickListener and used by CommentHandler to hide the keyboard after a reply.
	 */
	InputMethodManager  inputMethodManager;
	EditText spareEditText;
	/**
	 * Send button of the reply panel; ReplyTextWatcher enables or disables it and gives it a new
	 * SendClickListener.
	 */
	Button sendButton;
	 /**
     * 文本动态适配器
     * @param activity 当前调用的Activity
     * @param dynamicInfos 需要在该列表中显示的内容
     * @param itemLayoutRes 列表项的样式文件
     * @param replyPanel 底部回复评论的视图
     */
    public DynamicListAdapter(Activity activity,ArrayList<DynamicInfo> dynamicInfos, int itemLayoutRes,View replyPanel) {
            // Stores references only; the reply views other than replyPanel stay null until a
            // row's reply text is clicked.
            this.dynamicInfos = dynamicInfos;
            this.activity = activity;
            this.itemLayoutRes = itemLayoutRes;
            this.replyPanel = replyPanel;
            inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public Object getItem(int position) {
            // Same lookup as getDynamicInfo: null only when there is no list.
            return getDynamicInfo(position);
    }
    
    @Override
    public long getItemId(int position) {
            // The row position doubles as the id, so ids shift when posts are inserted or removed.
            return position;
    }
    @Override
        public int getCount() {
            // A null list counts as empty, so getView is never asked for a row of it.
            return dynamicInfos == null ? 0 : dynamicInfos.size();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// Rows are recycled: a view passed back in still shows its previous post, so each section
    	// below has to reset or overwrite what it shows.
    	DynamicInfo dynamicInfo =  getDynamicInfo(position);
    	ViewHolder viewHolder = null;
        // First use of this row view: inflate it and look up its views once, then store them as
        // the tag so recycled views skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(this.itemLayoutRes, null);
            viewHolder = new ViewHolder();
            viewHolder.headIcon = (ImageView)  convertView.findViewById(R.id.head_icon);
            viewHolder.nickText = (TextView) convertView.findViewById(R.id.dynamic_nick);
            viewHolder.publishTimeText = (TextView) convertView.findViewById(R.id.tome_publish_time);
            viewHolder.lastCommentText = (TextView) convertView.findViewById(R.id.last_comments);
            viewHolder.userText = (TextView) convertView.findViewById(R.id.dynamic_user);
            viewHolder.contentText = (MyTextViewEx)  convertView.findViewById(R.id.dynamic_content);
            viewHolder.picLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_pic_layout);
            viewHolder.friendsReplyText = (TextView) convertView.findViewById(R.id.friends_reply);
            viewHolder.commentsLayout = (LinearLayout) convertView.findViewById(R.id.listview_comments_layout);
            viewHolder.commentsReplyLayout = (LinearLayout) convertView.findViewById(R.id.comments_reply_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (dynamicInfo != null) {
        	// Any exception while binding is printed and swallowed; the row is returned with
        	// whatever was set before the failure.
        	try {
	        	   String nick = dynamicInfo.getUserName().toString();
	               // Names of eight or more characters are cut to eight plus an ellipsis, e.g.
	               // "abcdefghij" becomes "abcdefgh...", and a name of exactly eight characters
	               // also gets the ellipsis.
	               if (nick != null && nick.length() >= 8) {
	            	   nick = nick.substring(0,8)+"...";
	               }
	               viewHolder.userText.setText(nick+":");
	               viewHolder.contentText.setEmojiText(dynamicInfo.getDynamicContent().toString());
	               // With no pictures the grid is hidden; otherwise it is rebuilt from scratch,
	               // since a recycled row may still hold another post's pictures.
	               if(dynamicInfo.getDynamicPicInfo().size() ==0) {
	            	   viewHolder.picLayout.setVisibility(View.GONE);
	               }else {
	            	   viewHolder.picLayout.setVisibility(View.VISIBLE);
	            	   viewHolder.picLayout.removeAllViews();
	            	   // Three horizontal rows, hidden until a picture lands in them; the second
	            	   // and third get 10px top padding to space them from the row above.
	            	   LinearLayout layout1 = new LinearLayout(activity);
	     	      		layout1.setOrientation(LinearLayout.HORIZONTAL);
	     	      		layout1.setVerticalGravity(Gravity.CENTER_VERTICAL);
	     	      		layout1.setVisibility(View.GONE);
	     	      	LinearLayout layout2 = new LinearLayout(activity);
		      		layout2.setOrientation(LinearLayout.HORIZONTAL);
		      		layout2.setVerticalGravity(Gravity.CENTER_VERTICAL);
		      		layout2.setPadding(0, 10, 0, 0);
		      		layout2.setVisibility(View.GONE);
		      		LinearLayout layout3 = new LinearLayout(activity);
		      		layout3.setOrientation(LinearLayout.HORIZONTAL);
		      		layout3.setVerticalGravity(Gravity.CENTER_VERTICAL);
		      		layout3.setPadding(0, 10, 0, 0);
		      		layout3.setVisibility(View.GONE);
		      		viewHolder.picLayout.setOrientation(LinearLayout.VERTICAL); // 设置LinearLayout的排列方式
		      		viewHolder.picLayout.addView(layout1);
		      		viewHolder.picLayout.addView(layout2);
		      		viewHolder.picLayout.addView(layout3);
		      		// Counts every picture, including those with an empty name, so a hidden
		      		// picture still takes a grid slot.
		      		int count = 0;
		            for (int i=0; i<dynamicInfo.getDynamicPicInfo().size(); i++) {
		          	   String url = ((DynamicPicInfo) dynamicInfo.getDynamicPicInfo().get(i)).getDynamicPicName().toString();
		          	   // CodecUtil.encode of the URL names the cache file under dynamicDir that is
		          	   // checked below and handed to ImageFetcher.
		          	   String fileName = CodecUtil.encode(url);
		          	   ImageView imageView = new ImageView(activity);
		        	   if (url != null && !url.equals("")) { 
		        		   imageView.setVisibility(View.VISIBLE);
		        		   // ToMeStatePhotoClickListener reads this index to open the viewer at this
		        		   // picture.
		        		   imageView.setTag(i);
		        		   //本地已有图片时直接加载
		        		   File pic = new File(AppConstants.dynamicDir+fileName);
		        		   // Cached file: decode it here in two passes, bounds first and then a
		        		   // sampled bitmap. With no cached file, ImageFetcher gets the URL, the
		        		   // cache name and this view instead.
		        		   if (pic.exists()) {
		        			   BitmapFactory.Options opts = new BitmapFactory.Options();
		        			   // With inJustDecodeBounds set, the decode returns no bitmap and
		        			   // only fills outWidth and outHeight.
		        			   opts.inJustDecodeBounds = true;
		        			   Bitmap bitmap = BitmapFactory.decodeFile(AppConstants.dynamicDir+fileName,opts);
	         			       // h comes from the width over screenWidth and w from the height
	         			       // over screenHeight.
	         			       int h = (int) Math.ceil(opts.outWidth/BaseActivity.screenWidth);
	      	        		   int w = (int) Math.ceil(opts.outHeight/BaseActivity.screenHeight);
	      	        		   // If either ratio exceeds 1, the larger plus 6 becomes
	      	        		   // inSampleSize, e.g. h 3 and w 2 give 9; otherwise the picture is
	      	        		   // decoded at full size.
	      	        		   if (h>1 || w>1) {
	      	        			   if (h>w) {
	      	        				   opts.inSampleSize = h+6;
	      	        			   } else {
	      	        				  opts.inSampleSize = w+6;
	      	        			   }
	      	        		   } else {
	      	        			   opts.inSampleSize = 1;
	      	        		   }
			        		   //根据两个参数缩放图片
			        		   opts.inJustDecodeBounds = false;
			        		   opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			        		   opts.inPurgeable = true;
			        		   opts.inInputShareable = true;
			        		   // The second pass decodes pixels; outWidth and outHeight now hold
			        		   // the sampled size, which keeps the orientation tested below.
			        		   bitmap = BitmapFactory.decodeFile(AppConstants.dynamicDir+fileName,opts);
			        		   if (bitmap != null) {
		      	        			  // Display size depends on the picture count. A single
		      	        			  // picture keeps its orientation (landscape 500x400, portrait
		      	        			  // 300x500, square 400x400), two or four pictures are
		      	        			  // 240x240, and any other count is 160x160.
		      	        			  if (dynamicInfo.getDynamicPicInfo().size() == 1) {
			      	      				    if(opts.outWidth > opts.outHeight) {
		      	      				    	  bitmap  = Bitmap.createScaledBitmap(bitmap, 500, 400, true); 
			      	      				    } else if (opts.outWidth < opts.outHeight) {
			      	      				    	bitmap  = Bitmap.createScaledBitmap(bitmap, 300, 500, true); 
			      	      				    } else {
			      	      				    	bitmap = Bitmap.createScaledBitmap(bitmap, 400, 400, true);
			      	      				    }
			      	      		      } else if (dynamicInfo.getDynamicPicInfo().size() % 2 == 0 && dynamicInfo.getDynamicPicInfo().size() <= 4 ) {
			      	      				   bitmap = Bitmap.createScaledBitmap(bitmap, 240, 240, true);
			      	      			 } else {
			      	      				 bitmap  = Bitmap.createScaledBitmap(bitmap, 160, 160, true); 
			      	      			 }
		      	        		 }
			        		   if(bitmap != null) {
			        			   imageView.setImageBitmap(bitmap);
			        			   imageView.setPadding(10, 0, 10, 0);
			        		   }
		        		   } else {
		        			   //网络下载图片
		        			   new ImageFetcher(url,fileName,imageView).start();
		        		   }
		        		   //设置查看大图的单击响应事件
   	                      imageView.setOnClickListener(new ToMeStatePhotoClickListener(this, dynamicInfo, imageView));
		        	   } else {
		        		   imageView.setVisibility(View.GONE);
		        	   }
		            // Grid layout: two or four pictures go two per row, and any other count goes
		            // three per row over up to three rows. For example, five pictures fill 3 then
		            // 2, and six fill 3 then 3. Pictures past the ninth are added to no row.
		            count++;
		            /**
		             * 以下控制动态每行显示图片的个数和行数
		             */
		            if (dynamicInfo.getDynamicPicInfo().size() % 2 == 0 && dynamicInfo.getDynamicPicInfo().size() <= 4 ) {
		            	if (count <= 2) {
		            		layout1.addView(imageView);
		            		layout1.setVisibility(View.VISIBLE);
		            	}
		            	if (count >= 3 && count <= 4) {
		            		layout2.addView(imageView);
		            		layout2.setVisibility(View.VISIBLE);
		            	}
		            } else {
		            	if (count <= 3) {
		            		layout1.addView(imageView);
		            		layout1.setVisibility(View.VISIBLE);
		            	}
		            	if (count >= 4 && count <= 6) {
		            		layout2.addView(imageView);
		            		layout2.setVisibility(View.VISIBLE);
		            	}
		            	if (count >= 7 && count <= 9) {
		            		layout3.addView(imageView);
		            		layout3.setVisibility(View.VISIBLE);
		            	}
		            }
		           
		        }
	               
	            }
	            // Each bind installs a listener holding this row's post and position, replacing
	            // the one left from the view's previous post.
	            viewHolder.friendsReplyText.setOnClickListener(new ReplyClickListener(this, dynamicInfo, position));
	            ArrayList<DynamicCommentsInfo> commentsInfos = dynamicInfo.getDynamicCommentsInfo();
	            // With comments present, the comment list is rebuilt and the summary fields (time,
	            // name, latest text, head picture) are derived from the newest activity.
	            if (commentsInfos.size() > 0) {
	            	viewHolder.commentsLayout.setVisibility(View.VISIBLE);
	            	viewHolder.commentsLayout.removeAllViews();
	            	String headPic = "";
	            	String addTime = "";
	            	String userName = "";
	            	String lastCommentReply = "";
	            	String lastAddTime = "";
	            	String lastUserName = "";
	            	String lastReplyCommentText = "";
	            	latestCommentId = commentsInfos.get(commentsInfos.size()-1).getDynamicCommentsId();
	            	String lastReplyHeadPic = "";
	            	// Defaults taken from the newest comment; reply values found in the loop take
	            	// precedence over them.
	            	addTime = commentsInfos.get(commentsInfos.size()-1).getAddTime();
	            	userName = commentsInfos.get(commentsInfos.size()-1).getUser().getUserName();
	            	lastCommentReply = commentsInfos.get(commentsInfos.size()-1).getDynamicReContent();
	            	headPic = commentsInfos.get(commentsInfos.size()-1).getUser().getHeadPic();
	            	// One inflated line per comment, with the name in green and cut to eight
	            	// characters without an ellipsis.
	            	for (int i=0; i<commentsInfos.size(); i++) {
	            		DynamicCommentsInfo commentsInfo = commentsInfos.get(i);
	            		String commentUserName = commentsInfo.getUserName();
	            		if (commentUserName != null && commentUserName.length() >= 8) {
	            			commentUserName = commentUserName.substring(0, 8);
	 	        	   }
	            		 // 引入布局文件
		            	 LayoutInflater factory =  LayoutInflater.from(activity);
		            	 View view1 = null;
		            	 view1 = factory.inflate(R.layout.listview_tome_comments_layout, null);
		            	 TextView nickTextView = (TextView) view1.findViewById(R.id.listview_comments_username);
		            	 TextView commentsTextView = (TextView) view1.findViewById(R.id.listview_comments_content);
		            	 nickTextView.setVisibility(View.GONE);
		            	 // Names and text go through htmlText, which escapes markup before
		            	 // Html.fromHtml, so only the font tag written here is rendered; a null
		            	 // value shows as the text "null".
		            	 commentsTextView.setText(Html.fromHtml("<font color=\"#45861E\">"+ htmlText(commentUserName)
		                         +":</font>"+htmlText(commentsInfo.getDynamicReContent())));
		                 viewHolder.commentsLayout.addView(view1);
		                 commentsReplies= commentsInfo.getCommentsReplyList();
		                 // The reply layout is cleared for each comment with replies and hidden
		                 // for each without. After the loop it therefore shows only the last
		                 // comment's replies, or nothing if the last comment has none.
		                 if (commentsReplies.size() > 0) {
		                	 viewHolder.commentsReplyLayout.setVisibility(View.VISIBLE);
		                	 viewHolder.commentsReplyLayout.removeAllViews();
		                	 // The last* values are kept across iterations, so they end up holding
		                	 // the last reply of the latest comment that has replies.
		                	 lastAddTime = commentsReplies.get(commentsReplies.size()-1).getAddTime();
		                	 lastUserName = commentsReplies.get(commentsReplies.size()-1).getUserName();
		                	 lastReplyCommentText = commentsReplies.get(commentsReplies.size()-1).getCommentsReContent();
		                	 lastReplyHeadPic =   commentsReplies.get(commentsReplies.size()-1).getHeadPic();
		                	 for (int j=0; j<commentsReplies.size(); j++) {
		                	   CommentsReplyInfo commentsReplyInfo = commentsReplies.get(j);
			            	   view1 = factory.inflate(R.layout.listview_tome_comments_reply_layout, null);
			            	   TextView replyNickTextView = (TextView) view1.findViewById(R.id.comments_nick);
			            	   TextView nickTextView1 = (TextView) view1.findViewById(R.id.comments_reply_nick);
			            	   TextView contentTextView = (TextView) view1.findViewById(R.id.comments_reply_content);
			            	   replyNickTextView.setText(Html.fromHtml("<font color=\"#45861E\">"+ htmlText(commentsReplyInfo.getUserName())+"</font>"));
			            	   nickTextView1.setText(Html.fromHtml("<font color=\"#45861E\">"+ htmlText(commentsInfo.getUserName())
			                            +":</font>"));
			            	   contentTextView.setText(commentsReplyInfo.getCommentsReContent());

			                   viewHolder.commentsReplyLayout.addView(view1);
		                	 }
		                 } else {
		                	 viewHolder.commentsReplyLayout.setVisibility(View.GONE);
		                 }
	                    // These summary fields are set again on every pass, so only the last
	                    // pass's values remain. Each takes the latest reply's value, else the
	                    // newest comment's, else the post's own; for the latest text, that last
	                    // fallback is the first comment's text.
	                    if (lastAddTime != null && !lastAddTime.equals("")) {
	                    	viewHolder.publishTimeText.setText(TimeFormatUtils.formatPostTime(lastAddTime));
	                    } else if (addTime != null && !addTime.equals("")) {
	                    	viewHolder.publishTimeText.setText(TimeFormatUtils.formatPostTime(addTime));
	                    } else {
	                    	// trimToEmpty turns a blank creation time into "" and trims any other
	                    	// one before formatting.
	                    	String createTime = TimeFormatUtils.formatPostTime(trimToEmpty(dynamicInfo.getCreateTime().toString()));
	                    	viewHolder.publishTimeText.setText(createTime);
	                    }
	                    if (lastUserName != null && !lastUserName.equals("")) {
	                    	 viewHolder.nickText.setText(lastUserName);
	                    } else if (userName != null && !userName.equals("")) {
	                   	  viewHolder.nickText.setText(userName);
	                    } else {
	                   	  viewHolder.nickText.setText(dynamicInfo.getUserName().toString());
	                    }
	                    if (lastReplyCommentText != null && !lastReplyCommentText.equals("")) {
	                    	 viewHolder.lastCommentText.setText(lastReplyCommentText);
	                    } else if (lastCommentReply != null && !lastCommentReply.equals("")) {
	                   	 viewHolder.lastCommentText.setText(lastCommentReply);
	                   } else {
	                 	  viewHolder.lastCommentText.setText(dynamicInfo.getDynamicCommentsInfo().get(0).getDynamicReContent());
	                   }
	                    if (lastReplyHeadPic != null && !lastReplyHeadPic.equals("")) {
	                    	headPicUrl = lastReplyHeadPic;
	                    } else if (headPic != null && !headPic.equals("")) {
	                    	headPicUrl = headPic;
	                    } else {
	                    	headPicUrl = dynamicInfo.getHeadPic().toString();
	                    }
	            	}
                    // The head icon is set only for rows with comments; an empty URL or one
                    // containing default.png gets the bundled default head.
                    if (headPicUrl != null && !headPicUrl.equals("")
                    		&& headPicUrl.indexOf("default.png")<0) {
			     	      // The cache name is the last path segment plus "_" and the user id, e.g.
			     	      // "/upload/b.jpg" for user 7 gives "b.jpg_7", so each user's picture
			     	      // gets its own file.
			     	      String fileName = headPicUrl.substring(headPicUrl.lastIndexOf("/") + 1, headPicUrl
				 						.length());
			     	     fileName = fileName+"_"+dynamicInfo.getUserId();
	                     /**
	                      * 处理头像本地图片逻辑
	                      */
	         	         File icon = new File(AppConstants.headDir+fileName);
	         	         // Cached icon: decoded at full size, scaled to 60x60 without filtering
	         	         // and passed through BitmapUtils.toCircle; a failed decode falls back to
	         	         // the default head.
	         	         if (icon.exists()) {
	         	        	  //初始化options对象
			        		   BitmapFactory.Options opts = new BitmapFactory.Options();
			        		   opts.inJustDecodeBounds = false;
	         	        	 opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		        		     opts.inPurgeable = true;
		        	         opts.inInputShareable = true;
				        	 opts.inSampleSize = 1;
				        	 Bitmap bitmap = BitmapFactory.decodeFile(AppConstants.headDir+fileName,opts);
				        	 if (bitmap != null) {
				        		 bitmap  = Bitmap.createScaledBitmap(bitmap, 60, 60, false);
				        	 }
				         	if(bitmap != null) {
				         		viewHolder.headIcon.setImageBitmap(BitmapUtils.toCircle(bitmap));
				         	} else {
				         		// The drawable is cleared so the default background shows instead
				         		// of a recycled row's icon.
				         		viewHolder.headIcon.setImageDrawable(null);
				         		viewHolder.headIcon.setBackgroundResource(R.drawable.default_head_member);
				         	}
	         	         } else {
	         	        	// No cached file: HeadImageFetcher gets the URL, the cache name and
	         	        	// the icon view.
	         	        	new HeadImageFetcher(headPicUrl,fileName,viewHolder.headIcon).start();
	         	         }
                    } else {
                    	viewHolder.headIcon.setImageDrawable(null);
                    	viewHolder.headIcon.setBackgroundResource(R.drawable.default_head_member);
                    }
	           } else {
	        	   // No comments: the comment list is hidden and the summary and head icon code
	        	   // above is skipped.
	        	   viewHolder.commentsLayout.setVisibility(View.GONE);
	           }
	           } catch (Exception ex) {
	        	   ex.printStackTrace();
	           } 
        }
        
        return convertView;
    }
    
    /** 获得指定位置的列表项对象 **/
    public DynamicInfo getDynamicInfo(int position) {
            // Returns null only when there is no list; a position outside the list throws
            // IndexOutOfBoundsException.
            return dynamicInfos == null ? null : dynamicInfos.get(position);
    }
  
    /** 当前列表视图项中的视图值 缓存**/
    class ViewHolder{
            /**
             * Cached child views of one row; getView fills headIcon, nickText, lastCommentText,
             * publishTimeText, userText, contentText, picLayout, friendsReplyText, commentsLayout
             * and commentsReplyLayout.
             */
            public ImageView thumbImage;
            public TextView titleText;
            public TextView timeText;
            public TextView locationText;
            public TextView distanceText;
            public TextView tagText;
            public TextView praiseCountText;
            public TextView shareCountText;
            public TextView replyCountText;
            public TextView countText;
            public ImageView badgeIcon;
            public TextView badgeText;
            public Button deleteButton;
            public TextView subtitleText;
            public ImageView praiseIcon;
            public LinearLayout footerLayout;
            public TextView dateText;
            public TextView statusText;
            public Button moreButton;
            public TextView footerText;
            public ImageView headIcon;
            public TextView nickText;
            public TextView lastCommentText;
            public TextView publishTimeText;
            public TextView userText;
            public MyTextViewEx contentText;
            public LinearLayout picLayout;
            public TextView friendsReplyText;
            public LinearLayout commentsLayout;
            public LinearLayout commentsReplyLayout;
            
    }
    /**
     * Null or blank text becomes an empty string; any other text is trimmed.
     */
    private String trimToEmpty(String str) {
        return isBlank(str) ? "" : str.trim();
    }
    /**
     * String.valueOf turns null into the text "null" before escaping, so the result is never null.
     */
    private String htmlText(String text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }
    /**
     * True for null, empty or whitespace-only text.
     */
    private boolean isBlank(String str) {
        return (str == null || str.trim().length() == 0);
    }
}
