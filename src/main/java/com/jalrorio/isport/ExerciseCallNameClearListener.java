/*
 * A click on the bound view blanks the hint of introduceEdit in MainExerciseCallActivity, and
 * nothing here restores it.
 */
package com.jalrorio.isport;

import android.view.View;

class ExerciseCallNameClearListener implements View.OnClickListener{
  
   ExerciseCallNameClearListener(MainExerciseCallActivity activity){
      this.activity = activity;
   }
   final MainExerciseCallActivity activity; 

	@Override
	public void onClick(View v) {
		this.activity.introduceEdit.setHint("");
	}

}
