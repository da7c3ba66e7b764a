/*
 * A click blanks the hint of MainExerciseActivity's searchEdit, and this listener never puts it
 * back.
 */
package com.jalrorio.isport;

import android.view.View;

class ExerciseHintClearListener implements View.OnClickListener{
  
   ExerciseHintClearListener(MainExerciseActivity activity){
      this.activity = activity;
   }
   final MainExerciseActivity activity; 

	@Override
	public void onClick(View v) {
		this.activity.searchEdit.setHint("");
	}
}
