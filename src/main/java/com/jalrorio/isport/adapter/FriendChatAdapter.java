/*
 * Shows one row per conversation on the friend chat screen: the other user's nickname and head, a
 * short preview, a formatted send time and an unread badge. The message type decides which fields
 * describe the other user. Each bind wires listeners with the holder and position:
 * ChatItemClickListener and ChatHeadClickListener open the conversation, and
 * ChatItemLongClickListener enters delete mode. messages is package-visible so those listeners can
 * read entries and remove them by position.
 */
package com.jalrorio.isport.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrorio.isport.R;
import com.jalrorio.isport.db.ChatMessage;
import com.jalrorio.isport.face.MyTextViewEx;
import com.jalrorio.isport.net2.HeadImageFetcher;
import com.jalrorio.isport.util.AppConstants;
import com.jalrorio.isport.util.map.BitmapUtils;
import com.jalrorio.isport.util.TimeFormatUtils;

import java.io.File;
import java.util.ArrayList;

public class FriendChatAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	ArrayList<ChatMessage> messages;

	class ViewHolder {
		public RelativeLayout msgLayout;
		public TextView userNick, sendTime, msgSum;
		public MyTextViewEx content;
		public ImageView userHead;
		public Button deleteButton;
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}
	
	public FriendChatAdapter(Context context, ArrayList<ChatMessage> list) {
		messages = list;
		this.context = context; 
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return messages.size();
	}

	public ChatMessage getMessage(int position) {
		return messages == null ? null : messages.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row and holder are inflated on every call and convertView is ignored, so the holder
	 * each listener captures belongs only to this row.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		ChatMessage msg = getMessage(position);
		convertView = inflater.inflate(R.layout.chatting_item_msg_text, parent, false);
		
		vh = new ViewHolder();
		vh.msgLayout = (RelativeLayout) convertView.findViewById(R.id.chat_msg);
		vh.userHead = (ImageView) convertView.findViewById(R.id.chat_userhead);
		vh.content = (MyTextViewEx) convertView.findViewById(R.id.chat_content);
		vh.userNick = (TextView) convertView.findViewById(R.id.chat_usernick);
		vh.sendTime = (TextView) convertView.findViewById(R.id.chat_sendtime);
		vh.msgSum = (TextView) convertView.findViewById(R.id.chat_msgsum);
		vh.deleteButton = (Button) convertView.findViewById(R.id.chat_delete);		
		// A null message leaves the inflated row unbound and without listeners.
		if(msg != null){
			// Only an isImg of "0" shows text; any other value shows the "[图片]" (picture)
			// placeholder.
			if(msg.getIsImg().equals("0")){
				vh.content.setEmojiText(msg.getText());
			}
			else{
				vh.content.setText("[图片]");
			}
			
			// Type "0" means the other user sent the message, so fileName holds their nickname,
			// attachment their head and srcUserId their id; otherwise audioPath, thumbnail and
			// desUserId do.
			if (msg.getType().equals("0")) {
				vh.userNick.setText(msg.getFileName());
			} 
			else {
				vh.userNick.setText(msg.getAudioPath());
			}

			vh.sendTime.setText(TimeFormatUtils.formatPostTime(msg.getDateTime().toString()));
			String headPic = "";
			if (msg.getType().equals("0")) 
				headPic = msg.getAttachment();
			else 
				headPic = msg.getThumbnail();
		
			// The head is used only when the path is non-empty and has no "default.png" after its
			// first character; otherwise the default drawable is shown.
			if (headPic != null && !headPic.equals("") && headPic.indexOf("default.png")<=0) {
				String headFileName = "";
				if (msg.getType().equals("0")) {
					// The cache name is the last path segment, then "_", then the other user's id,
					// so "h/q.png" with id 12 gives "q.png_12".
					headFileName = headPic.substring(headPic.lastIndexOf("/") + 1, headPic.length())+ "_" + msg.getSrcUserId();
				}else{
					headFileName = headPic.substring(headPic.lastIndexOf("/") + 1, headPic.length())+ "_" + msg.getDesUserId();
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
						// Heads in this list are scaled to 80 by 80 before the circular crop.
						bitmap = Bitmap.createScaledBitmap(bitmap, 80, 80, false);
					}
					if (bitmap != null) {
						vh.userHead.setImageBitmap(BitmapUtils.toCircle(bitmap));// 设置圆角
					}
					else {
						vh.userHead.setBackgroundResource(R.drawable.default_head_member);
					}
				}
				else{
					new HeadImageFetcher(headPic, headFileName, vh.userHead).start();
				}
			}
			else {
				vh.userHead.setBackgroundResource(R.drawable.default_head_member);
			}

			// voiceLength holds the unread count: "0" hides the badge, and any other value, such
			// as "3", is shown as it is.
			vh.msgSum.setText(msg.getVoiceLength());
			if(msg.getVoiceLength().equals("0")){
				vh.msgSum.setVisibility(View.GONE);
			}
			else{
				vh.msgSum.setVisibility(View.VISIBLE);
			}
			
			vh.msgLayout.setOnClickListener(new ChatItemClickListener(this, vh, position));
			vh.userHead.setOnClickListener(new ChatHeadClickListener(this, vh, position));
			vh.msgLayout.setOnLongClickListener(new ChatItemLongClickListener(this, vh, msg, position));
		}
		return convertView;	
	}
}
