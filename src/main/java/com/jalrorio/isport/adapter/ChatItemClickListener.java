/*
 * Opens a conversation when the body of its row in the friend chat list is tapped, and does the
 * same work as ChatHeadClickListener. A tap while the delete button shows only restores the send
 * time and hides the button. Any other tap zeroes and saves the unread count. It broadcasts the
 * prompt-hiding intent when no unread messages remain for the current user and
 * AppSession.pendingCount is zero. It then starts MainFriendsChatActivity with a UserInfo built
 * from the message.
 */
package com.jalrorio.isport.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrorio.isport.MainFriendsChatActivity;
import com.jalrorio.isport.R;
import com.jalrorio.isport.bean.UserInfo;
import com.jalrorio.isport.db.ChatMessage;
import com.jalrorio.isport.db.DataAccess;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.util.AppSession;

class ChatItemClickListener implements View.OnClickListener{
	final FriendChatAdapter adapter;
	private final FriendChatAdapter.ViewHolder holder;
	private final int position;
	
	ChatItemClickListener(FriendChatAdapter adapter, FriendChatAdapter.ViewHolder holder, int position ){
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// This branch is the way out of the delete mode that a long press on the row turns on.
		if(holder.deleteButton.getVisibility() == View.VISIBLE){
			holder.sendTime.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.deleteButton.setFocusable(false);
		}
		else{
			ChatMessage message = adapter.messages.get(position);
			DataAccess sdatabase = SportDatabase.getInstance(adapter.context);
			// The unread count kept in voiceLength is zeroed on the message object before it is
			// passed to updateLatestMessage.
			message.setVoiceLength("0");
			sdatabase.updateLatestMessage(message);
			//未读消息的数目 如果返回，0隐藏bottom的提示按钮
			String sessionId = "";
			// The returned string is compared with "0", so only an exact "0" from the database
			// counts as nothing unread.
			sessionId = SportDatabase.getInstance(adapter.context).getUnreadMessageCount("" + AppSession.currentUser.getUser().getUserId());
			if (sessionId.equals("0") && AppSession.pendingCount == 0) {
				Intent hideIntent = new Intent();
				hideIntent.setAction("android.intent.action.HideMsgPromptReceiver");
				Bundle messageCount = new Bundle();
				messageCount.putSerializable("MsgType","Discover");
				hideIntent.putExtras(messageCount);
				adapter.context.sendBroadcast(hideIntent);
			}

			UserInfo userInfo = new UserInfo();
			// The message type chooses which side is the other user: for "0", srcUserId, fileName
			// and attachment; otherwise desUserId, audioPath and thumbnail. A non-numeric id makes
			// parseInt throw.
			if(message.getType().equals("0")){
				userInfo.setUserId(Integer.parseInt(message.getSrcUserId()));
				userInfo.setUserName(message.getFileName());
				userInfo.setHeadPic(message.getAttachment());
			}
			else{
				userInfo.setUserId(Integer.parseInt(message.getDesUserId()));
				userInfo.setUserName(message.getAudioPath());
				userInfo.setHeadPic(message.getThumbnail());
			}
			
			Bundle userBundle = new Bundle();
			userBundle.putSerializable("UserInfo", userInfo);
			Intent intent = new Intent();
			intent.setClass(adapter.context, MainFriendsChatActivity.class);
			intent.putExtras(userBundle);
			// The context is later cast to Activity for the transition, so this listener needs an
			// Activity context.
			adapter.context.startActivity(intent);
			((Activity) adapter.context).overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
		}
	}
	
}
