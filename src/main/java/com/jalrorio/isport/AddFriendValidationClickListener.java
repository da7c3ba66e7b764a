package com.jalrorio.isport;

import android.view.View;

class AddFriendValidationClickListener implements View.OnClickListener {
	
   AddFriendValidationClickListener(MainAddFriendValidation activity){
      this.outer = activity;
   }
   final MainAddFriendValidation outer;

@Override
public void onClick(View v) {
	if(!"sessionID".equals("")){
		// Starts a FriendRequestThread with the friend info and whatever text validationEdit holds at
		// click time.
		AddFriendValidationClickListener.this.outer.new FriendRequestThread(
                outer.friendInfo,
                AddFriendValidationClickListener.this.outer.validationEdit.getText().toString()).start();
	}
}
}
