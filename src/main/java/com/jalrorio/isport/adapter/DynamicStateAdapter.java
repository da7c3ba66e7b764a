/*
 * Binds a list of DynamicInfo posts to reusable row views and runs the network actions that change
 * those posts. getView shows either a shared-link card, when getShareTime is non-empty, or the
 * post text with a grid of up to three picture rows. It then loads the poster's avatar from a
 * cached file or starts a HeadImageFetcher, and attaches click listeners built with this adapter
 * and the row's post. Praise, tread and delete actions run as worker threads that call ApiClient
 * and send a Message to a ResultHandler. That handler updates the shared dynamics list, cancels
 * loadingDialog when one exists, and calls notifyDataSetChanged so the rows redraw.
 */
package com.jalrorio.isport.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorio.isport.R;
import com.jalrorio.isport.bean.DynamicInfo;
import com.jalrorio.isport.bean.DynamicPicInfo;
import com.jalrorio.isport.bean.PraiseDynamic;
import com.jalrorio.isport.bean.Result;
import com.jalrorio.isport.bean.StatmpDynamic;
import com.jalrorio.isport.face.MyTextViewEx;
import com.jalrorio.isport.net.ApiClient;
import com.jalrorio.isport.net2.HeadImageFetcher;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.ImageLoader;
import com.jalrorio.isport.util.TimeFormatUtils;
import com.jalrorio.isport.util.map.AsyncImageLoader;
import com.jalrorio.isport.util.map.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DynamicStateAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * Held by reference, so the removals and count changes made in ResultHandler also change the
	 * caller's list.
	 */
	ArrayList<DynamicInfo> dynamics = null;
	Activity activity = null;

	private StatmpDynamic statmpDynamic;

	/**
	 * Created by showLoading. Every message that ResultHandler handles cancels it first.
	 */
	public Dialog loadingDialog;
	/**
	 * Message.what codes sent by the worker tasks. The literals 403 (server reported failure) and
	 * 500 (exception) are used as error codes beside them.
	 */
	public static final int MSG_PRAISED = 99;
	public static final int MSG_PRAISE_CANCELLED = 97;
	public static final int MSG_SPARE_100 = 100;
	public static final int MSG_SPARE_101 = 101;
	
	public static final int MSG_TREAD_DONE = 103;
	public static final int MSG_TREAD_CANCELLED = 104;
	/**
	 * Being final with a constant initializer makes this a compile-time constant, which is what
	 * lets ResultHandler's switch use it as a case label.
	 */
	public final int deleteMessageWhat = 98;

	private ImageLoader imageLoader;
	/**
	 * Set by setPauseImageLoading and passed as the last argument of imageLoader.display for each
	 * picture bound afterwards.
	 */
	private boolean fullSize = false;

	/**
	 * Picture sizes in pixels for one picture, two or four pictures, and any other count.
	 * adjustSizeForScreen overwrites them from the constructor.
	 */
	private int singlePicWidth = 480;
	private int singlePicHeight = 320;
	private int doublePicWidth = 240;
	private int doublePicHeight = 240;
	private int multiPicWidth = 160;
	private int multiPicHeight = 160;
	/**
	 * Layout inflated for each new row. It must contain every view id that getView looks up.
	 */
	private int itemLayoutId = 0;

	// 分享图片的异步加载
	private AsyncImageLoader imageCache;
	/**
	 * An EmptyImageCallback, so a finished asynchronous load does nothing here. A share image
	 * appears only when loadBitmap returns it directly.
	 */
	private AsyncImageLoader.ImageCallback imageCallback;

	public DynamicStateAdapter(Activity activity,
			ArrayList<DynamicInfo> dynamics, int itemLayoutId) {
		this.dynamics = dynamics;
		this.activity = activity;
		this.itemLayoutId = itemLayoutId;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity);
		// Must run after activity is assigned, because it reads the activity's window manager.
		adjustSizeForScreen();
		imageCache = new AsyncImageLoader();
		imageCallback = new EmptyImageCallback(this);
	}

	public void setPauseImageLoading(boolean isZoom) {
		fullSize = isZoom;
	}

	public void clearImageCache() {
		imageLoader.release();
		System.gc();
	}

	/**
	 * Chooses the picture sizes from the screen width in pixels. At 720 the sizes are 480x320,
	 * 240x240 and 160x160. At 480 they are halved to 240x160, 120x120 and 80x80. At 450 or less
	 * the first set is used again.
	 */
	private void adjustSizeForScreen() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		if (screenWidth > 700) {
			singlePicWidth = 480;
			singlePicHeight = 320;
			doublePicWidth = 240;
			doublePicHeight = 240;
			multiPicWidth = 160;
			multiPicHeight = 160;
		} else if (screenWidth > 450) {
			singlePicWidth = 240;
			singlePicHeight = 160;
			doublePicWidth = 120;
			doublePicHeight = 120;
			multiPicWidth = 80;
			multiPicHeight = 80;
		} else {
			singlePicWidth = 480;
			singlePicHeight = 320;
			doublePicWidth = 240;
			doublePicHeight = 240;
			multiPicWidth = 160;
			multiPicHeight = 160;
		}
	}

	/**
	 * Rows are recycled, so every visibility, image and listener is set again on each bind.
	 * Otherwise a row would keep state from the post that last used the view.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		DynamicInfo info = getDynamicAt(position);
		// A new row is inflated and its children found once, then the holder is kept as the view's
		// tag so later binds skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(itemLayoutId, null);
			holder = new ViewHolder();
			holder.headIcon = (ImageView) convertView
					.findViewById(R.id.friends_icon);
			holder.nickName = (TextView) convertView
					.findViewById(R.id.friends_nick);
			holder.publishTime = (TextView) convertView
					.findViewById(R.id.state_publish_time);
			holder.stateText = (MyTextViewEx) convertView
					.findViewById(R.id.friends_state);
			holder.picLayout = (LinearLayout) convertView
					.findViewById(R.id.dynamic_pic_layout);
			holder.deleteButton = (Button) convertView
					.findViewById(R.id.dynamic_delete);
			holder.praiseCount = (TextView) convertView
					.findViewById(R.id.dynamic_praise);
			holder.treadCount = (TextView) convertView
					.findViewById(R.id.dynamic_foot);
			holder.commentCount = (TextView) convertView
					.findViewById(R.id.dynamic_comment);
			holder.shareLayout = (RelativeLayout) convertView.findViewById(R.id.layout_share_state);
			holder.shareImage = (ImageView) convertView.findViewById(R.id.img_share_state);
			holder.shareText = (TextView) convertView.findViewById(R.id.text_share_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An empty share time marks an ordinary post. Any other value switches the row to the
		// share card and hides the text and picture grid. getShareTime must not return null.
		if(info.getShareTime().equals("")){
			holder.stateText.setVisibility(View.VISIBLE);
			holder.picLayout.setVisibility(View.VISIBLE);
			holder.shareLayout.setVisibility(View.GONE);
		} else {
			holder.shareLayout.setVisibility(View.VISIBLE);
			holder.shareLayout.setOnClickListener(new ShareSiteClickListener(this, info));
			holder.stateText.setVisibility(View.GONE);
			holder.picLayout.setVisibility(View.GONE);
			// With no share picture, the launcher icon is cut to a circle. If that resource fails
			// to decode, the default head image is used instead.
			if(info.getDynamicPic().equals("")){
				Bitmap bitmap = BitmapFactory.decodeResource(
						activity.getResources(),R.drawable.ic_launcher);
				Bitmap circleBitMap;
				if(bitmap != null){
					circleBitMap = BitmapUtils.toCircle(bitmap); 
				} else {
					bitmap = BitmapFactory.decodeResource(
						activity.getResources(),R.drawable.default_head_member);
					circleBitMap = BitmapUtils.toCircle(bitmap);
				}
				holder.shareImage.setImageBitmap(circleBitMap);
			} else {
				// Returns a bitmap only when one is already available. A null result leaves the
				// plain launcher icon in place.
				Bitmap bitmap =  imageCache.loadBitmap(info.getDynamicPic(), imageCallback);
				Bitmap circleBitMap;
				if(bitmap != null){
					circleBitMap = BitmapUtils.toCircle(bitmap); 
				} else {
					circleBitMap = BitmapFactory.decodeResource(
						activity.getResources(),R.drawable.ic_launcher);
				}
				holder.shareImage.setImageBitmap(circleBitMap);
			}
			holder.shareText.setText(info.getDynamicContent());
		}
		// Avatar URLs that are empty or contain "default.png" get the default head background.
		// Others are cached under AppConstants.headDir by last path segment plus "_" plus user id,
		// so ".../face.jpg" for user 42 becomes "face.jpg_42".
		String head_icon = info.getHeadPic().toString();
		if (head_icon != null && !head_icon.equals("")
				&& head_icon.indexOf("default.png") < 0) {
			String fileName = head_icon.substring(
					head_icon.lastIndexOf("/") + 1, head_icon.length())
					+ "_" + info.getUserId();
			File headFile = new File(AppConstants.headDir + fileName);
			if (headFile.exists()) {
				// Full-resolution decode at sample size 1, then scaled to 60x60 before being cut
				// to a circle.
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = false;
				opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
				opts.inPurgeable = true;
				opts.inInputShareable = true;
				opts.inSampleSize = 1;
				Bitmap circleBitMap = BitmapFactory.decodeFile(AppConstants.headDir
						+ fileName, opts);
				if (circleBitMap != null) {
					circleBitMap = Bitmap.createScaledBitmap(circleBitMap, 60,
							60, false);
				}
				if (circleBitMap != null) {
					holder.headIcon.setImageBitmap(BitmapUtils.toCircle(
							circleBitMap));
				} else {
					// The old drawable is cleared first, so a recycled view does not show another
					// user's avatar over the default background.
					holder.headIcon.setImageDrawable(null);
					holder.headIcon
							.setBackgroundResource(R.drawable.default_head_member);
				}
			} else {
				// No cached file yet, so the fetcher is handed the URL, the cache file name and
				// the target view.
				new HeadImageFetcher(head_icon, fileName, holder.headIcon)
						.start();
			}
		} else {
			holder.headIcon.setImageDrawable(null);
			holder.headIcon.setBackgroundResource(R.drawable.default_head_member);
		}
		holder.headIcon.setOnClickListener(new StateDetailClickListener(this, info));

		holder.nickName.setText(info.getUserName().toString());
		String postTime = TimeFormatUtils.formatPostTime(info.getCreateTime().toString());
		holder.publishTime.setText(postTime);

		if(info.getShareTime().equals("")){
			if (info.getDynamicContent() != null
					&& !info.getDynamicContent().toString().equals("")) {
				holder.stateText.setVisibility(View.VISIBLE);
				holder.stateText.setEmojiText(info.getDynamicContent().toString());
			} else {
				holder.stateText.setVisibility(View.GONE);
			}
		} else {
			holder.stateText.setVisibility(View.GONE);
		}
		

		// Counts are written only when they are non-negative.
		if (info.getTransmitCount().intValue() >= 0) {
			holder.praiseCount.setText(info.getTransmitCount().toString());
		}
		//添加踩次数
		if (info.getTreadCount().intValue() >= 0) {
			holder.treadCount.setText(info.getTreadCount().toString());
		}
		holder.commentCount.setText(info.getCommentCount().toString());

		// Layout rule: one picture uses the single size. Two or four pictures use the double size,
		// two per row. Any other count uses the multi size, three per row. With 5 pictures, items
		// 1-3 go to rowA and 4-5 to rowB. Only the first nine are added, because imageCount 10 and
		// above match no row.
		if(info.getShareTime().equals("")){
			if (info.getDynamicPicInfo().size() == 0) {
				holder.picLayout.setVisibility(View.GONE);
			} else {
				holder.picLayout.setVisibility(View.VISIBLE);
				// The recycled layout still holds the previous post's rows, so it is emptied
				// before three fresh rows are added.
				holder.picLayout.removeAllViews();
				LinearLayout rowA = new LinearLayout(activity);
				rowA.setOrientation(LinearLayout.HORIZONTAL);
				rowA.setVerticalGravity(Gravity.CENTER_VERTICAL);
				rowA.setVisibility(View.GONE);
				LinearLayout rowB = new LinearLayout(activity);
				rowB.setOrientation(LinearLayout.HORIZONTAL);
				rowB.setVerticalGravity(Gravity.CENTER_VERTICAL);
				// Rows B and C get 10 px of top padding to separate them from the row above.
				rowB.setPadding(0, 10, 0, 0);
				rowB.setVisibility(View.GONE);
				LinearLayout rowC = new LinearLayout(activity);
				rowC.setOrientation(LinearLayout.HORIZONTAL);
				rowC.setVerticalGravity(Gravity.CENTER_VERTICAL);
				rowC.setPadding(0, 10, 0, 0);
				rowC.setVisibility(View.GONE);
	
				holder.picLayout.setOrientation(LinearLayout.VERTICAL);
				holder.picLayout.addView(rowA);
				holder.picLayout.addView(rowB);
				holder.picLayout.addView(rowC);
				int index = 0;
				// Counts every entry, including ones with an empty name whose view is GONE, so
				// those still take a slot in the row arithmetic.
				int imageCount = 0;
				for (index = 0; index < info.getDynamicPicInfo().size(); index++) {
					String picFileName = ((DynamicPicInfo) info.getDynamicPicInfo().get(index))
							.getDynamicPicName().toString();
					ImageView imageView = new ImageView(activity);
					if (picFileName != null && !picFileName.equals("")) {
						imageView.setVisibility(View.VISIBLE);
						// The index stored here is what PhotoClickListener reads to open the
						// viewer at this picture.
						imageView.setTag(index);
						// size selects the picture size. The row placement below applies the same
						// two-or-four test.
						int size = info.getDynamicPicInfo().size();
						if (size == 1) {
							LayoutParams params = new LayoutParams(singlePicWidth,
									singlePicHeight);
							imageView.setLayoutParams(params);
							imageView.setImageResource(R.drawable.pic_bg);
							imageView.setPadding(10, 0, 10, 0);
						} else {
							if (size % 2 == 0 && size <= 4) {
								imageView.setImageResource(R.drawable.pic_bg);
								LayoutParams params = new LayoutParams(
										doublePicWidth, doublePicHeight);
								imageView.setLayoutParams(params);
								imageView.setPadding(10, 0, 10, 0);
							} else {
								imageView.setImageResource(R.drawable.pic_bg);
								LayoutParams params = new LayoutParams(
										multiPicWidth, multiPicHeight);
								imageView.setLayoutParams(params);
								imageView.setPadding(10, 0, 10, 0);
							}
						}
						if (fullSize == false) {
							imageLoader.display(picFileName, imageView, false);
						} else {
							imageLoader.display(picFileName, imageView, true);
						}
						imageView.setOnClickListener(new PhotoClickListener(this, info,
								imageView));
					} else {
						imageView.setVisibility(View.GONE);
					}
					imageCount++;
					// 2张或4张时每行两张，否则每行三张，最多三行
					if (info.getDynamicPicInfo().size() % 2 == 0
							&& info.getDynamicPicInfo().size() <= 4) {
						if (imageCount <= 2) {
							rowA.addView(imageView);
							rowA.setVisibility(View.VISIBLE);
						}
						if (imageCount >= 3 && imageCount <= 4) {
							rowB.addView(imageView);
							rowB.setVisibility(View.VISIBLE);
						}
					} else {
						if (imageCount <= 3) {
							rowA.addView(imageView);
							rowA.setVisibility(View.VISIBLE);
						}
						if (imageCount >= 4 && imageCount <= 6) {
							rowB.addView(imageView);
							rowB.setVisibility(View.VISIBLE);
						}
						if (imageCount >= 7 && imageCount <= 9) {
							rowC.addView(imageView);
							rowC.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		} else {
			holder.picLayout.setVisibility(View.GONE);
		}

		// Ids are compared as strings. The delete button appears only on the signed-in user's own
		// posts, so AppSession.currentUser must be set before binding.
		if (info.getUserId().toString()
				.equals(AppSession.currentUser.getUser().getUserId().toString())) {
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setOnClickListener(new DynamicOpenClickListener(
					this, info, position));
		} else {
			holder.deleteButton.setVisibility(View.GONE);
		}
		//添加踩事件
		holder.praiseCount.setOnClickListener(new DynamicPraiseClickListener(
				this, info, position));
		// Listeners are replaced on every bind so they carry this row's current post and position.
		holder.treadCount.setOnClickListener(new DynamicTreadClickListener(
				this, info, position));
		holder.commentCount.setOnClickListener(new DynamicCommentClickListener(
				this, position));
		return convertView;
	}

	/**
	 * Holds the child views of one inflated row. It is stored as the row's tag and reused on every
	 * later bind of that view.
	 */
	class ViewHolder {
		public ImageView headIcon;
		public TextView nickName;
		public TextView publishTime;
		public MyTextViewEx stateText;
		public TextView spareTextC;
		public TextView spareTextD;
		public LinearLayout picLayout;
		public ImageView spareImageG;
		public Button deleteButton;
		public Button spareButtonN;
		public TextView praiseCount;
		public TextView spareTextS;
        public TextView spareTextT;
		public TextView spareTextV;
		public TextView treadCount;
		public TextView commentCount;
		
		public TextView spareTextW;
		public TextView spareTextX;
		public TextView spareTextY;
		public LinearLayout spareLayoutB;
		
		public LinearLayout spareLayoutA;
		public TextView spareTextE;
		public TextView spareTextF;
		public TextView spareTextG;
		public ImageView spareImageL;
		public ImageView spareImageR;
		
		public TextView spareTextM;
		public TextView spareTextI;
		public TextView spareTextU;
		public LinearLayout spareLayoutZ;
		
		public RelativeLayout shareLayout;
		public ImageView shareImage;
		public TextView shareText;
	}

	/**
	 * Deletes one post on a worker thread. On success it posts deleteMessageWhat with the post
	 * in obj, and the handler then removes that item from dynamics.
	 */
	class DeleteDynamicTask extends Thread {

		private DynamicInfo dynamic;
		private int position;
		private ResultHandler handler;

		DeleteDynamicTask(DynamicInfo dynamic, int position) {
			this.dynamic = dynamic;
			this.position = position;
		}

		@Override
		public void run() {
			// On a plain Thread that has not called Looper.prepare, which this run does not do,
			// myLooper() is null. The handler therefore binds to the main looper, and
			// handleMessage runs on the UI thread, where touching dynamics and views is allowed.
			if (Looper.myLooper() != null) {
				handler = new ResultHandler(Looper.myLooper());
			} else {
				handler = new ResultHandler(Looper.getMainLooper());
			}
			handler.removeMessages(0);
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				// The id is sent as text under "idLists"; here it holds this single post.
				params.put("idLists", dynamic.getDynamicId() + "");
				params.put("userID", AppSession.currentUser.getUser()
						.getUserId().toString());
				ApiClient client = new ApiClient();
				Result result = client.deleteUserDynamic(params);
				// Success means a non-null success field and a null error. A null result throws
				// inside the try and is reported as 500.
				if (result.getSuccess() != null
						&& result.getError() == null) {
					// obtainMessage(what, arg1, arg2, obj): the row position travels in arg2 and
					// the post itself in obj.
					Message msg = handler.obtainMessage(
							deleteMessageWhat, 0,
							position, dynamic);
					handler.sendMessage(msg);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("error",
							AppSession.currentUser.getError());
					Message msg = handler.obtainMessage(
							403, 0, 0, null);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = handler.obtainMessage(
						500, 0, 0, null);
				handler.sendMessage(msg);
			}
		}

	}

	/**
	 * Adds a praise by sending isPraise=1. On success it sends MSG_PRAISED with the row position
	 * in arg2, and the handler increments the transmit count.
	 */
	class PraiseTask extends Thread {
		private DynamicInfo dynamic;
		private int position;
		private ResultHandler handler;

		PraiseTask(DynamicInfo dynamic, int position) {
			this.dynamic = dynamic;
			this.position = position;
		}

		@Override
		public void run() {
			// Same looper choice as DeleteDynamicTask: with no looper prepared on this thread,
			// handleMessage runs on the main thread.
			if (Looper.myLooper() != null) {
				handler = new ResultHandler(Looper.myLooper());
			} else {
				handler = new ResultHandler(Looper.getMainLooper());
			}
			handler.removeMessages(0);
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("dynamicId", dynamic.getDynamicId() + "");
				params.put("userID", AppSession.currentUser.getUser()
						.getUserId().toString());
				params.put("isPraise", "1");
				ApiClient client = new ApiClient();
				PraiseDynamic praise = client.addDynamicPraise(params);
				if (praise.getSuccess() != null
						&& praise.getError() == null) {
					Message msg = handler.obtainMessage(MSG_PRAISED,
							0, position, praise);
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage(
							403, 0, 0, null);
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = handler.obtainMessage(
						500, 0, position,
						null);
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Uses the same addDynamicPraise call as PraiseTask but with isPraise=0. On success the
	 * handler decrements the count and clears isPraise.
	 */
	class CancelPraiseTask extends Thread {

		private DynamicInfo dynamic;
		private int position;
		private ResultHandler handler;

		CancelPraiseTask(DynamicInfo dynamic, int position) {
			this.dynamic = dynamic;
			this.position = position;
		}

		@Override
		public void run() {
			if (Looper.myLooper() != null) {
				handler = new ResultHandler(Looper.myLooper());
			} else {
				handler = new ResultHandler(Looper.getMainLooper());
			}
			handler.removeMessages(0);
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("dynamicId", dynamic.getDynamicId() + "");
				params.put("userID", AppSession.currentUser.getUser()
						.getUserId().toString());
				params.put("isPraise", "0");
				ApiClient client = new ApiClient();
				PraiseDynamic praise = client.addDynamicPraise(params);
				if (praise.getSuccess() != null
						&& praise.getError() == null) {
					Message msg = handler.obtainMessage(MSG_PRAISE_CANCELLED, 0,
							position, praise);
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage(
							403, 0, 0, null);
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = handler.obtainMessage(
						500, 0, position,
						null);
				handler.sendMessage(msg);
			}
		}
	}

	//添加踩函数
	class TreadTask extends Thread {

		/**
		 * Sends isTread=1. The reply is kept in a local variable of this task.
		 */
		private DynamicInfo dynamic;
		private int position;
		private ResultHandler handler;

		TreadTask(DynamicInfo dynamic, int position) {
			this.dynamic = dynamic;
			this.position = position;
		}

		@Override
		public void run() {
			if (Looper.myLooper() != null) {
				handler = new ResultHandler(Looper.myLooper());
			} else {
				handler = new ResultHandler(Looper.getMainLooper());
			}
			handler.removeMessages(0);
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("dynamicId", dynamic.getDynamicId() + "");
				params.put("userID", AppSession.currentUser.getUser()
						.getUserId().toString());
				// isTread=1 records a tread. CancelTreadTask sends 0 to the same addDynamicTread
				// call.
				params.put("isTread", "1");
				ApiClient client = new ApiClient();
				StatmpDynamic statmpDynamic = client.addDynamicTread(params);
				if (statmpDynamic.getSuccess() != null
						&& statmpDynamic.getError() == null) {
					Message msg = handler.obtainMessage(MSG_TREAD_DONE,
							0, position, statmpDynamic);
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage(
							403, 0, 0, null);
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = handler.obtainMessage(
						500, 0, position,
						null);
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Withdraws a tread with isTread=0. On success MSG_TREAD_CANCELLED makes the handler lower the
	 * tread count, which never falls below zero.
	 */
	class CancelTreadTask extends Thread {

		private DynamicInfo dynamic;
		private int position;
		private ResultHandler handler;

		CancelTreadTask(DynamicInfo dynamic, int position) {
			this.dynamic = dynamic;
			this.position = position;
		}

		@Override
		public void run() {
			if (Looper.myLooper() != null) {
				handler = new ResultHandler(Looper.myLooper());
			} else {
				handler = new ResultHandler(Looper.getMainLooper());
			}
			handler.removeMessages(0);
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("dynamicId", dynamic.getDynamicId() + "");
				params.put("userID", AppSession.currentUser.getUser()
						.getUserId().toString());
				params.put("isTread", "0");
				ApiClient client = new ApiClient();
				StatmpDynamic statmpDynamic = client.addDynamicTread(params);
				if (statmpDynamic.getSuccess() != null
						&& statmpDynamic.getError() == null) {
					Message msg = handler.obtainMessage(MSG_TREAD_CANCELLED,
							0, position, statmpDynamic);
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage(
							403, 0, 0, null);
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = handler.obtainMessage(
						500, 0, position,
						null);
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Returns null when no list is set. An out-of-range position throws IndexOutOfBoundsException
	 * from ArrayList.get.
	 */
	public DynamicInfo getDynamicAt(int position) {
		return (DynamicInfo) (dynamics == null ? null : dynamics.get(position));
	}

	@Override
	public Object getItem(int position) {
		return getDynamicAt(position);
	}

	/**
	 * The position doubles as the id, so ids of later rows shift down by one after a delete.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return dynamics == null ? 0 : dynamics.size();
	}

	/**
	 * Null or whitespace-only input gives "". Otherwise the input is trimmed, so "  a " gives "a".
	 */
	private String trimOrEmpty(String str) {
		return isBlank(str) ? "" : str.trim();
	}

	private boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * Each call builds a new dialog and replaces the loadingDialog reference. setContentView comes
	 * after show() because AlertDialog installs its own content when first shown, which would
	 * replace a layout set earlier.
	 */
	public void showLoading(String msg) {
		DialogBackKeyListener dbkl = new DialogBackKeyListener(this);
		loadingDialog = new AlertDialog.Builder(activity).create();
		loadingDialog.setOnKeyListener(dbkl);
		loadingDialog.show();
		loadingDialog.setContentView(R.layout.loading_process_dialog_anim);
		ProgressBar progress = (ProgressBar) loadingDialog
				.findViewById(R.id.loading_progressbar);
		TextView loadingMsg = (TextView) loadingDialog
				.findViewById(R.id.loading_msg);
		loadingMsg.setText(msg);
	}

	/**
	 * Applies the worker results on the looper it was built with. msg.arg2 indexes dynamics
	 * directly, so it must still be the post's position when the message arrives.
	 */
	class ResultHandler extends Handler {

		public ResultHandler(Looper looper) {
			super(looper);
		}

		public ResultHandler() {
			super();
		}

		@Override
		public void handleMessage(Message msg) {
			if (loadingDialog != null) {
				loadingDialog.cancel();
			}
			switch (msg.what) {
			// Example: a tread count of 3 becomes 4, and isTread is set to 1.
			case MSG_TREAD_DONE:
				if (msg.obj != null) {
					Integer treadCount = dynamics.get(msg.arg2)
							.getTreadCount();
					treadCount++;
					if (treadCount >= 0) {
						dynamics.get(msg.arg2).setTreadCount(treadCount);
					}
					dynamics.get(msg.arg2).setIsTread(1);
					dynamics.get(msg.arg2).setTreadCount(treadCount);
					notifyDataSetChanged();
				}
				break;
			// Example: a transmit count of 5 becomes 6, and isPraise is set to 1. Only rows
			// redrawn after notifyDataSetChanged show it.
			case MSG_PRAISED:
				if (msg.obj != null) {
					Integer praiseCount = dynamics.get(msg.arg2)
							.getTransmitCount();
					praiseCount++;
					if (praiseCount >= 0) {
						dynamics.get(msg.arg2).setTransmitCount(
								praiseCount);
					}
					dynamics.get(msg.arg2).setIsPraise(1);
					notifyDataSetChanged();
				}
				break;
			// Example: a count of 0 becomes -1, so the guarded set is skipped. The later Math.max
			// call then stores 0.
			case MSG_TREAD_CANCELLED:
				if (msg.obj != null) {
					Integer treadCount = dynamics.get(msg.arg2)
							.getTreadCount();
					treadCount--;
					if (treadCount >= 0) {
						dynamics.get(msg.arg2).setTreadCount(treadCount);
					}
					dynamics.get(msg.arg2).setIsTread(0);
					dynamics.get(msg.arg2).setTreadCount(Math.max(treadCount, 0));
					notifyDataSetChanged();
				}
				break;
			// A count of 0 would become -1 and the set is skipped, so the stored count stays 0
			// while isPraise is cleared.
			case MSG_PRAISE_CANCELLED:
				if (msg.obj != null) {
					Integer praiseCount = dynamics.get(msg.arg2)
							.getTransmitCount();
					praiseCount--;
					if (praiseCount >= 0) {
						dynamics.get(msg.arg2).setTransmitCount(
								praiseCount);
					}
					dynamics.get(msg.arg2).setIsPraise(0);
					notifyDataSetChanged();
				}
				break;
			case deleteMessageWhat:
				if (msg.obj != null) {
					DynamicInfo deleted = (DynamicInfo) msg.obj;
					// obj is the post that was deleted on the server. Removing that
					// item shifts every later row down by one.
					dynamics.remove(deleted);
					notifyDataSetChanged();
				}
				break;
			// Expects the message data to hold a message under "error".
			case 250:
				loadingDialog.cancel();
				Toast.makeText(activity, msg.getData().getString("error"),
						Toast.LENGTH_LONG).show();
				break;
			// Sent by the tasks when the server reply lacks success or carries an error. It shows
			// a fixed short toast.
			case 403:
				Toast.makeText(activity, "数据返回错误", Toast.LENGTH_SHORT).show();
				break;
			// Sent when the request threw. It shows the app's Exception string resource.
			case 500:
				Toast.makeText(activity, activity.getString(R.string.Exception), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	}

}
