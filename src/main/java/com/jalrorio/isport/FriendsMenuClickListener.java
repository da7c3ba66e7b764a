/*
 * Dispatches taps in the friends screen's add menu by view id to nearby friends, phonebook import,
 * friend search or QR scanning. Most branches start another activity and dismiss addPopup, and the
 * nearby, phonebook and query branches also reset addButton's background. Unmatched ids do
 * nothing.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.CaptureActivity;
import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.ViewHelper;

class FriendsMenuClickListener implements View.OnClickListener {
	
	final MainFriendsActivity owner;
    FriendsMenuClickListener(final MainFriendsActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent();
		boolean telFlag;
		switch (v.getId()) {
		case R.id.friend_nearby:
			intent.setClass(this.owner, MainFriendsNearActivity.class);
			final Bundle bundle = new Bundle();
			// The user id goes out as a String extra under "USER_ID", made by appending "" to the
			// id of AppSession.currentUser.
			bundle.putSerializable("USER_ID", AppSession.currentUser.getUser()
					.getUserId() + "");
			intent.putExtras(bundle);
			this.owner.startActivity(intent);
			this.owner.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
			this.owner.addPopup.dismiss();
			this.owner.addButton.setBackgroundResource(R.drawable.btn_add_press);
			break;
		case R.id.friend_phonebook:
			this.owner.addButton.setBackgroundResource(R.drawable.btn_add_press);
			// The "MainMeSetPhoneBookSet" preference defaults to false.
			// PhoneBookEnableClickListener writes true, after which this branch opens
			// MainSelectPhonenumber directly instead of showing the confirm dialog. The dialog is
			// built either way and kept in phoneSelectDialog so its buttons can dismiss it.
			telFlag = this.owner.sharedPreferences.getBoolean("MainMeSetPhoneBookSet", false);
    		this.owner.phoneSelectDialog =  this.owner.new PhoneSelectDialog(
    				this.owner, R.style.MyDialog);
    		if (!telFlag) {
    			this.owner.phoneSelectDialog.show();
			}
    		
			if (telFlag) {
	    		intent.setClass(this.owner, MainSelectPhonenumber.class);
	    		this.owner.startActivity(intent);
			}
			break;
		case R.id.friend_query:
			intent.setClass(this.owner, MainFriendsAddActivity.class);
			this.owner.startActivity(intent);
			ViewHelper.setOffset(R.anim.in_righttoleft, R.anim.out_righttoleft);
			this.owner.addPopup.dismiss();
			this.owner.addButton.setBackgroundResource(R.drawable.btn_add_press);
			break;
		case R.id.friend_richscan:
			// Request code 0 tags the scan result when it returns to the activity's
			// onActivityResult.
			this.owner.startActivityForResult(new Intent(this.owner, CaptureActivity.class), 0);
			this.owner.addPopup.dismiss();
			break;
		default:
			break;
		}
	}

}
