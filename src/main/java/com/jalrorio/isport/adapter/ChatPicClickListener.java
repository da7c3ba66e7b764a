/*
 * Opens MainChatPicShowActivity for a tapped chat picture and passes as FILENAME the cache name
 * that ChatMessageAdapter uses. That name is the CodecUtil encoding of the picture value for type
 * 0 and the raw value for type 1. Any other type starts the activity with no FILENAME extra.
 */
package com.jalrorio.isport.adapter;

import android.content.Intent;
import android.view.View;

import com.jalrorio.isport.MainChatPicShowActivity;
import com.jalrorio.isport.db.ChatMessage;
import com.jalrorio.isport.util.CodecUtil;

class ChatPicClickListener implements View.OnClickListener{
	final ChatMessageAdapter adapter;
	private final int type;
	private final ChatMessage message;
	
	ChatPicClickListener(ChatMessageAdapter adapter,int type, ChatMessage message){
		this.adapter = adapter;
		this.type = type;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, MainChatPicShowActivity.class);
		if(type == 0){
			intent.putExtra("FILENAME", CodecUtil.encode(message.getPicture()));
		}
		if(type == 1){
			intent.putExtra("FILENAME", message.getPicture());
		}
		adapter.context.startActivity(intent);
	}
}
