/*
 * Opens the user's exercise list in MainMeMyExerciseActivity. When the current user id is 0, it
 * shows the login dialog instead.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;

import com.jalrorio.isport.util.AppSession;
import com.jalrorio.isport.util.ViewHelper;

class MyEventsClickListener implements View.OnClickListener {
	final MainMeActivity activity;
	
	MyEventsClickListener(MainMeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// A user id of 0 is treated as not logged in, the same test the head click listener uses.
		if(AppSession.currentUser.getUser().getUserId().intValue()==0)
		{
			activity.showLoginDialog();
		}
		else
		{
			Intent intent=new Intent();
			intent.setClass(activity, MainMeMyExerciseActivity.class);
			activity.startActivity(intent);
			ViewHelper.setOffset(R.anim.in_righttoleft, R.anim.out_righttoleft);
		}
	}
}
