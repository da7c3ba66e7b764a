/*
 * Broadcasts the HideMsgPromptReceiver action with MsgType "Discover", then opens the feedback
 * screen using the right-to-left animations.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrorio.isport.util.ViewHelper;

class HelpClickListener implements View.OnClickListener {
	final MainMeActivity activity;
	
	HelpClickListener(MainMeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent=new Intent();
		
		Intent intentAction=new Intent();
		// The broadcast goes out before the screen starts and carries only this action string and
		// the MsgType extra.
		intentAction.setAction("android.intent.action.HideMsgPromptReceiver");
		Bundle bundle=new Bundle();
		bundle.putSerializable("MsgType", "Discover");
		intentAction.putExtras(bundle);
		activity.sendBroadcast(intentAction);
		
		intent.setClass(activity, MainMeFeedBackActivity.class);
		activity.startActivity(intent);
		ViewHelper.setOffset(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
}
