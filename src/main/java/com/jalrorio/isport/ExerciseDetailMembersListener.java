/*
 * Opens the member list of the current exercise, or shows a toast instead when the participant
 * count reads "0".
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jalrorio.isport.util.AppSession;

class ExerciseDetailMembersListener implements View.OnClickListener{
  
   ExerciseDetailMembersListener(MainExerciseDetailActivity activity){
      this.activity = activity;
   }
   final MainExerciseDetailActivity activity; 

	@Override
	public void onClick(View v) {
		// The count is compared as text, so only "0" counts as empty; a null count would fail on
		// toString.
		if(activity.activity.getParticCount().toString().equals("0")){
		    Toast.makeText(activity.getApplicationContext(), "目前还没人参加此活动", Toast.LENGTH_SHORT)
	        .show();
		}else{
			Intent intent = new Intent();
			intent.setClass(activity, MainExerciseMemberActivity.class);
			// Both extras are strings: the activity id from the record, and the current user id
			// turned into text by concatenation with "".
			intent.putExtra("activitID",activity.activity.getActivitId().toString());
			String userId = "" + AppSession.currentUser.getUser()
		      .getUserId() ;
			intent.putExtra("userID",userId);
			// Request code 5 is used together with the right-to-left animation pair.
			activity.startActivityForResult(intent, 5);
			activity.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
		}
	}

}
