/*
 * Binds one conversation's messages to list rows. Type 0 messages appear on the left with the
 * partner passed in as user; type 1 messages appear on the right with the current session user.
 * Each row shows a reformatted send time and either emoji text or a picture. Pictures and head
 * images are decoded from cache files in AppConstants.chatDir and headDir, or fetched in the
 * background under those names when the file is missing. Tapping a picture opens it through
 * ChatPicClickListener, which rebuilds the same cache name from the message type.
 */
package com.jalrorio.isport.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrorio.isport.R;
import com.jalrorio.isport.bean.UserInfo;
import com.jalrorio.isport.db.ChatMessage;
import com.jalrorio.isport.face.MyTextViewEx;
import com.jalrorio.isport.net2.HeadImageFetcher;
import com.jalrorio.isport.net2.ImageDownloadThread;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.map.BitmapUtils;
import com.jalrorio.isport.util.CodecUtil;
import com.jalrorio.isport.util.TimeFormatUtils;

import java.io.File;
import java.util.ArrayList;

public class ChatMessageAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	private ArrayList<ChatMessage> messages;
	/**
	 * These are compared with the parsed message type, and they must stay compile-time constants
	 * to serve as switch case labels.
	 */
	final int leftType = 0;
	final int rightType = 1;
	UserInfo user;
	class ViewHolder {
		public TextView sendTime;
		public MyTextViewEx content;
		public ImageView headImage,picImage;
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}
	
	public ChatMessageAdapter(Context context, ArrayList<ChatMessage> list, UserInfo user) {
		messages = list;
		this.user = user;
		this.context = context; 
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return messages.size();
	}

	/**
	 * A null list yields null here, and getView's catch then turns the failed bind into an empty
	 * row.
	 */
	public ChatMessage getMessage(int position) {
		return messages == null ? null : messages.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A fresh row is inflated on every call and convertView is never reused. Any exception is
	 * printed, and the row bound so far is returned. A non-numeric type, and any type other than 0
	 * or 1, leaves vh null; an empty view is returned for such a message.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		try {
			ChatMessage msg = getMessage(position);
			String type = msg.getType();
			int msgType = Integer.parseInt(type);
			switch (msgType) {
			case rightType:
				convertView = inflater.inflate(R.layout.chatting_item_msg_text_right, parent, false);
				vh = new ViewHolder();
				vh.sendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
				vh.content = (MyTextViewEx) convertView.findViewById(R.id.tv_chatcontent);
				vh.headImage = (ImageView) convertView.findViewById(R.id.iv_userhead);
				vh.picImage = (ImageView) convertView.findViewById(R.id.iv_pic);
				convertView.setTag(vh);
				break;
			case leftType:
				convertView = inflater.inflate(R.layout.chatting_item_msg_text_left, parent, false);
				vh = new ViewHolder();
				vh.sendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
				vh.content = (MyTextViewEx) convertView.findViewById(R.id.tv_chatcontent);
				vh.headImage = (ImageView) convertView.findViewById(R.id.iv_userhead);
				vh.picImage = (ImageView) convertView.findViewById(R.id.iv_pic);
				convertView.setTag(vh);
				break;
			}
			
			// Stored yyyy-MM-dd HH:mm:ss timestamps are shown as MM-dd HH:mm, which drops the year
			// and the seconds.
			vh.sendTime.setText(TimeFormatUtils.convertDateFormat(msg.getDateTime(),
					"yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
			vh.content.setEmojiText(msg.getText());
			
			if(msg.getIsImg().equals("1")){
				String fileName = "";
				// Received (left) pictures are cached under CodecUtil.encode of the picture value,
				// and sent (right) pictures under the raw value. ChatPicClickListener must derive
				// the same name.
				if(msgType == leftType)
					fileName = CodecUtil.encode(msg.getPicture());
				else if(msgType == rightType)
					fileName = msg.getPicture();
				File f = new File(AppConstants.chatDir + fileName);
				Bitmap bitmap = null;
				if(f.exists()){
					BitmapFactory.Options options = new BitmapFactory.Options();
					// With inJustDecodeBounds set, this decode only fills outWidth and outHeight
					// and returns no bitmap.
					options.inJustDecodeBounds = true;
					bitmap = BitmapFactory.decodeFile(AppConstants.chatDir + fileName, options);
					// The width picks the sample size. Below 320 the picture decodes at full size,
					// from 321 to 1199 at about a third, and above 1200 at about a quarter; an
					// 800-pixel-wide picture, for example, gets 3. Widths of exactly 320 or 1200
					// match no branch and keep the default, which decodes at full size.
					if(options.outWidth<320)
						options.inSampleSize = 1;
					if(options.outWidth<1200 && options.outWidth>320)
						options.inSampleSize = 3;
					if(options.outWidth>1200)
						options.inSampleSize = 4;
					options.inJustDecodeBounds = false;
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					options.inPurgeable = true;
					options.inInputShareable = true;
					bitmap = BitmapFactory.decodeFile(AppConstants.chatDir + fileName, options);
					if (bitmap != null){
						bitmap = Bitmap.createScaledBitmap(bitmap, options.outWidth, options.outHeight, true);
					}
					vh.picImage.setImageBitmap(bitmap);
					vh.picImage.setAdjustViewBounds(true);
					// These bounds are in pixels, so a picture is shown between 120 and 280 wide
					// and between 180 and 300 high.
					vh.picImage.setMaxWidth(280);
					vh.picImage.setMinimumWidth(120);
					vh.picImage.setMaxHeight(300);
					vh.picImage.setMinimumHeight(180);
				}
				else{
					// The thread receives the cache name and the view, so a later bind finds the
					// file and decodes it locally.
					new ImageDownloadThread(msg.getPicture(), fileName, vh.picImage).start();
				}
				
				// Visibility is set on both branches, so each row shows exactly one of text or
				// picture.
				vh.picImage.setVisibility(View.VISIBLE);
				vh.content.setVisibility(View.GONE);
				vh.picImage.setOnClickListener(new ChatPicClickListener(this, msgType, msg));
			}
			else{
				vh.picImage.setVisibility(View.GONE);
				vh.content.setVisibility(View.VISIBLE);
			}
			
			String headPic = "";
			// Left rows show the partner's head and right rows show the current user's head.
			if(msgType == leftType){
				headPic = user.getHeadPic();
			}
			else{
				headPic = AppSession.currentUser.getUser().getHeadPic();
			}
			
			// An indexOf of 0 or less passes only paths with no "default.png" after the first
			// character. A path like ".../default.png", an empty path or a null path falls to the
			// default drawable.
			if (headPic != null && !headPic.equals("") && headPic.indexOf("default.png")<=0) {
				String headFileName = "";
				if(msgType == leftType){
					// The cache name is the last path segment, then "_", then the user id, so
					// "a/b/p.jpg" for user 7 becomes "p.jpg_7" in headDir.
					headFileName = headPic.substring(headPic.lastIndexOf("/") + 1, headPic.length())+ "_" + user.getUserId();
				}
				else{
					headFileName = headPic.substring(headPic.lastIndexOf("/") + 1, headPic.length())+ "_" + AppSession.currentUser.getUser().getUserId();
				}
				File f = new File(AppConstants.headDir + headFileName);
				Bitmap bitmap = null;
				if(f.exists()){
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					options.inPurgeable = true;
					options.inInputShareable = true;
					options.inSampleSize=1;
					bitmap = BitmapFactory.decodeFile(AppConstants.headDir + headFileName, options);
					if (bitmap != null){
						// Heads are forced to 60 by 60 pixels before BitmapUtils.toCircle crops
						// them.
						bitmap = Bitmap.createScaledBitmap(bitmap, 60, 60, false);
					}
					if (bitmap != null) {
						vh.headImage.setImageBitmap(BitmapUtils.toCircle(bitmap));// 设置圆角
					}
					else {
						vh.headImage.setBackgroundResource(R.drawable.default_head_member);
					}
				}
				else{
					new HeadImageFetcher(headPic, headFileName, vh.headImage).start();
				}
			} else {
				vh.headImage.setBackgroundResource(R.drawable.default_head_member);
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
			// If the failure came before a holder was made, an empty View is returned so the list
			// still gets a non-null row.
			if (vh == null) {
				convertView = new View(context);
			}
		}
		
		return convertView;
	}
}
