/*
 * Opens MainExerciseCallActivity from MainExerciseActivity for a result under request code 1, then
 * passes the right-to-left animation pair to ViewHelper.setOffset.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;

import com.jalrorio.isport.util.ViewHelper;

class ExerciseCallOpenListener implements View.OnClickListener{
  
   ExerciseCallOpenListener(MainExerciseActivity activity){
      this.activity = activity;
   }
   final MainExerciseActivity activity; 

	@Override
	public void onClick(View v) {
      Intent intent = new Intent();
      intent.setClass(activity, MainExerciseCallActivity.class);
      // Request code 1 is handed back to MainExerciseActivity's onActivityResult when the call
      // screen finishes.
      activity.startActivityForResult(intent, 1);
      
      ViewHelper.setOffset(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}

}
