/*
 * Runs the same join flow as the MessageHandler variant, but bound directly to
 * MainExerciseDetailActivity. A user id of 0 gets the login prompt, a participant-person value of
 * "0" joins at once, and any other value goes through JoinVerifyDialog.
 */
package com.jalrorio.isport;

import android.view.View;

import com.jalrorio.isport.util.AppSession;

class ExerciseDetailJoinListener implements View.OnClickListener {
	
   ExerciseDetailJoinListener(MainExerciseDetailActivity activity){
      this.activity = activity;
   }
   final MainExerciseDetailActivity activity; 

	@Override
	public void onClick(View v) {
		if (AppSession.currentUser.getUser()
    	   	   .getUserId() == 0){
    	activity.showLoginPrompt();
		 }else{
	       if(activity.activity.getParticPerson().toString().equals("0")){
	       	activity.showRoundProcessDialog("正在参加...");
	       	activity.workerHandler.post(activity.new JoinRunnable());
	       	activity.loadingDialog.dismiss();
	       }else{
	    	   // The new dialog replaces any earlier instance held in joinVerifyDialog.
	    	   activity.joinVerifyDialog=activity.new JoinVerifyDialog(activity, R.style.MyDialog);
	    	   activity.joinVerifyDialog.show();
	       }
		 }
	}

}
