/*
 * Join button handler created by MessageHandler, which reaches the detail activity through its
 * detailActivity field. A user id of 0 gets the login prompt. Otherwise, a participant-person
 * value of "0" joins directly through JoinRunnable, and any other value opens JoinVerifyDialog
 * first.
 */
package com.jalrorio.isport;

import android.view.View;

import com.jalrorio.isport.util.AppSession;

class ExerciseDetailInnerJoinListener implements View.OnClickListener {
	
   ExerciseDetailInnerJoinListener(MainExerciseDetailActivity.MessageHandler handler){
      this.outer = handler;
   }
   final MainExerciseDetailActivity.MessageHandler outer; 

	@Override
	public void onClick(View v) {
		if (AppSession.currentUser.getUser()
    	   	   .getUserId() == 0){
    	outer.detailActivity.showLoginPrompt();
		 }else{
	       if(outer.detailActivity.activity.getParticPerson().toString().equals("0")){
	       	outer.detailActivity.showRoundProcessDialog("正在参加...");
	       	outer.detailActivity.workerHandler.post(outer.detailActivity.new JoinRunnable());
	       	// post only queues JoinRunnable, so this dismiss runs before the join itself does.
	       	outer.detailActivity.loadingDialog.dismiss();
	       }else{
	    	   outer.detailActivity.joinVerifyDialog=outer.detailActivity.new JoinVerifyDialog(outer.detailActivity, R.style.MyDialog);
	    	   outer.detailActivity.joinVerifyDialog.show();
	       }
		 }
	}

}
