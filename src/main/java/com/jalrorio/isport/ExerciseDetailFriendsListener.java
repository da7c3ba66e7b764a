/*
 * Opens MainExerciseMyCityFriendsActivity with the current user's id and the detail screen's
 * activity id as string extras, without asking for a result.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;

import com.jalrorio.isport.util.AppSession;

class ExerciseDetailFriendsListener implements View.OnClickListener {
	
   ExerciseDetailFriendsListener(MainExerciseDetailActivity activity){
      this.activity = activity;
   }
   final MainExerciseDetailActivity activity; 

	@Override
	public void onClick(View v) {
		String userId = "" + AppSession.currentUser.getUser()
        .getUserId() ;
		// The "ActivitId" extra must hold a String or be absent; any other Serializable type fails
		// this cast.
		String idStr = (String) activity.getIntent()
 	            .getSerializableExtra("ActivitId");
		Intent intent = new Intent(activity, MainExerciseMyCityFriendsActivity.class);
		intent.putExtra("userID", userId);
		intent.putExtra("activitID", idStr);
		activity.startActivity(intent);
	}

}
